/*
 * Keeps the type List<SearchResult> past erasure, so Gson builds SearchResult elements.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SearchResultListType extends TypeToken<List<JsOutControllerPagecounting.SearchResult>> {}
