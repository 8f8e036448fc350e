/*
 * Receives a percent and two lengths; CallbackTask passes its start and end times as the lengths.
 */
package app.ui;

public interface ProgressCallback {
	void onProgress(int percent, long currentLength, long totalLength);
}
