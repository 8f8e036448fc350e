package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cleaner.scan.IconCache;
import app.model.AppProcess;
import app.model.ProcessIndex;
import app.system.ActivityLauncher;
import app.system.DisplayUtil;
import app.system.ThemeColorCache;
import app.ui.drawable.GradientFactory;

import com.obvivik.service.assist.KillAccessibilityService;
import com.obvivik.ui.booster.DeepBoostResultActivity;

/**
 * Full-screen overlay that works through ProcessIndex.names one process at a time, then opens the
 * result screen and removes itself.
 */
public class KillProgressOverlay implements View.OnClickListener {
    /**
     * Static so that a second instance cannot stack another overlay. Set in show() and cleared in
     * launchResult().
     */
    public static boolean showing;
    public Activity activity;
    public Handler handler;
    public int index;
    public LinearLayout backgroundLayout;
    public LinearLayout cancelRow;
    public int current;
    public TextView nameText;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public FinishReceiver finishReceiver;
    public LinearLayout confirmLayout;
    public WindowManager.LayoutParams layoutParams;
    public int slideDistance;
    public View rootView;
    public TextView progressText;
    public int total;
    public WindowManager windowManager;

    /**
     * Registers itself on the activity as soon as it is constructed. Message 3 unregisters it, or
     * show() when it returns without showing.
     */
    public class FinishReceiver extends BroadcastReceiver {
        public FinishReceiver(Activity contextActivity) {
            registerFinishAction(contextActivity);
        }

        public void registerFinishAction(Activity contextActivity) {
            IntentFilter intentFilter = new IntentFilter("com.clean.one.finish");
            if (Build.VERSION.SDK_INT >= 33) {
                contextActivity.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                contextActivity.registerReceiver(this, intentFilter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.clean.one.finish":
                    // A finish broadcast moves to the next process after 200 ms, instead of
                    // waiting for the 1800 ms fallback.
                    KillProgressOverlay.this.handler.sendEmptyMessageDelayed(1, 200);
                    return;
                default:
                    return;
            }
        }
    }

    public KillProgressOverlay(Activity activity) {
        // 1: kill the next process, 2: open the result screen, 3: tear down the overlay
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:
                        int count = ProcessIndex.names.size();
                        // An index outside the list ends the run. Removing any queued 1 and 2
                        // first means the result step is queued once.
                        if (KillProgressOverlay.this.index < 0 || count <= KillProgressOverlay.this.index) {
                            KillAccessibilityService.killing = false;
                            KillProgressOverlay.this.handler.removeMessages(1);
                            KillProgressOverlay.this.handler.removeMessages(2);
                            KillProgressOverlay.this.handler.sendEmptyMessage(2);
                            return;
                        }
                        // The index is post-incremented, so the progress count is 1-based: with 5
                        // names the first kill shows "1/5".
                        String taskName = ProcessIndex.names.get(KillProgressOverlay.this.index++);
                        KillAccessibilityService.killApp(KillProgressOverlay.this.activity, taskName);
                        KillProgressOverlay.this.updateProgress(taskName, count, KillProgressOverlay.this.index);
                        // Drops any step already queued, so the timed step and the broadcast step
                        // never leave two pending.
                        KillProgressOverlay.this.handler.removeMessages(1);
                        KillProgressOverlay.this.handler.sendEmptyMessageDelayed(1, 1800);
                        return;
                    case 2:
                        KillProgressOverlay.this.launchResult(1000);
                        return;
                    case 3:
                        // Each teardown step has its own try, so a failure in one (for example a
                        // receiver already unregistered) does not skip the rest.
                        try {
                            KillProgressOverlay.this.activity.unregisterReceiver(KillProgressOverlay.this.finishReceiver);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            KillProgressOverlay.this.activity.sendBroadcast(new Intent("com.clean.all.finish"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            KillProgressOverlay.this.windowManager.removeView(KillProgressOverlay.this.rootView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            KillProgressOverlay.this.activity.finish();
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }
                    default:
                }
            }
        };
        this.index = 0;
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.flags = 16908590;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.rootView = LayoutInflater.from(this.activity).inflate(2131427437, null);
        this.rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.cancelRow = (LinearLayout) this.rootView.findViewById(2131231261);
        this.cancelRow.setOnClickListener(this);
        this.backgroundLayout = (LinearLayout) this.rootView.findViewById(2131231256);
        this.confirmLayout = (LinearLayout) this.rootView.findViewById(2131231337);
        this.confirmLayout.setBackgroundColor(ThemeColorCache.getThemeColor(this.activity));
        this.confirmLayout.setOnClickListener(this);
        this.backgroundLayout.setBackgroundDrawable(GradientFactory.createRoundedBox(ContextCompat.getColor(this.activity, 2131034842), ThemeColorCache.getThemeColor(this.activity), DisplayUtil.dpToPx(200.0f), DisplayUtil.dpToPx(4.0f)));
        this.firstIcon = (ImageView) this.rootView.findViewById(2131231203);
        this.secondIcon = (ImageView) this.rootView.findViewById(2131231204);
        this.nameText = (TextView) this.rootView.findViewById(2131231834);
        this.progressText = (TextView) this.rootView.findViewById(2131231835);
        // Icons slide by one fifth of the screen width, e.g. 1080 px gives 216 px.
        this.slideDistance = this.activity.getResources().getDisplayMetrics().widthPixels / 5;
        this.finishReceiver = new FinishReceiver(this.activity);
    }

