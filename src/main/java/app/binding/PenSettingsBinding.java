/*
 * Binds a pen settings panel whose root is a LinearLayoutCompat: a color picker button, a pen
 * icon, color and eraser RadioGridGroups, a margin view and four ButtonHeader tool buttons. bind
 * builds an instance by finding each child by ID in a fixed order and throws if any is missing, so
 * every field of a bound instance is non-null. MenuBinding holds two of these.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.cpviewer.AppResources;
import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.RadioGridGroup;

public final class PenSettingsBinding implements ViewBinding {
  public final RadioGridGroup colorGroup;

  public final ButtonHeader colorPickerButton;

  public final ButtonHeader eraserButton;

  public final RadioGridGroup eraserGroup;

  public final ButtonHeader highlightButton;

  public final View marginView;

  public final AppCompatImageView penIcon;

  public final ButtonHeader subPenButton;

  public final ButtonHeader tapeButton;

  public final LinearLayoutCompat root;

  /**
   * The constructor keeps its arguments as given; bind passes them in this same order.
   */
  public PenSettingsBinding(
          LinearLayoutCompat root,
          ButtonHeader colorPickerButton,
          AppCompatImageView penIcon,
          RadioGridGroup colorGroup,
          RadioGridGroup eraserGroup,
          View marginView,
          ButtonHeader eraserButton,
          ButtonHeader highlightButton,
          ButtonHeader tapeButton,
          ButtonHeader subPenButton) {
    this.root = root;
    this.colorPickerButton = colorPickerButton;
    this.penIcon = penIcon;
    this.colorGroup = colorGroup;
    this.eraserGroup = eraserGroup;
    this.marginView = marginView;
    this.eraserButton = eraserButton;
    this.highlightButton = highlightButton;
    this.tapeButton = tapeButton;
    this.subPenButton = subPenButton;
  }

    @Override
    public View getRoot() {
        return root;
    }

  /**
   * rootView must be the panel's LinearLayoutCompat, because it is cast to that type once all
   * children are found; any other type throws ClassCastException.
   */
  public static PenSettingsBinding bind(View rootView) {
    // id is updated before every lookup, so when a lookup returns null and the nested ifs fall
    // through, id still holds the ID that failed.
    int id;
    id = AppResources.id.colorPickerBtn;
    // Lookups run colorPickerBtn, penBottomLine, radio_color, radio_eraser,
    // view_draw_del_left_phone_margin, viewer_ibt_draw_eraser, viewer_ibt_drawHighlight,
    // viewer_ibt_drawTape, viewer_ibt_subPenStart. Each later lookup runs only if all earlier ones
    // succeeded, and the casts throw ClassCastException if a found view has another class.
    ButtonHeader colorPickerButton = (ButtonHeader) ViewBindings.findChildViewById(rootView, id);
    if (colorPickerButton != null) {
      id = AppResources.id.penBottomLine;
      // The pen icon is the view with ID penBottomLine.
      AppCompatImageView penIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (penIcon != null) {
        id = AppResources.id.radio_color;
        RadioGridGroup colorGroup = (RadioGridGroup) ViewBindings.findChildViewById(rootView, id);
        if (colorGroup != null) {
          id = AppResources.id.radio_eraser;
          RadioGridGroup eraserGroup = (RadioGridGroup) ViewBindings.findChildViewById(rootView, id);
          if (eraserGroup != null) {
            id = AppResources.id.view_draw_del_left_phone_margin;
            View marginView = ViewBindings.findChildViewById(rootView, id);
            if (marginView != null) {
              id = AppResources.id.viewer_ibt_draw_eraser;
              ButtonHeader eraserButton = (ButtonHeader) ViewBindings.findChildViewById(rootView, id);
              if (eraserButton != null) {
                id = AppResources.id.viewer_ibt_drawHighlight;
                ButtonHeader highlightButton = (ButtonHeader) ViewBindings.findChildViewById(rootView, id);
                if (highlightButton != null) {
                  id = AppResources.id.viewer_ibt_drawTape;
                  ButtonHeader tapeButton = (ButtonHeader) ViewBindings.findChildViewById(rootView, id);
                  if (tapeButton != null) {
                    id = AppResources.id.viewer_ibt_subPenStart;
                    ButtonHeader subPenButton = (ButtonHeader) ViewBindings.findChildViewById(rootView, id);
                    if (subPenButton != null) {
                      return new PenSettingsBinding(
                              (LinearLayoutCompat) rootView,
                              colorPickerButton,
                              penIcon,
                              colorGroup,
                              eraserGroup,
                              marginView,
                              eraserButton,
                              highlightButton,
                              tapeButton,
                              subPenButton);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup. For example, with colorPickerBtn and penBottomLine present
    // but radio_color absent, id is radio_color and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
