// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    /** The plugin.yml of the plug-in that the server constructs now, so that getConfig() works in its field initialisers. */
    public static URL loading;
    private final URL yml = loading;
    public final Map<String, Object> description = FileConfiguration.read(null, yml.toString());
    private FileConfiguration config;

    public String getName() {
        return (String) description.get("name");
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(getServer().getWorldContainer(), "plugins/" + getName() + "/config.yml"), yml);
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
