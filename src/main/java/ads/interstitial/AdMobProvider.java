/*
 * Wraps one Google publisher interstitial behind the AdProvider contract: loadAd creates and
 * starts a single ad, and its SDK listener reports failure, load and opening to the AdListener2
 * given to setListener, while show, isReady and hasAd query the ad currently held. The
 * interstitialAd field is the only state; callbacks from an ad that is no longer held there are
 * ignored, so cancel or a later load silences older ads.
 */
package ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import ads.mediation.ConfigStore.Config.AdUnit.AdRequest;

public class AdMobProvider implements AdProvider {
	public PublisherInterstitialAd interstitialAd;
	public AdListener2 listener;
	@Override
	public boolean loadAd(final Context context, String placement) {
		// Only one ad is held at a time: while an ad is present, even a loaded one not yet shown,
		// the call returns false without starting a load.
		if (interstitialAd == null) {
			// The ad is built on the application context; the caller's context is kept only to
			// pass to the listener.
			final PublisherInterstitialAd ad = new PublisherInterstitialAd(context.getApplicationContext());
			interstitialAd = ad;
			ad.setAdUnitId(placement);
			AdListener callback = new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The identity check drops callbacks from an ad that cancel has detached or a
					// later load has replaced.
					if (ad == interstitialAd) {
						// The field is cleared before notifying so the listener can call loadAd
						// again at once.
						interstitialAd = null;
						listener.onError(AdMobProvider.this, errorCode, context);
					}
				}

				@Override
				public void onAdLoaded() {
					if (ad == interstitialAd) {
						listener.onLoaded(AdMobProvider.this, context);
					}
				}

				@Override
				public void onAdOpened() {
					if (ad == interstitialAd) {
						// Opening ends this ad's use here, so the field is cleared and the next
						// loadAd may create a new ad.
						interstitialAd = null;
						listener.onShown(AdMobProvider.this, context);
					}
				}

				@Override
				public void onAdClosed() {}

				@Override
				public void onAdLeftApplication() {}

				@Override
				public void onAdClicked() {}
			};
			ad.setAdListener(callback);
			// build an empty ad request and start loading
			PublisherAdRequest request = new PublisherAdRequest.Builder().build();
			interstitialAd.loadAd(request);
			return true;
		}
		return false;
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
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
	}

	@Override
	public void preload(Context context, AdRequest request) {

	}

	@Override
	public String getName() {
		return "am";
	}

	@Override
	public void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	@Override
	public boolean hasAd() {
		// True only while the held ad is still loading; once it has loaded, this answers false and
		// isReady answers true.
		if (interstitialAd != null) {
			return interstitialAd.isLoading();
		}
		return false;
	}

	@Override
	public boolean isReady() {
		if (interstitialAd != null) {
			return interstitialAd.isLoaded();
		}
		return false;
	}
}
