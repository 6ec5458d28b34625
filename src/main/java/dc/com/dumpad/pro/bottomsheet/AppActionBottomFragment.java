/*
 * Shows a bottom sheet with a track title, its artwork and a list of action names, and reports
 * which one was tapped. The track, artwork URL and action list come from the arguments read in
 * onCreate. onCreateView inflates the views and starts the artwork load, and onViewCreated fills
 * the title and list. A tap dismisses the sheet and passes the row position to the hosting context
 * if it implements ActionSelectedListener.
 */
package dc.com.dumpad.pro.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dc.com.dumpad.pro.R;

import java.util.List;

public class AppActionBottomFragment extends BottomSheetDialogFragment {

    public TextView titleView;
    public RecyclerView recyclerView;
    public ImageView artworkView;

    public String artworkUrl;
    public String track;
    public List<String> actions;

    public TrackActionAdapter adapter;
    public ActionSelectedListener actionListener;

    public AppActionBottomFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the fragment arguments
        Bundle bd = getArguments();
        // Without arguments all three fields stay null, giving an empty title and a null list to
        // the adapter.
        if (bd != null) {
            this.track = bd.getString("track");
            this.artworkUrl = bd.getString("artwork");
            this.actions = bd.getStringArrayList("actions");
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        // A host that does not implement ActionSelectedListener raises ClassCastException, which
        // is swallowed, leaving actionListener null so taps fall through to onActionUnhandled.
        try {
            ActionSelectedListener l = (ActionSelectedListener) ctx;
            this.actionListener = l;

        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.browser_actions_context_menu_page, container, false);
        this.titleView = (TextView) v.findViewById(R.id.transition_scene_layoutid_cache);

        this.recyclerView = v.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        this.artworkView = v.findViewById(R.id.artwork);
        // load the artwork into its image view
        Glide.with(getContext()).load(this.artworkUrl).into(this.artworkView);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the host reference here keeps the fragment from holding a detached activity.
        this.actionListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Runs after onCreateView, so titleView and recyclerView are already bound.
        this.titleView.setText(this.track);

        this.adapter = new TrackActionAdapter(getContext(), this.actions);
        this.recyclerView.setAdapter(this.adapter);
        // position is the row index in actions, e.g. tapping the second row reports 1.
        this.adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // close the sheet before reporting the selection
            dismiss();

            if (AppActionBottomFragment.this.actionListener != null) {

                AppActionBottomFragment.this.actionListener.onActionSelected(position);
            } else {

                // onActionUnhandled does nothing, so with no listener the tap only closes the
                // sheet.
                AppActionBottomFragment.this.onActionUnhandled();
            }
        });
    }

    public final void onActionUnhandled() {

    }

    /* ..... Track Actions Adapter ...... */
    public static class TrackActionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * context is not used; rows come from layout_action_items, each bound in convert by
         * setting the action name on its name view.
         */
        public TrackActionAdapter(Context context, List<String> data) {
            super(R.layout.layout_action_items, data);
        }

        @Override
        public void convert(BaseViewHolder holder, String item) {

            holder.setText(R.id.name, item);
        }

    }

    /* .......... Action listener ........ */
    public interface Listener {
        void onItemSelected(int position);
    }

    /* .......... Action listener ........ */
    public interface ActionSelectedListener {
        void onActionSelected(int position);
    }
}
