/*
 * Stand-in for play-services-ads' PublisherAdRequest (play-services-ads is not served here): the
 * app builds an empty request and hands it to PublisherInterstitialAd.loadAd.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
