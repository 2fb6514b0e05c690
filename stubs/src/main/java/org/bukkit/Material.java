package org.bukkit;

/** Stand-in for Bukkit's materials: air and a few items, each with its 1.7.10 id. */
public enum Material {
	AIR(0), DIAMOND(264), DIAMOND_SWORD(276);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
