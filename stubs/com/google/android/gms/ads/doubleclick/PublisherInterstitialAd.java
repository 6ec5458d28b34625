/*
 * Stand-in for play-services-ads' PublisherInterstitialAd (play-services-ads is not served here), a
 * plain ad that lets the app's mediation run: loadAd reports loaded on the main looper, and show of
 * a loaded ad reports opened there; a shown ad is used up.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
    private static final int IDLE = 0, LOADING = 1, LOADED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private int state = IDLE;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loading here never fails or calls onAdFailedToLoad; the real ad can fail to load.
     */
    public void loadAd(PublisherAdRequest request) {
        state = LOADING;
        mainHandler.post(() -> {
            if (state == LOADING) {
                state = LOADED;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    public boolean isLoaded() {
        return state == LOADED;
    }

    public void show() {
        if (state != LOADED) {
            return;
        }
        state = IDLE;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
    }
}
