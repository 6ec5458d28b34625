/*
 * Object bound into the in-house ad page's JavaScript. onClose sends an in-app local broadcast
 * with action "__onClose". onInstall opens the given URL in a browsable activity in a new task.
 */
package dc.com.dumpad.pro.admanager.inhouse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@SuppressWarnings("unused")
public class JSInterface {
    private Context context;

    public JSInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void onClose() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("__onClose"));
    }


    @JavascriptInterface
    public void onInstall(final String url) {
        // The URL opening is posted to a Handler of the calling thread rather than run inline in
        // the JavaScript call.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // A new task lets the stored context start an activity even if it is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, 0);
    }
}
