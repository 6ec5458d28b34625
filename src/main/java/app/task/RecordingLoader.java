/*
 * Loads the recordings folder on a background thread and turns each file into a VideoItem, newest
 * first. The result is also stored in the static Application.recordings list. It is handed to the
 * callback on the main thread in onPostExecute. A missing or unreadable folder gives an empty
 * list.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Environment;

import dc.com.dumpad.pro.Application;

import app.model.Author;
import app.model.MediaInfo;
import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RecordingLoader extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

    private Callback2 callback;

    public interface Callback2 {
        void onRecordsLoaded(ArrayList<VideoItem> adapter);
    }

    public RecordingLoader(Callback2 callback) {
        this.callback = callback;

    }

    @Override
    protected ArrayList<VideoItem> doInBackground(Void... voids) {
        // listFiles returns null when this folder does not exist or cannot be read; the check
        // below then leaves the list empty.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/DrumPadRecord");
        ArrayList<File> files = new ArrayList<>();
        File[] array = cacheDir.listFiles();
        if (array != null && array.length > 0) {
            for (File file : array) {
                if (!file.isDirectory()) {
                    files.add(file);
                }
            }
        }

        // newest recordings first
        Collections.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        ArrayList<VideoItem> videoItems = new ArrayList<>();
        for (File file : files) {

            // The file name and path fill the author, with an empty string as the third value.
            Author author1 = new Author(file.getName(), file.getPath(), "");

            MediaInfo mediaInfo = new MediaInfo(file.getAbsolutePath());
            // The index is the file's position after sorting. For example, the third-newest file
            // gets 2. The timestamp is the load time, not the file's modification time.
            VideoItem videoItem = new VideoItem(author1, files.indexOf(file), System.currentTimeMillis(), mediaInfo, file);
            videoItems.add(videoItem);
        }

        // Stores a separate copy, so later changes to the returned list do not change
        // Application.recordings.
        Application.recordings = new ArrayList<VideoItem>(videoItems);
        return videoItems;
    }

    @Override
    protected void onPostExecute(ArrayList<VideoItem> videoItems) {
        super.onPostExecute(videoItems);
        // onPostExecute runs on the main thread; a null callback means the loaded list is only
        // kept in Application.recordings.
        if (callback != null) {
            callback.onRecordsLoaded(videoItems);
        }
    }
}
