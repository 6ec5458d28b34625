/*
 * Gson type token for a beat school map from string keys to lesson lists.
 */
package app.model.converter;

import app.model2.Lesson2;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public final class BeatSchoolType extends TypeToken<HashMap<String, List<Lesson2>>> { };
