/*
 * Shows an inflated layout as a separate full-width, centred, non-focusable window added through
 * WindowManager. The constructor queues message 1 for one second later; the handler then adds the
 * view and queues message 0, which removes it six seconds after that. A tap on the view with id
 * close calls dismiss, which removes it at once and drops a show still pending.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvivik.R;

public class OverlayPopup implements View.OnClickListener {

    public LayoutInflater layoutInflater;
    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;
    public View view;
    public ImageView closeButton;

    public OverlayPopup(Context context, final int resId) {
        // Taken from the application context, so the window is added outside any activity's
        // window.
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Not focusable, so key input stays with the window underneath.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.y = 0;
        this.layoutParams.x = 0;

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layoutParams alone set the window's size and position.
        this.view = this.layoutInflater.inflate(resId, null);

        // The layout must contain an ImageView with id close, or the next line throws a
        // NullPointerException.
        this.closeButton = (ImageView) view.findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);

        // handler is set by its field initializer, which runs before the constructor body, so it
        // is not null here.
        this.handler.sendEmptyMessageDelayed(1, 1000);
    }

    // 1 shows the popup and schedules 0, which removes it again
    @SuppressLint({"HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Errors from addView or removeView are ignored, for example when removing a view that
            // was never added.
            try {
                switch (msg.what) {
                    case 0:
                        windowManager.removeView(view);
                        return;
                    case 1:
                        windowManager.addView(view, layoutParams);
                        // Queued only after addView returns, so a failed add never schedules the
                        // removal.
                        handler.sendEmptyMessageDelayed(0, 6000);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.close: dismiss();break;
        }
    }

    /**
     * The view is removed synchronously, and the pending removal message then fails quietly. A
     * show still pending is dropped.
     */
    public final void dismiss() {
        this.handler.removeMessages(1);
        try {
            this.windowManager.removeViewImmediate(this.view);
        } catch (Exception e) {
        }
    }

}
