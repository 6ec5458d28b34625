/*
 * Shows the web view that InHouseInterAd holds by moving it into this activity's root, and closes
 * when a local broadcast with action "__onClose" arrives. The view is taken out of its parent both
 * before it is shown and on destroy, so it can be placed again later.
 */
package dc.com.dumpad.pro.admanager.inhouse;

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

/**
 * Shows the web view of {@link InHouseInterAd} full screen until its page sends "__onClose".
 */
public class FacebookAudienceNetworkActivity extends AppCompatActivity {
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("__onClose".equals(intent.getAction())) {
                finish();
            }
        }
    };
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        FrameLayout root = findViewById(R.id.root);
        webView = InHouseInterAd.getWebView();
        try {
            if (webView != null) {
                // A view can have only one parent, so it is detached from any earlier one before
                // addView.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                // -1 is MATCH_PARENT for both width and height.
                root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("__onClose"));
    }

    /**
     * Empty, so the back key cannot close it; only the broadcast does.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in onCreate, which runs even when onCreate
        // has already called finish.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        try {
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = null;
        super.onDestroy();
    }
}
