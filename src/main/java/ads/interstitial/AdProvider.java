/*
 * Common contract for interstitial sources: a caller sets an AdListener2, may call preload, calls
 * loadAd, polls isReady or hasAd, then calls show or cancel; getName gives a short tag.
 */
package ads.interstitial;

import android.content.Context;

import ads.mediation.ConfigStore.Config.AdUnit.AdRequest;

public interface AdProvider {
	interface AdListener2 {
		void onError(AdProvider provider, int error, Context context);
		void onLoaded(AdProvider provider, Context context);
		void onShown(AdProvider provider, Context context);
	}
	void setListener(AdListener2 listener);
	boolean loadAd(Context context, String placement);
	boolean show(Context context);
	void cancel();
	boolean isReady();
	boolean hasAd();
	void preload(Context context, AdRequest request);
	String getName();
}
