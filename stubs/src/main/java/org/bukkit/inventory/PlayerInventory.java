package org.bukkit.inventory;

import java.io.PrintStream;

/** Stand-in for a player's inventory: it prints each item added. */
public class PlayerInventory {
	private final String holder;
	private final PrintStream out;

	public PlayerInventory(String holder, PrintStream out) {
		this.holder = holder;
		this.out = out;
	}

	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			out.println("[" + holder + "] got " + stack);
		}
	}
}
