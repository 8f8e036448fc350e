/*
 * killApp sets two static fields and opens the system details page for the package; after that,
 * every accessibility event drives one step on that page. An event first presses an enabled
 * confirm button, otherwise an enabled Force stop button. When stop buttons are found but none is
 * enabled, the app counts as stopped: the service clears target, goes back and broadcasts the
 * finish action to this package.
 */
package com.obvivik.service.assist;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Deep boost: opens an app's details page and, while the user has this service on, presses its
 * Force stop button and the confirm button, then tells the overlay the app is stopped.
 */
public class KillAccessibilityService extends AccessibilityService {
    public static boolean killing;
    public static String target;

    public static void killApp(Activity activity, String packageName) {
        // killing is never reset here; clearing target after a stop is what halts further steps.
        killing = true;
        target = packageName;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // NEW_TASK starts the page in its own task, and the other two flags keep it out of the
        // back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (!killing || target == null || root == null) {
            return;
        }
        // The confirm dialog first, then the page's button; a disabled button means it is stopped.
        if (click(root, "android:id/button1")) {
            return;
        }
        List<AccessibilityNodeInfo> buttons = root.findAccessibilityNodeInfosByViewId("com.android.settings:id/force_stop_button");
        if (buttons.isEmpty()) {
            // Falls back to the English button text when the settings view id matches nothing.
            buttons = root.findAccessibilityNodeInfosByText("Force stop");
        }
        for (AccessibilityNodeInfo button : buttons) {
            if (button.isEnabled()) {
                button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                return;
            }
        }
        // An empty list means the stop button is not on screen yet, so nothing happens and a later
        // event tries again.
        if (!buttons.isEmpty()) {
            target = null;
            performGlobalAction(GLOBAL_ACTION_BACK);
            sendBroadcast(new Intent("com.clean.one.finish").setPackage(getPackageName()));
        }
    }

    /**
     * Clicks the first enabled match and returns the action's result, or false when no match is
     * enabled.
     */
    private static boolean click(AccessibilityNodeInfo root, String viewId) {
        for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByViewId(viewId)) {
            if (node.isEnabled()) {
                return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
