/*
 * Gson-mapped set of sound kits keyed by an integer under the JSON "presets" key.
 */
package app.model.preset;

import com.google.gson.annotations.SerializedName;

import app.model2.SoundKit;

import java.io.Serializable;
import java.util.HashMap;

public class PresetBank implements Serializable {

    @SerializedName("presets")
    public HashMap<Integer, SoundKit> presets;
}
