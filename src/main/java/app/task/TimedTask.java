/*
 * A CancellableTask that adds a counter and start and end time fields for subclasses to fill.
 */
package app.task;

import android.content.Context;

public abstract class TimedTask extends CancellableTask {

	public TimedTask(Context context) {
		super(context);
	}

	public int count = 0;
	public long startTime = 0;
	public long endTime = 0;
}
