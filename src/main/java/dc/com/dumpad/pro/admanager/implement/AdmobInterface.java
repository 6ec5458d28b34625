/*
 * Adapts a Google Mobile Ads PublisherInterstitialAd to AdNetworkInterface. load creates at most
 * one interstitial at a time and starts its request. That interstitial's callbacks reach the
 * listener only while it is still the current one. A failure or an opening clears it so the next
 * load builds a fresh one, cancel detaches and drops it, and show plays it once it reports loaded.
 */
package dc.com.dumpad.pro.admanager.implement;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import dc.com.dumpad.pro.admanager.Config;

public class AdmobInterface implements AdNetworkInterface {
    private PublisherInterstitialAd mInterstitialAd;
    private Listener mListener;

    /**
     * Needs no setup; the network configuration is ignored.
     */
    @Override
    public void setup(Context context, Config.OriginConfig.Unit.Network network) {

    }

    @Override
    public boolean load(Context context, String adUnit) {
        // While any interstitial is held, whether loading, loaded or not yet shown, load returns
        // false and sends no new request.
        if (mInterstitialAd == null) {
            mInterstitialAd = new PublisherInterstitialAd(context.getApplicationContext());
            mInterstitialAd.setAdUnitId(adUnit);
            // Captured so each callback can tell whether this interstitial has since been
            // cancelled or replaced; callbacks from a stale one are dropped.
            final PublisherInterstitialAd oldInterstitialAd = mInterstitialAd;
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (oldInterstitialAd == mInterstitialAd) {
                        // The listener is not null-checked, so setListener must be called before
                        // an ad can finish loading.
                        mListener.adNetworkLoaded(AdmobInterface.this, context);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (oldInterstitialAd == mInterstitialAd) {
                        // Clearing the field lets the next load call create a new interstitial
                        // instead of returning false.
                        mInterstitialAd = null;
                        mListener.adNetworkFailedToLoad(AdmobInterface.this, i, context);
                    }
                }

                @Override
                public void onAdOpened() {
                    if (oldInterstitialAd == mInterstitialAd) {
                        // An opened interstitial is used up, so it is dropped and the next load
                        // starts a new request.
                        mInterstitialAd = null;
                        mListener.adNetworkOpened(AdmobInterface.this, context);
                    }
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void cancel() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isLoading() {
        // False when no interstitial is held, so it is false right after a failure, an opening or
        // cancel.
        return mInterstitialAd != null && mInterstitialAd.isLoading();
    }

    @Override
    public boolean show(Context context) {
        if (readyToUse()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean readyToUse() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public Listener getListener() {
        return mListener;
    }

    @Override
    public String getName() {
        return "am";
    }
}
