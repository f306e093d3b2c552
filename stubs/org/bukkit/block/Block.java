/*
 * Stand-in for the Bukkit API, not the real one: a block of a world. A block set to CHEST keeps one
 * chest state, with its own inventory, until its type changes.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private Chest chest;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		if (type != this.type) {
			chest = type == Material.CHEST ? new Chest() : null;
		}
		this.type = type;
	}

	/** The chest of a chest block; any other block has no state of its own and gives itself. */
	public Object getState() {
		return chest != null ? chest : this;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
