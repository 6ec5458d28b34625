/*
 * Gson type token for a pad-number-to-sound map.
 */
package app.model.converter;

import app.model2.PadSound;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class FileMapType extends TypeToken<HashMap<Integer, PadSound>> { };
