/*
 * Holds a set of Song presets keyed by integer in one public map.
 */
package dc.com.dumpad.pro.model.subs;

import dc.com.dumpad.pro.model.Song;

import java.util.HashMap;

public class CollectionSongs {
    public HashMap<Integer, Song> presets;
}
