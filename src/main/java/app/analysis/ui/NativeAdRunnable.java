/*
 * Each run starts one load through NativeAdLoader, handing it a binder and a listener that both
 * hold the same Latest fragment.
 */
package app.analysis.ui;

import adnetwork.NativeAdLoader;

/**
 * Posted by the Latest screen when the "latest" preference is on: loads a native ad, which
 * NativeAdBinder puts into the screen.
 */
public final class NativeAdRunnable implements Runnable
{
    public final LatestFragment fragment;
    public NativeAdRunnable(LatestFragment fragment) {this.fragment = fragment;}
    @Override
    public final void run() {NativeAdLoader.load(new NativeAdBinder(fragment), new LatestAdListener(fragment));}
}
