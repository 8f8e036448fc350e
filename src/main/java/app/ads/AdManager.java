/*
 * Process-wide singleton that stores the AdConfig, then starts Google Mobile Ads and the AnyThink
 * SDK with its context.
 */
package app.ads;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDKs once per process with the app's AdConfig.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public AdConfig config;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(AdConfig config) {
        this.config = config;
        MobileAds.initialize(config.context);
        ATSDK.init(config.context, "", "");
    }
}
