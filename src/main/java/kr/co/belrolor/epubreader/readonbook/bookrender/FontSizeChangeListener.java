/*
 * When the size type radio selection changes, this closes both size panels and recomputes
 * fontStyle.mFontSizeLevel from the wheel of the chosen type. It then updates the size text,
 * applies the level as text zoom on the page count controller and reloads the font style through
 * the setting listener.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;
import android.widget.RadioGroup;

import app.background.AppConstants;

public final class FontSizeChangeListener implements RadioGroup.OnCheckedChangeListener
{
    public final FontSettingDialog settings;

    public FontSizeChangeListener(FontSettingDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        FontSettingDialog viewer = settings;
        viewer.fontSizeOrgMainView.setVisibility(View.GONE);
        viewer.fontSizeCustomMainView.setVisibility(View.GONE);
        View radioButton = viewer.fontSizeGroup.findViewById(checkedId);
        // The type is the checked button's position in the group, so child order decides which
        // branch runs.
        int sizeType = viewer.fontSizeGroup.indexOfChild(radioButton);
        int baseCode = AppConstants.BASE_CODE;
        // 0: original sizes, otherwise custom levels
        if(sizeType == 0){
            // Original sizes are stored negated; a wheel entry "120" gives level -120, and the
            // text "120%" is built below by negating it back.
            viewer.fontStyle.mFontSizeLevel = -Integer.parseInt(FontSettingDialog.fontSizeValues[viewer.fontSizeOrgWheel.getCurrentItem()]);
            // A parsed value of 1 becomes level -1, which is shown as "100%" and stored as -100.
            if(viewer.fontStyle.mFontSizeLevel == -1 ) {
                viewer.fontSizeText.setText("100%");
                viewer.fontStyle.mFontSizeLevel  = (-1 * 100);
            }
            else {
                viewer.fontSizeText.setText((-1*viewer.fontStyle.mFontSizeLevel) + "%");
            }
        }
        else {
            // A custom level is the wheel index itself, starting at 0, and its label is read from
            // fontSizeLabels at the same index.
            viewer.fontStyle.mFontSizeLevel = viewer.fontSizeCustomWheel.getCurrentItem();
            viewer.fontSizeText.setText(FontSettingDialog.fontSizeLabels[viewer.fontSizeCustomWheel.getCurrentItem()]);
        }
        // Zoom is applied before reloadFont, which receives the fontStyle already updated above.
        viewer.pageCountController.applyTextZoom(viewer.fontStyle.mFontSizeLevel);
        viewer.settingListener.reloadFont(viewer.fontStyle, false);

    }
}
