package main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final Server server = new Server(new PrintStream(printed, true, UTF_8));
	private Main plugin;

	@BeforeEach
	void loadPlugin() throws Exception {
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
		assertEquals(1, plugin.AmountOfPlayers);
	}
}
