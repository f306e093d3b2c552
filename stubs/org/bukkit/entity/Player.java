/*
 * Stand-in for the Bukkit API, not the real one: a player with a place and an inventory.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

	private Location location;
	private final Inventory inventory = new Inventory(36);

	public Player(String name, Location location) {
		super(name, false);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
