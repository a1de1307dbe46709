/*
 * Reads book entries for the CPUB fragment through the fragment's UnDrmHelper. Content comes back
 * only when the view model's book info records a purchased book and the helper is set. Otherwise
 * callers get null.
 */
package kr.co.belrolor.ebook.cpviewer;

import com.bdb.UnDrmHelper;

import app.background.AppConstants;

public final class DrmFileReader {

    public final CremaCPUBMainFragment fragment;

    public DrmFileReader(CremaCPUBMainFragment fragment) {
        this.fragment = fragment;
    }

    public final byte[] loadDecryptedFile(String str) {
        int i = AppConstants.BASE_CODE;
        if (isPurchaseBook()) {
            UnDrmHelper helper = fragment.drmHelper;
            if (helper != null) {
                return helper.getFileContent(str);
            }
        }
        return null;
    }

    public final boolean isPurchaseBook() {
        return fragment.getCpViewModel().getBookInfo().purchaseRecord.isPurchaseBook();
    }

    /** Pages of a purchased book are encrypted entries, read through the DRM engine. */
    public final boolean isPacked() {
        return isPurchaseBook();
    }

    /**
     * Returns null, not an empty array, when no decryption applies.
     */
    public final byte[] readEntry(String path) {
        return loadDecryptedFile(path);
    }
}
