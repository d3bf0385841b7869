/*
 * Runs the plugin end to end: start gives it a fresh config folder, clears the captured output and
 * enables it, run feeds StandInServer console lines, and the assertions search the output for what
 * the console and each player were sent. The plugin's per-second work runs on other threads, so
 * results that depend on it go through await, which polls a Check every 50 ms for up to 5 s. After
 * each test, stop sends "stop" if the server still counts as running. The SQL test expects a MySQL
 * database on localhost.
 */
package ch.joel.antiautoclicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import ch.joel.antiautoclicker.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the plugin in the stand-in server, in target/server, and reads what it prints.
 */
class AntiAutoclickerTest {

	/**
	 * Holds everything the server and plugin print, because the static block points System.out at
	 * it; start resets it, so each test searches only its own output.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Set from the result of the last line that run executed; StandInServer.line returns false
	 * only for "stop".
	 */
	static boolean running;

	static {
		// Autoflush puts each println into the buffer at once, so a polling check sees it without
		// delay.
		System.setOut(new PrintStream(out, true));
	}

	/**
	 * Lets await poll conditions that can throw, such as the SQL queries of overmax.
	 */
	interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * Starts the server on a new plugins/AntiAutoclicker/ with these lines in its config.yml.
	 */
	static void start(String... config) throws Exception {
		Path folder = Paths.get("plugins/AntiAutoclicker");
		// Sorting in reverse order deletes files before their folders, because File.delete fails
		// on a folder that is not empty; this drops the previous test's config.yml and Languages
		// folder.
		if(Files.exists(folder))
			Files.walk(folder).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		Files.createDirectories(folder);
		// Each argument becomes one line; with none the file is empty and every key falls back to
		// the defaults from the jar's config.yml.
		Files.write(folder.resolve("config.yml"), Arrays.asList(config));
		out.reset();
		StandInServer.start();
		running = true;
	}

	static void run(String... lines) throws InterruptedException {
		for(String line : lines)
			running = StandInServer.line(line);
	}

	static boolean printed(String text) throws Exception {
		// Searches all output since start, so a text printed in any earlier second also matches.
		return out.toString("UTF-8").contains(text);
	}

