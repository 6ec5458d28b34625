/*
 * Binds each Song to one row or cell of the given item layout: the text fields are set directly
 * and the icon is loaded through Glide.
 */
package dc.com.dumpad.pro.screen.main.ui.home.leaf;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.model.Song;

import java.util.List;

/**
 * Kits in a list or grid: name, author, tempo and icon, in the given item layout.
 */
public class SingleListAdaper extends BaseQuickAdapter<Song, BaseViewHolder> {

    public SingleListAdaper(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    /**
     * The item layout must hold views with the ids name, author, tempo and icon. The tempo gets a
     * BPM suffix, so 120 is shown as "120 BPM".
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Song song) {
        holder.setText(R.id.name, song.name);
        holder.setText(R.id.author, song.author);
        holder.setText(R.id.tempo, song.tempo + " BPM");
        Glide.with(getContext()).load(song.icon).into((ImageView) holder.getView(R.id.icon));
    }
}
