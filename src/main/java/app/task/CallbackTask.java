/*
 * An AsyncTask base that forwards each progress publish to a ProgressCallback. It passes the first
 * value as the percent and startTime and endTime as the two lengths.
 */
package app.task;

import android.content.Context;

import app.ui.ProgressCallback;

public abstract class CallbackTask extends CancellableTask {

	public ProgressCallback callback;

	public CallbackTask(Context context, ProgressCallback callback) {
		super(context);
		this.callback = callback;
	}

	public long startTime = 0;
	public long endTime = 0;

	@Override
	public void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// values[0] must be an Integer, or the cast throws on the UI thread.
		callback.onProgress((Integer) values[0], startTime, endTime);
	}
}
