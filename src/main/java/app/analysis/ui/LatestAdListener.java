/*
 * Banner ad listener whose constructor ignores the fragment and whose load and failure callbacks
 * do nothing.
 */
package app.analysis.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class LatestAdListener extends AdListener
{
    public LatestAdListener(LatestFragment latestFragment) {}
    @Override
    public void onAdLoaded()
    {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
    }
}
