/*
 * A fragment base class that downloads, unpacks and opens songs, and checks storage permission
 * through PermissionHelper2. prepareSong shows a non-cancelable progress dialog and starts the
 * download with Application.getSong. When the download completes, it creates the unzip folder and
 * runs an UnzipTask from Application.pathFor(song) into Application.unZipPathFor(song). The task
 * reports back on the main thread to an UnzipResultHandler, which dismisses the dialog and calls
 * openDrumPlay. The dialog, song and fragment travel together in an UnzipArgs, and unzipTask keeps
 * the last task started.
 */
package app.ui.unzip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.drum.DrumPlayActivity;

import app.permission.PermissionHelper2;

import java.io.File;
import java.text.NumberFormat;

import net.lingala.zip4j.ZipFile;

public class UnzipFragment extends Fragment {
    public UnzipTask unzipTask;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards only the request code and grant results to PermissionHelper2; the permission
        // names are not passed on.
        PermissionHelper2.onRequestPermissionsResult(requestCode, grantResults);
    }

    public boolean hasStoragePermission() {
        return PermissionHelper2.hasPermissions(getContext(), Application.STORAGE_PERMISSIONS);
    }

    // Marks the song as recently played, notifies listeners and opens the player
    public void openDrumPlay(Song song) {
        // Type 1 is the recently played list that RecordFragment reads with getAllHistory, so
        // the song is stored there before the broadcast.
        song.dbType = 1;
        AppDB.get(getContext()).songDAO.insertAll(song);
        // Delivered through LocalBroadcastManager to receivers in this app that listen for
        // DATABASE_CHANGED, such as RecordFragment's changeReceiver.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("DATABASE_CHANGED"));

        Intent intent = new Intent(getContext(), DrumPlayActivity.class);
        intent.putExtra("Song", song);
        startActivity(intent);
    }

    // State handed to UnzipResultHandler once a song has been prepared
    static class UnzipArgs {
        ProgressDialog dialog;
        Song song;
        UnzipFragment fragment;
    }

    public void prepareSong(Song song) {
        //Prepare progressDialog
        final ProgressDialog dialog = new ProgressDialog(getContext());
        // Not cancelable, so it closes only through the error callback or the unzip result
        // handler.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Preparing... ");
        dialog.show();

        Application.getSong(song, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                dialog.setMessage("Preparing... ");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumFractionDigits(2);
                format.setMaximumFractionDigits(2);
                // Float division gives a percentage with exactly two decimals: 512 of 2048 bytes
                // shows "Downloading... 25.00%", with the decimal separator taken from the default
                // locale.
                dialog.setMessage("Downloading... " + format.format(soFarBytes / (totalBytes * 1f) * 100f) + "%");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                UnzipArgs args = new UnzipArgs();
                args.dialog = dialog;
                args.song = song;
                args.fragment = UnzipFragment.this;
                // The target folder is created if it is missing before extraction; the downloaded
                // archive is read from Application.pathFor(song).
                File unzipFolder = new File(Application.unZipPathFor(song));
                if (!unzipFolder.exists()) {
                    unzipFolder.mkdirs();
                }
                unzipTask = new UnzipTask(new File(Application.pathFor(song)), unzipFolder, new UnzipResultHandler(args));
                unzipTask.execute();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.dismiss();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
    }

    /**
     * Extracts every entry of the zip archive into destinationPath with zip4j; any exception
     * becomes false, so callers see only success or failure.
     */
    public static boolean unzipFile(File source, File destinationPath) {
        try {
            ZipFile file = new ZipFile(source);
            file.extractAll(destinationPath.getPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs unzipFile off the main thread and returns 1 for success or 0 for failure; onPostExecute
     * turns that into a boolean and a message for the listener.
     */
    public static class UnzipTask extends AsyncTask<Void, Integer, Integer> {
        public File sourceFile;
        public File targetDir;
        public UnzipListener listener;

        public UnzipTask(File sourceFile, File targetDir,
                         UnzipListener listener) {
            this.sourceFile = sourceFile;
            this.targetDir = targetDir;
            this.listener = listener;
        }

        @Override
        public Integer doInBackground(Void... params) {
            try {
                // A failed extraction returns 0 and is reported as an error.
                return UnzipFragment.unzipFile(sourceFile, targetDir) ? 1 : 0;
            } catch(Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground; with no listener set, the result is
            // dropped.
            if(result == 1) {
                if (listener == null) return;
                listener.onUnzipResult(true, "Success");
            } else {
                if (listener == null) return;
                listener.onUnzipResult(false, "Error when Unzip, Please try again!!!");
            }
        }
    }

    public interface UnzipListener {
        void onUnzipResult(boolean success, String message);
    }

}
