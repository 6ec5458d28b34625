/*
 * Turns the song dialog layout into a download prompt for one song. The song travels in the
 * fragment arguments, and the add card becomes a download button that reports back through the
 * listener. The other action cards are hidden.
 */
package dc.com.dumpad.pro.screen.main.ui.dialog;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;

import app.dialog.SongDialogFragment;

import dc.com.dumpad.pro.model.Song;

public class DrumSongGetDialog extends SongDialogFragment {
    /**
     * Keeping the song in the arguments lets bindSong read it again when the system recreates the
     * fragment.
     */
    public static DrumSongGetDialog newInstance(Song song) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        DrumSongGetDialog fragment = new DrumSongGetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The click handler checks for null, so clearing the listener here drops the reference
        // without breaking a late click.
        listener = null;
    }

    @Override
    protected void bindSong() {
        try {
            song = getArguments().getParcelable("song");
            titleView.setText(song.name);
            infoView.setText(song.author + " - " + song.tempo + " BPM");
            Glide.with(getContext())
                    .load(song.icon)
                    .into(artworkView);

            addLabel.setText("Download this track");
            addLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            addCard.setOnClickListener((view) -> {
                // Dismisses first, allowing state loss, then passes the song with action code 0.
                dismissAllowingStateLoss();
                if(listener!=null) {
                    listener.onSongAction(song, 0);
                }
            });
            shareCard.setVisibility(View.GONE);
            listenCard.setVisibility(View.GONE);
            watchCard.setVisibility(View.GONE);
            tutorialCard.setVisibility(View.GONE);
        } catch (Exception ex) {
            // Any failure, such as missing arguments, is printed and leaves the rest of the
            // binding undone.
            ex.printStackTrace();
        }
    }
}
