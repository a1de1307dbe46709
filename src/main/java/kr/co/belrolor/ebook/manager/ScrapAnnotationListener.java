/*
 * Listener for annotation and scrap sync events, covering single highlights added or removed, the
 * start of a sync, synced ScrapEbook data and a loaded bookmark map.
 */
package kr.co.belrolor.ebook.manager;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.HashMap;

import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;

public interface ScrapAnnotationListener {
    void onAnnotationAdded(BookAnnotation annotation);
    void onAnnotationRemoved(BookAnnotation annotation);
    void onSyncStarted();
    void onScrapSynced(ScrapEbook scrapEbook);
    /**
     * bMap is a raw HashMap, so its key and value types are not checked by the compiler.
     */
    void onBookmarksLoaded(HashMap bMap);
    /** An existing highlight was changed by the merge. */
    default void onAnnotationChanged() {}
}
