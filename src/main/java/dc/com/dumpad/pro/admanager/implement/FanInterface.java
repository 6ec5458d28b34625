/*
 * Adapts the Audience Network InterstitialAd to AdNetworkInterface and throttles requests after
 * failures. setup initializes the SDK if it reports it is not yet initialized. load builds a new
 * interstitial only when none is held or the held one is invalidated, and refuses while the last
 * recorded failure is under 30 minutes old. Callbacks count only for the current ad: displaying
 * clears it and resets the failure time, and an error clears it and may record the time. Each ad
 * is destroyed after an error or a dismissal.
 */
package dc.com.dumpad.pro.admanager.implement;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dc.com.dumpad.pro.admanager.Config;

public class FanInterface implements AdNetworkInterface {
    /**
     * Starting and reset value of mRecentFailureTime; loads are throttled only while the clock is
     * less than 30 minutes past it.
     */
    private static final long DEFAULT_RECENT_FAILURE_TIME = 1578996378000L;
    private InterstitialAd mInterstitialAd;
    private Listener mListener;
    /**
     * Epoch milliseconds of the last failure that counts toward the 30-minute throttle.
     */
    private long mRecentFailureTime = DEFAULT_RECENT_FAILURE_TIME;

    @Override
    public void setup(Context context, Config.OriginConfig.Unit.Network network) {
        // The SDK is initialized with the application context rather than the caller's.
        context = context.getApplicationContext();
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(initResult -> Log.d("FBAudienceNetwork", initResult.getMessage()))
                    .initialize();
        }
    }

    @Override
    public boolean load(final Context context, String adUnit) {
        // A held ad that is loading or loaded but still valid makes load return false with no
        // request and no callback.
        if (mInterstitialAd == null || mInterstitialAd.isAdInvalidated()) {
            //no new request within 30 minutes after a recorded failure:
            if (System.currentTimeMillis() - mRecentFailureTime < 30 * 60 * 1000L) {
                // The refusal is reported about 50 ms later with code 1001, after load has
                // returned false; new Handler() needs the calling thread to have a Looper.
                new Handler().postDelayed(() -> {
                    mListener.adNetworkFailedToLoad(FanInterface.this, 1001, context);
                }, 50L);
                return false;
            }
            // An invalidated ad is destroyed before its replacement is created.
            if (mInterstitialAd != null) {
                mInterstitialAd.destroy();
            }
            mInterstitialAd = new InterstitialAd(context, adUnit);
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mInterstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Only the current ad counts; once displayed it is used up, and a
                            // successful display also lifts any throttle.
                            if (ad == mInterstitialAd) {
                                mInterstitialAd = null;
                                mRecentFailureTime = DEFAULT_RECENT_FAILURE_TIME;//reset
                                mListener.adNetworkOpened(FanInterface.this, context);
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            //destroy the ad a while after it was dismissed
                            new Handler().postDelayed(ad::destroy, 3000L);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (ad == mInterstitialAd) {
                                mInterstitialAd = null;
                                // Example: an error with code 1000 at time t leaves the throttle
                                // as it was, while any other code at t blocks new requests until t
                                // + 1,800,000 ms.
                                if (adError.getErrorCode() != 1000) {
                                    //record the recent time of failure unless the error code is 1000:
                                    mRecentFailureTime = System.currentTimeMillis();
                                }
                                mListener.adNetworkFailedToLoad(FanInterface.this, adError.getErrorCode(), context);
                            }
                            // Every ad that errors is destroyed, including a stale one the checks
                            // above ignore.
                            ad.destroy();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (ad == mInterstitialAd) {
                                mListener.adNetworkLoaded(FanInterface.this, context);
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    })
                    .build();
            mInterstitialAd.loadAd(loadAdConfig);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void cancel() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isLoading() {
        // True whenever an ad is held, loaded ones included, so it stays true from load until
        // display, error or cancel.
        return mInterstitialAd != null;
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
        // A loaded ad still counts as not ready once the SDK marks it invalidated.
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated();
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
        return "fb";
    }
}
