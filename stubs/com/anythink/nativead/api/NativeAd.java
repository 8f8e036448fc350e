package com.anythink.nativead.api;

import android.view.ViewGroup;

import com.anythink.core.api.StandIn;

/** Stand-in for AnyThink's loaded native ad: it renders the placeholder into a view. */
public class NativeAd {
    public void renderAdView(ViewGroup view) {
        view.removeAllViews();
        view.addView(StandIn.placeholder(view.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
