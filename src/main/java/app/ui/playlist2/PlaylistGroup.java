package app.ui.playlist2;

import d.g.d.u.b_2;

import app.model2.SoundKit;

import java.util.ArrayList;
import java.util.List;

public class PlaylistGroup {
        /**
         * Each field carries a serialized name annotation, and its default avoids null when the
         * key is absent.
         */
        @b_2("group")
        public String group = "";
        @b_2("title")
        public String title = "";
        @b_2("items")
        public List<SoundKit> items = new ArrayList<>();
    }
