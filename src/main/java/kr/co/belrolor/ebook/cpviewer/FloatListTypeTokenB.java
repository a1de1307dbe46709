/*
 * Gson token for the same List<float[]> type, as a separate class.
 */
package kr.co.belrolor.ebook.cpviewer;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class FloatListTypeTokenB extends TypeToken<List<float[]>> {}
