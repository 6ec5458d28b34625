/*
 * Shows a dialog for one Song and offers five card actions: saving it to the local database,
 * sharing a store link, opening an audio preview, opening a tutorial video, and starting the
 * in-app tutorial screen. The song must be placed in the "song" argument, which newInstance does.
 * onCreateView finds every view, then onViewCreated calls bindSong, which reads the song, fills
 * the text and artwork, and attaches the click handlers. The add action inserts the song and sends
 * a local "DATABASE_CHANGED" broadcast. The listener is taken from the host in onAttach and
 * cleared in onDetach.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.analytics.Analytics;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.drumtutorial.DrumTutorialActivity;
import dc.com.dumpad.pro.webactivity.WebActivity;

/**
 * Dialog offering actions for one Song, passed through the "song" argument; views are bound in
 * onViewCreated after onCreateView has looked them up.
 */
public class SongDialogFragment extends DialogFragment {
    /**
     * Logs the share event, then builds a plain-text share whose text is a Play Store link ending
     * in this app's package name, and opens the system chooser with the title "Share".
     */
    public void onShareClicked(View view) {
        Analytics.getInstance(getContext()).logEvent("DR_SHARE", song.name);
        Activity activity = getActivity();
        final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setType("text/plain");
        builder.setChooserTitle("Share");
        builder.setText("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        builder.startChooser();
    }

    /**
     * A host activity may implement this; onAttach stores the host here only when the cast
     * succeeds.
     */
    public interface Listener {
        void onSongAction(Song song, int actionId);
    }

    protected TextView titleView;
    protected TextView infoView;
    protected ImageView artworkView;

    protected CardView addCard;
    protected CardView shareCard;
    protected CardView listenCard;
    protected CardView watchCard;
    protected CardView tutorialCard;

    protected TextView addLabel;
    TextView shareLabel;
    TextView listenLabel;
    TextView watchLabel;
    TextView tutorialLabel;

    /**
     * Stays null when the host does not implement Listener, and is reset to null in onDetach.
     */
    public Listener listener;

    /**
     * Not set by newInstance; bindSong reads it back from the arguments, so it is null until the
     * view has been created.
     */
    protected Song song;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style set here is what getTheme returns, and onCreateDialog passes that theme to the
        // new Dialog.
        int theme = R.style.Theme_MaterialComponents_DayNight;
        setStyle(DialogFragment.STYLE_NORMAL, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        // Removes the window title bar; the dialog has no content yet at this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    protected void bindSong() {
        // Any exception here, such as a missing argument or a view not found in the layout, is
        // caught and printed. The dialog then stays open with only the views bound before the
        // failure.
        try {
            song = getArguments().getParcelable("song");

            titleView.setText(song.name);
            infoView.setText(song.author + " - " + song.tempo + " BPM");
            Glide.with(getContext()).load(song.icon).into(artworkView);

            addLabel.setText("Add to Favorite");
            addCard.setOnClickListener(v -> {
                Analytics.getInstance(getContext()).logEvent("DR_ADD_DB", song.name);

                song.dbType = 0;
                AppDB.get(getContext()).songDAO.insertAll(song);
                SongDialogFragment.this.dismiss();
                Toast.makeText(getContext(), "Done!", Toast.LENGTH_SHORT).show();
                // Sent through LocalBroadcastManager, so only receivers registered with it inside
                // this app process get the change notice.
                Intent intent = new Intent("DATABASE_CHANGED");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            });

            shareLabel.setText("Share");
            shareCard.setOnClickListener(this::onShareClicked);

            listenLabel.setText("Listen this track");
            listenCard.setOnClickListener(v -> {
                Analytics.getInstance(getContext()).logEvent("DR_LISTEN_DEMO", song.name);
                Intent intent = new Intent(getContext(), WebActivity.class);
                // Adds the new-task flag to the launch intent for WebActivity, which receives the
                // preview URL and the song name as extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("URL", song.audioPreview1URL);
                intent.putExtra("TITLE", song.name);
                startActivity(intent);
            });

            watchLabel.setText("Watch tutorial");
            watchCard.setOnClickListener(v -> {
                Analytics.getInstance(getContext()).logEvent("DR_WATCH_TUT", song.name);
                // Uri.parse is called directly on song.videoTutorial, and the view intent is
                // started with no check that an app can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(song.videoTutorial)));
            });

            tutorialLabel.setText("Learn how to play this track");
            tutorialCard.setOnClickListener(v -> {
                // The in-app tutorial opens only when beatSchool is present; otherwise the dialog
                // stays open and a toast is shown.
                if (song.beatSchool != null) {
                    Intent intent = new Intent(getActivity(), DrumTutorialActivity.class);
                    // The whole Song goes in the extra under the key "Song", with a capital S,
                    // unlike the "song" fragment argument.
                    intent.putExtra("Song", song);
                    startActivity(intent);

                    // Dismisses only after the tutorial activity has been started; the toast
                    // branch leaves the dialog open.
                    dismiss();
                } else
                    Toast.makeText(getContext(), "Sorry, Tutorial for this track is not available now!!!. Please wait in the next update.", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the song in the arguments Bundle, which the fragment manager restores when the
     * fragment is recreated, so bindSong can read it again later.
     */
    public static SongDialogFragment newInstance(Song song) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);

        SongDialogFragment fragment = new SongDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a Listener throws ClassCastException here, which is swallowed, so
            // listener stays null.
            listener = (Listener) context;
        } catch (Exception ex) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; DialogFragment adds the view to the dialog
        // itself.
        View view = inflater.inflate(R.layout.exo_list_divider, container, false);

        // These lookups must finish before onViewCreated, because bindSong uses every field set
        // here without a null check.
        titleView = view.findViewById(R.id.title);
        infoView = view.findViewById(R.id.surface_view);
        artworkView = view.findViewById(R.id.artwork);

        addCard = view.findViewById(R.id.action1);
        shareCard = view.findViewById(R.id.action2);
        listenCard = view.findViewById(R.id.action3);
        watchCard = view.findViewById(R.id.action4);
        tutorialCard = view.findViewById(R.id.action5);

        addLabel = view.findViewById(R.id.textEnd);
        shareLabel = view.findViewById(R.id.text2);
        listenLabel = view.findViewById(R.id.textListen);
        watchLabel = view.findViewById(R.id.textPlay);
        tutorialLabel = view.findViewById(R.id.textRecord);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding here, not in onCreateView, ensures every view field has been assigned first.
        bindSong();
    }
}
