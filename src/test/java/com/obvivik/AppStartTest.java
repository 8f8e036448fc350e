/*
 * Checks that the application object is ClearApp and that the manifest's launcher intent opens
 * HomeActivity. The first visible text of that screen, in layout order, must be the app name.
 */
package com.obvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.obvivik.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: the app starts from its launcher intent through ClearApp and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ClearApp);
        Activity home = Launch.home();
        assertTrue(home instanceof HomeActivity);
        List<String> texts = new ArrayList<>();
        Launch.texts(home.getWindow().getDecorView(), texts);
        // texts.get(0) is the first non-empty, visible TextView met in a depth-first walk from the
        // decor view.
        assertEquals(home.getString(R.string.app_name), texts.get(0));
    }
}
