/*
 * Keeps each player's over-max count in the AntiAutoclicker table through the plugin's Hikari pool
 * and feeds it into the in-memory store inherited from AbstractOverMax. loadPlayer and savePlayer
 * run their queries in an asynchronous scheduler task. saveAllPlayers works on the calling thread
 * and uses one connection per online player.
 */
package ch.joel.antiautoclicker.sql;

import ch.joel.antiautoclicker.AbstractOverMax;
import ch.joel.antiautoclicker.AntiAutoclicker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SQLClicks extends AbstractOverMax {
	
	/**
	 * On a key conflict only name is updated, so an existing row keeps its overmax count while a
	 * new row starts at 0.
	 */
	private static final String INSERT = "INSERT INTO AntiAutoclicker VALUES(?,?,?) ON DUPLICATE KEY UPDATE name=?";
	private static final String SELECT =  "SELECT overmax FROM AntiAutoclicker WHERE uuid=?";
	private static final String SAVE = "UPDATE AntiAutoclicker SET overmax=? WHERE uuid=?";

	public void loadPlayer(Player p) {
		Bukkit.getScheduler().runTaskAsynchronously(AntiAutoclicker.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				try (Connection c = AntiAutoclicker.getInstance().getHikari().getConnection();
						PreparedStatement insert = c.prepareStatement(INSERT);
						PreparedStatement select = c.prepareStatement(SELECT)){
					insert.setString(1, p.getUniqueId().toString());
					insert.setString(2, p.getName());
					insert.setInt(3,0);
					insert.setString(4, p.getName());
					insert.execute();
					
					select.setString(1, p.getUniqueId().toString());
					ResultSet result = select.executeQuery();
					
					if(result.next()) {
						// The stored count goes into memory only if the SELECT finds a row.
						addPlayer(p, result.getInt("overmax"));
					}
					result.close();	
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	
		
	}
	public void savePlayer(Player p) {
		Bukkit.getScheduler().runTaskAsynchronously(AntiAutoclicker.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				try (Connection c = AntiAutoclicker.getInstance().getHikari().getConnection();
						PreparedStatement statement = c.prepareStatement(SAVE)){
					statement.setInt(1, getClicks(p));
					statement.setString(2, p.getUniqueId().toString());
					statement.execute();
					
					// The player is dropped from memory only after the UPDATE succeeds, because an
					// SQLException skips removePlayer.
					removePlayer(p);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void saveAllPlayers() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			try(Connection c = AntiAutoclicker.getInstance().getHikari().getConnection();
					PreparedStatement statement = c.prepareStatement(SAVE)){
				statement.setInt(1, this.getClicks(p));
				statement.setString(2, p.getUniqueId().toString());
				statement.execute();
				
				this.removePlayer(p);
			}catch(SQLException e) {
				e.printStackTrace();
			}
			
		}
	}
	
}
