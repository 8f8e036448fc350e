package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' (old API) AdSize: the one size the app asks for. */
public class AdSize {
    /**
     * Only this size exists in this stub, and the constructor is private; the real AdSize has
     * other sizes and a public width-and-height constructor.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
