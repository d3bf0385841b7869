/*
 * Ties player join and quit to the over-max counter. On quit, a player at or above overmaxAmount
 * is cleared and the configured banCommand runs from the console. Loading and saving through SQL
 * happen only when useSql is set, and getOverMax() must then return an SQLClicks.
 */
package ch.joel.antiautoclicker.events;

import ch.joel.antiautoclicker.AntiAutoclicker;
import ch.joel.antiautoclicker.sql.SQLClicks;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SQLEvents implements Listener {

	final AntiAutoclicker instance;
	final boolean useSql;
	final int maxMaxClicks;
	final String banCommand;
	
	public SQLEvents(final AntiAutoclicker plugin, boolean sql) {
		instance = plugin;
		useSql = sql;
	
		this.maxMaxClicks = instance.getConfig().getInt("overmaxAmount");
		this.banCommand = instance.getConfig().getString("banCommand");
	}
	
	@EventHandler
	public void on(PlayerJoinEvent e) {
		if(this.useSql) {
			((SQLClicks) instance.getOverMax()).loadPlayer(e.getPlayer());
		}
	}
	@EventHandler
	public void on(PlayerQuitEvent e) {
		// clearClicks runs before the save below, so the stored count is the one left after
		// clearing.
		if(this.instance.getOverMax().getClicks(e.getPlayer()) >= this.maxMaxClicks) {
			this.instance.getOverMax().clearClicks(e.getPlayer());
			// Example: banCommand "ban %player%" for player Steve runs "ban Steve".
			String ban = this.banCommand.replace("%player%", e.getPlayer().getName());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ban);
		}
		if(this.useSql) {
			((SQLClicks) instance.getOverMax()).savePlayer(e.getPlayer());
		}
	}
	
}
