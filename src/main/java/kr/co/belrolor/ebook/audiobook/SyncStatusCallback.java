/*
 * A listener for scrap sync results that acts only in onScrapSynced; the other callbacks are
 * empty. It clears player.isReady, then either sends message 1106 on stateHandler for a manual
 * sync, or compares the server record with the local one. A record from this device is ignored. A
 * strictly newer record from another device posts a SyncPostRunnable on the main thread, carrying
 * a prompt message, the scrap data and the last-read chapter number.
 */
package kr.co.belrolor.ebook.audiobook;

import android.os.Handler;
import android.os.Looper;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.Date;
import java.util.HashMap;

import app.background.AppConstants;
import app.background.CommonUtils;
import app.data.TextRecord;
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;
import kr.co.belrolor.ebook.manager.ScrapAnnotationListener;
import kr.co.belrolor.epubreader.R;
import app.ui2.SyncPostRunnable;

public final class SyncStatusCallback implements ScrapAnnotationListener {
    public final boolean isManualSync;

    public SyncStatusCallback(AudioPlayerController controller, boolean isManualSync) {
        this.player = controller;
        this.isManualSync = isManualSync;
    }

    public final AudioPlayerController player;

    @Override
    public final void onBookmarksLoaded(HashMap bookmarks) {
    }

    @Override
    public final void onSyncStarted() {
    }

    @Override
    public final void onAnnotationAdded(BookAnnotation bookmark) {
    }

    @Override
    public final void onAnnotationRemoved(BookAnnotation bookmark) {
    }

    @Override
    public final void onScrapSynced(ScrapEbook data) {
        AudioPlayerController player = this.player;
        // isReady is cleared even when data is null.
        player.isReady = false;

        if (data == null) {
            return;
        }

        if (isManualSync) {
            Handler handler = player.stateHandler;
            handler.sendEmptyMessage(1106);
            return;
        }

        String deviceId = CommonUtils.getDeviceId(player.contextActivity);
        // A record saved by this same device never triggers a prompt.
        if (deviceId.equals(data.lastSyncDeviceId)) {
            int baseCode = AppConstants.BASE_CODE;
            String chapterTitle = ((TextRecord) player.chapters.get(player.currentChapterIndex)).title;
            return;
        }

        int baseCode = AppConstants.BASE_CODE;
        String deviceName = data.lastSyncDeviceName;
        String lastSyncDate = data.lastSyncDate;
        // Cuts the text at the first '.', dropping fractional seconds so it matches the pattern
        // without a fraction.
        String syncDate = lastSyncDate.indexOf(".") != -1
                ? lastSyncDate.substring(0, lastSyncDate.indexOf("."))
                : lastSyncDate;
        Date syncDateParsed = CommonUtils.parseDate(syncDate, "yyyy-MM-dd'T'HH:mm:ss");
        Date lastSyncDateParsed = CommonUtils.parseDate(player.bookData.syncRecordState.getLastPageSyncLastUpdateDate(), "yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = CommonUtils.formatDate(syncDateParsed);

        // 서버 쪽 기록이 로컬 기록보다 최신일 때만 동기화 안내를 띄움
        if (lastSyncDateParsed == null || syncDateParsed.getTime() >= lastSyncDateParsed.getTime()) {
            // Integer.valueOf throws NumberFormatException on a non-numeric chapter number.
            int lastReadChapterNo = Integer.valueOf(data.lastReadChapterNo);
            if (lastSyncDateParsed == null || syncDateParsed.getTime() > lastSyncDateParsed.getTime()) {
                String message = "[" + deviceName + "] 에서 " + formattedDate
                        + player.contextActivity.getResources().getString(R.string.synchronize_lastpage_from_server_title);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // The runnable gets this callback, the message, the scrap data, the chapter number
                // and kind 2.
                SyncPostRunnable posted = new SyncPostRunnable(this, message, data, lastReadChapterNo, 2);
                mainHandler.post(posted);
            }
        }
    }
}
