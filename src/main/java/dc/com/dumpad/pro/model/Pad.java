/*
 * Gson model of one pad's settings read from JSON, with fields filled from keys of the same names.
 */
package dc.com.dumpad.pro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This is Json data model.
 */
public class Pad implements Serializable {
    @SerializedName("filename") public String filename;
    @SerializedName("color") public String color;
    @SerializedName("looped") public boolean looped;
    @SerializedName("stopOnRelease") public String stopOnRelease;
    @SerializedName("choke") public int choke;
}
