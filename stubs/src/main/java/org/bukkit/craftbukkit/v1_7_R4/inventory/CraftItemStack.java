package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.inventory.ItemStack;

/** Stand-in for CraftBukkit's bridge from a Bukkit item to the server's own. */
public class CraftItemStack {
	public static net.minecraft.server.v1_7_R4.ItemStack asNMSCopy(ItemStack item) {
		return new net.minecraft.server.v1_7_R4.ItemStack(item.getType().getId(), item.getAmount(), item.getItemMeta().getDisplayName());
	}
}
