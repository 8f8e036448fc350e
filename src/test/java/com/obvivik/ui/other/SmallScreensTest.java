/*
 * Checks four small screens, each built with Robolectric and judged only by what it leaves behind:
 * text on the about screen, intents recorded by the activity shadow, a log line, or the torch
 * state on a shadow camera. The rate, switch and flashlight screens finish themselves during
 * setup, so each test asserts isFinishing right after building them. getNextStartedActivity
 * removes the intent it returns, so each donate click is checked against only the intent that
 * click started.
 */
package com.obvivik.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.DonateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

/** Jobs: about shows the version, rate us and donate open their pages, the flashlight toggles the torch, switch shows an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void rateAndDonateOpenTheirPages() {
        RateusActivity rate = Robolectric.buildActivity(RateusActivity.class).setup().get();
        // Setup alone, with no click, is enough for the rate screen to open the store page of the
        // com.obvivik package.
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obvivik", store.getDataString());
        assertTrue(rate.isFinishing());

        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        donate.findViewById(R.id.bt_paypal).performClick();
        assertEquals("https://paypal.me/exampledev/5USD", shadowOf(donate).getNextStartedActivity().getDataString());
        donate.findViewById(R.id.bt_wechat).performClick();
        assertEquals("wxp://PLACEHOLDER_PAYMENT_CODE", shadowOf(donate).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchShowsAnInterstitialAndCloses() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), SwitchActivity.class).putExtra("Notice", "Notice");
        assertTrue(Robolectric.buildActivity(SwitchActivity.class, notice).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one "shown" line under ATInterstitial, once the looper has run posted work,
        // means the interstitial was shown once, not zero times or twice.
        assertEquals(1, ShadowLog.getLogsForTag("ATInterstitial").stream().filter(l -> l.msg.equals("shown")).count());
    }

    @Test
    public void flashlightTogglesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // A camera with id 0 must be registered, or the flashlight screen has no torch to drive.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(Robolectric.buildActivity(FlashActivity.class).setup().get().isFinishing());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A second launch turns the torch off, so the new instance has to find out that the torch
        // is already on.
        Robolectric.buildActivity(FlashActivity.class).setup();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
