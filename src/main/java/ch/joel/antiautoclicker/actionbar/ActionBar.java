package ch.joel.antiautoclicker.actionbar;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class ActionBar {
	
	/**
	 * Shows the text, with its '§' colour codes, on the player's action bar.
	 */
	public static void sendActionbarMessage(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
	}
}
