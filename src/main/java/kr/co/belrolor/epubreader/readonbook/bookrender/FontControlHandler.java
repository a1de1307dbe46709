/*
 * Routes font control events into the shared state of the font settings dialog. For group 0, a
 * selection puts the font code into the label of the held view, and a download request applies
 * that font face; other groups are ignored. Download start reapplies the font family and reloads
 * the font style through the setting listener. Download finish opens a content picker whose result
 * returns to the render activity under its fileChooserRequestCode.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvirio.crema.module.db.object.FontInfo;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontControlListener;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;

public final class FontControlHandler implements FontControlListener {
    public final FontSettingDialog settings;
    public final View view;

    public FontControlHandler(FontSettingDialog settings, View view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final void onFontSelected(int groupIndex, String fontCode) {
        if (groupIndex == 0) {
            View view = this.view;
            TextView selectedItemTxt = view.findViewById(AppResources.id.ep_selection_view_selected_item);
            selectedItemTxt.setText(fontCode);
        }
    }
    @Override
    public final void onDownloadStarted() {
        FontSettingDialog viewer = this.settings;
        ReaderStateHolder epubPageCont = viewer.pageCountController;
        epubPageCont.applyFontFamily();
        // The family is applied on the controller before reloadFont gets the current fontStyle,
        // with false as its second argument.
        viewer.settingListener.reloadFont(viewer.fontStyle, false);
    }
    @Override
    public final void onDownloadFinished() {
        FontReloader settingListener = this.settings.settingListener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Let the user pick a file; the result comes back to the activity.
        ReadONBookRenderActivity activity = settingListener.activity;
        activity.startActivityForResult(Intent.createChooser(intent, "작업 선택"), activity.fileChooserRequestCode);
    }
    @Override
    public final void onFontViewClicked(View fontListView) {
        FontSettingDialog viewer = this.settings;
        // The passed list view is shown as a sub view under this tag, and the dialog title is
        // changed to match.
        viewer.subViewHolder.showSubView(fontListView, "SUBVIEWTAG_FONTILIST");
        viewer.titleText.setText("글꼴");
    }

    @Override
    public final void onFontDownloadRequested(int groupIndex, String fontCode, FontInfo fontinfo) {
        if (groupIndex == 0)
            this.settings.applyFontFace(fontCode, fontinfo);
    }
}
