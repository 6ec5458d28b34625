package ads.interstitial;

import android.content.Context;
import android.os.RemoteException;

import ads.config.data.model.AdRequest;
import d.g.b.c.a.c_2;
import d.g.b.c.a.s.d_2;
import d.g.b.c.f.a.kk2;
import d.g.b.c.f.a.nk2;
import d.g.b.c.f.a.ok2;
import d.g.b.c.f.a.w;

/**
 * Holds at most one interstitial; the field is cleared on error, on display and on cancel so
 * loadAd can start a new one.
 */
public class AdMobProvider implements AdProvider {
	public d_2 interstitialAd;
	public AdListener2 listener;
	@Override
	public boolean loadAd(final Context context, String placement) {
		if (interstitialAd == null) {
			// Built on the application context so the ad does not hold an activity.
			final d_2 ad = new d_2(context.getApplicationContext());
			interstitialAd = ad;
			ok2 adImpl = ad.a;
			// The unit id may be set only once per ad object, so a fresh object is made for every
			// load.
			if (adImpl.f != null) {
				throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
			}
			adImpl.f = placement;
			c_2 callback = new c_2() {
				@Override
				public void b(int errorCode) {
					// Callbacks from an ad that was cancelled or replaced are ignored by comparing
					// it with the current field.
					if (ad == interstitialAd) {
						interstitialAd = null;
						listener.onError(AdMobProvider.this, errorCode, context);
					}
				}

				@Override
				public void f() {
					if (ad == interstitialAd) {
						listener.onLoaded(AdMobProvider.this, context);
					}
				}

				@Override
				public void g() {
					if (ad == interstitialAd) {
						// A shown ad cannot be reused, so the field is cleared before the listener
						// is told.
						interstitialAd = null;
						listener.onShown(AdMobProvider.this, context);
					}
				}

				@Override
				public void a() {}

				@Override
				public void e() {}

				@Override
				public void p() {}
			};
			ad.a.a(callback);
			// build an empty ad request and start loading
			nk2 requestBuilder = new nk2();
			kk2 request = new kk2(requestBuilder);
			interstitialAd.a.c(request);
			return true;
		}
		// Returns false while an earlier ad is still held, loaded or not.
		return false;
	}

	@Override
	public boolean show(Context context) {
		if (isReady()) {
			ok2 adImpl = interstitialAd.a;
			try {
				adImpl.d("show");
				adImpl.e.showInterstitial();
			} catch (RemoteException e) {
				w.o4("#007 Could not call remote method.", e);
			}
			return true;
		}
		return false;
	}

	/**
	 * Detaches the callback first so a late result from the old ad reaches no listener.
	 */
	@Override
	public void cancel() {
		if (interstitialAd != null) {
			interstitialAd.a.a(null);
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
		if (interstitialAd != null) {
			ok2 adImpl = interstitialAd.a;
			boolean loading;
			try {
				if (adImpl.e != null) {
					loading = adImpl.e.m();
				} else {
					loading = false;
				}
			} catch (RemoteException e) {
				w.o4("#007 Could not call remote method.", e);
				loading = false;
			}
			return loading;
		}
		return false;
	}

	@Override
	public boolean isReady() {
		if (interstitialAd != null) {
			ok2 adImpl = interstitialAd.a;
			boolean loaded;
			try {
				if (adImpl.e != null) {
					loaded = adImpl.e.k();
				} else {
					loaded = false;
				}
			} catch (RemoteException e) {
				w.o4("#007 Could not call remote method.", e);
				loaded = false;
			}
			return loaded;
		}
		return false;
	}
}
