/*
 * Runs a drum-pad lesson screen for one song passed in the intent. The song's pads are sorted by
 * numeric key and split into two banks of twelve (side A and side B), shown in a fixed 3-column
 * grid. Lessons come from the song's beatSchool list for the current side. The play text drives a
 * CNTimer whose TutorialStepListener replays the lesson by clicking pads in time. The
 * start-tutorial text builds a map of steps to pads and waits for the user to tap each step's pads
 * before highlighting the next step. The static isSideA flag is read by the adapter, the listener
 * and the click handler to turn grid positions into lesson pad numbers.
 */
package dc.com.dumpad.pro.screen.drumtutorial;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.analytics.Analytics;
import app.audio.SoundPlayer;
import dc.com.dumpad.pro.bottomsheet.AppActionBottomFragment;
import dc.com.dumpad.pro.model.Lesson;
import dc.com.dumpad.pro.model.Pad;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.timer.CNTimer;
import app.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class DrumTutorialActivity extends MainActivity implements AppActionBottomFragment.ActionSelectedListener {
    /**
     * Static so the static offset helpers, the adapter and TutorialStepListener all see the
     * current bank; onCreate resets it to side A.
     */
    public static boolean isSideA;
    public List<Pad> pads;
    /**
     * A subList view of pads holding positions 0–11 for side A or 12–23 for side B.
     */
    public List<Pad> visiblePads;
    public TextView abToggle;
    public TextView tutorialText;
    public TextView lessonListText;
    public TextView contentText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public CNTimer playbackTimer;
    public DrumTutorialAdapter adapter;
    public Lesson lesson;
    public Song song;
    public SoundPlayer player;
    public int lessonIndex = 0;
    /**
     * Set by a start-tutorial tap and cleared by a play tap; pad taps are checked against
     * expectedPads only while it is true.
     */
    public boolean tutorialActive = false;
    /**
     * Key of expectedPads the user is working on; it only moves forward, to the next larger key.
     */
    public int currentStep = 0;

    /**
     * Step number (a Lesson.Step start) mapped to the grid positions 0–11 that must be tapped at
     * that step; built by buildStepMap.
     */
    public HashMap<Integer, List<Integer>> expectedPads = new HashMap<>();
    /**
     * Grid positions tapped so far for each step, duplicates kept; a step is done once its list
     * contains every expected position.
     */
    public HashMap<Integer, List<Integer>> pressedPads = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_tutorial);


        isSideA = true;
        song = getIntent().getParcelableExtra("Song");
        // Must come after song is read, since getLessons reads song.beatSchool for the current
        // side.
        lesson = getLessons().get(lessonIndex);

        progressBar = findViewById(R.id.progressBar);
        player = new SoundPlayer();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Scrolling is disabled in both directions so the twelve pads stay a fixed 3-by-4 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        pads = new ArrayList<>();
        // The TreeSet orders the file keys numerically, so pads.get(i) is the pad with the i-th
        // smallest key, which is key i only if the keys run without gaps from 0.
        TreeSet<Integer> keys = new TreeSet<>(song.files.keySet());
        for (Integer key : keys) {
            Pad padSound = song.files.get(key);
            pads.add(padSound);
        }

        // Side B needs at least 24 pads and side A at least 12; subList throws
        // IndexOutOfBoundsException otherwise.
        visiblePads = isSideA ? pads.subList(0, 12) : pads.subList(12, 24);
        adapter = new DrumTutorialAdapter(visiblePads, lesson);
        adapter.setOnItemClickListener(this::onPadClick);
        recyclerView.setAdapter(adapter);
        // Starts loading every pad's sound, one after another, as soon as the screen is built.
        playPadsInSequence(song, player, pads, 0);

        tutorialText = findViewById(R.id.textTutorial);
        tutorialText.setOnClickListener(this::onPlayClick);

        contentText = findViewById(R.id.text_content);
        contentText.setOnClickListener(this::onStartTutorialClick);

        abToggle = findViewById(R.id.textStart);
        // The active side is drawn larger and brighter than the other.
        String label = isSideA
                ? "<big><b><font color='#FFFFFF'>A|</font></b></big><small><b><font color='#A0A0A0'>B</font></b></small>"
                : "<small><b><font color='#A0A0A0'>A</font></b></small><big><b><font color='#FFFFFF'>|B</font></b></big>";
        abToggle.setText(Html.fromHtml(label));
        abToggle.setOnClickListener(v -> {
            // Playback is stopped first because the listener maps pad keys to grid positions with
            // the offset that is about to change.
            if(playbackTimer != null){
                playbackTimer.stop();
                playbackTimer = null;
                progressBar.setProgress(0);
            }
            isSideA = !isSideA;
            String labelChecked = isSideA
                    ? "<big><b><font color='#FFFFFF'>A|</font></b></big><small><b><font color='#A0A0A0'>B</font></b></small>"
                    : "<small><b><font color='#A0A0A0'>A</font></b></small><big><b><font color='#FFFFFF'>|B</font></b></big>";
            abToggle.setText(Html.fromHtml(labelChecked));
            visiblePads = isSideA ? pads.subList(0, 12) : pads.subList(12, 24);
            adapter.setNewInstance(visiblePads);
            // Lesson 0 of the new side replaces the current lesson, which also clears the tutorial
            // step maps.
            selectLesson(0);
        });

        lessonListText = findViewById(R.id.textView);
        lessonListText.setOnClickListener(v -> {
            showLessonList();
        });
        setTitle("Lesson " + lesson.getName());

        // Intro overlay pointing at the tutorial button
        ShowcaseView.Builder view = new ShowcaseView.Builder(this, false);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        int childCount = viewGroup.getChildCount();
        Target target = new ViewTarget(R.id.textTutorial, this);
        view.setTarget(target);
        view.setStyle(dc.com.dumpad.pro.R.style.TestStyleWithLineHeightAppearance);
        view.setContentTitle("First, LISTEN this track. Then, PLAY it");
        view.setContentText("Tap the TOP LEFT icon to select your LESSON");
        // The library records shot id 2 so the overlay appears only the first time.
        view.singleShot(2L);
        view.blockAllTouches();
        // Inserting at childCount places the overlay after all existing content views, so it draws
        // on top.
        view.setParent(viewGroup, childCount).build();
        Analytics.getInstance(this).logEvent("DR_SONG_TUT", song.name);
    }

    /**
     * Shows one label per lesson of the current side in AppActionBottomFragment; the chosen entry
     * comes back through onActionSelected, whose id selectLesson uses as an index into getLessons.
     */
    public final void showLessonList() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (Lesson l : getLessons()) {
            arrayList.add("✧  Lesson " + l.getName());
        }
        String track = song.name + " - " + song.tempo + " BPM";
        String artwork = song.icon;
        AppActionBottomFragment fgt1 = new AppActionBottomFragment();
        Bundle args = new Bundle();
        args.putString("track", track);
        args.putString("artwork", artwork);
        ArrayList<String> actions = new ArrayList<>(arrayList);
        args.putStringArrayList("actions", actions);
        fgt1.setArguments(args);
        fgt1.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Shows each visible pad with its color drawable if the lesson uses it, otherwise a plain
     * tile; the hint dot is hidden on every bind.
     */
    public static class DrumTutorialAdapter extends BaseQuickAdapter<Pad, BaseViewHolder> {
        public Lesson lesson;

        public DrumTutorialAdapter(List<Pad> data, Lesson l) {
            super(R.layout.layout_load_more, data);
            lesson = l;
        }

        @Override
        public void convert(BaseViewHolder helper, Pad item) {
            int resourceId = helper.itemView.getResources().getIdentifier("pad_" + item.color, "drawable", helper.itemView.getContext().getPackageName());
            ImageView icon = helper.itemView.findViewById(R.id.image);
            ImageView dot = helper.itemView.findViewById(R.id.ivArtwork);
            dot.setVisibility(View.GONE);
            // Lesson pad keys are absolute pad numbers, so the grid position is shifted by the
            // bank offset; for example position 2 on side B checks key 14.
            boolean containsPad = lesson.pads.containsKey(String.valueOf(getData().indexOf(item) + getPadIndexOffset()));
            if (containsPad) {
                icon.setImageResource(resourceId);
            } else {
                icon.setImageResource(R.drawable.notification_tile_bg);
            }
        }
    }

    /**
     * 0 on side A and 12 on side B; added to a grid position it gives the lesson pad number, and
     * subtracted from a pad number it gives the grid position.
     */
    public static int getPadIndexOffset() {
        return isSideA ? 0 : 12;
    }

    public static int getPadOffset() {
        return getPadIndexOffset();
    }

    /**
     * Any exception, such as an index past the end of the lesson list, is caught and printed,
     * leaving state as far as the steps got.
     */
    public final void selectLesson(int lessonIndex) {
        try {
            if (playbackTimer != null) {
                playbackTimer.stop();
                playbackTimer = null;
                progressBar.setProgress(0);
            }
            // Step maps are cleared so later taps are not checked against the previous lesson.
            expectedPads.clear();
            pressedPads.clear();
            this.lessonIndex = lessonIndex;
            lesson = getLessons().get(this.lessonIndex);
            setTitle("Lesson " + lesson.getName());
            String side = song.name;
            String name = lesson.getName();
            Analytics.getInstance(this).logEvent("DR_SONG_TUT", side, name);
            adapter.lesson = lesson;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each load's callback starts the next one, so pads load strictly in order; recursion ends
     * when position reaches the list size, so an empty list loads nothing.
     */
    public final void playPadsInSequence(Song song, SoundPlayer player, List<Pad> pads, int position) {
        if (position == pads.size()) {
            return;
        }
        Pad pad = pads.get(position);
        player.load(this, song, pad.filename, () -> {
            playPadsInSequence(song, player, pads, position + 1);
        });
    }

    /**
     * Returns a copy of the step's expected positions, or an empty list when the step has none, in
     * which case nothing is redrawn.
     */
    public final List<Integer> highlightPads(int step) {
        List<Integer> pads = expectedPads.get(step);
        if (pads != null && pads.size() > 0) {
            // Rebinding hides every dot in convert; the 100 ms delay lets that rebind run before
            // the expected pads' dots are shown.
            adapter.notifyDataSetChanged();
            new android.os.Handler().postDelayed(() -> {
                for(Integer padIndex : pads){
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(padIndex);
                    if(holder != null){
                        holder.itemView.findViewById(R.id.ivArtwork).setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
            return new ArrayList<>(pads);
        }
        return new ArrayList<>();
    }

    /**
     * Plays a tapped pad only if the current lesson uses it; in tutorial mode it also records the
     * tap and advances once all of the current step's pads are pressed.
     */
    public void onPadClick(BaseQuickAdapter adapter, View view, int position) {
        // player is set to null in onDestroy, so clicks arriving after that are ignored.
        if(player == null)
            return;
        int padIndex = position + DrumTutorialActivity.getPadOffset();
        boolean match = lesson.pads.containsKey(String.valueOf(padIndex));
        if (match) {
            Pad pad = (Pad) adapter.getData().get(position);
            // Positions 9–11 are the bottom row of the 3-column grid; for them the third argument
            // combines the pad color with the position.
            if(position == 9 || position == 10 || position == 11){
                player.play(pad.filename, false, pad.color + position);
            }
            else{
                player.play(pad.filename, false, pad.color);
            }
            //if in playback mode, check if current pad is a match.
            if(tutorialActive){
                List<Integer> expected = expectedPads.get(currentStep);
                if(expected != null && expected.size() != 0){
                    List<Integer> pressed = pressedPads.get(currentStep);
                    if (pressed == null || pressed.size() == 0) {
                        pressed = new ArrayList<>();
                    }
                    // Grid positions, not pad numbers, are stored, matching buildStepMap, which
                    // subtracts the offset.
                    pressed.add(position);
                    pressedPads.put(currentStep, pressed);
                    //check if pressed pads match the expected pads
                    if(pressed.containsAll(expected)){
                        //if so, progress to next step.
                        TreeSet<Integer> steps = new TreeSet<>(expectedPads.keySet());
                        // Walks step keys in ascending order and jumps to the first one after
                        // currentStep; with steps 0, 4 and 8 and currentStep 4 it moves to 8, and
                        // after the last step nothing changes.
                        for(int nextStep : steps){
                            if(nextStep > currentStep){
                                currentStep = nextStep;
                                highlightPads(currentStep);
                                break;
                            }
                        }
                    }
                }
                // The tapped pad's hint dot is hidden even when the step is not yet complete.
                view.findViewById(R.id.ivArtwork).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Lessons are keyed a and b in beatSchool, matching the two pad banks.
     */
    public final List<Lesson> getLessons() {
        return isSideA ? song.beatSchool.get("a") : song.beatSchool.get("b");
    }

    public void onPlayClick(View v) {
        if (playbackTimer != null) {
            playbackTimer.stop();
            playbackTimer = null;
            progressBar.setProgress(0);
        } else {
            // One step is a sixteenth note: 60 / tempo seconds per beat divided by four. At 120
            // BPM that is 0.125 s, so a sequencerSize of 32 gives 4000 ms in total and a 125 ms
            // tick.
            float time4Step = 15.0f / song.tempo;
            long totalTime = (long) (Integer.parseInt(lesson.sequencerSize) * time4Step * 1000);
            playbackTimer = new CNTimer(this, totalTime, (int) (1000 * time4Step));
            progressBar.setMax((int) totalTime);
            // The listener drives the progress bar and replays the lesson's pads.
            playbackTimer.listener = new TutorialStepListener(this, time4Step);
            playbackTimer.start();
        }
        // With tutorialActive cleared, the listener's simulated clicks play sounds without
        // counting as tutorial taps.
        tutorialActive = false;
    }

    public void onStartTutorialClick(View v) {
        try {
            // Rebuilt from the current lesson on each tap, so restarting begins again at the
            // earliest step.
            expectedPads = buildStepMap(lesson);
            pressedPads = new HashMap<>();
            // With no numeric pad keys the map is empty and first() throws NoSuchElementException,
            // which is caught; tutorialActive is still set below.
            currentStep = new TreeSet<>(expectedPads.keySet()).first();
            highlightPads(currentStep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tutorialActive = true;
    }

    /**
     * Groups numeric pad keys by the start of each of their steps and converts pad numbers to grid
     * positions, skipping non-numeric keys; for example key 14 on side B with steps starting at 0
     * and 8 adds position 2 under keys 0 and 8.
     */
    public final HashMap<Integer, List<Integer>> buildStepMap(Lesson lesson) {
        HashMap<Integer, List<Integer>> result = new HashMap<>();
        for (String key : lesson.pads.keySet()) {
            List<Lesson.Step> steps = lesson.pads.get(key);
            for (Lesson.Step step : steps) {
                if (key.matches("[0-9]+")) {
                    List<Integer> existingSteps = result.get(step.start);
                    if (existingSteps == null || existingSteps.size() == 0) {
                        existingSteps = new ArrayList<>();
                    }
                    int padIndex = Integer.parseInt(key) - DrumTutorialActivity.getPadIndexOffset();
                    existingSteps.add(padIndex);
                    result.put(step.start, existingSteps);
                }
            }
        }
        return result;
    }

    /**
     * Action selected
     *
     * @param actionId Clicked action ID
     */
    @Override
    public void onActionSelected(int actionId) {
        selectLesson(actionId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drumpad_tut, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
        player = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // After showing the list, control falls through to default, so the superclass also
            // receives the item.
            case R.id.app_tut_list:
                showLessonList();
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
