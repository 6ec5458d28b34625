/*
 * Gson-mapped group of sound kits, whose group and title default to empty strings and whose items
 * default to an empty list.
 */
package app.ui.playlist2;

import com.google.gson.annotations.SerializedName;

import app.model2.SoundKit;

import java.util.ArrayList;
import java.util.List;

public class PlaylistGroup {
        @SerializedName("group")
        public String group = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("items")
        public List<SoundKit> items = new ArrayList<>();
    }
