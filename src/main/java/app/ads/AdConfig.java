/*
 * Holds the context the ad SDKs are started with, and is made only through AdConfigBuilder.
 */
package app.ads;

import android.content.Context;

/**
 * What the ad SDKs are started with at app start.
 */
public class AdConfig {
    public final Context context;

    private AdConfig(Context context) {
        this.context = context;
    }

    public static class AdConfigBuilder {
        private final Context context;

        public AdConfigBuilder(Context context) {
            // Keeping the application context means an Activity passed here is not held for the
            // life of the process.
            this.context = context.getApplicationContext();
        }

        public AdConfig build() {
            return new AdConfig(context);
        }
    }
}
