/*
 * Runs the /Autoclicker subcommands check, clear, see and help, matching the first argument
 * without regard to case. Each subcommand needs its own permission or autoclicker.admin. The three
 * player subcommands also need exactly one player name and show the help text otherwise. check
 * hands the target to CheckPlayer, while clear and see reset or read the target's over-max count
 * held by getOverMax().
 */
package ch.joel.antiautoclicker.commands;

import ch.joel.antiautoclicker.AntiAutoclicker;
import ch.joel.antiautoclicker.CheckPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AcCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// No arguments, or an unknown first argument, shows the help text to senders with the help
		// or admin permission.
		if(args.length > 0) {
			if(args[0].equalsIgnoreCase("check")) {
				// A sender without permission gets no reply, since there is no else branch.
				if(sender.hasPermission("autoclicker.check") || sender.hasPermission("autoclicker.admin")) {
					// Example: "/ac check Steve" gives args ["check","Steve"], length 2, while
					// "/ac check" or extra words get the help text.
					if(args.length == 2) {
						// getPlayer gives null for a player who is not online, which the else
						// branch reports.
						Player target= Bukkit.getPlayer(args[1]);
						if(target != null) {
							CheckPlayer.addPlayer(target);
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §eChecking §6" + target.getName() + " §enow!");
						}else {
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §cThis Player isn't online");
						}
					}else {
						helpCommand(sender);
					}
				}
			}else if(args[0].equalsIgnoreCase("clear")) {
				if(sender.hasPermission("autoclicker.clear") || sender.hasPermission("autoclicker.admin")) {
					if(args.length == 2) {
						Player target= Bukkit.getPlayer(args[1]);
						if(target != null) {
							AntiAutoclicker.getInstance().getOverMax().clearClicks(target);
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §eSuccessfully cleared this Player!");
						}else {
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §cThis Player isn't online");
						}
					}else {
						helpCommand(sender);
					}
				}
			}else if(args[0].equalsIgnoreCase("see")) {
				if(sender.hasPermission("autoclicker.see") || sender.hasPermission("autoclicker.admin")) {
					if(args.length == 2) {
						Player target= Bukkit.getPlayer(args[1]);
						if(target != null) {
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §c"+ target.getName() + " §ehas §c" + AntiAutoclicker.getInstance().getOverMax().getClicks(target) + " §etimes clicked overmax.");
						}else {
							sender.sendMessage("§6§l[§eAutoclicker§6§l]§f §cThis Player isn't online");
						}
					}else {
						helpCommand(sender);
					}
				}
			}else if(args[0].equalsIgnoreCase("help")) {
				if(sender.hasPermission("autoclicker.help") || sender.hasPermission("autoclicker.admin")) {
					helpCommand(sender);
				}
			}else {
				if(sender.hasPermission("autoclicker.help") || sender.hasPermission("autoclicker.admin")) {
					helpCommand(sender);
				}
			}
		}else {
			if(sender.hasPermission("autoclicker.help") || sender.hasPermission("autoclicker.admin")) {
				helpCommand(sender);
			}
		}
		
		// Returning true on every path keeps Bukkit from printing the command's usage message.
		return true;
	}
	
	/**
	 * Public and static, so it can be called without an AcCommand instance, and the page goes out
	 * as one message split by embedded newlines.
	 */
	public static void helpCommand(CommandSender reciever) {
		reciever.sendMessage("§6§l[§eAutoclicker§6§l]§f "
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
