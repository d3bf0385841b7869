/*
 * Holds chat text shared by the plugin: a colour-coded prefix and help page built from
 * section-sign colour codes, and a no-permission message that stays null until initSentences
 * copies it from a language configuration.
 */
package ch.joel.antiautoclicker.util;

import org.bukkit.configuration.file.FileConfiguration;

public class Constants {

    public final static String PREFIX = "§6§l[§eAutoclicker§6§l]§f ";
    public final static String HELP = "§6§l[§eAutoclicker§6§l]§f  - §6§lHELP\n" +
            "§e-----------------------------\n" +
            "§e§l/§echeck §7[§ePlayer§7]§e: §6Checks esecially this Player.\n" +
            "§e§l/§eAutoclicker (Help): §6Shows this Help page\n" +
            "§e§l/§eAutoclicker clear §7[§ePlayer§7]§e: §6Clears a players clicks.\n" +
            "§e§l/§eAutoclicker see §7[§ePlayer§7]§e: §6See the amount of overmax.\n" +
            "§e§lAliases§e: §6Clicker, Ac, AntiAutoclicker\n" +
            "§e-----------------------------\n";

    public static String NOPERMS;

    /**
     * getString gives null when the NoPerms key is absent and has no default.
     */
    public static void initSentences(FileConfiguration yml)  {
        NOPERMS = yml.getString("NoPerms");
    }

}
