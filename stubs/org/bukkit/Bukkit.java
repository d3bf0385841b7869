// Stand-in for the Bukkit API's static entry point: each call goes to the running StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	public static Collection<? extends Player> getOnlinePlayers() {
		return StandInServer.server.players.values();
	}

	/**
	 * Online players only, whatever the case of the name.
	 */
	public static Player getPlayer(String name) {
		// Only a whole name matches, ignoring case, unlike the Bukkit server, which also finds a
		// player by the start of the name.
		return StandInServer.server.players.get(name.toLowerCase());
	}

	public static ConsoleCommandSender getConsoleSender() {
		return StandInServer.server;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return StandInServer.server.dispatchCommand(sender, commandLine);
	}

	public static PluginCommand getPluginCommand(String name) {
		return StandInServer.server.commands.get(name.toLowerCase());
	}

	public static BukkitScheduler getScheduler() {
		return StandInServer.server;
	}

	public static PluginManager getPluginManager() {
		return StandInServer.server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
}
