/*
 * The three screen constructors only pick out that screen's container and AdView and hand them to
 * the two-argument one, so one run() serves every screen. Each run sends a fresh, empty AdRequest.
 */
package app.analysis.ui;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Posted by each screen once its view is built: puts the banner into the screen's ad container,
 * unless it is there already, and loads it.
 */
public final class BannerAdRunnable implements Runnable
{
    public final FrameLayout container;
    public final AdView adView;
    public BannerAdRunnable(LatestFragment fragment) {this(fragment.adViewContainer, fragment.adView);}
    public BannerAdRunnable(HistoryFragment fragment) {this(fragment.adContainer, fragment.adView);}
    public BannerAdRunnable(HotCoolFragment fragment) {this(fragment.adContainer, fragment.adView);}
    public BannerAdRunnable(FrameLayout container, AdView adView)
    {
        this.container = container;
        this.adView = adView;
    }
    @Override
    public final void run()
    {
        // Android refuses to add a view that already has a parent, so a second run skips the add;
        // the banner test expects exactly one child per container.
        if(adView.getParent() == null) container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
