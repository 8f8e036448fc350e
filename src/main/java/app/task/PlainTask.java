/*
 * A CancellableTask with no extra state; it only passes the context through.
 */
package app.task;

import android.content.Context;

public abstract class PlainTask extends CancellableTask {

	public PlainTask(Context context) {
		super(context);
	}
}
