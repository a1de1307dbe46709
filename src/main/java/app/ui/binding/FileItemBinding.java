/*
 * Binds a file list item whose root is a FrameLayout, keeping the cell, description and right-side
 * layouts and the filename text as fields. bind walks ten child ids in the order written and stops
 * at the first one not found. It then throws NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBinding;

public final class FileItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonCell;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final TextView filenameText;

  public FileItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonCell,
      @NonNull LinearLayout descLayout, @NonNull FrameLayout rightLayout,
      @NonNull TextView filenameText) {
    this.rootView = rootView;
    this.buttonCell = buttonCell;
    this.descLayout = descLayout;
    this.rightLayout = rightLayout;
    this.filenameText = filenameText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Order is button_cell, button_check, layout_desc, layout_right, text_add_complete, text_date,
   * text_desc, text_filename, text_time, view_icon. If text_date and view_icon are both absent,
   * the message names text_date, since id is reassigned just before each lookup and the block
   * exits on the first null.
   */
  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      id = AppResourceIds.id.button_cell;
      // The cast fixes the expected class. If button_cell resolved to, say, a FrameLayout, the
      // cast throws ClassCastException, which the missing-id path does not handle.
      LinearLayout buttonCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonCell == null) {
        break missingId;
      }

      id = AppResourceIds.id.button_check;
      CheckBox buttonCheck = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_desc;
      LinearLayout descLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_right;
      FrameLayout rightLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_add_complete;
      TextView textAddComplete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAddComplete == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_date;
      TextView textDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_desc;
      TextView textDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_filename;
      TextView filenameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filenameText == null) {
        break missingId;
      }

      id = AppResourceIds.id.text_time;
      TextView textTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_icon;
      AppCompatImageView viewIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type throws ClassCastException.
      return new FileItemBinding((FrameLayout) rootView, buttonCell, descLayout, rightLayout,
          filenameText);
    }
    // Reachable only through break, so id here always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
