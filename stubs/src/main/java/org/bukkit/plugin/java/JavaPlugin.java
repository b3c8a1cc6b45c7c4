// Stand-in for the Bukkit API: the base of a plug-in. The server that loads the plug-in hands it,
// before onEnable, its description, its data folder and the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private YamlConfiguration config;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return this.server;
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    // The config is read once: the data folder's config.yml, when it is there, over the defaults
    // in the plug-in's own config.yml.
    public YamlConfiguration getConfig() {
        if (this.config == null) {
            File file = new File(this.dataFolder, "config.yml");
            try (InputStream defaults = this.getClass().getResourceAsStream("/config.yml");
                    InputStream values = file.exists() ? new FileInputStream(file) : null) {
                this.config = new YamlConfiguration(values, defaults);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.config;
    }

    public void saveConfig() {
        this.getConfig().save(new File(this.dataFolder, "config.yml"));
    }
}
