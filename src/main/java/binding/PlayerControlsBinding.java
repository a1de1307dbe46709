/*
 * Binds the views of a control panel rooted at a ConstraintLayout to typed final fields. It has
 * only bind, no inflate, so the root comes from elsewhere; ButtonRowBinding, for one, passes its
 * player_controls child. bind looks up thirteen required children in a fixed order, stops at the
 * first missing one and throws with its resource name, and otherwise hands all of them with the
 * cast root to the constructor.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.LRImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class PlayerControlsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat controlsLayout;

    /**
     * prevButton and nextButton share the LRImageButton type, as playButton and stopButton share
     * AppCompatButton; the compiler cannot catch two of them swapped in the constructor call.
     */
    @NonNull
    public final LRImageButton prevButton;

    @NonNull
    public final LRImageButton nextButton;

    @NonNull
    public final AppCompatButton playButton;

    @NonNull
    public final AppCompatButton stopButton;

    /**
     * Four ButtonHeader fields exist; headerButton4 comes after the two seek bars in both the
     * field list and the constructor.
     */
    @NonNull
    public final ButtonHeader headerButton1;

    @NonNull
    public final ButtonHeader headerButton2;

    @NonNull
    public final ButtonHeader headerButton3;

    /**
     * Two seek bars of the same type, told apart only by their seek_bar1 and seek_bar2 IDs.
     */
    @NonNull
    public final AppCompatSeekBar seekBar1;

    @NonNull
    public final AppCompatSeekBar seekBar2;
    @NonNull
    public final ButtonHeader headerButton4;

    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final AppCompatTextView timeView;

    /**
     * Argument order must match the order bind passes views in; the constructor does no lookup or
     * checks.
     */
    public PlayerControlsBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull LinearLayoutCompat controlsLayout,
                                  @NonNull LRImageButton prevButton,
                                  @NonNull LRImageButton nextButton,
                                  @NonNull AppCompatButton playButton,
                                  @NonNull AppCompatButton stopButton,
                                  @NonNull ButtonHeader headerButton1,
                                  @NonNull ButtonHeader headerButton2,
                                  @NonNull ButtonHeader headerButton3,
                                  @NonNull AppCompatSeekBar seekBar1,
                                  @NonNull AppCompatSeekBar seekBar2,
                                  @NonNull ButtonHeader headerButton4,
                                  @NonNull AppCompatImageButton imageButton,
                                  @NonNull AppCompatTextView timeView) {
        this.root = rootView;
        this.controlsLayout = controlsLayout;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.headerButton1 = headerButton1;
        this.headerButton2 = headerButton2;
        this.headerButton3 = headerButton3;
        this.seekBar1 = seekBar1;
        this.seekBar2 = seekBar2;
        this.headerButton4 = headerButton4;
        this.imageButton = imageButton;
        this.timeView = timeView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it holds the first ID that was not found.
    // Example: if seek_bar1 and time_view are both missing, seek_bar1 is reached first and the
    // message names it.
    missingId: {
      id = R.id.controls_layout;
      LinearLayoutCompat controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.prev_button;
      // Lookups are scoped to rootView's subtree, so IDs such as header_button1 and time_view,
      // which SeekBarBinding also uses, resolve to the views inside this panel.
      LRImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      LRImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      AppCompatButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      AppCompatButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.header_button1;
      ButtonHeader headerButton1 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton1 == null) {
        break missingId;
      }

      id = R.id.header_button2;
      ButtonHeader headerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton2 == null) {
        break missingId;
      }

      id = R.id.header_button3;
      ButtonHeader headerButton3 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton3 == null) {
        break missingId;
      }

      id = R.id.seek_bar1;
      AppCompatSeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.seek_bar2;
      AppCompatSeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.header_button4;
      ButtonHeader headerButton4 = ViewBindings.findChildViewById(rootView, id);
      if (headerButton4 == null) {
        break missingId;
      }

      id = R.id.image_button;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.time_view;
      AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new PlayerControlsBinding((ConstraintLayout) rootView, controlsLayout, prevButton, nextButton, playButton, stopButton, headerButton1, headerButton2, headerButton3, seekBar1, seekBar2, headerButton4, imageButton, timeView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
