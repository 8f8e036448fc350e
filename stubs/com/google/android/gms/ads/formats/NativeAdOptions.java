package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' (old API) native ad options. */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        /**
         * The placement is dropped in this stub; the built options carry nothing.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
