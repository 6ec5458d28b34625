package ads.interstitial;

import android.content.Context;
import android.content.Intent;

import ads.config.data.model.AdRequest;
import ads.webview.WebViewActivity;
import ads.webview.WebViewHelper;

public class WebViewProvider implements AdProvider {
	public WebViewHelper webHelper;
	public AdListener2 listener;
	@Override
	public boolean loadAd(final Context context, String placement) {
		// The helper is made once and kept until cancel; the web view itself is shared through a
		// static field.
		if (webHelper == null) {
			webHelper = new WebViewHelper(context);
			webHelper.callback = new WebViewHelper.Callback() {};
		}
		// state 1: loading, 2: loaded
		if (webHelper.state == 1) {
			return false;
		}
		if (WebViewHelper.webView == null) {
			WebViewHelper.webView = webHelper.createWebView(context);
		}
		WebViewHelper.webView.loadUrl(placement);
		webHelper.state = 1;
		return true;

	}

	@Override
	public boolean show(Context context) {
		if (isReady()) {
			// State is reset before the activity starts, so show succeeds once per load even if
			// starting fails.
			webHelper.state = 0;
			try {
				Intent intent = new Intent(context, WebViewActivity.class);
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
		// Clears the shared static web view too, so the next load builds a new one.
		if (webHelper != null) {
			webHelper.callback = null;
			webHelper.state = 0;
			WebViewHelper.webView = null;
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
		return webHelper != null && webHelper.state == 1;
	}

	@Override
	public boolean isReady() {
		return webHelper != null && webHelper.state == 2;
	}

	@Override
	public void preload(Context context, AdRequest request) {

	}
}
