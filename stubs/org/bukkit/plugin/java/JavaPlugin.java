// Stand-in for the Bukkit API's JavaPlugin: its config.yml lies in plugins/<name of plugin.yml>/, with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	/**
	 * Here the plugin is made by plain reflection; Bukkit's JavaPlugin throws unless its class
	 * came through the plugin class loader.
	 */
	private final File configFile = new File("plugins/" + resource("plugin.yml").get("name"), "config.yml");
	private FileConfiguration config;

	private Map<String, Object> resource(String name) {
		return new Yaml().load(getClass().getResourceAsStream("/" + name));
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			resource("config.yml").forEach(config::addDefault);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public PluginCommand getCommand(String name) {
		return Bukkit.getPluginCommand(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
