/*
 * Stand-in for the Bukkit API, not the real one: the state of a chest block.
 */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest {

	private final Inventory inventory = new Inventory(27);

	public Inventory getInventory() {
		return inventory;
	}
}
