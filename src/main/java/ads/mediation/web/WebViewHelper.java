/*
 * Creates the shared JavaScript-enabled WebView that WebViewActivity shows and tracks its load
 * result. Each construction replaces the static sharedView with a new view and resets loadState to
 * 0. The client sets loadState to 2 when the page finishes or -1 on a main-frame error, and
 * forwards either outcome to the listener, which must be a WebViewProvider.LoadCallback. Once
 * loadState is -1, a later page finish does not override it.
 */
package ads.mediation.web;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.interstitial.WebViewProvider;

public class WebViewHelper {
    /**
     * Static, so only the most recently constructed helper's view is reachable; older helpers'
     * clients still update their own loadState.
     */
    public static WebView sharedView;
    public WebViewListener listener;
    /**
     * 0 means not finished yet, 2 loaded, -1 failed.
     */
    public int loadState = 0;

    public interface WebViewListener {
    }

    public WebViewHelper(Context context) {
        sharedView = createWebView(context);
        this.loadState = 0;
    }

    public final WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages call Ads.onClose() and Ads.onInstall(url) on this bridge.
        webView.addJavascriptInterface(new JsBridge(context), "Ads");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView2, String str) {
                super.onPageFinished(webView2, str);
                // The page also finishes after a load error, which stays an error.
                if (WebViewHelper.this.loadState == -1) return;
                WebViewHelper.this.loadState = 2;
                if (WebViewHelper.this.listener != null) {
                    // Throws ClassCastException if a listener of any other type was set.
                    WebViewProvider.LoadCallback loadCallback = (WebViewProvider.LoadCallback) WebViewHelper.this.listener;
                    WebViewProvider webViewProvider = loadCallback.provider;
                    webViewProvider.listener.onLoaded(webViewProvider, loadCallback.request);
                }
            }

            @Override
            public void onReceivedError(WebView webView2, int i2, String str, String str2) {
                super.onReceivedError(webView2, i2, str, str2);
                WebViewHelper.this.loadState = -1;
                if (WebViewHelper.this.listener != null) {
                    WebViewProvider.LoadCallback loadCallback = (WebViewProvider.LoadCallback) WebViewHelper.this.listener;
                    WebViewProvider webViewProvider = loadCallback.provider;
                    // The error code i2 is passed to onError unchanged.
                    webViewProvider.listener.onError(webViewProvider, i2, loadCallback.request);
                }
            }

            @Override
            public void onReceivedError(WebView webView2, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only the page itself failing fails the ad; the super call would report it again
                // through the older hook.
                if (!webResourceRequest.isForMainFrame()) return;
                WebViewHelper.this.loadState = -1;
                if (WebViewHelper.this.listener != null) {
                    WebViewProvider.LoadCallback loadCallback = (WebViewProvider.LoadCallback) WebViewHelper.this.listener;
                    WebViewProvider webViewProvider = loadCallback.provider;
                    // This hook reports -1 instead of the error's own code.
                    webViewProvider.listener.onError(webViewProvider, -1, loadCallback.request);
                }
            }
        });
        return webView;
    }
}
