package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Stand-in for the ad SDK's native ad; an asset that the ad lacks is null. */
public abstract class NativeAd {
    public abstract void destroy();
    public abstract String getAdvertiser();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getHeadline();
    public abstract Image getIcon();
    public abstract String getPrice();
    public abstract Double getStarRating();
    public abstract String getStore();

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
