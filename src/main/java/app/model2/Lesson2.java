/*
 * Gson-mapped lesson holding a name, ordering and sequencer size, plus a map from pad keys to the
 * step positions where that pad plays.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Lesson2 implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("orderBy")
    public int orderBy;
    @SerializedName("sequencerSize")
    public String sequencerSize;
    @SerializedName("pads")
    public HashMap<String, List<Step>> pads;

    /**
     * Inner, non-static class, so each Step also holds a reference to its Lesson2; Lesson2 is
     * Serializable, so the whole map can still be serialized.
     */
    public class Step implements Serializable {
        @SerializedName("start")
        public int start;
    }

    /**
     * Strips every "Lesson" and stores the result back into name, so repeat calls return the same
     * value; "Lesson 3" becomes " 3". A null name throws.
     */
    public String getName() {
        if (this.name.contains("Lesson")) {
            this.name = this.name.replace("Lesson", "");
        }
        return this.name;
    }
}
