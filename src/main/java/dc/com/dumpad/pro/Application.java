package dc.com.dumpad.pro;

import android.os.Environment;

import ads.mediation.AnalyticsTracker;

import dc.com.dumpad.pro.model.Song;

/**
 * The app: holds its instance for the code that needs a context.
 */
public class Application extends android.app.Application {
    public static Application instance;
    public static java.util.ArrayList<app.model.VideoItem> recordings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTracker.Companion.getInstance(this).fetchConfig(this, new MediationCallback());
    }

    /**
     * The app's side of the ad mediator's config fetch.
     */
    public static class MediationCallback implements AnalyticsTracker.MediatorCallback {
    }

    /**
     * The folder the kit's zip is unzipped into; its pads' files lie at its top.
     */
    public static String unZipPathFor(Song song) {
        return Environment.getExternalStorageDirectory() + "/DrumPad/" + song.id;
    }
}
