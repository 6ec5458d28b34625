/*
 * Adapts the WebView-based InHouseInterAd to AdNetworkInterface. load makes the in-house ad once,
 * forwards its loaded and error callbacks to the listener, and reuses that same object for later
 * loads. cancel detaches, destroys and drops it so the next load starts afresh, and show opens it
 * once it reports loaded.
 */
package dc.com.dumpad.pro.admanager.implement;

import android.content.Context;

import dc.com.dumpad.pro.admanager.Config;
import dc.com.dumpad.pro.admanager.inhouse.InHouseInterAd;

public class FacebookInterface implements AdNetworkInterface {
    private Listener mListener;

    /**
     * Needs no setup; the network configuration is ignored.
     */
    @Override
    public void setup(Context context, Config.OriginConfig.Unit.Network network) {
    }

    private InHouseInterAd mInterstitialAd;

    @Override
    public boolean load(final Context context, String adUnit) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InHouseInterAd(context);
            mInterstitialAd.setListener(new InHouseInterAd.AdListener() {
                @Override
                public void onAdLoaded(InHouseInterAd ad) {
                    // No staleness check is made here; cancel clears this listener on the ad
                    // before dropping it, so a cancelled ad cannot call back.
                    mListener.adNetworkLoaded(FacebookInterface.this, context);
                }

                @Override
                public void onAdError(InHouseInterAd ad, int errorCode) {
                    // The ad object is kept after an error, so the next load reloads it rather
                    // than building a new one.
                    mListener.adNetworkFailedToLoad(FacebookInterface.this, errorCode, context);
                }
            });
        }
        // An existing ad, even a loaded one, may be loaded again; only a load already in progress
        // is refused.
        if (mInterstitialAd.isLoading()) {
            return false;
        } else {
            mInterstitialAd.load(context, adUnit);
            return true;
        }
    }

    @Override
    public void cancel() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isLoading() {
        if (mInterstitialAd == null) return false;
        return mInterstitialAd.isLoading();
    }

    @Override
    public boolean show(Context context) {
        if (readyToUse()) {
            mInterstitialAd.show(context);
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
        return "wv";
    }
}
