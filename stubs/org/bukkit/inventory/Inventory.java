/*
 * Stand-in for the Bukkit API, not the real one: a fixed number of slots, each empty or holding one
 * stack. Nobody views an inventory in the stand-in host.
 */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class Inventory {

	private final ItemStack[] slots;
	private final List<Player> viewers = new ArrayList<Player>();

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/** Puts the stack into the first empty slot; it is lost when there is none. */
	public void addItem(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	/** A copy of every slot, null where it is empty. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public List<Player> getViewers() {
		return viewers;
	}
}
