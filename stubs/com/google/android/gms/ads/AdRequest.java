package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad request; with no ad network, it carries nothing. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
