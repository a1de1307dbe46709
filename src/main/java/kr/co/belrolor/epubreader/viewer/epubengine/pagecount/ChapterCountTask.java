/*
 * Carries one page-count report from the JavaScript bridge onto a worker thread and delivers it to
 * the ChapterCountListener that the bridge holds when the task runs. The constructor that is
 * called decides the mode: mode 0 passes its stored values straight through, and mode 1 first
 * parses the payload and drops the report if parsing throws JSONException. The listener is read at
 * run time, not at construction, so a listener swapped in through setPageCounter before the task
 * runs is the one that receives the report. A null listener makes the task do nothing.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import app.background.AppConstants;
import jsbridge.ChapterCountListener;

import org.json.JSONException;

/**
 * Background Runnable that hands a chapter's page-count result to the bridge's
 * {@link ChapterCountListener}.
 */
public final class ChapterCountTask implements Runnable {

    /**
     * Either 0 or 1, set by the constructor; run treats 0 as a direct hand-off and any other value
     * as the parsing path.
     */
    public final int mode;
    /**
     * Holds the renderId from the bridge in both modes; mode 1 parses it, and mode 0 passes it on
     * unparsed as the fifth listener argument.
     */
    public final String jsonPayload;
    public final int chapterIndex;
    public final int pageNumber;
    public final String chapterTitle;
    public final String startXPath;
    public final String endXPath;
    public final String paragraph;
    /**
     * The bridge whose listener field is read inside run, not when the task is built.
     */
    public final PageCountJsBridge owner;

    /**
     * Mode 0 constructor, used by onCompleteChapterTotalPageFinal.
     */
    public ChapterCountTask(PageCountJsBridge owner, int newTotalPages, String jsonPayload, int chapterIndex,
                            String chapterTitle, String startXPath, String endXPath, String paragraph) {
        this.mode = 0;
        this.owner = owner;
        this.chapterIndex = newTotalPages;
        this.jsonPayload = jsonPayload;
        this.pageNumber = chapterIndex;
        this.chapterTitle = chapterTitle;
        this.startXPath = startXPath;
        this.endXPath = endXPath;
        this.paragraph = paragraph;
    }

    /**
     * Mode 1 constructor, used by onCompleteChapterLoad.
     */
    public ChapterCountTask(PageCountJsBridge owner, String renderId, int chapterIndex, int pageIndex, String sentenceText,
                            String startXPath, String endXPath, String paragraph) {
        this.mode = 1;
        this.owner = owner;
        this.jsonPayload = renderId;
        this.chapterIndex = chapterIndex;
        this.pageNumber = pageIndex;
        this.chapterTitle = sentenceText;
        this.startXPath = startXPath;
        this.endXPath = endXPath;
        this.paragraph = paragraph;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ChapterCountListener listener = this.owner.listener;
                if (listener == null) return;
                if (AppConstants.marker < 2) {
                    // empty if block
                }
                // The source argument is null in both modes.
                listener.onPageCounted(null, this.chapterIndex, this.pageNumber,
                        this.chapterTitle, this.jsonPayload, this.startXPath, this.endXPath, this.paragraph);
                return;
            }
            default: {
                String chapterInfoJson = this.jsonPayload;
                if (AppConstants.marker < 2) {
                    // empty if block
                }
                try {
                    // If this parse throws, the catch below ends the task and no listener is
                    // called.
                    androidx.collection.k_2 chapterInfo = new androidx.collection.k_2(chapterInfoJson);
                    ChapterCountListener listener = this.owner.listener;
                    if (listener == null) return;
                    // The parsed object's d value goes in the chapter position and this task's
                    // chapterIndex in the page position; pageNumber is turned into a String with +
                    // "".
                    listener.onPageCounted(null, chapterInfo.d, this.chapterIndex, this.pageNumber + "", this.chapterTitle, this.startXPath, this.endXPath, this.paragraph);
                    return;
                }
                catch (JSONException e) {
                    return;
                }
            }
        }
    }
}
