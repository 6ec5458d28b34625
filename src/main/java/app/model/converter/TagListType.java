/*
 * Gson type token for a list of tag strings.
 */
package app.model.converter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TagListType extends TypeToken<List<String>> { };
