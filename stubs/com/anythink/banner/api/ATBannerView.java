package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

/**
 * Stand-in for AnyThink's banner view. loadAd fills it with the placeholder and reports
 * onBannerLoaded; onBannerShow follows once the loaded banner is on a window.
 */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private boolean loaded;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    /**
     * Every load fills in this stub, so onBannerFailed, onBannerAutoRefreshed and
     * onBannerAutoRefreshFail never fire, and the placement id and local extras are ignored; the
     * real view loads by placement and can fail and refresh.
     */
    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(StandIn.placeholder(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                loaded = true;
                if (listener != null) listener.onBannerLoaded();
                reportShow();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (loaded && !shown && isAttachedToWindow()) {
            shown = true;
            if (listener != null) listener.onBannerShow(new ATAdInfo());
        }
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
