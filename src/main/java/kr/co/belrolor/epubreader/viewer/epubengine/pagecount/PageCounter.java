package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.os.Handler;
import android.support.v4.media.session.q;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.google.firebase.crashlytics.internal.common.a_2;
import app.background.AppConstants;
import app.tts.cursor.TtsCursor;
import fontpicker.ConnectivityHelper;
import app.reader.PageCountTable;
import app.reader.PageEventListener;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.epubreader.definition.LayerRegistry;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import listener.TextListener;
import app.dispatch.ReaderEventHandler;
import page.PageData;
import app.task2.DispatchTask;
import web.bridge.ReadOnWebView;

/**
 * Counts pages chapter by chapter using two web view slots. pageStates tracks which pending
 * indices are done.
 */
public final class PageCounter {
    public PageEventListener webViewFactory;
    public PageCountTable pageRepository;
    public a_2 errorReporter;
    public ReadONBookRenderActivity activity;
    public boolean stopped;
    public boolean landscape;
    public ViewGroup container;
    public TtsCursor currentPage;
    public HashMap pageStates;
    public Vector pendingPages;
    public boolean loaded;
    public ReaderEventHandler loadCallback;
    public ReaderEventHandler pathResolver;
    public String lastPath;
    public int currentIndex;
    public LayerRegistry chapterInfo;
    public Handler workHandler;
    public Handler uiHandler;
    public ArrayList webSlots;
    /** Receives the text a kind-12 BiometricHolder is handed (BiometricHolder.onReceived). */
    public TextListener listener;

    /**
     * Each slot's web view is stopped and cleared. WebView calls must run on the thread that owns
     * the view.
     */
    public static void stopAllWebViews(PageCounter pageCounter) {
        for (PageCountWebSlot slot : (ArrayList<PageCountWebSlot>) pageCounter.webSlots) {
            ((ReadOnWebView) slot.mediaSession.w0).stopLoading();
            ((ReadOnWebView) slot.mediaSession.w0).clearCache(true);
            ((ReadOnWebView) slot.mediaSession.w0).clearHistory();
            ((ReadOnWebView) slot.mediaSession.w0).clearAnimation();
            ((ReadOnWebView) slot.mediaSession.w0).clearFormData();
            ((ReadOnWebView) slot.mediaSession.w0).freeMemory();
        }
    }

    /** Ends a run that was to count one chapter only, so the next run counts on. */
    public final void finish() {
        this.stopped = false;
    }

    public final void scheduleRetry() {
        this.pageRepository.calcTotalPages();
        this.pageRepository.findEmptyPages().size();
        int n10 = AppConstants.value;
        // This condition is true exactly when findEmptyPages() is empty, but calcTotalPages() is
        // still called first. Completion is posted to the UI thread only if loadCallback is set.
        if ((this.pageRepository.calcTotalPages() && this.pageRepository.findEmptyPages().size() <= 0 || this.pageRepository.findEmptyPages().size() <= 0) && this.loadCallback != null) {
            this.uiHandler.post(new PageCountDispatchTask(this, 1));
        }
    }

    public final boolean allPagesCounted() {
        Vector pending = this.pendingPages;
        // No pending list means counting is not done. An empty list counts as done.
        if (pending == null) {
            return false;
        }
        for (Integer page : (Vector<Integer>) pending) {
            page.intValue();
            // Every pending index needs an entry in pageStates, because a missing one unboxes
            // null. startCounting adds FALSE entries only when not appending.
            if (!(Boolean) this.pageStates.get(page)) {
                return false;
            }
        }
        return true;
    }