    @Override
    public void onClick(View target) {
        // The cancel row and the confirm area both stop early by jumping straight to the result
        // step.
        switch (target.getId()) {
            case 2131231261:
            case 2131231337:
                KillAccessibilityService.killing = false;
                this.handler.removeMessages(1);
                this.handler.removeMessages(2);
                this.handler.sendEmptyMessage(2);
                return;
            default:
                return;
        }
    }

    public void show() {
        if (!showing) {
            if (this.activity != null) {
                try {
                    if (this.activity.isFinishing()) {
                        this.activity.unregisterReceiver(this.finishReceiver);
                        return;
                    }
                } catch (Exception e) {
                }
                showing = true;
                try {
                    // If adding the view fails, the error is ignored and the kill sequence still
                    // starts.
                    this.windowManager.addView(this.rootView, this.layoutParams);
                } catch (Exception e) {
                }
                this.handler.sendEmptyMessage(1);
            }
        } else {
            this.activity.unregisterReceiver(this.finishReceiver);
        }
    }

    /**
     * Falls back to the raw process name, with no icon change, when ProcessIndex has no entry for
     * it.
     */
    public void updateProgress(String selectedName, int newTotal, int newCurrent) {
        AppProcess appInfo = ProcessIndex.itemsByName.get(selectedName);
        this.total = newTotal;
        this.current = newCurrent;
        this.progressText.setText(this.current + "/" + this.total);
        if (appInfo != null) {
            this.nameText.setText(appInfo.getLabel());
            // Alternate the two icons so one slides out while the other slides in
            if (this.current % 2 == 0) {
                ObjectAnimator.ofFloat(this.secondIcon, "translationX", new float[]{(float) (-this.slideDistance), 0.0f}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.secondIcon, "alpha", new float[]{0.0f, 1.0f}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.firstIcon, "translationX", new float[]{0.0f, (float) this.slideDistance}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.firstIcon, "alpha", new float[]{1.0f, 0.0f}).setDuration(200).start();
                IconCache.displayIcon(this.secondIcon, appInfo.getProcessName(), true);
            } else {
                ObjectAnimator.ofFloat(this.firstIcon, "translationX", new float[]{(float) (-this.slideDistance), 0.0f}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.firstIcon, "alpha", new float[]{0.0f, 1.0f}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.secondIcon, "translationX", new float[]{0.0f, (float) this.slideDistance}).setDuration(200).start();
                ObjectAnimator.ofFloat(this.secondIcon, "alpha", new float[]{1.0f, 0.0f}).setDuration(200).start();
                IconCache.displayIcon(this.firstIcon, appInfo.getProcessName(), true);
            }
            return;
        }
        this.nameText.setText(selectedName);
    }

    /**
     * Starts the result screen first and clears the shared index. Teardown (message 3) runs only
     * after the given delay.
     */
    public void launchResult(int delay) {
        // The overlay stays up until teardown, so a second tap or a late finish broadcast can
        // reach here again; the result opens once.
        if (!showing) {
            return;
        }
        showing = false;
        try {
            Intent intent = new Intent(this.activity, DeepBoostResultActivity.class);
            // How many apps the run reached, which is fewer than were chosen after a stop.
            intent.putExtra("count", this.index);
            intent.addFlags(269549568);
            ActivityLauncher.startActivity(this.activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProcessIndex.clear();
        this.handler.sendEmptyMessageDelayed(3, (long) delay);
    }
}
