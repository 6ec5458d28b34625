/*
 * Gives drum screens a download-then-unpack flow for a song. getSong shows a progress dialog while
 * Application downloads the archive, then unpacks it on a background thread. When the unpacked
 * song is present, the song is stored in the database, the change is broadcast and
 * DrumPlayActivity opens. Only one unpack task is kept in unZipAsync, and each completed download
 * cancels the previous task. The permission methods pass Application.PERMISSIONS to
 * PermissionHelper and forward results to it.
 */
package dc.com.dumpad.pro.screen.main.ui.home.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.permissions.PermissionCallback;
import dc.com.dumpad.pro.permissions.PermissionHelper;
import dc.com.dumpad.pro.screen.drum.DrumPlayActivity;

import java.io.File;
import java.text.NumberFormat;

import net.lingala.zip4j.ZipFile;

public class BaseDrumFragment extends Fragment {
    /**
     * The latest unpack task, replaced on each completed download.
     */
    protected UnZipAsync unZipAsync;

    protected void getSong(Song song) {
        // Not cancelable, so it stays up until an error or the unpack result dismisses it.
        ProgressDialog dialog = new ProgressDialog(getContext());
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
                try {
                    NumberFormat format = NumberFormat.getNumberInstance();
                    format.setMinimumFractionDigits(2);
                    format.setMaximumFractionDigits(2);
                    // Multiplying totalBytes by 1f makes the division floating point: 512 of 2048
                    // bytes gives 0.25 × 100, shown as "25.00%", where integer division would give
                    // 0.
                    dialog.setMessage("Downloading... " + format.format(soFarBytes/(totalBytes*1f)*100f) +"%");
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // A cancelled AsyncTask skips onPostExecute, so the earlier task's listener never
                // fires.
                if(unZipAsync!=null) unZipAsync.cancel(true);
                File zipFile= new File(Application.pathFor(song));
                File unzipFolder = new File(Application.unZipPathFor(song));
                // Creates the target folder, with its parents, before extraction.
                if(!unzipFolder.exists()) {
                    unzipFolder.mkdirs();
                }
                unZipAsync = new UnZipAsync(zipFile, unzipFolder, new UnzipListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String message) {
                        // A fragment left while the kit was prepared has no screen to answer on.
                        if (!isAdded()) return;
                        dialog.dismiss();
                        // Success is decided by Application.hasSong rather than by the isSuccess
                        // flag.
                        if(Application.hasSong(song)) {
                            goDetails(song);
                        } else {
                            Toast.makeText(getContext(), "Unknown Error :(", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        dialog.setMessage("Processing...");
                    }
                });
                unZipAsync.execute();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download only closes the dialog; paused and warn leave it open.
                dialog.dismiss();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    protected void goDetails(Song song) {
        // dbType is set before the insert so the stored row carries it; the broadcast then tells
        // "DATABASE_CHANGED" receivers that the table changed.
        song.dbType = 1;
        AppDB.get(getContext()).songDAO.insertAll(song);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("DATABASE_CHANGED"));
        Intent intentPlay = new Intent(getContext(), DrumPlayActivity.class);
        intentPlay.putExtra("Song", song);
        startActivity(intentPlay);
    }

    protected boolean hasPermission() {
        return PermissionHelper.hasPermission(getContext(), Application.PERMISSIONS);
    }

    protected void requestPermission(PermissionCallback callback) {
        PermissionHelper.askForPermission(BaseDrumFragment.this, Application.PERMISSIONS, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every result to PermissionHelper instead of the Fragment default.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Extracts the whole archive into targetFile's path; any exception, such as a missing or
     * damaged archive, returns false.
     */
    public static boolean unzipFile(File sourceFile, File targetFile) {
        try {
            ZipFile zipFile = new ZipFile(sourceFile);
            zipFile.extractAll(targetFile.getPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface UnzipListener {
        void onComplete(boolean isSuccess, String message);

        void onProgress(float progress);
    }

    /**
     * Static, so it holds no hidden link to the fragment and reaches it only through the listener
     * it is given.
     */
    private static class UnZipAsync extends AsyncTask<Void, Void, Integer> {
        private File localFile;
        private File unZipFile;
        private UnzipListener listener;

        public UnZipAsync(File localFile, File unZipFile, UnzipListener listener){
            this.localFile = localFile;
            this.unZipFile = unZipFile;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // unzipFile catches its own exceptions and returns false, which gives 0 here.
                return unzipFile(localFile, unZipFile) ? 1 : 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Runs on the main thread; 1 reports success and any other value reports failure.
            if(integer==1) {
                if(listener!=null) {
                    listener.onComplete(true, "Success");
                }
            } else {
                if(listener!=null) {
                    listener.onComplete(false, "Error when Unzip, Please try again!!!");
                }
            }
        }
    }
}
