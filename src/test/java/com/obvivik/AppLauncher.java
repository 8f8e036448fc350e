/*
 * Runs the app the way a user would and reports what its first screen shows. Launch.home starts
 * the launcher activity, and Launch.texts collects the visible texts under the window's decor
 * view. The decor view is then drawn into a bitmap and saved as PNG; NATIVE graphics mode makes
 * that drawing produce real pixels.
 */
package com.obvivik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: opens the app from its launcher intent, prints the texts the
 * screen shows and writes target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // the device's media store (stubs/), as the host registers it
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, MediaStore.AUTHORITY);
        // The media provider is registered before launch so that screens querying MediaStore find
        // it.
        Activity activity = Launch.home();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Launch.texts(root, texts);
        System.out.println("Screen " + activity.getClass().getName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The decor view must already be laid out by setup(). A zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, otherwise FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
