/*
 * Builds an AlertDialog asking for feedback and sends the feedback as e-mail. The public fields
 * are read when build() runs, so they must be set first; build() only creates the dialog and does
 * not show it.
 */
package dc.com.dumpad.pro.dialog.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import dc.com.dumpad.pro.R;

/**
 * Asks for feedback by e-mail; the person can send it, put it off, or turn the question off for
 * good ("disabled" in preferences).
 */
public class DialogFeedback {
    public final Activity activity;
    public final String email;

    public String responseMessage;
    public String appName;
    public boolean showDeviceInfo;
    public int days;
    public int color;

    public SharedPreferences preferences;
    /**
     * Null until build() runs.
     */
    public AlertDialog dialog;

    public DialogFeedback(Activity activity, String email) {
        this.activity = activity;
        this.email = email;
        this.preferences = activity.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    public void build() {
        // A dark dialog, so the given button colour, the title and the message read.
        dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert)
                .setTitle(appName)
                .setMessage(responseMessage)
                .setPositiveButton("Send feedback", (d, which) -> sendFeedback())
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", (d, which) -> preferences.edit().putBoolean("disabled", true).apply())
                .create();
        // The buttons exist only once the dialog is shown, so their colour is set in the show
        // listener, not after create().
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        });
    }

    public void sendFeedback() {
        // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        if (showDeviceInfo) {
            // The device info goes after two blank lines so the person writes above it; it reads
            // as manufacturer, model, Android release and API level.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                    + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        }
        // The chooser lets the person pick the mail app each time.
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}
