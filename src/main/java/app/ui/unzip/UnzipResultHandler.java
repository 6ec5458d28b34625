/*
 * Ends the preparation flow started by UnzipFragment.prepareSong: it dismisses the progress
 * dialog, then opens the song if Application.hasSong confirms it or shows a toast.
 */
package app.ui.unzip;

import android.widget.Toast;

import dc.com.dumpad.pro.Application;

public class UnzipResultHandler implements UnzipFragment.UnzipListener {

    public final UnzipFragment.UnzipArgs args;

    public UnzipResultHandler(UnzipFragment.UnzipArgs args) {
        this.args = args;
    }

    @Override
    public void onUnzipResult(boolean success, String message) {
        // A fragment left while the kit was prepared has no screen to answer on.
        if (!args.fragment.isAdded()) return;
        args.dialog.dismiss();
        // success and message are not read; this presence check alone decides the outcome.
        if (Application.hasSong(args.song)){
            args.fragment.openDrumPlay(args.song);
        } else {
            Toast.makeText(args.fragment.getContext(),"Unknown Error :(",Toast.LENGTH_SHORT).show();
        }
    }

}
