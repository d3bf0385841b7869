package ch.joel.antiautoclicker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Keeps a count per player UUID of seconds spent at or above the click limit, so the count
 * survives a name change.
 */
public abstract class AbstractOverMax {
	
	private Map<UUID, Integer> clicks;
	
	public AbstractOverMax() {
		clicks = new HashMap<>();
	}
	
	/**
	 * Adds a player to the list with 0 clicks
	 * @param p	Player
	 */
	public void addPlayer(Player p) {
		addPlayer(p, 0);
	}
	
	/**
	 * Adds a player to the list with specified clicks
	 * @param p		Player
	 * @param clickAmount	Amount of clicks
	 */
	public synchronized void addPlayer(Player p, int clickAmount) {
		clicks.put(p.getUniqueId(), clickAmount);
	}
	
	/**
	 * Removes player from internal save
	 * @param p	Player to remove
	 */
	public synchronized void removePlayer(Player p) {
		clicks.remove(p.getUniqueId());
	}
	
	/**
	 * Sets the new clicks to 0
	 * @param p	Player
	 */
	public synchronized void clearClicks(Player p) {
		// replace() changes only existing entries, so clearing a player who was never added stores
		// nothing.
		clicks.replace(p.getUniqueId(), 0);
	}
	
	/**
	 * Adds a single click
	 * @param p	Player
	 */
	public synchronized void addClick(Player p) {
		// getClicks() inserts 0 first, so this replace always finds a key, and an unknown player
		// goes to 1.
		clicks.replace(p.getUniqueId(), (getClicks(p) + 1));
	}
	
	/**
	 * Returns the number of clicks
	 * @param p	Player
	 * @return	Clicks
	 */
	public synchronized int getClicks(Player p) {
		// A missing player is stored with 0 so later replace() calls have an entry to update.
		if(null == clicks.get(p.getUniqueId()))
			clicks.put(p.getUniqueId(), 0);
		return clicks.get(p.getUniqueId());
	}
	
	/**
	 * Saves the clicks of all online players; kept only in memory, there is nothing to save.
	 */
	public void saveAllPlayers() {
	}
}
