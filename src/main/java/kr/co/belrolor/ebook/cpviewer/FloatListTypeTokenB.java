package kr.co.belrolor.ebook.cpviewer;

import java.util.List;

import json.GsonTypeToken;

/**
 * Captures the same List<float[]> type as FloatListTypeTokenA, as a separate class.
 */
public final class FloatListTypeTokenB extends GsonTypeToken<List<float[]>> {}
