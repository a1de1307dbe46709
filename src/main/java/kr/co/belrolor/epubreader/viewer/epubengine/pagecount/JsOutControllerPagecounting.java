/*
 * Receives callbacks from the page-counting JavaScript and sends each one to the thread that
 * handles it. Log messages go to handler as small Runnable tasks. Chapter page events start a new
 * thread that runs ChapterLoadTask or PageCountNotifyTask, and both tasks read pageCountListener
 * when they run. Search hits arrive as a JSON array. Each hit is mapped to a book-wide page and
 * stored in the reader, and then a finish task is posted to the search task's handler.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

import bridge.JsBridgeBase;
import epub.render.PageCountListener;
import model.ChapterInfo;
import model.SearchContract;
import search.ChapterSearchFinishTask;
import search.ChapterSearcher;
import search.SearchTask;
import viewer.EpubReader;
import viewer.SearchResultReceiver;

public final class JsOutControllerPagecounting extends JsBridgeBase {

	/**
	 * This must be a ChapterSearcher.ChapterCallback when search results arrive, because
	 * onResultSearchWordItemArray casts it. When it is null, that method drops the results.
	 */
	public SearchCallback listener;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that creates this
	 * controller. Log tasks run on that thread, not on the bridge thread.
	 */
	public Handler handler = new Handler();

	public JsOutControllerPagecounting() {
		new SearchResult();
	}

	public interface SearchCallback {}

	@SuppressWarnings("unused")
	@Keep
	public static class SearchResult {
		@SerializedName("nPageIndex")
		public int nPageIndex;

		@SerializedName("nChapterIndex")
		public int nChapterIndex;

		@SerializedName("resultStringWordPos")
		public int resultStringWordPos;

		@SerializedName("paragraph")
		public String paragraph;

		@SerializedName("startXPath")
		public String startXPath;

		@SerializedName("endXPath")
		public String endXPath;

		/**
		 * Resets the hit to an empty state, with -1 meaning no chapter. resultStringWordPos keeps
		 * its old value.
		 */
		public void init() {
			nPageIndex = 0;
			nChapterIndex = -1;
			paragraph = null;
			startXPath = null;
			endXPath = null;
		}
	}

	/**
	 * Each of the three log callbacks posts to handler and does not run its work on the calling
	 * thread.
	 */
	@JavascriptInterface
	@Override
	public void onWaring(String warnData) {
		handler.post(new WarnLogTask(warnData));
	}

	@JavascriptInterface
	@Override
	public void onError(String errorData) {
		handler.post(new ErrorLogTask(errorData));
	}

	@JavascriptInterface
	@Override
	public void onDebug(String debug) {
		handler.post(new DebugLogTask(debug));
	}

	@JavascriptInterface
	@Override
	public void onCompleteChapterLoad(final String jsonChapterInfo, final int curPage, final int totalPage, final String chapterId
			, final String chapterTitle
			, final String chapterPath, final String spineId, final String extra) {
		// Arguments are placed by position: chapterId goes into the task's bookId and chapterPath
		// into chapterHref, and spineId is not passed on. Because a new thread runs each event,
		// the bridge call returns before the JSON is parsed.
		Thread thread = new Thread(new ChapterLoadTask(curPage, totalPage, jsonChapterInfo, chapterId, chapterTitle, chapterPath, extra, this));
		thread.start();
	}

	// Notifies the page count listener on a worker thread.
	@JavascriptInterface
	@Override
	public void onCompleteChapterTotalPageFinal(int totalPage, String chapterId
			, String jsonChapterInfo
			, String chapterTitle
			, String chapterPath, String spineId, String extra, String extra2, String extra3) {

		ChapterInfo chapterInfo = null;
		try {
			chapterInfo = new ChapterInfo(jsonChapterInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PageCountNotifyTask notifyTask = new PageCountNotifyTask(chapterInfo.index, totalPage, chapterPath, chapterTitle, spineId, extra, extra3, this);
		Thread thread = new Thread(notifyTask);
		thread.start();
	}

	@JavascriptInterface
	@Override
	public void onPageMoveEnd() {

	}

	@JavascriptInterface
	@Override
	public void onChapterPageChanged(String jsonChapterPagingInfo, String jsonReturnValue, int chapterIndex) {
	}

	@JavascriptInterface
	@Override
	public void onGetPageNumFromXPaths(String xPaths) {
		throw new NullPointerException();
	}

	@JavascriptInterface
	@Override
	public void onReturnGetTotalPages(String xPaths) {
		throw new NullPointerException();
	}

	@JavascriptInterface
	public void onResultSearchWordItemArray(String jsonSearchItemArray) {
		// The array is parsed before the listener check, so malformed JSON throws even when no
		// search is listening.
		Type listType = new SearchResultListType().getType();
		List<SearchResult> vList = new Gson().fromJson(jsonSearchItemArray, listType);

		SearchCallback callback = this.listener;
		if(callback == null) {
			return;
		}

		ChapterSearcher.ChapterCallback internalListener = (ChapterSearcher.ChapterCallback) callback;
		ChapterSearcher searcher = internalListener.searcher;
		// A cancelled search returns here, before the finish task is posted.
		if(searcher.task.cancelled) {
			return;
		}

		for(SearchResult result : vList) {
			SearchTask task = searcher.task;
			SearchContract.ResultListener resultListener = task.resultListener;
			String keyword = task.keyword;
			int chapterIndex = internalListener.chapterIndex;
			// resultListener must be a SearchResultReceiver, because its reader holds the page
			// map, the page labels and the result list.
			EpubReader reader = ((SearchResultReceiver) resultListener).reader;
			try {
				// The chapter-relative nPageIndex becomes a book-wide page, and that page is used
				// for both the label and the stored result. Any exception thrown here skips only
				// this hit.
				int page = reader.pageMap.toAbsolutePage(chapterIndex, result.nPageIndex);
				String pageLabel = reader.pageInfo.getPageLabel(page);
				reader.searchResults.add(keyword, chapterIndex, page, result.paragraph, pageLabel, result.startXPath, result.endXPath);
			} catch (Exception e) {
				// A result that cannot be mapped to a page is skipped.
			}
		}

		// Posted once per batch on the search task's handler, after every mappable hit has been
		// added.
		searcher.task.handler.post(new ChapterSearchFinishTask(internalListener));
	}

	/**
	 * Stores the listener that both worker tasks read at run time, so replacing it before a worker
	 * runs changes who is notified. The argument must not be null because getClass is called on
	 * it.
	 */
	public void setListener(PageCountListener pageCountListener) {
		pageCountListener.getClass().getSimpleName().equals(PageCountListener.class.getSimpleName());
		this.pageCountListener = pageCountListener;
	}
}
