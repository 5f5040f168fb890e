/*
 * options() returns this configuration itself, where Bukkit's returns a separate options object;
 * save writes block-style YAML.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server API's FileConfiguration: a configuration saved as a YAML file. Its options
 * (copyDefaults alone) are set on itself.
 */
@SuppressWarnings("unchecked")
public class FileConfiguration extends ConfigurationSection {

    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> values) {
        super(values, null);
    }

    public FileConfiguration options() {
        return this;
    }

    /** When true, save writes the default keys that the configuration lacks. */
    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            addMissing(((FileConfiguration) defaults).values, values);
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }

    private static void addMissing(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            Object own = into.putIfAbsent(key, value);
            if (own instanceof Map && value instanceof Map) {
                addMissing((Map<String, Object>) value, (Map<String, Object>) own);
            }
        });
    }
}
