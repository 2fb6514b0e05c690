/*
 * Tests the plugin end to end. It is loaded from target/classes into the stub Server and driven
 * with console lines that join players, hand them items, chat and run commands. It is judged by
 * the text that the stub players and console print. The run and tick helpers clear the shared
 * buffer first, so each returns only what its own lines or scheduler ticks printed. Some tests
 * also read the plugin's public fields Word, AmountOfPlayers and player directly.
 */
package main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The Server constructor registers itself with Bukkit, and JUnit makes a new test instance per
	 * test, so each test gets a fresh server, fresh players and a freshly loaded plugin.
	 */
	private final Server server = new Server(new PrintStream(printed, true, UTF_8));
	private Main plugin;

	@BeforeEach
	void loadPlugin() throws Exception {
		// Needs plugin.yml and the compiled main classes already in target/classes, as after a
		// build.
		plugin = (Main) server.loadPlugin(new File("target/classes"));
	}

	private String run(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.console(line);
		}
		return printed.toString(UTF_8);
	}

	private String tick(int ticks) {
		printed.reset();
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
		return printed.toString(UTF_8);
	}

	private static String said(String player, ChatColor color, String text) {
		return "[" + player + "] " + GOLD + "" + BOLD + "GiveAll >> " + color + text;
	}

	private static void expect(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), printed);
		}
	}

	@Test
	void serverLoadsThePluginFromPluginYmlAndRegistersItsListener() {
		plugin.GiveAwayGoing = true;
		plugin.Word = "#x";
		run("join bob", "bob #x");
		// The chat line reaches the plugin only through a listener registered in onEnable, so a
		// count of one proves that registration took place.
		assertEquals(1, plugin.AmountOfPlayers);
	}

	@Test
	void giveallCopiesTheHeldItemToEveryOtherPlayer() {
		String out = run("join alice op", "join bob", "join carol", "hold alice DIAMOND 3", "alice /giveall");
		expect(out, said("alice", GREEN, "You have succesfully sent"), "[carol] got DIAMOND x 3",
				"[bob] got DIAMOND x 3\n" + said("bob", GREEN, "You have received an item"));
		assertFalse(out.contains("[alice] got"));
		assertEquals(3, Bukkit.getOnlinePlayers()[0].getItemInHand().getAmount());
	}

	@Test
	void giveawayAnnouncesTheItemWithItsNbtAsHover() {
		// 276 is the stub id of DIAMOND_SWORD, written as NBT inside the hover value.
		expect(run("join alice op", "join bob", "hold alice DIAMOND_SWORD", "alice /giveaway 30 prize"),
				"[bob] {\"hoverEvent\":{\"action\":\"show_item\",\"value\":[{\"text\":\"{id:276s,Count:1b}\"}]}",
				AQUA + "diamond sword" + GREEN + " has ", GREEN + "30" + GREEN + " seconds!",
				said("bob", GREEN, "Type " + AQUA + "#prize" + GREEN + " to enter!"));
		// The running giveaway is stopped first, since a second start is refused; a display name
		// adds tag.display.Name to the NBT and takes the place of the material name.
		expect(run("alice /giveaway stop", "hold alice DIAMOND_SWORD 1 Excalibur", "alice /giveaway 30 prize"),
				"{\"text\":\"{id:276s,Count:1b,tag:{display:{Name:\\\"Excalibur\\\"}}}\"}", "for Excalibur" + GREEN + " has been started!");
	}

	@Test
	void chattingTheWordEntersOnce() {
		run("join alice op", "join bob", "hold alice DIAMOND", "alice /giveaway 10 prize");
		// "#PRIZE" enters, so the word is matched ignoring case, and the chat line is still
		// broadcast to alice.
		expect(run("bob #PRIZE", "bob #prize"), "[alice] <bob> #PRIZE", said("bob", GREEN, "You have successfully entered"),
				said("bob", RED, "You have already entered this giveaway!"));
		assertEquals(1, plugin.AmountOfPlayers);
		for (int round = 0; round < 10; round++) {
			run("alice /giveaway stop", "alice /giveaway 10 prize");
			// Each round, 2800 distinct players all named p enter at once from parallel threads; a
			// first null at index 2800 means every entry got its own slot, none was lost, and the
			// array is longer than 2800.
			IntStream.range(0, 2800).parallel().forEach(i -> plugin.onChat(
					new AsyncPlayerChatEvent(new Player("p", false, new PrintStream(OutputStream.nullOutputStream())), "#prize")));
			assertEquals(2800, Arrays.asList(plugin.player).indexOf(null));
		}
	}

	@Test
	void drawGivesTheItemToOneEntrantAfterTheTime() {
		run("join alice op", "join bob", "join carol", "hold alice DIAMOND", "alice /giveaway 2 prize", "bob #prize", "carol #prize");
		// A 2 second giveaway is 40 ticks: nothing prints through tick 39, and the draw runs on
		// tick 40.
		assertEquals("", tick(39));
		String out = tick(1);
		String winner = out.substring(1, out.indexOf(']'));
		String heard = "Congratulations to " + DARK_AQUA + winner;
		expect(out, "[" + winner + "] got DIAMOND x 1\n" + said(winner, GREEN, "Congratulations!  You have won"), said("alice", AQUA, heard),
				said(winner.equals("bob") ? "carol" : "bob", AQUA, heard));
		// Exactly one " got " means only one entrant was given the item.
		assertEquals(2, out.split(" got ").length);
	}

	@Test
	void drawWithNoEntrantsSaysSoAndAllowsANewGiveaway() {
		run("join alice op", "hold alice DIAMOND", "alice /giveaway 1 prize");
		expect(tick(20), said("alice", RED, "No one entered the giveaway!"));
		expect(run("alice /giveaway 1 prize"), "You have succesfully started the giveaway!");
	}

	@Test
	void stopCancelsThePendingDraw() {
		run("join alice op", "join bob", "hold alice DIAMOND", "alice /giveaway 1 prize", "bob #prize");
		expect(run("alice /giveaway stop"), said("bob", RED, "The giveaway has been ended by an administrator!"));
		// No output after stop shows the scheduled draw was cancelled.
		assertEquals("", tick(20));
		expect(run("alice /giveaway stop"), said("alice", RED, "You must have a giveaway going to end a giveaway!"));
	}

	@Test
	void commandsTellWhyTheyCannotRun() {
		run("join alice op", "join bob", "hold bob DIAMOND");
		expect(run("alice /giveaway ten x"), "[alice] " + RED + "An internal error occurred");
		// The non-numeric time makes the command throw, which the stub server reports as an
		// internal error, and Word stays null.
		assertNull(plugin.Word);
		for (String command : new String[] {"/giveall", "/giveaway 10 x"}) {
			// Console messages print without a "[name]" prefix, so only the tail of the prefixed
			// line is matched.
			expect(run(command), BOLD + "GiveAll >> " + RED + "You must be a player to run this command!");
			expect(run("bob " + command), said("bob", RED, "You do not have permission to run this command!"));
			expect(run("alice " + command), said("alice", RED, "You must have an item in your hand to run this command!"));
		}
		expect(run("alice /giveaway"), said("alice", RED, "Error: Usage: /giveaway <time> <EnterWord>"));
		run("hold alice DIAMOND", "alice /giveaway 10 x");
		expect(run("alice /giveaway 10 y"), said("alice", RED, "Please wait for this giveaway to end"));
	}

	@Test
	void sendItemTooltipMessageSendsTheMessageWithTheItemAsHover() {
		run("join bob");
		plugin.sendItemTooltipMessage(Bukkit.getOnlinePlayers()[0], "Look", new ItemStack(Material.DIAMOND, 2));
		assertEquals("[bob] {\"hoverEvent\":{\"action\":\"show_item\",\"value\":[{\"text\":\"{id:264s,Count:2b}\"}]},\"text\":\"Look\"}\n",
				printed.toString(UTF_8));
	}
}
