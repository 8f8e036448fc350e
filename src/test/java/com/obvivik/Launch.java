/*
 * Test helper shared by the start-up and UI tests. home starts the launcher activity through
 * Robolectric, and texts walks a view tree to collect what is on screen. The class has no state,
 * and its private constructor keeps it from being instantiated.
 */
package com.obvivik;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.List;

/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER intent. */
public final class Launch {
    private Launch() {
    }

    public static Activity home() throws ClassNotFoundException {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, and the
        // next line would then throw NullPointerException.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views are laid out when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible TextViews, in layout order. */
    public static void texts(View view, List<String> out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, a Button for example, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
