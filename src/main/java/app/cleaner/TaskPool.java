/*
 * Keeps one static fixed-size executor, sized by AppInfo.poolSize, behind synchronized methods.
 * restart replaces the executor, submit creates it on first use, cancel drains it for one task,
 * and shutdown stops it.
 */
package app.cleaner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.task.CancellableTask;
import app.ui.AppInfo;

/**
 * Shared pool for the scan jobs of one task at a time: restart before queueing, cancel(task) as
 * the task's last step waits for the queued jobs and then ends the task.
 */
public class TaskPool {

	private static ExecutorService executor;

	public static synchronized void restart() {
		if (executor != null) {
			// shutdownNow interrupts the previous task's jobs, so they don't keep running beside
			// the new pool.
			executor.shutdownNow();
		}
		executor = Executors.newFixedThreadPool(AppInfo.poolSize);
	}

	public static synchronized void submit(Runnable job) {
		if (executor == null) {
			restart();
		}
		executor.execute(job);
	}

	// Waits until the queued jobs end (or the task is cancelled), then publishes the task's end.
	public static void cancel(CancellableTask task) {
		ExecutorService pool;
		synchronized (TaskPool.class) {
			// The pool is read under the lock but waited on outside it, so submit and restart are
			// not blocked during a long wait.
			pool = executor;
		}
		if (pool != null) {
			pool.shutdown();
			try {
				// Polling every 100 ms lets a cancel of the task be noticed while jobs are still
				// running.
				while (!pool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
					if (task.cancelled || task.isCancelled()) {
						pool.shutdownNow();
						break;
					}
				}
			} catch (InterruptedException e) {
				pool.shutdownNow();
			}
		}
		// The task is marked at the end either way, unless it was already cancelled.
		if (!task.cancelled) {
			task.markCancelled();
		}
	}

	public static synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}
}
