/*
 * Adds language-file handling to a Bukkit plugin base class. loadLangConfig first writes en.yml
 * and de.yml with their NoPerms defaults, then loads the file named by the language field from the
 * same folder, saves it back and hands it to Constants. setLanguage must be called first, since a
 * null language builds the name null.yml.
 */
package ch.joel.antiautoclicker.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtendedJavaPlugin extends JavaPlugin {

    private FileConfiguration lang;
    private File langFile;

    public String language;

    public void loadConfig() {
        // With copyDefaults on, saveConfig writes the plugin's bundled defaults into config.yml
        // without overwriting values already set.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public void loadLangConfig() {
        try {
            generateEnAndDe();

            langFile = new File("plugins/AntiAutoclicker/Languages", language + ".yml");
            lang = YamlConfiguration.loadConfiguration(langFile);
            getLangConf().options().copyDefaults(true);
            getLangConf().save(langFile);

            Constants.initSentences(lang);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Existing values are kept: copyDefaults only fills NoPerms in when it is absent, and each
     * call rewrites both files.
     */
    private void generateEnAndDe() {
        File en = new File("plugins/AntiAutoclicker/Languages", "en.yml");
        FileConfiguration enConf = YamlConfiguration.loadConfiguration(en);
        enConf.addDefault("NoPerms", "You don't have permissions");
        enConf.options().copyDefaults(true);

        try {
            enConf.save(en);

            File de = new File("plugins/AntiAutoclicker/Languages", "de.yml");
            FileConfiguration deConf = YamlConfiguration.loadConfiguration(de);
            deConf.addDefault("NoPerms", "Du hast keine Berechtigung!");
            deConf.options().copyDefaults(true);
            deConf.save(de);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    public FileConfiguration getLangConf() {
        return lang;
    }

    /**
     * Unlike loadLangConfig, save failures are only logged; lang and langFile are null until
     * loadLangConfig has run.
     */
    public void saveLangConf() {
        try {
            getLangConf().save(langFile);
        } catch (IOException exception) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + langFile, exception);
        }
    }

    public void setLanguage(String lan) {
        language = lan;
    }
}
