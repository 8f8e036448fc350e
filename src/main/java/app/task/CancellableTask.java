/*
 * Base AsyncTask with its own cancelled flag and typed progress helpers. Each publish helper sends
 * an event code first, then an optional index and values. onPreExecute clears the flag and sends
 * event 0, and markCancelled sets the flag and sends event 2. CallbackTask reads that first value
 * as its percent.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public abstract class CancellableTask extends AsyncTask<Object, Object, Void> {

	public Context context;

	public boolean cancelled = false;

	public CancellableTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		cancelled = false;
		publishState(0);
	}

	public static void executeOnPool(AsyncTask task, Object... params) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From API 11 this runs the task on the shared pool in parallel rather than on the
				// serial default. Start failures, such as executing a task twice, are logged and
				// swallowed.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} else {
				task.execute(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markCancelled() {
		cancelled = true;
		publishState(2);
	}

	public void publishState(int event) {
		publishProgress(event);
	}

	public void publishIndexed(int event, int index, Object value) {
		publishProgress(event, index, value);
	}

	public void publishValue(int event, Object value) {
		publishProgress(event, value);
	}

	public void publishFull(int event, int index, Object value0, Object value1) {
		publishProgress(event, index, value0, value1);
	}

	public void cancelSafely() {
		try {
			markCancelled();
			// cancel(true) may interrupt the running background thread; it is skipped when the
			// task is already cancelled.
			if (!isCancelled()) {
				cancel(true);
			}
		} catch (Exception e) {
		}
	}

	public static void cancelTask(CancellableTask task) {
		// A null task is ignored, and any exception from cancelling is logged.
		if (task == null)
			return;
		try {
			task.cancelSafely();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
