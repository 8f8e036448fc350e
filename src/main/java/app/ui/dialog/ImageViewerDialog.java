package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.picview.GestureImageView;

import app.load.BitmapLoader;
import app.ui.PopupDialog;

public class ImageViewerDialog extends PopupDialog {
    public Thread loadThread;
    public CloseListener closeListener;
    public String imagePath;
    public Bitmap bitmap;
    /**
     * A Handler built without a looper binds to the thread that constructs the dialog. That thread
     * then applies the decoded bitmap.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imageView.setImageBitmap(bitmap);
        }
    };
    public TextView titleText;
    public GestureImageView imageView;

    public interface CloseListener {
        void onClose();
    }

    public ImageViewerDialog(Activity activity) {
        super(activity, 2131427456);
        titleText = (TextView) contentView.findViewById(2131231899);
        imageView = (GestureImageView) contentView.findViewById(2131231231);
        contentView.findViewById(2131231241).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(2131034224)));
        setAnimationStyle(2131821616);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The listener fires only for that one view, but every click closes the dialog.
        if (closeListener != null && view.getId() == 2131231241) {
            closeListener.onClose();
        }
        close();
    }

    /**
     * Returns this for chaining. Each call starts a new decode thread and overwrites bitmap.
     */
    public ImageViewerDialog showImage(CloseListener listener, String path) {
        imagePath = path;
        closeListener = listener;
        titleText.setText(path);
        // Decode the image off the UI thread, scaled to the screen size
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) ImageViewerDialog.this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                bitmap = BitmapLoader.loadScaled(imagePath, metrics.widthPixels, metrics.heightPixels);
                // The view is updated through the handler, not from this worker thread.
                handler.sendEmptyMessage(0);
            }
        });
        loadThread.start();
        return this;
    }
}
