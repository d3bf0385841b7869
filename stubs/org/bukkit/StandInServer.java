// Stand-in for a Minecraft server, not the real one: it loads the plugin that plugin.yml names, fires the events of
// players that join, click and quit, runs commands and tasks, and prints what players and the console are sent.
// Each line of standard input is one of:
//   join NAME [PERMISSION ...] | click NAME left|right [N] | quit NAME | as NAME COMMAND [ARGS ...] | wait SECONDS | stop
// or a command typed at the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements ConsoleCommandSender, PluginManager, BukkitScheduler {

	static StandInServer server;

	final Map<String, Player> players = new ConcurrentHashMap<>();
	final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final ScheduledExecutorService tasks = Executors.newScheduledThreadPool(2, task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null) {
			try {
				if(!line(line))
					return;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		line("stop");
	}

	/**
	 * Loads the plugin that plugin.yml names, with its commands and their aliases, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public static void start() throws ReflectiveOperationException {
		server = new StandInServer();
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
			PluginCommand command = new PluginCommand();
			server.commands.put(name, command);
			for(Object alias : (List<Object>) entry.getOrDefault("aliases", Collections.emptyList()))
				server.commands.put(alias.toString(), command);
		});
		server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		server.plugin.onEnable();
	}

	/**
	 * Runs one line of the console; false once the server has stopped.
	 */
	public static boolean line(String line) throws InterruptedException {
		String[] words = line.trim().split(" +");
		switch(words[0]) {
		case "":
			break;
		case "join":
			Player player = new StandInPlayer(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			server.players.put(words[1].toLowerCase(), player);
			server.fire(new PlayerJoinEvent(player));
			break;
		case "click":
			Action action = words[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
			for(int i = words.length > 3 ? Integer.parseInt(words[3]) : 1; i > 0; i--)
				server.fire(new PlayerInteractEvent(Bukkit.getPlayer(words[1]), action));
			break;
		case "quit":
			server.fire(new PlayerQuitEvent(Bukkit.getPlayer(words[1])));
			server.players.remove(words[1].toLowerCase());
			break;
		case "as":
			server.dispatchCommand(Bukkit.getPlayer(words[1]), line.trim().split(" +", 3)[2]);
			break;
		case "wait":
			Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
			break;
		case "stop":
			server.plugin.onDisable();
			return false;
		default:
			server.dispatchCommand(server, line.trim());
		}
		return true;
	}

	private static void print(String text) {
		System.out.println(ChatColor.stripColor(text));
	}

	/**
	 * Runs a plugin command by its name or an alias; any other command line is only printed, as run by the server.
	 */
	boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null) {
			print("Server ran: " + commandLine);
			return true;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void fire(Object event) {
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/**
	 * A task that throws is printed, and a timer goes on.
	 */
	private static Runnable guard(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		};
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Future<?> future = tasks.submit(guard(task));
		return () -> future.cancel(false);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		Future<?> future = tasks.scheduleAtFixedRate(guard(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return () -> future.cancel(false);
	}

	@Override
	public void sendMessage(String message) {
		print("[console] " + message);
	}

	/**
	 * The console holds every permission.
	 */
	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	/**
	 * An offline-mode player: the UUID comes from the name, and the permissions are those it joined with.
	 */
	static class StandInPlayer extends Player.Spigot implements Player {

		private final String name;
		private final Set<String> permissions;

		StandInPlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		@Override
		public void sendMessage(String message) {
			print("[" + name + "] " + message);
		}

		@Override
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			print("[" + name + " " + position + "] " + BaseComponent.toPlainText(components));
		}

		@Override
		public Spigot spigot() {
			return this;
		}
	}
}
