package app.song.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.screen.drum.DrumPlayActivity;
import dc.com.dumpad.pro.screen.main.ui.home.leaf.SingleListAdaper;

import app.data.DatabaseHolder;
import app.dialog.SongDialogFragment;
import app.model2.SoundKit;
import app.permission.PermissionCallback2;
import app.permission.PermissionHelper2;
import app.song.detail.SongDetailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordFragment extends app.ui.unzip.UnzipFragment implements BaseQuickAdapter.OnItemClickListener, SongDialogFragment.Listener{
    public LinearLayout container;
    public SingleListAdaper favoriteAdapter;
    public SingleListAdaper recentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_record, container, false);
        this.container = v.findViewById(R.id.literal);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(n() != null) {
            float scale = v().getDisplayMetrics().density;

            //Setup bottom sheet Layout
            View bottomSheetLayout = LayoutInflater.from(n()).inflate(R.layout.bottom_sheet, null);
            TextView title = bottomSheetLayout.findViewById(R.id.title);
            // Resource ids are used as raw numbers, so they must match the generated resource
            // table.
            title.setText(y(2131755195));
            LinearLayout.LayoutParams bottomSvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(bottomSheetLayout, bottomSvParams);

            //Recent played item rv
            List<SoundKit> lastPlayed = DatabaseHolder.getInstance(n()).songDao.getSongsOfType1();
            // The result is copied into an ArrayList before being reversed, so the list returned
            // by the DAO is not reordered.
            ArrayList<SoundKit> recentPlayedList = new ArrayList<>(lastPlayed);

            TextView recent_lbl = new TextView(n());
            recent_lbl.setText("#Recent Played");
            recent_lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            recent_lbl.setPadding((int) (14 * scale),(int) (16 * scale),(int) (12 * scale),(int) (4 * scale));
            recent_lbl.setTypeface(null, Typeface.BOLD);
            recent_lbl.setTextColor(v().getColor(2131034342));
            LinearLayout.LayoutParams prlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(recent_lbl,prlParams);

            RecyclerView recentPlayed = new RecyclerView(n(), null);
            recentPlayed.setHasFixedSize(false);
            recentPlayed.setNestedScrollingEnabled(false);

            // The reversal makes the newest entry show first, assuming the DAO returns rows oldest
            // first.
            Collections.reverse(recentPlayedList);
            LinearLayoutManager recentPlayedLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.HORIZONTAL, false);
            recentPlayed.setLayoutManager(recentPlayedLayoutManager);
            recentAdapter = new SingleListAdaper(R.layout.layout_playlist_grid_items, recentPlayedList);
            recentAdapter.setOnItemClickListener(this);
            recentPlayed.setAdapter((recentAdapter));
            recentPlayed.setPadding((int) (6 * scale),0,(int) (6 * scale),0);
            LinearLayout.LayoutParams prParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(recentPlayed,prParams);

            //Play List Title
            List<SoundKit> favoritesList = DatabaseHolder.getInstance(n()).songDao.getSongsOfType0();

            TextView favorites_lbl = new TextView(n());
            favorites_lbl.setText("#My Favorite");
            favorites_lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            favorites_lbl.setPadding((int) (14 * scale),(int) (16 * scale),(int) (12 * scale),(int) (4 * scale));
            favorites_lbl.setTypeface(null, Typeface.BOLD);
            favorites_lbl.setTextColor(v().getColor(2131034342));
            LinearLayout.LayoutParams plTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(favorites_lbl,plTitleParams);


            //Init playlist
            RecyclerView mMostPlayedList = new RecyclerView(n(), null);
            mMostPlayedList.setHasFixedSize(false);
            mMostPlayedList.setNestedScrollingEnabled(false);

            // Here the DAO list is reversed in place before the copy, unlike the recent list,
            // which is copied first.
            Collections.reverse(favoritesList);
            ArrayList<SoundKit> mostPlayedList = new ArrayList<>(favoritesList);
            mMostPlayedList.setLayoutManager(new GridLayoutManager(n(), 2,GridLayoutManager.VERTICAL, false));
            favoriteAdapter = new SingleListAdaper(R.layout.layout_playlist_double_items,mostPlayedList);
            favoriteAdapter.setOnItemClickListener(this);
            mMostPlayedList.setAdapter((favoriteAdapter));
            mMostPlayedList.setPadding((int) (6 * scale),0,(int) (6 * scale),0);
            LinearLayout.LayoutParams plParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(mMostPlayedList,plParams);
            // This empty view only adds 24dp of spacing below the favorites grid.
            container.addView(new View(n()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(24 * scale)));
            
            try {
                // The placeholder shows only when both lists are empty; any exception, such as a
                // missing view, is printed and ignored.
                if (favoritesList.size() == 0 && recentPlayedList.size() == 0){ G.findViewById(R.id.enterAlways).setVisibility(View.VISIBLE); }
                else { G.findViewById(R.id.enterAlways).setVisibility(View.GONE); }
            }
            catch (Exception e) { e.printStackTrace();}
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DATABASE_CHANGED");
        // The receiver is registered even when n() was null and no lists were built; Q unregisters
        // it.
        LocalBroadcastManager.getInstance(n()).registerReceiver(this.changeReceiver, intentFilter);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        if (childFragment instanceof SongDetailFragment){
            ((SongDetailFragment)childFragment).listener = this;
        }
    }

    @Override
    public void P() {
        E = true;
    }

    /**
     * Static method that takes the fragment as a parameter, so the receiver can call it through
     * RecordFragment.this.
     */
    public static void refreshLists(RecordFragment leaf) {
        // Any exception, including adapters that are still null because onViewCreated skipped its
        // setup, is printed and swallowed, so a broadcast never crashes the fragment.
        try {
            List<SoundKit> favoritesList = DatabaseHolder.getInstance(leaf.n()).songDao.getSongsOfType0();
            Collections.reverse(favoritesList);
            // setNewData swaps in fresh lists, so both adapters keep the same newest-first order
            // that onViewCreated uses.
            leaf.favoriteAdapter.setNewData(favoritesList);

            List<SoundKit> lastPlayed = DatabaseHolder.getInstance(leaf.n()).songDao.getSongsOfType1();
            Collections.reverse(lastPlayed);
            leaf.recentAdapter.setNewData(lastPlayed);

            try {
                if (favoritesList.size() == 0 && lastPlayed.size() == 0) {
                    leaf.G.findViewById(R.id.enterAlways).setVisibility(View.VISIBLE);
                } else {
                    leaf.G.findViewById(R.id.enterAlways).setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored before the equals check, which avoids a
            // NullPointerException.
            if(intent.getAction() == null) return;
            if(intent.getAction().equals("DATABASE_CHANGED")) {
                RecordFragment.refreshLists(RecordFragment.this);
            }
        }
    };

    @Override
    public void Q() {
        E = true;
        LocalBroadcastManager.getInstance(n()).unregisterReceiver(changeReceiver);
    }

    @Override
    public void onSongAction(SoundKit  song, int action) {
        // Only action 0 is handled; every other action is ignored.
        if (action == 0) {
            if (hasStoragePermission()) {
                prepareSong(song);
            } else {
                PermissionCallback2 callback = new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        // After the permission is granted, preparation is delayed 200 ms on a
                        // Handler instead of running inside the permission callback.
                        new Handler().postDelayed(() -> preparePlayback(RecordFragment.this,song), 200);
                    }
                    @Override
                    public void onDenied() {
                        Toast.makeText(n(), "Please enable storage permission to complete this action.",Toast.LENGTH_SHORT).show();
                    }
                };
                // The callback fires from onRequestPermissionsResult, which passes the results to
                // PermissionHelper2.
                PermissionHelper2.requestPermissions(this, Application.STORAGE_PERMISSIONS, callback);
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SoundKit song = (SoundKit) adapter.getData().get(position);
        // Ready songs open directly; songs that are not ready open the detail dialog, which can
        // call back with action 0.
        if(Application.hasSong(song)) {
            if(hasStoragePermission()) {
                openDrumPlay(song);
            } else {
                PermissionCallback2 callback = new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        openDrumPlay(song);
                    }

                    @Override
                    public void onDenied() {
                    }
                };

                PermissionHelper2.requestPermissions(this, Application.STORAGE_PERMISSIONS, callback);
            }
        } else {
            SongDetailFragment.newInstance2(song).E0(m(), "dialogFragment");
        }
    }

    /**
     * This override skips the type-1 insert and broadcast, so songs opened from this screen are
     * not moved in the recent list.
     */
    @Override
    public void openDrumPlay(SoundKit newSong) {
        Intent intent = new Intent(n(), DrumPlayActivity.class);
        intent.putExtra("Song", newSong);
        startActivity(intent);
    }

    /**
     * Static helper so the delayed lambda reaches prepareSong through an explicit fragment
     * reference.
     */
    public static void preparePlayback(RecordFragment leaf, SoundKit song) {
        leaf.prepareSong(song);
    }
}
