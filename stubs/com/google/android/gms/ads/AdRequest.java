package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' (old API) AdRequest: an empty request. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * This builder has no keyword, test-device or other options, unlike the real
         * AdRequest.Builder; every request is the same.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
