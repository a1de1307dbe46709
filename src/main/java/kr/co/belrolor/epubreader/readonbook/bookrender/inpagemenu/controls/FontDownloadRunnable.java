/*
 * Runs a font download for its FontDownloader on whichever thread executes it, then launches a
 * success or failure block through y_2.s, and calls finish() on the owner in every case.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls;

import coroutinesupport.CoroutineContextType;

import kotlinx.coroutines.H_2;
import kotlinx.coroutines.internal.m_2;
import kotlinx.coroutines.y_2;

public final class FontDownloadRunnable implements Runnable {
    public final FontDownloader owner;

    public FontDownloadRunnable(FontDownloader fontDownloader) {
        this.owner = fontDownloader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FontDownloader fontDownloader = this.owner;
        // The try covers both download() and the success launch, so an Exception from either one
        // starts the failure block with that exception instead.
        try {
            fontDownloader.download();
            CoroutineContextType coroutineContext = H_2.a;
            // Reports the result on the main dispatcher
            y_2.s(y_2.a(m_2.a), null, null, new SelectionBar$FontDownloader$startDownload$1$1(fontDownloader, null), 3);
        } catch (Exception e) {
            CoroutineContextType coroutineContext = H_2.a;
            y_2.s(y_2.a(m_2.a), null, null, new SelectionBar$FontDownloader$startDownload$1$2(fontDownloader, e, null), 3);
        } finally {
            // finally makes finish() run even when the failure launch itself throws.
            fontDownloader.finish();
        }
    }
}
