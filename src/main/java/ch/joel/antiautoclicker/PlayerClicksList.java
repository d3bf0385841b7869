/*
 * Maps player names to click counts for the current second: the first click creates an entry, and
 * the scheduler reads the map under this object's lock, then clears it.
 */
package ch.joel.antiautoclicker;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerClicksList {
	
	private Map<String, PlayerClicks> playersClicks = new HashMap<>();
	
	/**
	 * Returns the internal map
	 * 
	 * @return	Map of all data
	 */
	public Map<String, PlayerClicks> getMap() {
		// The live map is returned, so callers iterate it while holding this object's lock.
		return playersClicks;
	}
	
	public synchronized PlayerClicks getClicks(Player p) {
		return playersClicks.get(p.getName());
	}
	
	public synchronized PlayerClicks getClicks(String pName) {
		return playersClicks.get(pName);
	}
	
	/**
	 * Not synchronized itself; only the synchronized increments call it.
	 */
	private void add(Player p) {
		playersClicks.put(p.getName(), new PlayerClicks());
	}
	
	public synchronized void incrementLeft(Player p) {
		if (!playersClicks.containsKey(p.getName()))
			add(p);
		playersClicks.get(p.getName()).incrementLeft();
	}
	
	public synchronized void incrementRight(Player p) {
		if (!playersClicks.containsKey(p.getName()))
			add(p);
		playersClicks.get(p.getName()).incrementRight();
	}
	
	public synchronized void removeAll() {
		playersClicks.clear();
	}
	
	public synchronized void remove(Player p) {
		playersClicks.remove(p.getName());
	}
}
