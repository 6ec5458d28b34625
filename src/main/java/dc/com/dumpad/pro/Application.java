package dc.com.dumpad.pro;

import android.Manifest;
import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import ads.mediation.AnalyticsTracker;

import dc.com.dumpad.pro.admanager.InterAdManager;
import dc.com.dumpad.pro.api.DrumAPI;
import dc.com.dumpad.pro.model.Pad;
import dc.com.dumpad.pro.model.Song;

import java.io.File;

/**
 * The app: holds its instance for the code that needs a context.
 */
public class Application extends android.app.Application {
    /**
     * Set in onCreate, so this is null for any code that runs before onCreate.
     */
    public static Application instance;
    public static java.util.ArrayList<app.model.VideoItem> recordings;

    /**
     * Kits are kept on external storage, so the screens ask for these before a download.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is the same array object as PERMISSIONS, not a copy. Changing an element through one
     * name changes it for both.
     */
    public static final String[] STORAGE_PERMISSIONS = PERMISSIONS;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTracker.Companion.getInstance(this).fetchConfig(this, new MediationCallback());
        InterAdManager.Companion.getInstance(this).preload(this, new MediationCallback());
        // Must run before getSong, which uses FileDownloader.getImpl().
        FileDownloader.setup(this);
    }

    /**
     * The app's side of the ad mediators' config fetch.
     */
    public static class MediationCallback implements AnalyticsTracker.MediatorCallback, InterAdManager.Callback {
        @Override
        public void onResponse(InterAdManager sender) {
        }

        @Override
        public void onFailure(InterAdManager sender, Exception e) {
        }
    }

    /**
     * The kit's zip file.
     */
    public static String pathFor(Song song) {
        // Gives <external storage>/DrumPad/<id>.zip. For example, id 12 gives DrumPad/12.zip, next
        // to the folder DrumPad/12 returned by unZipPathFor.
        return Environment.getExternalStorageDirectory() + "/DrumPad/" + song.id + ".zip";
    }

    /**
     * The folder the kit's zip is unzipped into; its pads' files lie at its top.
     */
    public static String unZipPathFor(Song song) {
        return Environment.getExternalStorageDirectory() + "/DrumPad/" + song.id;
    }

    /**
     * True when the kit's folder holds the file of each of its pads.
     */
    public static boolean hasSong(Song song) {
        // A kit with no pads counts as present, because the loop never runs and the method returns
        // true.
        for (Pad pad : song.files.values()) {
            if (!new File(unZipPathFor(song), pad.filename).isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downloads the kit's zip from the content server to pathFor(song); the listener hears how it goes.
     */
    public static void getSong(Song song, FileDownloadListener listener) {
        // The server file and the local zip are both named by song.id.
        FileDownloader.getImpl().create(DrumAPI.baseUrl() + "android/files/dpm/presets/" + song.id + ".zip")
                .setPath(pathFor(song))
                .setListener(listener)
                .start();
    }
}
