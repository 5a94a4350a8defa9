package app.analysis.ui;

import android.widget.FrameLayout;

import c.b.b.b.a.i_2;

/**
 * Posted by each screen once its view is built: puts the banner into the screen's ad container,
 * unless it is there already, and loads it.
 */
public final class BannerAdRunnable implements Runnable
{
    public final FrameLayout container;
    public final i_2 adView;
    public BannerAdRunnable(LatestFragment fragment) {this(fragment.adViewContainer, fragment.adView);}
    public BannerAdRunnable(HistoryFragment fragment) {this(fragment.adContainer, fragment.adView);}
    public BannerAdRunnable(HotCoolFragment fragment) {this(fragment.adContainer, fragment.adView);}
    public BannerAdRunnable(FrameLayout container, i_2 adView)
    {
        this.container = container;
        this.adView = adView;
    }
    @Override
    public final void run()
    {
        if(adView.getParent() == null) container.addView(adView);
        adView.b();
    }
}
