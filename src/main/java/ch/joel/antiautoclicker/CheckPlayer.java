package ch.joel.antiautoclicker;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class CheckPlayer {
	/**
	 * Keyed by player name, and the value is the number of scheduler cycles left.
	 */
	static Map<String, Integer> checkingPlayers = new HashMap<>(); // Map<PlayerName, Cycles left>
	
	/**
	 * Adds a player to check to the list
	 * @param p	Player
	 */
	public static synchronized void addPlayer(Player p) {
		// 10 cycles at one cycle per second gives about ten seconds, and adding the player again
		// restarts at 10.
		checkingPlayers.put(p.getName(), 10);
	}
	
	public static synchronized void removePlayer(Player p) {
		checkingPlayers.remove(p.getName());
	}
	
	/**
	 * Checks if a player is added
	 * @param p	Player
	 * @return	Player is in list
	 */
	public static synchronized boolean contains(Player p) {
		return checkingPlayers.containsKey(p.getName());
	}
	
	/**
	 * Reduces the check length by 1
	 * 
	 * @param p	Player
	 */
	public static synchronized void decrement(Player p) {
		// The entry is removed on reaching 0, so contains() is false after the tenth decrement.
		checkingPlayers.replace(p.getName(), (checkingPlayers.get(p.getName()) - 1));
		if (checkingPlayers.get(p.getName()) == 0)
			removePlayer(p);
	}
}
