/*
 * Gson TypeToken subclass that captures the generic type List of PendingDownloadStore entries, so
 * Gson can deserialize that list.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

import java.util.List;

public final class PendingDownloadListType extends com.google.gson.reflect.TypeToken<List<PendingDownloadStore.Entry>> {
}
