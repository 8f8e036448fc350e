/*
 * Callback that receives an integer progress value together with an arbitrary payload object.
 */
package app.ui;

public interface ProgressListener {

    void updateProgress(int progress, Object obj);
}