    public final void countPage(int index, boolean repair) {
        // two web views alternate between even and odd pages
        int slot = index % 2;
        Vector pending = this.pendingPages;
        (pending != null ? Boolean.valueOf(pending.contains(Integer.valueOf(index))) : "").toString();
        int n13 = AppConstants.value;
        // Outside repair mode, an index that is not pending is skipped by stepping 2 ahead, so
        // each slot keeps to its own odd or even pages. For example, with 10 chapters, index 3
        // posts 5, and index 8 reaches 10 and checks whether counting is complete.
        if (!repair) {
            Vector queued = this.pendingPages;
            if (queued != null && queued.size() < this.currentPage.count() && !this.pendingPages.contains(index)) {
                int next = index + 2;
                if (next >= this.currentPage.count()) {
                    if (allPagesCounted()) {
                        scheduleRetry();
                        return;
                    }
                    return;
                }
                if (next < this.currentPage.count()) {
                    this.workHandler.post(new DispatchTask(next, 8, this));
                    return;
                }
                return;
            }
        }
        // Repair always loads into slot 0.
        q session = ((PageCountWebSlot) this.webSlots.get(repair ? 0 : slot)).mediaSession;
        boolean bl2 = this.landscape;
        PageData pageData = (PageData) session.x0;
        pageData.pageMove.setChapter(index, 0);
        session.d0(1, false, false);
        pageData.config.landscape = bl2;
        String chapterPath = this.currentPage.itemAt(index);
        if (chapterPath == null) {
            // The checked exception leaves unwrapped through rethrow.
            throw rethrow(new Exception("PageCounting.getChapterPath file path is null"));
        }
        BiometricHolder holder;
        String directoryPath;
        String noScript;
        String sentenceId;
        String[] bookmarkList;
        try {
            holder = new BiometricHolder(13, session);
            directoryPath = androidx.media3.session.legacy.c_2.o(chapterPath);
            TtsCursor cursor = this.currentPage;
            int chapterIndex = cursor.startIndex;
            noScript = null;
            // The sentence id is passed only for the chapter the cursor is on.
            sentenceId = chapterIndex == index ? (String) cursor.blocksSpecs : null;
            bookmarkList = this.pathResolver.getBookmarkAndMemoLists(index);
        } catch (Exception exception) {
            exception.getMessage();
            int n12 = AppConstants.value;
            return;
        }
        PageData target = (PageData) session.x0;
        try {
            // Both ids need at least two entries. Otherwise both are cleared so a previous
            // chapter's ids do not carry over.
            if (bookmarkList != null && bookmarkList.length > 1) {
                target.bookmarkScript = bookmarkList[0];
                target.memoScript = bookmarkList[1];
            } else {
                target.bookmarkScript = null;
                target.memoScript = null;
            }
            if (!repair) {
                if (this.chapterInfo == null) {
                    this.chapterInfo = this.pathResolver.getPaginationEngine();
                }
                String chapterId = this.chapterInfo.getChapterId(index);
                // chapterPageId is injected as a script only when the chapter has an id.
                target.chapterPageScript = !TextUtils.isEmpty(chapterId) ? "var chapterPageId = \"" + chapterId + "\";" : noScript;
            } else {
                // Repair forces a reload and injects no script.
                target.forced = true;
                target.chapterPageScript = null;
            }
            PageData loadedData = (PageData) session.x0;
            String chapterScript = loadedData.chapterPageScript;
            this.errorReporter.b(index, chapterPath, loadedData, holder, directoryPath, true, sentenceId, false);
            return;
        } catch (Exception exception) {
            exception.getMessage();
            int n14 = AppConstants.value;
        }
    }

    /**
     * Resets the counting state and captures the orientation once for the whole run. It returns
     * false, without starting the thread, when loadCallback is null.
     */
    public final boolean startCounting(Vector pageIndices, boolean append) {
        this.pageStates = new HashMap();
        ConnectivityHelper connectivity = ConnectivityHelper.getInstance();
        ReadONBookRenderActivity activity = this.activity;
        connectivity.getClass();
        this.landscape = ConnectivityHelper.isLandscape(activity);
        this.pendingPages = pageIndices;
        this.loaded = false;
        // In append mode pageStates stays empty.
        if (!append && pageIndices != null) {
            for (Integer index : (Vector<Integer>) pageIndices) {
                int i = (int) index;
                this.pageStates.put(i, Boolean.FALSE);
            }
        }
        if (this.loadCallback == null) {
            return false;
        }
        new Thread(new PageCountDispatchTask(this, 0)).start();
        return true;
    }

    /**
     * Throws any Throwable without declaring it. Its return type lets callers write throw
     * rethrow(...), so the compiler sees the method end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
