/*
 * Delivers a chapter's final page count to the owner's page count listener on whatever thread runs
 * this task. The listener is read only at run time, and the call is skipped when it is null.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import epub.render.PageCountListener;

public final class PageCountNotifyTask  implements Runnable {
	public final int pageCount;
	public final String chapterTitle;
	public final String chapterId;
	public final String chapterHref;
	public final String spineId;
	public final String extra2;
	public final int chapterIndex;

	public final JsOutControllerPagecounting owner;

	/**
	 * Each argument is stored by position into the field of the same name, so the caller decides
	 * which bridge value fills each slot.
	 */
	public PageCountNotifyTask(int chapterIndex, int pageCount, String chapterTitle, String chapterId, String chapterHref
			, String spineId, String extra2, JsOutControllerPagecounting owner) {
		this.owner = owner;
		this.chapterIndex = chapterIndex;
		this.pageCount = pageCount;
		this.chapterTitle = chapterTitle;
		this.chapterId = chapterId;
		this.chapterHref = chapterHref;
		this.spineId = spineId;
		this.extra2 = extra2;
	}

	@Override
	public final void run() {
		PageCountListener pageCountListener = owner.pageCountListener;
		if(pageCountListener != null) {
			// Unlike ChapterLoadTask, this task sends the count as an int in the third slot. The
			// first argument is null.
			pageCountListener.onPageCount(null, chapterIndex, pageCount, chapterId, chapterTitle, chapterHref, spineId, extra2);
		}
	}
}
