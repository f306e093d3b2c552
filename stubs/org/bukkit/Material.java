/*
 * Stand-in for the Bukkit API, not the real one: a few block and item types.
 */
package org.bukkit;

public enum Material {
	AIR, CHEST, STONE, DIAMOND, DIAMOND_BLOCK, DIAMOND_SWORD, IRON_INGOT, IRON_BLOCK, GOLD_INGOT, APPLE;

	/** The type with this name, or null when there is none. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
