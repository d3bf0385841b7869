package ch.joel.antiautoclicker.events;

import ch.joel.antiautoclicker.AntiAutoclicker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Counts the left and right clicks of the current second.
 */
public class Events implements Listener {

	@EventHandler
	public void on(PlayerInteractEvent e) {
		switch(e.getAction()) {
		case LEFT_CLICK_AIR:
		case LEFT_CLICK_BLOCK:
			AntiAutoclicker.getInstance().getClickList().incrementLeft(e.getPlayer());
			break;
		case RIGHT_CLICK_AIR:
		case RIGHT_CLICK_BLOCK:
			AntiAutoclicker.getInstance().getClickList().incrementRight(e.getPlayer());
			break;
		}
	}
	
	@EventHandler
	public void on(PlayerQuitEvent e) {
		// Without this the per-second task would look up a player who has left and get null.
		AntiAutoclicker.getInstance().getClickList().remove(e.getPlayer());
	}
}
