package viewer

import model.SearchContract

/** Receives a search's hits into the reader's result list. */
class SearchResultReceiver(@JvmField val reader: EpubReader) : SearchContract.ResultListener
