package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view. There is no ad network: loading shows a plain label with
 * the ad unit id, and destroy, pause and resume do nothing.
 */
public class AdView extends FrameLayout {
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only adds a label, unlike the ad SDK, which requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
        TextView label = new TextView(getContext());
        label.setText("Ad " + adUnitId);
        addView(label);
    }

    public void destroy() { }

    public void pause() { }

    public void resume() { }
}
