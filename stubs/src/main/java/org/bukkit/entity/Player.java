package org.bukkit.entity;

import java.io.PrintStream;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for a connected player: what it is sent prints as "[name] text". */
public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;
	private final PlayerInventory inventory;
	private ItemStack itemInHand;

	public Player(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
		this.inventory = new PlayerInventory(name, out);
	}

	public String getName() {
		return name;
	}

	/** Plugin.yml declares no permissions, so each has Bukkit's default: operators only. */
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/**
	 * Null until an item is set, whereas CraftBukkit gives an air stack for an empty hand.
	 */
	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		public void sendMessage(BaseComponent... components) {
			out.println("[" + name + "] " + ComponentSerializer.toString(components));
		}
	}
}
