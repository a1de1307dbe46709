package viewer

import kr.co.belrolor.epubreader.definition.LayerRegistry
import search.SearchResultAdapter

/** What a search hit is placed by: the book's page table (chapter pages to book pages, page labels) and the result list. */
class EpubReader(
    @JvmField val pageMap: LayerRegistry,
    @JvmField val pageInfo: LayerRegistry,
    @JvmField val searchResults: SearchResultAdapter
)
