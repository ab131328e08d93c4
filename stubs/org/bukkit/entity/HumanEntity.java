// Stand-in for the Paper API: a human entity, keeping the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    private final List<String> messages = new ArrayList<>();

    public HumanEntity(Location location) { super(location); }

    /**
     * Only recorded, never delivered.
     */
    public void sendMessage(String message) { messages.add(message); }

    public List<String> getMessages() { return messages; }
}
