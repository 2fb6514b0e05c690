package org.bukkit;

/** Stand-in for Bukkit's materials: air and a handful of items, each with its 1.7.10 id. */
public enum Material {
	AIR(0), STONE(1), APPLE(260), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
