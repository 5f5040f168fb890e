package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server API's ConfigurationSection: nested maps read and written by dotted paths.
 * A value that a section lacks is looked up in its defaults.
 */
@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected final Map<String, Object> values;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** This section's own value, without the defaults. */
    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        ConfigurationSection fallback = defaults == null ? null : defaults.getConfigurationSection(path);
        Object value = find(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, fallback) : fallback;
    }

    /** The keys right under this section (deep lists are not needed here). */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    /** Creates the sections on the way; null removes the value. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }
}
