package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Spigot server: it loads plugins and takes console lines in place of clients. */
public class Server {
	private final PrintStream out;
	private final CommandSender console;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(PrintStream out) {
		this.out = out;
		console = out::println;
		Bukkit.setServer(this);
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Loads a plugin jar or classes folder: its plugin.yml, its main class, its commands, then onEnable. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		for (String name : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
			commands.put(name.toLowerCase(), new Command(name, plugin));
		}
		plugin.onEnable();
		return plugin;
	}

	/** Takes "join name [op]", "hold name MATERIAL [amount] [display name]", "name text" or "/command ...". */
	public void console(String line) {
		String[] words = line.split(" ", 5);
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), out));
		} else if (words[0].equals("hold")) {
			ItemStack item = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(words.length > 4 ? words[4] : null);
			item.setItemMeta(meta);
			players.get(words[1]).setItemInHand(item);
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else {
			Player player = players.get(words[0]);
			String text = line.substring(words[0].length() + 1);
			if (text.startsWith("/")) {
				dispatch(player, text.substring(1));
			} else {
				// The chat event runs here on the calling thread and the line goes to players
				// only, while the real server fires it off the main thread and also logs chat to
				// the console.
				pluginManager.callEvent(new AsyncPlayerChatEvent(player, text));
				Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
			}
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			// Spigot's default reply goes on to tell the sender to type /help; this stub sends
			// only "Unknown command."
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			out.println("Unhandled exception executing /" + commandLine + ": " + e);
		}
	}

	/** Loads the jars in ./plugins, then runs console lines until "stop" or the end of input, 20 ticks a second. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		for (File jar : Objects.requireNonNullElse(new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")), new File[0])) {
			server.loadPlugin(jar);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis();
		for (String line; !"stop".equals(line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS));) {
			if (line == null) {
				server.getScheduler().tick();
				nextTick += 50;
			} else if (!line.isBlank()) {
				try {
					server.console(line);
				} catch (RuntimeException e) {
					System.out.println(e);
				}
			}
		}
	}
}
