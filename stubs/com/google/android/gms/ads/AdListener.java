/*
 * Stand-in for play-services-ads' AdListener (play-services-ads is not served here): the ad events
 * that the app's interstitial adapters override. PublisherInterstitialAd reports to it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
