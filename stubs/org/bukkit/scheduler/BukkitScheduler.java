/*
 * Stand-in for the Bukkit API, not the real one: repeating tasks run on the ticks that the host
 * advances. A task that throws is logged and goes on.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private static class Task {
		JavaPlugin plugin;
		Runnable runnable;
		long next, period;
	}

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int lastId;
	private long tick;

	/** The first run comes delay ticks from now, at the next tick for a delay of 0. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = tick + Math.max(delay, 1);
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			if (tasks.get(id).plugin == plugin) {
				tasks.remove(id);
			}
		}
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
				Task task = tasks.get(id);
				if (task == null || task.next > tick) {
					continue;
				}
				task.next = tick + task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + id + " threw an exception", e);
				}
			}
		}
	}
}
