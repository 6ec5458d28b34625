/*
 * Gson model of a lesson whose pads map keys to lists of steps; buildStep flattens them into a
 * SparseArray from each step's start to its numeric pad key.
 */
package dc.com.dumpad.pro.model;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * This is Json data model.
 */
public class Lesson implements Serializable {
    @SerializedName("id") public int id;
    @SerializedName("name") public String name;
    @SerializedName("orderBy") public int orderBy;
    @SerializedName("sequencerSize") public String sequencerSize;
    @SerializedName("pads") public HashMap<String, List<Step>> pads;

    public String getName() {
        // Every "Lesson" is removed and written back into the field, so later calls see the
        // stripped name; "Lesson 3" becomes " 3" with its leading space kept.
        if(name.contains("Lesson")) {
            name = name.replace("Lesson", "");
        }
        return name;
    }

    public class Step implements Serializable {
        @SerializedName("start") public int start;
    }

    public SparseArray<Integer> buildStep() {
        SparseArray<Integer> steps = new SparseArray<>();
        for(String key : pads.keySet()) {
            List<Step> stepList = pads.get(key);
            for(Step step : stepList) {
                // Keys that are not all digits are skipped, and a digit string beyond int range
                // makes parseInt throw. Two steps with the same start keep the one seen later, and
                // HashMap gives no fixed key order.
                if(key.matches("[0-9]+"))
                    steps.append(step.start, Integer.parseInt(key));
            }
        }
        return steps;
    }

}
