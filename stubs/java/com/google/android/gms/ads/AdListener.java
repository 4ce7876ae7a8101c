package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads 17), not the library itself: ad
 * events, which never come, since no ad is ever shown.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
