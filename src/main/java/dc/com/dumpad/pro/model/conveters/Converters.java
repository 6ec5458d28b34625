/*
 * Converts string lists, integer-keyed Pad maps and string-keyed lists of Lesson to and from JSON
 * text with Gson, each save method being the inverse of its restore method. A new Gson is created
 * on every call, and the anonymous TypeToken subclasses carry the full generic type so restored
 * values come back as Pad and Lesson objects rather than untyped maps.
 */
package dc.com.dumpad.pro.model.conveters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dc.com.dumpad.pro.model.Lesson;
import dc.com.dumpad.pro.model.Pad;

import java.util.HashMap;
import java.util.List;

public class Converters {

    public static List<String> restoreList(String listOfString) {
        return new Gson().fromJson(listOfString, new TypeToken<List<String>>() {
        }.getType());
    }

    public static String saveList(List<String> listOfString) {
        return new Gson().toJson(listOfString);
    }

    /**
     * Gson writes integer map keys as JSON strings, and the type token lets them be parsed back
     * into Integer keys here.
     */
    public static HashMap<Integer, Pad> restoreMapPad(String listOfString) {
        return new Gson().fromJson(listOfString, new TypeToken<HashMap<Integer, Pad>>() {
        }.getType());
    }

    public static String saveMapPad(HashMap<Integer, Pad> list) {
        return new Gson().toJson(list);
    }

    public static HashMap<String, List<Lesson>> restoreMapLesson(String listOfString) {
        return new Gson().fromJson(listOfString, new TypeToken<HashMap<String, List<Lesson>>>() {
        }.getType());
    }

    public static String saveMapLesson(HashMap<String, List<Lesson>> list) {
        return new Gson().toJson(list);
    }

}
