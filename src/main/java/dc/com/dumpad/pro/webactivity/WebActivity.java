/*
 * Opens a full-screen WebView on the page named by the URL extra, with the TITLE extra as the
 * screen title.
 */
package dc.com.dumpad.pro.webactivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dc.com.dumpad.pro.base.BaseActivity;

/**
 * Shows the page of the "URL" extra, titled by the "TITLE" extra.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("TITLE"));
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
