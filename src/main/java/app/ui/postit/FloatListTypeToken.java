/*
 * Gson type token describing a list of lists of Float, for generic deserialization.
 */
package app.ui.postit;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class FloatListTypeToken extends TypeToken<List<? extends List<? extends Float>>> {
}
