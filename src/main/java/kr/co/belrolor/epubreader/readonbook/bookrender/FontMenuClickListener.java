/*
 * Handles taps on the rows of the font settings dialog in one of two ways, chosen on each tap by
 * EbookUtils.isEinkMode(). When that returns false, the six inline panels (original and custom
 * font size, line height, margin, text indent, paragraph height) work as an accordion: a tapped
 * row toggles its own panel and hides the rest. When it returns true, the row's choices appear in
 * a single-choice AlertDialog, pre-selected from the shared fontStyle levels. The picked index
 * goes to SettingItemClickListener with the row id, and that listener applies it. The dialog is
 * kept in the settings' fontDialog field so that a later tap can replace it.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.app.AlertDialog;
import android.support.v4.media.EbookUtils;
import android.view.View;
import android.view.WindowManager;

import app.background.AppConstants;
import app.background.CommonUtils;
import kr.co.belrolor.epubreader.AppResources;

public final class FontMenuClickListener implements View.OnClickListener {
    public final FontSettingDialog settings;

    public FontMenuClickListener(FontSettingDialog settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        FontSettingDialog viewer = this.settings;
        // Rows open inline panels unless the options are to be shown as a list dialog.
        if (!EbookUtils.isEinkMode()) {
            if (view == null) {
                // null view: close all panels.
                viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                viewer.lineHeightMainView.setVisibility(View.GONE);
                viewer.marginMainView.setVisibility(View.GONE);
                viewer.textIndentMainView.setVisibility(View.GONE);
                viewer.paragraphHeightMainView.setVisibility(View.GONE);
            }
            else {
                // Rows are told apart only by layout id, so a row whose id matches no branch falls
                // to the last else and closes every panel.
                if (view.getId() == AppResources.id.inpage_allset_fontsize_layout) {
                    int fontsizeLevel = viewer.fontStyle.mFontSizeLevel;
                    int base = AppConstants.BASE_CODE;
                    // orgVis and customVis are true when their panel is hidden (GONE), not when it
                    // is visible.
                    boolean orgVis = viewer.fontSizeOrgMainView.getVisibility() == View.GONE;
                    boolean customVis = viewer.fontSizeCustomMainView.getVisibility() == View.GONE;
                    // The size row counts as closed only when both size panels are hidden; if
                    // either is showing, the tap closes both instead.
                    if (orgVis && customVis) {
                        // Both font size panels closed: open the one matching the checked size type.
                        if (viewer.fontSizeGroup.getCheckIndex() > 0) {
                            // custom font size levels
                            viewer.fontSizeCustomMainView.setVisibility(View.VISIBLE);
                            // The two size panels are never opened together, so the other one is
                            // hidden explicitly.
                            viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                        }
                        else {
                            // original font sizes
                            viewer.fontSizeOrgMainView.setVisibility(View.VISIBLE);
                            viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // With either size panel open, this tap closes the pair, so tapping the
                        // row twice opens and then closes it.
                        viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                        viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    }
                    // Each row toggles its own panel and closes the others.
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
                else if (view.getId() == AppResources.id.inpage_allset_lineheight_layout) {
                    // A plain toggle: GONE becomes VISIBLE and any other state, including
                    // INVISIBLE, becomes GONE.
                    if (viewer.lineHeightMainView.getVisibility() == View.GONE) viewer.lineHeightMainView.setVisibility(View.VISIBLE);
                    else viewer.lineHeightMainView.setVisibility(View.GONE);
                    // Both size panels are hidden as well as the other three, so only the line
                    // height panel can stay open.
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
                else if (view.getId() == AppResources.id.inpage_allset_margin_layout) {
                    // Same toggle-and-close pattern as the line height row, applied to the margin
                    // panel.
                    if (viewer.marginMainView.getVisibility() == View.GONE) viewer.marginMainView.setVisibility(View.VISIBLE);
                    else viewer.marginMainView.setVisibility(View.GONE);
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
                else if (view.getId() == AppResources.id.inpage_allset_textindent_layout) {
                    // Same pattern for the text indent panel.
                    if (viewer.textIndentMainView.getVisibility() == View.GONE) viewer.textIndentMainView.setVisibility(View.VISIBLE);
                    else viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
                else if (view.getId() == AppResources.id.inpage_allset_paragraph_height_layout) {
                    // Same pattern for the paragraph height panel.
                    if (viewer.paragraphHeightMainView.getVisibility() == View.GONE) viewer.paragraphHeightMainView.setVisibility(View.VISIBLE);
                    else viewer.paragraphHeightMainView.setVisibility(View.GONE);
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                }
                else if (view.getId() == AppResources.id.inpage_allset_textalign_layout) {
                    // The text align row has no panel; close all panels.
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
                else {
                    // Any other row: close all panels.
                    viewer.fontSizeOrgMainView.setVisibility(View.GONE);
                    viewer.fontSizeCustomMainView.setVisibility(View.GONE);
                    viewer.lineHeightMainView.setVisibility(View.GONE);
                    viewer.marginMainView.setVisibility(View.GONE);
                    viewer.textIndentMainView.setVisibility(View.GONE);
                    viewer.paragraphHeightMainView.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Show the tapped row's options as a single choice dialog.
            int id = view.getId();
            // Default pre-selection is index 0; each matching branch below overwrites it.
            int fontSelectedIdx = 0;
            String[] options;
            if (id == AppResources.id.inpage_allset_fontsize_layout) {
                // Check index 0 selects the original size list, and any other index selects the
                // custom labels, the same split that SettingItemClickListener uses when a pick is
                // applied.
                if (viewer.fontSizeGroup.getCheckIndex() == 0) {
                    // origin font size
                    options = FontSettingDialog.fontSizeValues;
                    // Pre-select the entry matching the current level; none if nothing matches.
                    fontSelectedIdx = -1;
                    // Only the first 43 entries are scanned. Each stored level is the negated
                    // parsed entry, so an entry "120" matches level -120 and pre-selects its
                    // index. Integer.parseInt throws NumberFormatException on an entry that is not
                    // an integer.
                    for (int n = 43, i = 0; i < n; i++) {
                        int level = -Integer.parseInt(FontSettingDialog.fontSizeValues[i]);
                        if (viewer.fontStyle.mFontSizeLevel == level) {
                            fontSelectedIdx = i;
                            break;
                        }
                    }
                }
                else {
                    // custom font size
                    options = FontSettingDialog.fontSizeLabels;
                    // A custom level is used as the list index directly, so level 2 pre-selects
                    // fontSizeLabels[2].
                    fontSelectedIdx = viewer.fontStyle.mFontSizeLevel;
                }
            }
            else if (id == AppResources.id.inpage_allset_lineheight_layout) {
                options = FontSettingDialog.lineHeightLabels;
                // The shift by one means level -1 pre-selects index 0 and level 0 pre-selects
                // index 1.
                fontSelectedIdx = viewer.fontStyle.mLineHeightLevel + 1;
            }
            else if (id == AppResources.id.inpage_allset_margin_layout) {
                // The margin level is shifted by 3 to get the list index.
                options = FontSettingDialog.marginLabels;
                // For example, level -3 pre-selects index 0 and level 0 pre-selects index 3.
                fontSelectedIdx = viewer.fontStyle.mMarginLevel + 3;
            }
            else if (id == AppResources.id.inpage_allset_textindent_layout) {
                options = FontSettingDialog.textIndentLabels;
                // Shifted by one, so level -1 maps to index 0.
                fontSelectedIdx = viewer.fontStyle.mTextIndentLevel + 1;
            }
            else if (id == AppResources.id.inpage_allset_paragraph_height_layout) {
                options = FontSettingDialog.paragraphHeightLabels;
                // Shifted by one, so level -1 maps to index 0.
                fontSelectedIdx = viewer.fontStyle.mParagraphHeightLevel + 1;
            }
            else options = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(viewer.activity);
            // The item listener gets this listener and the row id, so the picked index reaches the
            // setter for that row.
            builder.setSingleChoiceItems(options, fontSelectedIdx, new SettingItemClickListener(this, id));
            // An earlier dialog that is still showing is dismissed first, so it does not stay on
            // screen after fontDialog is overwritten.
            if (viewer.fontDialog != null && viewer.fontDialog.isShowing()) viewer.fontDialog.dismiss();
            viewer.fontDialog = builder.create();
            viewer.fontDialog.show();
            // After show(), the window's current attributes are copied and only the width is
            // changed, to 300 dp converted to pixels.
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.copyFrom(viewer.fontDialog.getWindow().getAttributes());
            param.width = CommonUtils.dpToPx(300.0f);
            viewer.fontDialog.getWindow().setAttributes(param);
        }
    }
}
