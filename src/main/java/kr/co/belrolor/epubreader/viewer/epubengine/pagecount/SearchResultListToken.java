package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/** Typed GSON token for deserializing search result lists. */
class SearchResultListToken extends TypeToken<List<JsOutControllerPagecounting.SearchResult>> {
}
