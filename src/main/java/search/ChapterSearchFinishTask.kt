package search

/** Runs when a chapter's hits are in: the search goes on with the next chapter. */
class ChapterSearchFinishTask(val callback: ChapterSearcher.ChapterCallback) : Runnable {
    override fun run() {
        callback.searcher.searchChapter(callback.chapterIndex + 1)
    }
}
