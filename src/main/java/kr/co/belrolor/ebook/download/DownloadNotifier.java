package kr.co.belrolor.ebook.download;

/**
 * Id of the ongoing download notification, the one the download worker shows in the foreground
 * (manager.download.pipeline.DownloadNotifications); the watchdog service replaces it with the
 * failure notice.
 */
public final class DownloadNotifier {
    public static final int NOTIFICATION_ID = 21000000;

    private DownloadNotifier() {}
}
