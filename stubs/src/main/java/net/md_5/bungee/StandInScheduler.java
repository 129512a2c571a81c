// Stand-in for the BungeeCord proxy's scheduler: runs the plug-ins' tasks on a ScheduledExecutorService.
package net.md_5.bungee;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInScheduler implements TaskScheduler {

	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	private final AtomicInteger lastId = new AtomicInteger();
	private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

	private class Task implements ScheduledTask {

		private final int id = lastId.incrementAndGet();
		private final Plugin owner;
		private final Runnable task;
		private volatile Future<?> future;

		Task(Plugin owner, Runnable task) {
			this.owner = owner;
			this.task = task;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public Plugin getOwner() {
			return owner;
		}

		@Override
		public Runnable getTask() {
			return task;
		}

		@Override
		public void cancel() {
			StandInScheduler.this.cancel(id);
		}
	}

	@Override
	public void cancel(int id) {
		Task task = tasks.remove(id);
		if (task != null && task.future != null) {
			task.future.cancel(false);
		}
	}

	@Override
	public void cancel(ScheduledTask task) {
		cancel(task.getId());
	}

	@Override
	public int cancel(Plugin plugin) {
		int cancelled = 0;
		for (Task task : tasks.values()) {
			if (task.owner == plugin) {
				cancel(task.id);
				cancelled++;
			}
		}
		return cancelled;
	}

	@Override
	public ScheduledTask runAsync(Plugin owner, Runnable task) {
		return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
	}

	@Override
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
		return schedule(owner, task, delay, 0, unit);
	}

	@Override
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
		final Task scheduled = new Task(owner, task);
		tasks.put(scheduled.id, scheduled);
		if (period > 0) {
			// Runs on a shared pool of two threads, and a task that throws stops repeating
			// silently; BungeeCord logs the exception and keeps running the task.
			scheduled.future = executor.scheduleAtFixedRate(task, delay, period, unit);
		} else {
			scheduled.future = executor.schedule(() -> {
				tasks.remove(scheduled.id);
				task.run();
			}, delay, unit);
		}
		return scheduled;
	}

	@Override
	public Unsafe unsafe() {
		return null;
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
