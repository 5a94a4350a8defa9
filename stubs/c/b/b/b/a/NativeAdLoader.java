package c.b.b.b.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import c.b.b.b.a.c0.b_2;
import c.b.b.b.f.a.mg;

/**
 * Stand-in for the ad SDK's native ad loader. There is no ad network: it delivers one plain ad at
 * once, holding a headline, a body, a call to action, a green square icon and an advertiser, and
 * no star rating, price or store, then tells the listener that it loaded.
 */
public final class NativeAdLoader {
    public static void load(b_2.c_2 onLoaded, c_2 listener) {
        mg ad = new mg();
        ad.headline = "Sample ad";
        ad.body = "A plain ad from the ad stand-in";
        ad.callToAction = "Open";
        ad.advertiser = "Stand-in";
        ad.c_4 = new mg.Icon(new ColorDrawable(Color.rgb(0x2E, 0x7D, 0x32)));
        onLoaded.a(ad);
        listener.f();
    }
}
