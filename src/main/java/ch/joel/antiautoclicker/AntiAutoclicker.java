/*
 * Plugin entry point: onEnable loads the config and language, creates the shared per-second click
 * list, registers listeners and commands, picks the database-backed or in-memory over-max store
 * from the useSQL setting, then starts the repeating scheduler. Other classes reach this state
 * through the static instance and its getters. onDisable stops the task, saves database counts and
 * closes the pool.
 */
package ch.joel.antiautoclicker;

import ch.joel.antiautoclicker.commands.AcCommand;
import ch.joel.antiautoclicker.commands.CheckCommand;
import ch.joel.antiautoclicker.events.Events;
import ch.joel.antiautoclicker.events.SQLEvents;
import ch.joel.antiautoclicker.sql.SQLClicks;
import ch.joel.antiautoclicker.util.ExtendedJavaPlugin;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AntiAutoclicker extends ExtendedJavaPlugin {
	
	private static AntiAutoclicker instance;
	private HikariDataSource hikari;
	private SQLClicks sqlClicks;
	private boolean useSQL;
	private PlayerClicksList clicks;
	private BukkitTask task;
	
	private OverMax overmax;
	
	@Override
	public void onEnable() {
		// Set first, because objects built later in onEnable, such as ClickerScheduler, read
		// config and getters through getInstance.
		instance = this;
		loadConfig();
		setLanguage(getConfig().getString("Language"));
		loadLangConfig();
		
		clicks = new PlayerClicksList();
		useSQL = getConfig().getBoolean("useSQL");
		Bukkit.getPluginManager().registerEvents(new SQLEvents(this, useSQL), this);
		Bukkit.getPluginManager().registerEvents(new Events(), this);
		getCommand("ac").setExecutor(new AcCommand());
		getCommand("check").setExecutor(new CheckCommand());
		
		// The store must exist before the scheduler is built at the end, since its constructor
		// casts getOverMax by the same useSQL flag.
		if (useSQL)
			setupSQL();
		else
			overmax = new OverMax();
		
		Bukkit.getConsoleSender().sendMessage("§6§l[§eAutoclicker§6§l]§f geladen! :)");
		
		ClickerScheduler scheduler = new ClickerScheduler();
		// Kept so onDisable can cancel the repeating check.
		task = scheduler.run();
	}
	
	@Override
	public void onDisable() {
		// Stops the repeating check before database counts are saved.
		task.cancel();
		if (useSQL)
			sqlClicks.saveAllPlayers();
		
		if (null != hikari)
			hikari.close();
		
		Bukkit.getConsoleSender().sendMessage("§6§l[§eAutoclicker§6§l]§f gestoppt! :)");
	}
	
	/**
	 * Sets up an SQL-Connection
	 */
	private void setupSQL() {
		String ip = getConfig().getString("host");
		Integer port = getConfig().getInt("port");
		String database = getConfig().getString("database");
		String username = getConfig().getString("user");
		String password = getConfig().getString("password");
		
		// If a string setting is missing, no pool and no SQLClicks are created.
		if (ip == null || port == null || database == null || username == null || password == null)
			return;
		hikari = new HikariDataSource();
		hikari.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
		hikari.addDataSourceProperty("serverName", ip);
		hikari.addDataSourceProperty("port", port);
		hikari.addDataSourceProperty("databaseName", database);
		hikari.addDataSourceProperty("user", username);
		hikari.addDataSourceProperty("password", password);
		
		try {
			try (Connection connection = hikari.getConnection()) {
				try (Statement statement = connection.createStatement()) {
					// UUID as a 36-character string is the key, so each player has one row holding
					// the name and over-max count.
					statement.executeUpdate("CREATE TABLE IF NOT EXISTS AntiAutoclicker(UUID varchar(36), name VARCHAR(16), overmax int, PRIMARY KEY(UUID))");
				}
			}
			Bukkit.getConsoleSender().sendMessage("§6§l[§eAutoclicker§6§l]§f §aSuccessfully connected to database!");
		} catch (SQLException e) {
			// A failure is only printed, and setup still goes on to create SQLClicks and load
			// online players.
			e.printStackTrace();
		}
		
		sqlClicks = new SQLClicks();
		// Players already online when the plugin enables get no new join event, so their counts
		// are loaded here.
		for (Player p : Bukkit.getOnlinePlayers()) {
			sqlClicks.loadPlayer(p);
		}
	}
	
	public static AntiAutoclicker getInstance() {
		return instance;
	}
	
	public HikariDataSource getHikari() {
		return hikari;
	}
	
	public PlayerClicksList getClickList() {
		return clicks;
	}
	
	/**
	 * Returns whichever store onEnable created; callers that cast the result must branch on the
	 * same useSQL setting.
	 */
	public AbstractOverMax getOverMax() {
		if (useSQL)
			return sqlClicks;
		else
			return overmax;
	}
}
