/*
 * Full-screen host for the single WebView created by WebViewHelper. On create it moves that shared
 * view from any current parent into its root FrameLayout, finishing at once when no view exists or
 * the move throws. It also registers a local receiver, so a doX broadcast from the page's onClose
 * closes it. On destroy it unregisters and detaches the view without destroying it, so a later
 * instance can show the same WebView.
 */
package ads.mediation.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dc.com.dumpad.pro.R;

public class WebViewActivity extends AppCompatActivity {
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("doX")) {
                WebViewActivity.this.finish();
            }
        }
    };
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_layout);
        FrameLayout frameLayout = findViewById(R.id.root);
        // The activity never creates its own view, so a WebViewHelper must be constructed before
        // it starts.
        this.webView = WebViewHelper.sharedView;
        try {
            WebView webView = this.webView;
            if (webView != null) {
                // A view can have only one parent; addView would throw IllegalStateException while
                // a previous host still holds it.
                if (webView.getParent() != null) {
                    ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                }
                // -1 is MATCH_PARENT for both width and height.
                frameLayout.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
            } else {
                finish();
            }
        } catch (Exception unused) {
            finish();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doX");
        // Registered on every path, even after finish() above, matching the unconditional
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.closeReceiver, intentFilter);
    }

    /**
     * Empty override: the back key does nothing, so leaving relies on the page's onClose broadcast
     * or another finish call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
        try {
            if (this.webView != null && this.webView.getParent() != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Drops only this activity's reference; WebViewHelper.sharedView still holds the view.
        this.webView = null;
        super.onDestroy();
    }
}
