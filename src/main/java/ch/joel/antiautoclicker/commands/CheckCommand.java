/*
 * Handles a standalone check command whose only argument is a player name and hands that online
 * player to CheckPlayer, as the check subcommand of AcCommand does. Senders without the check or
 * admin permission get no reply, and a wrong argument count prints the same help page inline.
 */
package ch.joel.antiautoclicker.commands;

import ch.joel.antiautoclicker.CheckPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CheckCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender.hasPermission("autoclicker.check") || sender.hasPermission("autoclicker.admin")) {
			// Here the name is args[0], because the command label itself selects checking.
			if(args.length == 1) {
				Player target= Bukkit.getPlayer(args[0]);
				if(target != null) {
					CheckPlayer.addPlayer(target);
					sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §eChecking §6" + target.getName() + " §enow!");
				}else {
					sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §cThis Player isn't online");
				}
			}else {
				sender.sendMessage("§6§l[§eAutoclicker§6§l]§f "
						+ " - §6§lHELP\n"
						+ "§e-----------------------------\n"
						+ "§e§l/§echeck §7[§ePlayer§7]§e: §6Checks esecially this Player.\n"
						+ "§e§l/§eAutoclicker (Help): §6Shows this Help page\n"
						+ "§e§l/§eAutoclicker clear §7[§ePlayer§7]§e: §6Clears a players clicks.\n"
						+ "§e§l/§eAutoclicker see §7[§ePlayer§7]§e: §6See the amount of overmax.\n"
						+ "§e§lAliases§e: §6Clicker, Ac, AntiAutoclicker\n"
						+ "§e-----------------------------\n");
			}
		}
		return true;
	}

}
