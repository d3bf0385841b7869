/*
 * Once per second, off the main thread, reads each player's left and right click counts from the
 * shared list. It notifies permitted admins when a count reaches the notification threshold or the
 * player is under check. It adds an over-max strike when a count reaches maxclicks, and can show
 * players their rate in the action bar. It then empties the list so the next second starts at
 * zero. Settings are read once, in the constructor.
 */
package ch.joel.antiautoclicker;

import ch.joel.antiautoclicker.actionbar.ActionBar;
import ch.joel.antiautoclicker.sql.SQLClicks;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ClickerScheduler {
	
	boolean useSql;
	
	PlayerClicksList list;
	
	boolean useActionbar;
	boolean autoBan;
	int maxClicks;
	int notificationClicks;
	int maxMaxClicks;
	
	String actionbarFormat;
	String notificationFormat;
	SQLClicks sqlClicks;
	String banCommand;
	
	/**
	 * Field initializers run before the constructor body, so the plugin instance must already be
	 * set.
	 */
	FileConfiguration config = AntiAutoclicker.getInstance().getConfig();
	
	OverMax overmax;
	
	public ClickerScheduler() {
		useSql = config.getBoolean("useSQL");
		list = AntiAutoclicker.getInstance().getClickList();
		// The cast matches the store AntiAutoclicker created for the same flag.
		if (useSql)
			sqlClicks = (SQLClicks) AntiAutoclicker.getInstance().getOverMax();
		else
			overmax = (OverMax) AntiAutoclicker.getInstance().getOverMax();
		
		useActionbar = config.getBoolean("useActionbar");
		autoBan = config.getBoolean("autoban");
		
		maxClicks = config.getInt("maxclicks");
		notificationClicks = config.getInt("clicksForNotification");
		maxMaxClicks = config.getInt("overmaxAmount");
		
		actionbarFormat = config.getString("actionbarMessage");
		notificationFormat = config.getString("notificationMessage");
		banCommand = config.getString("banCommand");
	}
	
	public BukkitTask run() {
		// The 20-tick delay and period at the normal 20 ticks per second make each count a
		// clicks-per-second value.
		return Bukkit.getScheduler().runTaskTimerAsynchronously(AntiAutoclicker.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				
				// Clicks wait for the lock, so none is added while the list is read and emptied.
				synchronized (list) {
					for (String name : list.getMap().keySet()) {
						PlayerClicks clicks = list.getClicks(name);
						int left = clicks.getLeft();
						int right = clicks.getRight();
						Player player = Bukkit.getPlayer(name);
						boolean checkThisPlayer = CheckPlayer.contains(player);
					
						// Example with clicksForNotification 12 and maxclicks 16: left 14 only
						// notifies, left 17 notifies and adds a strike. The over-max check sits
						// inside this branch.
						if (left >= notificationClicks || right >= notificationClicks || checkThisPlayer) {
							sendAllAdmins(clicks, name);
							// Each checked second uses up one of the cycles CheckPlayer.addPlayer
							// sets to 10.
							if (checkThisPlayer)
								CheckPlayer.decrement(player);
						
							if (left >= maxClicks || right >= maxClicks)
								if (useSql)
									sqlClicks.addClick(player);
								else
									overmax.addClick(player);
						}
					
						if (useActionbar)
							sendActionBar(clicks, player);
					}
					// Clearing after the loop resets everyone to zero; the next click recreates
					// the entry.
					list.removeAll();
				}
			}
		}, 20L, 20L);
	}
	
	protected void sendActionBar(PlayerClicks clicks, Player player) {
		// '&' becomes '§' so configured colour codes work; %player%, %leftCps% and %rightCps% are
		// filled in.
		String sendingString = actionbarFormat.replace('&', '§').replace("%player%", player.getName()).replace("%leftCps%", clicks.getLeft() + "").replace("%rightCps%", clicks.getRight() + "");
		ActionBar.sendActionbarMessage(player, sendingString);
	}
	
	public void sendAllAdmins(PlayerClicks clicks, String playerName) {
		String sendingString = notificationFormat.replace('&', '§').replace("%player%", playerName).replace("%leftCps%", clicks.getLeft() + "").replace("%rightCps%", clicks.getRight() + "");
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.hasPermission("autoclicker.notification"))
				p.sendMessage(sendingString);
		}
	}
}
