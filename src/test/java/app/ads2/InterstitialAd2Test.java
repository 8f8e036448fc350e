package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obvivik.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.InterstitialListener;
import app.util.config.AdItem;

/** Job: the Java stack's interstitial wrapper loads again after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAd2Test {

    @Test
    public void loadsOnTheTryAfterAFailure() throws Exception {
        Activity home = Launch.home();
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        final List<String> events = new ArrayList<>();
        InterstitialAd2 ad = new InterstitialAd2(home, new AdItem(AdItem.TYPE_PRIMARY, "unit"), new InterstitialListener() {
            public void onAdShown(BaseInterstitialAd ad) { events.add("shown"); }
            public void onAdFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) { events.add("failed"); }
            public void onAdLoaded(BaseInterstitialAd ad) { events.add("loaded"); }
            public void onAdClicked(BaseInterstitialAd ad) { events.add("clicked"); }
            public void onAdClosed(BaseInterstitialAd ad) { events.add("closed"); }
        });

        shadowOf(cm).setActiveNetworkInfo(null);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isLoaded());

        shadowOf(cm).setActiveNetworkInfo(online);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        assertEquals(List.of("failed", "loaded"), events);
    }
}
