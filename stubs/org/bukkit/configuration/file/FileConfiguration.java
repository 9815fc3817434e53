// Bukkit stand-in
package org.bukkit.configuration.file;

import java.util.Properties;

public class FileConfiguration extends Properties {
    public FileConfiguration() { super(new Properties()); }

    public void addDefault(String path, Object value) { defaults.setProperty(path, String.valueOf(value)); }

    public boolean getBoolean(String path) { return Boolean.parseBoolean(getProperty(path)); }

    /**
     * It throws on a missing key, while Bukkit returns 0.
     */
    public int getInt(String path) { return Integer.parseInt(getProperty(path)); }
}
