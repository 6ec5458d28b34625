/*
 * Gson-mapped settings for one pad's sound: looping, choke value, colour, file name and a
 * stop-on-release flag kept as a string.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PadSound implements Serializable {
    @SerializedName("looped")
    public boolean looped;
    @SerializedName("choke")
    public int choke;
    @SerializedName("color")
    public String color;
    @SerializedName("filename")
    public String filename;
    @SerializedName("stopOnRelease")
    public String stopOnRelease;
}
