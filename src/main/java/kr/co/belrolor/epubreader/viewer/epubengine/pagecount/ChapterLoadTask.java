/*
 * Carries a chapter-load event from the JavaScript bridge to a worker thread. There it parses the
 * chapter JSON and reports the page position to the owner's page count listener, if one is set.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import org.json.JSONException;

import epub.render.PageCountListener;
import model.ChapterInfo;

public final class ChapterLoadTask implements Runnable {
	public final int pageNumber;
	public final int totalPages;
	public final String chapterJson;
	public final String bookId;
	public final String chapterTitle;
	public final String chapterHref;
	public final String extra;

	public final JsOutControllerPagecounting owner;

	public ChapterLoadTask(int curPage, int totalPage, String chapterJsonInfo, String bookId, String chapterTitle, String chapterHref, String extra, JsOutControllerPagecounting owner) {
		this.owner = owner;
		this.chapterJson = chapterJsonInfo;
		this.pageNumber = curPage;
		this.totalPages = totalPage;
		this.bookId = bookId;
		this.chapterTitle = chapterTitle;
		this.chapterHref = chapterHref;
		this.extra = extra;
	}
	/**
	 * The task reads owner.pageCountListener only when it runs, so a listener set after the task
	 * was created still gets the call. If the JSON fails to parse, the task prints the stack trace
	 * and sends nothing.
	 */
	@Override
	public final void run() {
		ChapterInfo chapterInfo;
		try {
			chapterInfo = new ChapterInfo(chapterJson);
			PageCountListener pageCountListener = owner.pageCountListener;
			if (pageCountListener != null) {
				// totalPages goes out as a decimal string, so 12 becomes "12". The first argument
				// is null on this path.
				pageCountListener.onPageCount(null, chapterInfo.index, pageNumber, "" + totalPages, bookId, chapterTitle, chapterHref, extra);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
