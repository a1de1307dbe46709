/*
 * Binds the views of a seek bar panel, rooted at a LinearLayout, to typed final fields. Only bind
 * is provided; ButtonRowBinding calls it on its seek_bar_panel include. bind finds six required
 * children in order, throws naming the first one absent, and otherwise passes them with the cast
 * root to the constructor.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class SeekBarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final LinearLayout seekLayout;

    /**
     * headerButton1 and headerButton2 share the ButtonHeader type, so swapping them in the
     * constructor call would still compile.
     */
    @NonNull
    public final ButtonHeader headerButton1;

    @NonNull
    public final AppCompatTextView timeView;

    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final ButtonHeader headerButton2;

    public SeekBarBinding(@NonNull LinearLayout rootView,
                           @NonNull SeekBar seekBar,
                           @NonNull LinearLayout seekLayout,
                           @NonNull ButtonHeader headerButton1,
                           @NonNull AppCompatTextView timeView,
                           @NonNull AppCompatImageButton imageButton,
                           @NonNull ButtonHeader headerButton2) {
        this.root = rootView;
        this.seekBar = seekBar;
        this.seekLayout = seekLayout;
        this.headerButton1 = headerButton1;
        this.timeView = timeView;
        this.imageButton = imageButton;
        this.headerButton2 = headerButton2;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static SeekBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so a break leaves it at the first missing ID. Example: if
    // time_view and header_button2 are both missing, the message names time_view.
    missingId: {
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_layout;
      LinearLayout seekLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekLayout == null) {
        break missingId;
      }

      // header_button1, time_view and image_button are also IDs in PlayerControlsBinding; lookups
      // scoped to rootView keep the two includes from picking up each other's views.
      id = R.id.header_button1;
      ButtonHeader headerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton1 == null) {
        break missingId;
      }

      id = R.id.time_view;
      AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.image_button;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.header_button2;
      ButtonHeader headerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton2 == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new SeekBarBinding((LinearLayout) rootView, seekBar, seekLayout, headerButton1, timeView, imageButton, headerButton2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
