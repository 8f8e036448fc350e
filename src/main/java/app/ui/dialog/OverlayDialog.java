/*
 * Shows a full-screen window added straight to the WindowManager, outside any activity's view
 * tree, with an icon, title, message, footer, optional cancel row and a toggle icon. The
 * constructor inflates the layout and adds the window at once; bind then fills the views and sets
 * the listener, and onClick forwards confirm, cancel and toggle taps to that listener. The window
 * is removed only by a confirm or cancel tap, so a caller that never binds a listener leaves it on
 * screen with every tap ignored.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// overlay dialog added directly to the WindowManager as a system alert window
public class OverlayDialog implements View.OnClickListener {

    public OverlayDialogListener listener;

    /**
     * Starts false, so the first toggle tap reports true and sets the image used for the checked
     * state.
     */
    public boolean toggled = false;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView secondaryText;
    public TextView buttonText;
    public TextView footerText;
    public LinearLayout toggleRow;
    public ImageView toggleIcon;
    public LinearLayout confirmRow;
    public LinearLayout cancelRow;

    // listener for overlay dialog interactions
    public interface OverlayDialogListener {
        // called on confirm row click
        public void onConfirm();
        // called with the new state when the toggle icon is clicked
        public void onToggle(boolean isChecked);
        // called on cancel row click
        public void onCancel();
    }

    // constructs overlay dialog and adds it to WindowManager
    public OverlayDialog(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // TYPE_SYSTEM_ALERT draws over other apps and needs the overlay permission; when the
        // system refuses it, addView below throws and the exception is swallowed, so the overlay
        // simply does not appear.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        rootView = LayoutInflater.from(context).inflate(2131427466, null);
        iconView = (ImageView)rootView.findViewById(2131231229);
        titleView = (TextView)rootView.findViewById(2131231899);
        messageView = (TextView)rootView.findViewById(2131231844);
        secondaryText = (TextView)rootView.findViewById(2131231820);
        buttonText = (TextView)rootView.findViewById(2131231906);
        footerText = (TextView)rootView.findViewById(2131231864);
        toggleRow = (LinearLayout) rootView.findViewById(2131231270);
        toggleIcon = (ImageView) rootView.findViewById(2131231210);
        // Only the toggle icon listens for taps; the surrounding toggleRow is found but has no
        // listener, so tapping elsewhere in that row does nothing.
        toggleIcon.setOnClickListener(this);
        confirmRow = (LinearLayout) rootView.findViewById(2131231306);
        cancelRow = (LinearLayout) rootView.findViewById(2131231340);
        // register click events
        confirmRow.setOnClickListener(this);
        cancelRow.setOnClickListener(this);

        // skip adding the window when the activity is finishing
        try {
            // For a finishing activity the window is not added, leaving the view inflated but
            // unattached; later removeView calls then throw and are swallowed in onClick.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
        } catch(Exception e) {}

        try {
            windowManager.addView(rootView, layoutParams);
        } catch(Exception e) {}
    }

    // bind content to dialog and initialize rows
    public OverlayDialog bind(OverlayDialogListener listener, OverlayDialogContent content) {
        this.listener = listener;

        // A null appIcon falls back to a built-in image, so the icon area is never empty.
        if (content.appIcon == null) {
            iconView.setImageResource(2131558445);
        } else {
            iconView.setImageDrawable(content.appIcon);
        }
        titleView.setText(content.title);
        messageView.setText(Html.fromHtml(content.message));
        secondaryText.setText(content.secondaryText);
        footerText.setText(content.footer);

        // A null cancel label hides the whole cancel row rather than showing an empty one.
        if (content.cancel == null) {
            cancelRow.setVisibility(View.GONE);
        } else {
            cancelRow.setVisibility(View.VISIBLE);
            buttonText.setText(content.cancel);
        }
        return  this;
    }

    // handle clicks on toggle, confirm, and cancel rows
    @Override
    public void onClick(View v) {
        // Without a bound listener every tap is ignored, including the toggle, whose state then
        // stays unchanged.
        if (listener == null) {
            return;
        }

        try {
            if (v.getId() == 2131231306) {
                // The listener runs before removeView; if it throws, the catch below skips the
                // removal and the overlay stays up.
                listener.onConfirm();
                windowManager.removeView(rootView);
            } else if (v.getId() == 2131231340) {
                listener.onCancel();
                windowManager.removeView(rootView);
            } else if (v.getId() == 2131231210) {
                toggled = !toggled;
                // The listener gets the new state, and the image is swapped after the callback
                // returns.
                listener.onToggle(toggled);
                if (toggled) {
                    toggleIcon.setImageResource(2131558428);
                } else {
                    toggleIcon.setImageResource(2131558430);
                }
            }
        } catch(Exception e) {}
    }

    // data object for overlay content
    public static class OverlayDialogContent {
        public Drawable appIcon;
        public String title;
        public String message;
        public String secondaryText;
        public String footer;
        public String cancel;

        // constructs content holder
        public OverlayDialogContent(Drawable appIcon, String title, String message, String secondaryText, String footer, String cancel) {
            this.appIcon = appIcon;
            this.title = title;
            this.message = message;
            this.secondaryText = secondaryText;
            this.footer = footer;
            this.cancel = cancel;
        }
    }
}
