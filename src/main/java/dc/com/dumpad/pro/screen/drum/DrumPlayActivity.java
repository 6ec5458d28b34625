package dc.com.dumpad.pro.screen.drum;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.base.BaseAdActivity;
import dc.com.dumpad.pro.layout.PadRecyclerView;
import dc.com.dumpad.pro.model.Pad;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.permissions.PermissionCallback;
import dc.com.dumpad.pro.permissions.PermissionHelper;
import dc.com.dumpad.pro.player.AppPlayer;
import dc.com.dumpad.pro.record.RecorderRemote;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The player: the kit's 24 pads as two sides of 12, each tap plays its pad's sound.
 */
public class DrumPlayActivity extends BaseAdActivity {
    public boolean isSideA = true;
    public Song song;
    public List<Pad> pads;
    public AppPlayer player;
    public TextView abToggle;
    public PadRecyclerView recyclerView;
    public PadAdapter adapter;
    public RecorderRemote recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_play);

        // The "Song" extra is required; without it song.name throws here.
        song = getIntent().getParcelableExtra("Song");
        setTitle(song.name);

        pads = new ArrayList<>();
        // Sorted keys, so side A holds keys 1-12 and side B keys 13-24.
        for (Integer key : new TreeSet<>(song.files.keySet())) {
            pads.add(song.files.get(key));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The 12 pads fill a fixed 3-column grid, so it never scrolls.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The grid starts on side A's 12 pads, the first of the sorted list.
        adapter = new PadAdapter(new ArrayList<>(pads.subList(0, 12)));
        // The position is within the side shown; onPadClick adds that side's offset.
        adapter.setOnItemClickListener((adapter, view, position) -> onPadClick(position));
        recyclerView.setAdapter(adapter);

        abToggle = findViewById(R.id.textSide);
        // Needs the adapter set above, since it calls adapter.setList.
        showSide();
        abToggle.setOnClickListener(v -> {
            isSideA = !isSideA;
            showSide();
        });

        findViewById(R.id.buttonRecord).setOnClickListener(v -> onRecordClick());

        player = new AppPlayer();
        // Starts the chain of loads at pad 0; each completion loads the next.
        loadPads(0);
    }

    /**
     * The first press asks for the microphone and the screen capture; the capture's result starts
     * the recording. The next press stops it.
     */
    public void onRecordClick() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecorder();
            return;
        }
        // Made here, not in onCreate: it looks up the AAC and AVC encoders as it is made.
        if (recorder == null) {
            recorder = new RecorderRemote(this);
        }
        // A refusal does nothing, so the press can be tried again.
        PermissionHelper.askForPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                recorder.startRecorder(DrumPlayActivity.this);
            }

            @Override
            public void permissionRefused() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on, so PermissionHelper can call the callback given in onRecordClick.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no recorder, no screen capture was asked for, so there is no result to route.
        if (recorder != null) {
            recorder.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Loads the pads' sounds one at a time: AppPlayer keeps one load listener, so the next load
     * starts from the completion of the one before.
     */
    public void loadPads(int position) {
        // A null player after onDestroy ends the chain. Past the last pad it ends too, as it does
        // at once for a kit with no pads.
        if (player == null || position == pads.size()) {
            return;
        }
        // For 24 pads this makes 24 loads, one after another: 0, 1, … 23.
        player.load(this, song, pads.get(position).filename, () -> loadPads(position + 1));
    }

    public void showSide() {
        String label = isSideA
                ? "<big><b><font color='#FFFFFF'>A|</font></b></big><small><b><font color='#A0A0A0'>B</font></b></small>"
                : "<small><b><font color='#A0A0A0'>A</font></b></small><big><b><font color='#FFFFFF'>|B</font></b></big>";
        abToggle.setText(Html.fromHtml(label));
        // Needs at least 24 pads; with fewer, subList(12, 24) throws.
        adapter.setList(isSideA ? pads.subList(0, 12) : pads.subList(12, 24));
    }

    public void onPadClick(int position) {
        // On side B, position 2 is pad 14.
        int index = position + (isSideA ? 0 : 12);
        Pad pad = pads.get(index);
        // Pads of one choke group above 0 share one stream, so a new one cuts the group's earlier
        // sound; each choke 0 pad keeps its own. A looped pad loops until it is cut.
        String identifier = pad.choke > 0 ? "choke" + pad.choke : "pad" + index;
        player.playSound(this, pad.filename, pad.looped, identifier);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        player = null;
        // A recording stops with the player, so its MP4 is closed.
        if (recorder != null) {
            recorder.stopRecorder();
        }
    }

    public static class PadAdapter extends BaseQuickAdapter<Pad, BaseViewHolder> {

        public PadAdapter(List<Pad> data) {
            super(R.layout.item_pad, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Pad item) {
            // Colour 3 looks up drawable pad_3; getIdentifier gives 0 when there is no such
            // drawable.
            int resourceId = getContext().getResources().getIdentifier("pad_" + item.color, "drawable", getContext().getPackageName());
            holder.setImageResource(R.id.image, resourceId);
        }
    }
}
