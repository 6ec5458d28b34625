/*
 * Loads a URL into a WebView as an interstitial and tracks progress in STATE. STATE moves from
 * IDLE to LOADING on load, then to LOADED when the page finishes or to ERROR when the main frame
 * fails, and back to IDLE on show or destroy. The WebView sits in a static field, so all instances
 * and getWebView share the one made most recently, while STATE and the listener belong to each
 * instance. show starts FacebookAudienceNetworkActivity in a new task. The page can call back
 * through a JSInterface bound under the name "Ads".
 */
package dc.com.dumpad.pro.admanager.inhouse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InHouseInterAd {
    /**
     * STATE holds one of these values; they are static and not final.
     */
    public static int
            IDLE = 0,
            LOADING = 1,
            LOADED = 2,
            ERROR = -1;
    private static WebView webView;
    private int STATE = IDLE;
    private AdListener listener;

    /**
     * Each new instance replaces the shared WebView with one wired to this instance's callbacks.
     */
    public InHouseInterAd(Context context) {
        webView = makeWebView(context);
        STATE = IDLE;
    }

    public static WebView getWebView() {
        return webView;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return STATE == LOADING;
    }

    public boolean isLoaded() {
        return STATE == LOADED;
    }

    public void load(Context context, String adUnit) {
        // After destroy has cleared the shared WebView, a fresh one is built here before loading.
        if (webView == null) {
            webView = makeWebView(context);
        }
        webView.loadUrl(adUnit);
        // Overwrites ERROR from an earlier attempt, so this load's page-finished callback can mark
        // it LOADED.
        STATE = LOADING;
    }

    public void show(Context context) {
        // Resetting first makes isLoaded false, so the same load cannot be shown twice; a failing
        // startActivity is only printed.
        STATE = IDLE;
        try {
            Intent intent = new Intent(context, FacebookAudienceNetworkActivity.class);
            // A new task lets a non-Activity context, such as the application context, start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        STATE = IDLE;
        // Only drops the shared reference; the next load builds a new WebView.
        webView = null;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private WebView makeWebView(final Context context) {
        WebView view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the JSInterface methods under the global name "Ads".
        view.addJavascriptInterface(new JSInterface(context), "Ads");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page also finishes after a load error, which stays an error.
                if (STATE == ERROR) return;
                STATE = LOADED;
                if (listener != null) {
                    listener.onAdLoaded(InHouseInterAd.this);
                }
            }

            // This overload exists from API level 23 and also receives failures of subresources,
            // which are ignored below.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing fails the ad; the super call would report it again
                // through the older hook.
                if (!request.isForMainFrame()) return;
                STATE = ERROR;
                if (listener != null) {
                    listener.onAdError(InHouseInterAd.this, -1);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older error hook; it marks the ad failed with the WebView error code.
                super.onReceivedError(view, errorCode, description, failingUrl);
                STATE = ERROR;
                if (listener != null) {
                    listener.onAdError(InHouseInterAd.this, errorCode);
                }
            }
        });
        return view;
    }

    public interface AdListener {
        void onAdLoaded(InHouseInterAd ad);

        void onAdError(InHouseInterAd ad, int errorCode);
    }
}
