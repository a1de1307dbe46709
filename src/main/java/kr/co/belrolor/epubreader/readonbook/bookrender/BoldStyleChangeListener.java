/*
 * Handles a change in the bold radio group of the font settings dialog. It stores the checked
 * button's position as the shared fontStyle.mTextBold flag, then sends that weight to the page as
 * a JavaScript call on the primary web view.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;
import android.widget.RadioGroup;

import compat.Util;
import app.background.AppConstants;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;
import kr.co.belrolor.lib.ui.Alert;
import web.bridge.ReadOnWebView;

public final class BoldStyleChangeListener implements RadioGroup.OnCheckedChangeListener
{
    public final FontSettingDialog settings;

    public BoldStyleChangeListener(FontSettingDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        FontSettingDialog viewer = settings;
        View radioButton = viewer.fontBoldGroup.findViewById(checkedId);
        // Position 0 means not bold and any other position means bold, so the result depends on
        // child order rather than button ids.
        int textBoldType = viewer.fontBoldGroup.indexOfChild(radioButton);
        int baseCode = AppConstants.BASE_CODE;
        viewer.fontStyle.mTextBold = textBoldType != 0;
        // Position 1 also shows an OK alert, and the style is still applied below.
        if(textBoldType == 1) {
            Alert.OK(viewer.activity, viewer.activity.getString(AppResources.string.viewersetting_font));
        }
        // Apply the weight as a font-weight style sheet override in the web view.
        ReaderStateHolder epubPageCont = viewer.pageCountController;
        // When not bold an empty value is sent, giving javascript:changeStyleSheet('font-weight',
        // '').
        String fontBoldStr = viewer.fontStyle.mTextBold ? "bold" : "";
        String fontBoldJs = Util.concat("javascript:changeStyleSheet('font-weight', '", fontBoldStr, "')");
        ReadOnWebView webView = (ReadOnWebView)epubPageCont.primary;
        webView.loadUrl(fontBoldJs);
    }
}
