/*
 * Runs one removal pass over a UsageTree in the background while a loading dialog is shown, then
 * reports the result on the handler's thread. start stores its inputs, opens the dialog, submits
 * removeSelected to a single-thread executor and shuts that executor down. A watcher thread polls
 * every 300 ms until the executor terminates, then posts a message. The handler closes the dialog,
 * shows the removed count in a toast, resets the tree, refreshes the activity and drops the
 * executor.
 */
package app.system;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import com.obvivik.ui.base.BaseWallActivity;

import app.model.UsageTree;
import app.ui.dialog.LoadingDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallTaskRunner {

	public LoadingDialog dialog;
	public BaseWallActivity activity;
	public String message;
	public UsageTree.Listener callback;
	public UsageTree tree;
	public ExecutorService executor = null;
	/**
	 * Written by the worker thread and read by the handler only after the executor has terminated.
	 */
	public int count = 0;

	/**
	 * Handles the end of a run: closes the dialog, shows count through the message format,
	 * resets the tree, refreshes the UI and stops the executor.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The no-argument Handler runs on the looper of the thread that created this runner,
			// so the UI calls here need that thread to be the main one.
			dialog.close();
			Toast.makeText(activity, String.format(message, count), Toast.LENGTH_LONG).show();
			tree.reset();
			activity.changeUIStatus();
			cancel();
		}
	};

	public void start(BaseWallActivity activity, UsageTree tree, String countFormat, UsageTree.Listener callback) {
		this.activity = activity;
		this.tree = tree;
		this.message = countFormat;
		this.dialog = new LoadingDialog(this.activity, 0);
		dialog.showAt(Gravity.CENTER);
		this.callback = callback;
		resetExecutor(true);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				count = WallTaskRunner.this.tree.removeSelected(WallTaskRunner.this.callback);
			}
		});
		// shutdown lets the submitted task finish but accepts no more work, so isTerminated turns
		// true once removeSelected returns.
		executor.shutdown();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (executor != null && !executor.isTerminated()) {
					SystemClock.sleep(300);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	public final void resetExecutor(boolean reset) {
		try {
			// An executor that is already shut down is left as it is; only a live one is stopped
			// and cleared.
			if (executor != null && !executor.isShutdown()) {
				executor.shutdownNow();
				executor = null;
			}
		} catch (Exception e) {
		}
		if (reset) {
			// A fresh one-thread pool, so each start runs its single task on its own.
			executor = Executors.newFixedThreadPool(1);
		}
	}

	public void cancel() {
		resetExecutor(false);
	}

}
