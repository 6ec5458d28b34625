/*
 * Treats a web page as an interstitial: loadAd loads the placement URL into
 * WebViewHelper.sharedView, a static view shared through WebViewHelper, and show starts
 * WebViewActivity to display it. Progress is kept in webHelper.loadState, where 0 is idle, 1
 * loading and 2 loaded. loadAd sets 1, LoadCallback carries the helper's page results to this
 * provider, and show and cancel reset it to 0.
 */
package ads.interstitial;

import android.content.Context;
import android.content.Intent;

import ads.mediation.ConfigStore.Config.AdUnit.AdRequest;
import ads.mediation.web.WebViewActivity;
import ads.mediation.web.WebViewHelper;

public class WebViewProvider implements AdProvider {
	public WebViewHelper webHelper;
	public AdListener2 listener;
	@Override
	public boolean loadAd(final Context context, String placement) {
		// The helper and its callback are created once, with the context of the first load, and
		// kept until cancel.
		if (webHelper == null) {
			webHelper = new WebViewHelper(context);
			webHelper.listener = new LoadCallback(this, context);
		}
		// state 1: loading, 2: loaded
		if (webHelper.loadState == 1) {
			return false;
		}
		// The shared view is created once and reused across loads until cancel clears it.
		if (WebViewHelper.sharedView == null) {
			WebViewHelper.sharedView = webHelper.createWebView(context);
		}
		WebViewHelper.sharedView.loadUrl(placement);
		webHelper.loadState = 1;
		return true;

	}

	@Override
	public boolean show(Context context) {
		if (isReady()) {
			// The state returns to idle before the activity starts, so isReady turns false even if
			// starting it throws; the method still returns true then.
			webHelper.loadState = 0;
			try {
				Intent intent = new Intent(context, WebViewActivity.class);
				// NEW_TASK lets the activity start from a context that is not an activity, such as
				// the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public void cancel() {
		if (webHelper != null) {
			webHelper.listener = null;
			webHelper.loadState = 0;
			// With the shared view and helper cleared, the next loadAd builds both anew.
			WebViewHelper.sharedView = null;
			webHelper = null;
		}
	}

	@Override
	public String getName() {
		return "wv";
	}

	@Override
	public void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	@Override
	public boolean hasAd() {
		return webHelper != null && webHelper.loadState == 1;
	}

	@Override
	public boolean isReady() {
		return webHelper != null && webHelper.loadState == 2;
	}

	@Override
	public void preload(Context context, AdRequest request) {

	}

	/**
	 * Hands the helper's page results to this provider's listener, with the context of the load.
	 */
	public static class LoadCallback implements WebViewHelper.WebViewListener {
		public final WebViewProvider provider;
		public final Context request;

		public LoadCallback(WebViewProvider provider, Context request) {
			this.provider = provider;
			this.request = request;
		}
	}
}
