// Bukkit stand-in
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    /**
     * The folder is the class's simple name, not the plugin.yml name.
     */
    private final File file = new File("plugins/" + getClass().getSimpleName(), "config.yml");
    private final FileConfiguration config = new FileConfiguration();

    /**
     * The config is read once, here, while Bukkit reads it on the first getConfig.
     */
    public JavaPlugin() {
        if (file.exists()) try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public FileConfiguration getConfig() { return config; }

    public void saveDefaultConfig() {
        if (!file.exists()) try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Server getServer() { return Bukkit.getServer(); }

    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }

    public void onEnable() {}
}
