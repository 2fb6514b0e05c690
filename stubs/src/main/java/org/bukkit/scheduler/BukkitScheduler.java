package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: delayed tasks run on the main thread once their ticks have passed. */
public class BukkitScheduler {
	private record Task(long due, Runnable task) {
	}

	private final Map<Integer, Task> tasks = new TreeMap<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, new Task(currentTick + delay, task));
		return lastId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Advances one tick, a twentieth of a second, and runs the tasks that are due. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Task due = tasks.get(id);
			if (due != null && due.due <= currentTick) {
				tasks.remove(id);
				due.task.run();
			}
		}
	}
}
