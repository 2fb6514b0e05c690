package org.bukkit.inventory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for a player's inventory: it keeps a copy of each item added and prints it. */
public class PlayerInventory {
	private final String holder;
	private final PrintStream out;
	private final List<ItemStack> items = new ArrayList<>();

	public PlayerInventory(String holder, PrintStream out) {
		this.holder = holder;
		this.out = out;
	}

	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			items.add(new ItemStack(stack));
			out.println("[" + holder + "] got " + stack);
		}
	}
}
