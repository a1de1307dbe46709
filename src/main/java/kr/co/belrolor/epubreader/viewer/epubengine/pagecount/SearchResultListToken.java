package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import java.util.List;

import json.GsonTypeToken;

/** Typed GSON token for deserializing search result lists. */
class SearchResultListToken extends GsonTypeToken<List<JsOutControllerPagecounting$SearchResult>> {
}