	static void await(Check check) throws Exception {
		// The check runs before the first sleep, so one that already holds returns at once.
		for(long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50))
			if(check.holds())
				return;
		fail("Timed out, printed:\n" + out.toString("UTF-8"));
	}

	/**
	 * Waits until the text is printed, running the lines again before each look.
	 */
	static void await(String text, String... lines) throws Exception {
		// The lines run again before each look, so a command such as "ac see Ann" is repeated
		// until the plugin has loaded what it reports.
		await(() -> {
			run(lines);
			return printed(text);
		});
	}

	@AfterEach
	void stop() throws InterruptedException {
		if(running)
			run("stop");
	}

	@Test
	void startWritesConfigAndLanguagesAndStopEndsTheTask() throws Exception {
		start("Language: de");
		Map<String, Object> config = new Yaml().load(new FileInputStream("plugins/AntiAutoclicker/config.yml"));
		// Only the key sets are compared: the saved file must hold exactly the keys of the jar's
		// config.yml.
		assertEquals(new Yaml().<Map<String, Object>>load(getClass().getResourceAsStream("/config.yml")).keySet(), config.keySet());
		assertTrue(new File("plugins/AntiAutoclicker/Languages/en.yml").exists());
		assertEquals("Du hast keine Berechtigung!", Constants.NOPERMS);
		assertTrue(printed("[console] [Autoclicker] geladen! :)"));

		// The click comes after "stop", and the 1200 ms wait is longer than one second, so a
		// missing ACTION_BAR shows that disabling ended the per-second task.
		run("join Bob", "stop", "click Bob left 3");
		assertTrue(printed("[console] [Autoclicker] gestoppt! :)"));
		Thread.sleep(1200);
		assertFalse(printed("ACTION_BAR"));
	}

	@Test
	void clicksAreCountedPerSecond() throws Exception {
		start();
		run("join Bob", "click Bob left 3", "click Bob right 2");
		// Both kinds of click made within one second show on one bar; the next bar starts again
		// from zero, as "Left: 1 Right: 0" shows.
		await("[Bob ACTION_BAR] Left: 3 Right: 2");
		run("click Bob left");
		await("[Bob ACTION_BAR] Left: 1 Right: 0");

		// Clicks made while the per-second task runs are all counted, each in one second.
		for(int i = 0; i < 20; i++)
			run("join P" + i);
		// Grows by 20 for each pass, one left click for each of P0 to P19, so it is the exact
		// number of clicks made in the 2.5 s.
		int made = 0;
		for(long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; made += 20)
			for(int i = 0; i < 20; i++)
				run("click P" + i + " left");
		// Lets the last second's counts be reported before the bars are summed.
		Thread.sleep(1200);
		int counted = 0;
		for(Matcher bar = Pattern.compile("\\[P\\d+ ACTION_BAR\\] Left: (\\d+)").matcher(out.toString("UTF-8")); bar.find();)
			counted += Integer.parseInt(bar.group(1));
		// Equality means no click was lost or counted twice while the task reported and reset the
		// counts.
		assertEquals(made, counted);
	}

	@Test
	void notificationGoesToHoldersOfThePermission() throws Exception {
		start();
		// With the default config, Bob's 15 left clicks in one second notify the holder of
		// autoclicker.notification, while Carl's 14 right clicks do not.
		run("join Admin autoclicker.notification", "join Bob", "join Carl", "click Bob left 15", "click Carl right 14");
		await("[Carl ACTION_BAR] Left: 0 Right: 14");
		await("[Bob ACTION_BAR] Left: 15 Right: 0");
		assertTrue(printed("[Admin] [Autoclicker] Bob clicks 15 left and 0 right per second!"));
		assertFalse(printed("Carl clicks"));
		// Players who click get action bars only, never a chat line.
		assertFalse(printed("[Bob] "));
		assertFalse(printed("[Carl] "));
	}

	@Test
	void secondAtMaxclicksCountsOverMax() throws Exception {
		start();
		// A second with 20 clicks counts one overmax and one with 19 counts none, as the see lines
		// assert.
		run("join Admin autoclicker.see", "join Bob", "join Carl", "click Bob right 20", "click Carl left 19");
		await("[Bob ACTION_BAR]");
		await("[Carl ACTION_BAR]");
		run("as Admin ac see Bob", "as Admin ac see Carl");
		assertTrue(printed("[Admin] [Autoclicker] Bob has 1 times clicked overmax."));
		assertTrue(printed("[Admin] [Autoclicker] Carl has 0 times clicked overmax."));
	}

	@Test
	void checkNotifiesBelowTheThreshold() throws Exception {
		start();
		// "dave" in lower case finds Dave because player lookup ignores case; while Dave is
		// checked, even one click is reported.
		run("join Admin autoclicker.check autoclicker.notification", "join Dave", "as Admin check dave", "click Dave left");
		assertTrue(printed("[Admin] [Autoclicker] Checking Dave now!"));
		await("[Admin] [Autoclicker] Dave clicks 1 left and 0 right per second!");
		// A name that is not online gives the offline message; two names give the help text.
		run("as Admin check Nobody", "as Admin check Dave Bob");
		assertTrue(printed("[Admin] [Autoclicker] This Player isn't online"));
		assertTrue(printed("[Admin] [Autoclicker]  - HELP"));
	}

	@Test
	void acSubcommandsAndAlias() throws Exception {
		start();
		run("join Admin autoclicker.admin", "join Bob", "join Carl", "click Bob left 20");
		await("[Bob ACTION_BAR]");
		// "clicker" and "antiautoclicker" reach the same command as "ac"; after clear, see reports
		// 0 for Bob.
		run("as Admin clicker see Bob", "as Admin ac clear Bob", "as Admin antiautoclicker see bob", "as Admin ac check Eve", "as Admin autoclicker");
		assertTrue(printed("[Admin] [Autoclicker] Bob has 1 times clicked overmax."));
		assertTrue(printed("[Admin] [Autoclicker] Successfully cleared this Player!"));
		assertTrue(printed("[Admin] [Autoclicker] Bob has 0 times clicked overmax."));
		assertTrue(printed("[Admin] [Autoclicker] This Player isn't online"));
		assertTrue(printed("[Admin] [Autoclicker]  - HELP"));
		// Carl joined without permissions, so none of these commands sends him a line.
		run("as Carl ac see Bob", "as Carl ac help", "as Carl check Bob");
		assertFalse(printed("[Carl]"));
	}

	@Test
	void quitAtOvermaxAmountBans() throws Exception {
		// With overmaxAmount 1, Bob's single overmax second is enough: his quit dispatches "ban
		// Bob Autoclicker", which StandInServer only prints as "Server ran:", and his count is
		// back at 0 when he rejoins.
		start("overmaxAmount: 1");
		run("join Admin autoclicker.see", "join Bob", "join Carl", "click Bob left 20");
		await("[Bob ACTION_BAR]");
		run("quit Bob", "quit Carl", "join Bob", "as Admin ac see Bob");
		assertTrue(printed("Server ran: ban Bob Autoclicker"));
		assertFalse(printed("ban Carl"));
		assertTrue(printed("[Admin] [Autoclicker] Bob has 0 times clicked overmax."));
	}

	/**
	 * The database and user that .ci/run creates, as config.yml names them.
	 */
	static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost/antiautoclicker?useSSL=false", "antiautoclicker", "antiautoclicker");
	}

	static int overmax(String name) throws Exception {
		try(Connection c = connect(); PreparedStatement select = c.prepareStatement("SELECT overmax FROM AntiAutoclicker WHERE name=?")) {
			select.setString(1, name);
			ResultSet result = select.executeQuery();
			// -1 marks a name with no row, so it cannot be mistaken for a stored 0.
			return result.next() ? result.getInt(1) : -1;
		}
	}

	@Test
	void sqlKeepsTheCountOverARestart() throws Exception {
		try(Connection c = connect()) {
			// Dropping the table lets the plugin create it afresh, so no count survives from an
			// earlier run.
			c.createStatement().execute("DROP TABLE IF EXISTS AntiAutoclicker");
		}
		start("useSQL: true");
		run("join Ann");
		// A joining player gets a row with 0, written off the test thread, hence the await.
		await(() -> overmax("Ann") == 0);
		run("click Ann left 20");
		await("[Ann ACTION_BAR]");
		run("quit Ann", "join Bob");
		await(() -> overmax("Ann") == 1 && overmax("Bob") == 0);
		run("click Bob left 20");
		await("[Bob ACTION_BAR]");
		run("stop");
		// Checked right after stop without await: the count of Bob, still online, is expected to
		// be stored by the time disabling returns.
		assertEquals(1, overmax("Bob"));

		start("useSQL: true");
		run("join Admin autoclicker.see", "join Ann");
		// After the restart Ann's 1 must come back from the database; the see command repeats
		// until it is loaded.
		await("Ann has 1 times", "as Admin ac see Ann");
	}

	@Test
	void checkPlayerLastsTenCycles() throws Exception {
		start();
		run("join Bob");
		Player bob = Bukkit.getPlayer("Bob");
		CheckPlayer.addPlayer(bob);
		for(int i = 0; i < 5; i++)
			CheckPlayer.decrement(bob);
		// Adding Bob again after 5 decrements restarts his count: 9 more decrements still leave
		// him in and the tenth removes him, where without the restart he would leave after the
		// fifth of them.
		CheckPlayer.addPlayer(bob);
		for(int i = 0; i < 9; i++)
			CheckPlayer.decrement(bob);
		assertTrue(CheckPlayer.contains(bob));
		CheckPlayer.decrement(bob);
		assertFalse(CheckPlayer.contains(bob));
	}

	@Test
	void overMaxOfAnUnknownPlayer() throws Exception {
		start();
		run("join Bob", "join Carl");
		// A fresh OverMax, separate from the plugin's own counts.
		OverMax overmax = new OverMax();
		overmax.clearClicks(Bukkit.getPlayer("Carl"));
		// Reads the private field by name, so renaming clicks in AbstractOverMax breaks this test.
		Field clicks = AbstractOverMax.class.getDeclaredField("clicks");
		clicks.setAccessible(true);
		// Clearing a player who has no entry adds none.
		assertTrue(((Map<?, ?>) clicks.get(overmax)).isEmpty());
		assertEquals(0, overmax.getClicks(Bukkit.getPlayer("Bob")));
		// The first click of a player with no entry gives a count of 1.
		overmax.addClick(Bukkit.getPlayer("Carl"));
		assertEquals(1, overmax.getClicks(Bukkit.getPlayer("Carl")));
	}
}
