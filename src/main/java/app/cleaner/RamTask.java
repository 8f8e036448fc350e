/*
 * Collects running apps through a RunningAppScanner and adds each app it publishes under the given
 * AppProcess record with addChildBySize. The scan runs in doInBackground, and then the task
 * cancels itself, which also clears the scanner.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.scan.RunningAppScanner;
import app.model.AppProcess;
import app.system.Logger;
import app.task.PlainTask;

public class RamTask extends PlainTask {

	public AppProcess listener;
	public RunningAppScanner ramCleaner;





	public RamTask(Context con, AppProcess record) {
		super(con);
		this.listener = record;
		ramCleaner = new RunningAppScanner(con, this);
        Logger.log("fb_RamTask");
	}




	@Override
	public void markCancelled() {
		super.markCancelled();
		ramCleaner.clear();
	}




	@Override
	public void onProgressUpdate(Object... values) {
		// Only three-value updates carry an AppProcess, in the third slot. Other updates go
		// straight to the superclass.
		if (values.length == 3) {
			AppProcess obj = (AppProcess) values[2];
				listener.addChildBySize(obj);
		}
		
		super.onProgressUpdate(values);
	}
	
	@Override
	public Void doInBackground(Object... params) {
		
		ramCleaner.scan();
		
		markCancelled();
		return null;
	}


}
