package kr.co.belrolor.ebook.cpviewer;

import java.util.List;

import json.GsonTypeToken;

/**
 * Captures the generic type List<float[]> so that a Gson-style parser keeps the element type.
 */
public final class FloatListTypeTokenA extends GsonTypeToken<List<float[]>> {}
