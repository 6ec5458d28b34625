/*
 * Wraps one Audience Network interstitial behind AdProvider and pauses loading for 30 minutes
 * after a counted failure. loadAd refuses while a valid ad is held, reports error 1001 through a
 * posted callback during the pause, and otherwise destroys any stale ad and starts a new load. The
 * SDK listener passes errors, loads and display to the AdListener2 and updates lastFailureTime.
 * Callbacks from an ad no longer held in interstitialAd are ignored, and preload initializes the
 * SDK on the application context if it is not yet initialized.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ads.mediation.ConfigStore.Config.AdUnit.AdRequest;

public class FacebookProvider implements AdProvider {
	public InterstitialAd interstitialAd;
	public AdListener2 listener;
	/**
	 * Epoch milliseconds of the last counted failure; loadAd compares it with the current time,
	 * and a displayed ad restores this starting value.
	 */
	public long lastFailureTime = 1578996378000L;
	@Override
	public boolean loadAd(final Context context, String placement) {
		if (interstitialAd != null && !interstitialAd.isAdInvalidated()) {
			return false;
		}
		// 30 * 60 * 1000 is 1,800,000 ms; a load 10 minutes after a counted failure gives 600,000,
		// which is below the limit, so it is refused.
		if (System.currentTimeMillis() - lastFailureTime < 30 * 60 * 1000) {
			// The error is posted 50 ms later on the calling thread's Looper, so the listener
			// never runs inside this loadAd call.
			new Handler().postDelayed(() -> {
				listener.onError(FacebookProvider.this, 1001, context);
			}, 50);
			return false;
		}
		// A held ad reaches this point only when it has been invalidated, and it is destroyed
		// before being replaced.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(context, placement);
		InterstitialAdListener callback = new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				if (ad == interstitialAd) {
					interstitialAd = null;
					// Error code 1000 does not start the pause; any other code records the current
					// time.
					if (error.getErrorCode() != 1000) {
						lastFailureTime = System.currentTimeMillis();
					}
					listener.onError(FacebookProvider.this, error.getErrorCode(), context);
				}
				// The failed ad is destroyed whether or not it is still the held one.
				ad.destroy();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (ad == interstitialAd) {
					listener.onLoaded(FacebookProvider.this, context);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				if (ad == interstitialAd) {
					interstitialAd = null;
					// Showing an ad clears any pending pause by restoring the starting value.
					lastFailureTime = 1578996378000L;
					listener.onShown(FacebookProvider.this, context);
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				new Handler().postDelayed(ad::destroy, 3000);
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		};
		InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig().withAdListener(callback).build();
		interstitialAd.loadAd(config);
		return true;
	}

	@Override
	public void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	@Override
	public boolean show(Context context) {
		if (isReady()) {
			interstitialAd.show();
			return true;
		}
		return false;
	}

	@Override
	public void cancel() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}

	@Override
	public void preload(Context context, AdRequest request) {
		Context app = context.getApplicationContext();
		if (!AudienceNetworkAds.isInitialized(app)) {
			AudienceNetworkAds
					.buildInitSettings(app)
					.withInitListener(initResult -> {

					}).initialize();
		}
	}

	@Override
	public String getName() {
		return "fb";
	}

	@Override
	public boolean hasAd() {
		// True for any held ad, whether loading or loaded.
		return interstitialAd != null;
	}

	@Override
	public boolean isReady() {
		// Ready only when loaded and not yet invalidated by the SDK.
		return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
	}
}
