package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' (old API) banner view. loadAd answers on the main looper with
 * onAdLoaded and the placeholder inside this view, or onAdFailedToLoad while offline (StandIn).
 */
public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
    }

    /**
     * The real AdView throws when the ad size or unit id was not set before loadAd; this stub
     * loads regardless, and both setters ignore their argument.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (!StandIn.online(getContext())) {
                    if (listener != null) listener.onAdFailedToLoad(StandIn.ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                removeAllViews();
                addView(StandIn.placeholder(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
