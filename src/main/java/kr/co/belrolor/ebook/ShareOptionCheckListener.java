/*
 * Radio group listener for the share image screen. Kind 0 saves the chosen crop style and redraws
 * the crop view. Any other kind saves the checked text color's position and recolors the text. In
 * both cases the value is written with CommonUtils.putInt before the activity is told to update.
 */
package kr.co.belrolor.ebook;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import app.background.CommonUtils;

public final class ShareOptionCheckListener implements RadioGroup.OnCheckedChangeListener {
   public final int kind;
   public final ShareImageActivity activity;

   public ShareOptionCheckListener(ShareImageActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      ShareImageActivity activity = this.activity;
      switch(this.kind) {
      case 0: {
         int defaultType = ShareImageActivity.DEFAULT_TYPE;
         int cropStyle;
         // The basic crop button maps to 1. Every other checked id maps to 2, including -1, which
         // RadioGroup sends when the check is cleared.
         if (checkedId == kr.co.belrolor.epubreader.R.id.share_btn_crop_basic) {
            cropStyle = 1;
         } else {
            cropStyle = 2;
         }

         Context context = CommonUtils.getContext();
         CommonUtils.putInt(cropStyle, "AL_LAST_SELECTED_CROP_STYLE");
         activity.updateCropView();
         return;
      }
      default: {
         int defaultType = ShareImageActivity.DEFAULT_TYPE;
         View selected = group.findViewById(checkedId);
         // Saves the button's position among the group's children, not its id, so reordering the
         // buttons changes which color a saved number selects.
         int colorIndex = group.indexOfChild(selected);
         Context context = CommonUtils.getContext();
         CommonUtils.putInt(colorIndex, "AL_LAST_TEXT_COLOR");
         activity.updateTextColor();
         return;
      }
      }
   }
}
