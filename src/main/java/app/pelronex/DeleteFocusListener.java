/*
 * Takes a note row out of its delete state when the row's delete button loses focus while the
 * dialog is editing. The delete button slides right by the delete-width dimension and is hidden.
 * The round delete icon slides in from the left and is shown. The info layout slides back from the
 * left to its resting place. All three animations use the adapter's duration.
 */
package app.pelronex;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.epubreader.AppResources;

public final class DeleteFocusListener implements View.OnFocusChangeListener {

  public final PelroNexAdapter adapter;
  public final ConstraintLayout layout;
  public final ImageView icon;
  public final View infoLayout;

  public DeleteFocusListener(
          final PelroNexAdapter adapter,
          final ConstraintLayout layout,
          final ImageView icon,
          final View infoLayout) {
    this.adapter = adapter;
    this.layout = layout;
    this.icon = icon;
    this.infoLayout = infoLayout;
  }

  @Override
  public void onFocusChange(View v, boolean b) {
    // Gaining focus, or losing it outside edit mode, changes nothing.
    if (!b && this.adapter.dialog.isEditing) {
      int delBtnWidth = PelroNexDialog.getBaseActivity(this.adapter.dialog)
              .getResources()
              .getDimensionPixelOffset(AppResources.dimen.readnote_del_width);
      // The offsets are absolute pixels: the button moves from x 0 to x delBtnWidth, so 0 to 80 if
      // the dimension resolves to 80.
      TranslateAnimation trinslate = new TranslateAnimation(
              Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, delBtnWidth,
              Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, 0);
      trinslate.setDuration(this.adapter.animDuration);
      this.layout.setAnimation(trinslate);
      this.layout.startAnimation(trinslate);
      this.layout.setVisibility(View.GONE);

      // The icon starts 100 pixels to the left of its place and ends at it.
      TranslateAnimation out = new TranslateAnimation(
              Animation.ABSOLUTE, -100,
              Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, 0);
      out.setDuration(this.adapter.animDuration);
      this.icon.setAnimation(out);
      this.icon.startAnimation(out);
      this.icon.setVisibility(View.VISIBLE);

      // This four-argument constructor takes absolute deltas, so the info layout starts one button
      // width to the left and returns to 0 as the button leaves.
      out = new TranslateAnimation(-delBtnWidth, 0, 0, 0);
      out.setDuration(this.adapter.animDuration);
      this.infoLayout.startAnimation(out);
    }
  }
}
