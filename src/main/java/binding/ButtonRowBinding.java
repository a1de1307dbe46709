/*
 * Binds the views of the reader_button_row layout to typed final fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds each required child by ID, turns the two included sub-layouts into
 * PlayerControlsBinding and SeekBarBinding, and builds the binding through the constructor. A
 * missing view stops binding with an exception that names the first absent ID.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ButtonRowBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final PlayerControlsBinding playerControls;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView labelView;

    @NonNull
    public final SeekBarBinding seekBarPanel;

    public ButtonRowBinding(@NonNull RelativeLayout rootView,
                             @NonNull PlayerControlsBinding playerControls,
                             @NonNull View dividerView,
                             @NonNull AppCompatButton actionButton,
                             @NonNull AppCompatTextView labelView,
                             @NonNull SeekBarBinding seekBarPanel) {
        this.root = rootView;
        this.playerControls = playerControls;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.labelView = labelView;
        this.seekBarPanel = seekBarPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters, and attaching is
    // always false so bind receives the layout root rather than the parent; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.reader_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before its lookup, so after a break id holds the first missing ID in
    // the order shown; example: if label_view and seek_bar_panel are both absent, the message
    // names label_view.
    missingId: {
      id = R.id.player_controls;
      View playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }
      // Binding the include at once means a view missing inside it throws from
      // PlayerControlsBinding.bind before the remaining IDs here are checked.
      PlayerControlsBinding binding_playerControls = PlayerControlsBinding.bind(playerControls);

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.label_view;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.seek_bar_panel;
      View seekBarPanel = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPanel == null) {
        break missingId;
      }
      SeekBarBinding binding_seekBarPanel = SeekBarBinding.bind(seekBarPanel);
      // The layout root must be a RelativeLayout or the cast throws ClassCastException.
      return new ButtonRowBinding((RelativeLayout) rootView, binding_playerControls, dividerView, actionButton, labelView, binding_seekBarPanel);
    }
    // getResourceName gives the full name, of the form package:id/label_view, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
