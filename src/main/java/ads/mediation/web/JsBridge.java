/*
 * Exposed to page JavaScript as Ads by WebViewHelper. onClose sends a local doX broadcast, which
 * WebViewActivity listens for in order to finish; onInstall opens the given string as a URL in an
 * outside browsable activity.
 */
package ads.mediation.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class JsBridge {
    public Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void onClose() {
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("doX"));
    }

    @JavascriptInterface
    public void onInstall(final String str) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector, together with CATEGORY_BROWSABLE, keeps the
                // page from aiming the intent at a specific component; only apps that accept
                // browsable VIEW links can handle it.
                intent.setComponent(null);
                intent.setSelector(null);
                // Needed because the stored context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JsBridge.this.context.startActivity(intent);
            }
        }, 0L);
    }
}
