/*
 * Base popup window that inflates a layout from its resource id and is focusable, with soft-input
 * resizing. showAt does nothing when the context is null or is a finishing activity. Both showAt
 * and close swallow exceptions from the window. Subclasses supply onClick.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class PopupDialog extends PopupWindow implements View.OnClickListener {

	public Context context;
	public View contentView;
	public LayoutInflater inflater;

	public PopupDialog(Context context, int resId) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so the root layout params from the XML are not
		// applied.
		contentView = inflater.inflate(resId, null);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
	}

	public void showAt(int gravity) {
		if (context == null)
			return;
		try {
			if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
				return;
			}
		} catch (Exception e) {
		}
		try {
			// Offsets are zero, so the gravity alone sets the position.
			showAtLocation(contentView, gravity, 0, 0);
		} catch (Exception e) {
		}
	}

	public void close() {
		try {
			dismiss();
		} catch (Exception e) {
		}
	}
}
