/*
 * Callbacks a font control sends: download started and finished, a download request carrying an
 * int, String and FontInfo, a selection, and a view click.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls;

import android.view.View;

import com.garvirio.crema.module.db.object.FontInfo;

public interface FontControlListener {
    void onDownloadFinished();

    void onDownloadStarted();

    void onFontDownloadRequested(int i, String str, FontInfo fontInfo);

    void onFontSelected(int i, String str);

    void onFontViewClicked(View view);
}
