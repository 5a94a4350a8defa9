/*
 * Receives each loaded native ad for LatestFragment, replaces the fragment's previous ad, and
 * shows the new one in the fragment's native ad container. onNativeAdLoaded checks that the
 * fragment still has its parent container and activity, then stores the ad in the fragment so its
 * onDestroy can release it. It then inflates the native ad layout, fills it through
 * populateUnifiedNativeAdView and swaps it into the container. That method registers each asset
 * view, hides those whose asset is missing, fills the rest, and attaches the ad to the view last.
 */
package app.analysis.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import net.wingchan.singtoto.R;

public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener
{
    public final LatestFragment fragment;
    public NativeAdBinder(LatestFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        // The previous ad is destroyed first, even when the fragment has no view or activity left.
        if(fragment.nativeAd != null) fragment.nativeAd.destroy();
        // With no container or activity, the new ad is released, not stored, and the old reference
        // stays in the field.
        if(fragment.parentContainer == null) { nativeAd.destroy(); return; }
        Activity activity = fragment.activity;
        if(activity == null) { nativeAd.destroy(); return; }
        // The ad is stored before inflation so that onDestroy() can reach it during cleanup.
        fragment.nativeAd = nativeAd;
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the ad stays stored in the fragment but nothing is shown.
        if(inflater == null) return;
        NativeAdView adView = (NativeAdView)inflater.inflate(R.layout.ads_native_latest_layout, fragment.parentContainer, false);
        populateUnifiedNativeAdView(fragment.nativeAd, adView);
        // When the field is null, the populated view is built but never added.
        if(fragment.nativeAdContainer != null)
        {
            // Clearing first keeps at most one native ad view in the container.
            fragment.nativeAdContainer.removeAllViews();
            fragment.nativeAdContainer.addView(adView);
        }
    }
    /**
     * The layout must hold all eight ids, with views matching the casts below (TextView, Button,
     * ImageView, RatingBar). Each asset hides its view when the asset is null, and otherwise fills
     * the view and shows it.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        if(nativeAd.getHeadline() == null)
        {
            adView.getHeadlineView().setVisibility(View.GONE);
        }
        else
        {
            if(adView.getHeadlineView() != null) ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if(nativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.GONE);
        }
        else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if(nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.GONE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        
        // The icon view gets the drawable of the ad's icon image.
        if(nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The rating arrives as a Double, and floatValue converts it for the RatingBar.
        if(nativeAd.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.GONE);
        }
        else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.GONE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getPrice() == null)
        {
            adView.getPriceView().setVisibility(View.GONE);
        }
        else
        {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            adView.getPriceView().setVisibility(View.VISIBLE);
        }
        if(nativeAd.getStore() == null)
        {
            adView.getStoreView().setVisibility(View.GONE);
        }
        else
        {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the ad is bound to a view
        // whose content is already in place.
        adView.setNativeAd(nativeAd);
    }
}
