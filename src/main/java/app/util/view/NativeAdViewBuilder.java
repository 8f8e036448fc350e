/*
 * Replaces whatever the target frame holds with one centred TextView that shows the ad's headline
 * in white on a grey panel, filling the frame's width and wrapping its height.
 */
package app.util.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Builds the view of a native ad: its headline on a solid panel.
 */
public class NativeAdViewBuilder {
    private final Context context;

    public NativeAdViewBuilder(Context context) {
        this.context = context;
    }

    public void populate(FrameLayout target, UnifiedNativeAd ad) {
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        headline.setTextColor(Color.WHITE);
        headline.setBackgroundColor(0xFF455A64);
        headline.setGravity(Gravity.CENTER);
        // Clearing first means repeated calls on the same frame leave one headline instead of a
        // stack of them.
        target.removeAllViews();
        target.addView(headline, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
