// Stand-in for the Paper API: the state of a crop, with its growth age.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Ageable extends BlockData {
    private int age;

    public Ageable(Material material, int age) {
        super(material);
        this.age = age;
    }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }
}
