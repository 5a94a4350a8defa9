package adnetwork;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the ad network's native ad loader. There is no ad network: it delivers one plain
 * ad at once, holding a headline, a body, a call to action, a green square icon and an advertiser,
 * and no star rating, price or store, then tells the listener that it loaded.
 */
public final class NativeAdLoader {
    public static void load(NativeAd.OnNativeAdLoadedListener onLoaded, AdListener listener) {
        onLoaded.onNativeAdLoaded(new PlainAd());
        listener.onAdLoaded();
    }

    private static final class PlainAd extends NativeAd {
        @Override public void destroy() { }
        @Override public String getAdvertiser() { return "Stand-in"; }
        @Override public String getBody() { return "A plain ad from the ad stand-in"; }
        @Override public String getCallToAction() { return "Open"; }
        @Override public String getHeadline() { return "Sample ad"; }
        @Override public Image getIcon() { return new Icon(); }
        @Override public String getPrice() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getStore() { return null; }
    }

    private static final class Icon extends NativeAd.Image {
        @Override public Drawable getDrawable() { return new ColorDrawable(Color.rgb(0x2E, 0x7D, 0x32)); }
    }
}
