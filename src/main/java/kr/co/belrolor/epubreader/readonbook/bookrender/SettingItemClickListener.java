/*
 * Applies the option picked in the single-choice dialog built by FontMenuClickListener. The stored
 * row id picks which FontSettingDialog setter receives the index. The updated font style is then
 * reloaded through the setting listener, and the dialog is cancelled.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.content.DialogInterface;

import kr.co.belrolor.epubreader.AppResources;

public final class SettingItemClickListener implements DialogInterface.OnClickListener {
    public final FontMenuClickListener owner;
    public final int itemId;

    public SettingItemClickListener(FontMenuClickListener owner, int itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FontSettingDialog viewer = owner.settings;
        int id = this.itemId;
        // id is the layout id of the tapped setting row.
        // Font size: check index 0 picks from the original size list, otherwise from the custom levels.
        if (id == AppResources.id.inpage_allset_fontsize_layout) {
            // The check index is read again at pick time; the options list was chosen from the
            // same index when the dialog opened.
            if (viewer.fontSizeGroup.getCheckIndex() == 0) viewer.setFontSizeOrgIndex(which);
            else viewer.setFontSizeCustomLevel(which);
        }
        else if (id == AppResources.id.inpage_allset_lineheight_layout) viewer.setLineHeightIndex(which);
        else if (id == AppResources.id.inpage_allset_margin_layout) viewer.setMarginIndex(which);
        else if (id == AppResources.id.inpage_allset_textindent_layout) viewer.setTextIndentIndex(which);
        else if (id == AppResources.id.inpage_allset_paragraph_height_layout) viewer.setParagraphHeightIndex(which);
        else if (id == AppResources.id.inpage_allset_textalign_layout) viewer.setTextAlign(which);
        // The reload runs for any id, even one that matches none of the branches above.
        viewer.settingListener.reloadFont(viewer.fontStyle, false);
        // Cancelling right after the pick means a single tap both applies the option and closes
        // the list.
        dialog.cancel();
    }
}
