/*
 * Gson type token that captures List<float[]>, so the generic element type survives erasure.
 */
package kr.co.belrolor.ebook.cpviewer;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class FloatListTypeTokenA extends TypeToken<List<float[]>> {}
