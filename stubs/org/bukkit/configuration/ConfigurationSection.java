// Stand-in for the Paper API: named values and nested sections, kept in insertion order.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * deep is ignored and dotted keys are not split into paths. Paper instead lists nested paths
     * for true and reads "a.b" as a path.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }

    public Object get(String key) { return values.get(key); }

    /** A null value removes the key. */
    public void set(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public ConfigurationSection createSection(String key) {
        ConfigurationSection section = new ConfigurationSection();
        values.put(key, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String key) {
        return values.get(key) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String key) { return getString(key, null); }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String key) { return getInt(key, 0); }

    public int getInt(String key, int def) { return values.get(key) instanceof Number n ? n.intValue() : def; }

    public long getLong(String key, long def) { return values.get(key) instanceof Number n ? n.longValue() : def; }
}
