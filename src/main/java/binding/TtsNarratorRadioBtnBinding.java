/*
 * Binds one voice row of the read-aloud settings, the tts_narrator_radio_btn layout, to typed
 * fields for its radio button, texts, icons, buttons and progress bar. inflate adds a new row to a
 * parent and hands that row to bind. bind looks up each of the eight child views by id and builds
 * the binding only when every one is found. A missing view ends the lookup with a
 * NullPointerException naming that view's resource.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.ui2.R;

/** Views of one voice row of the read-aloud settings (layout tts_narrator_radio_btn). */
public final class TtsNarratorRadioBtnBinding implements ViewBinding {
  /**
   * The row's root layout, returned by getRoot; every other field is a view found inside it by
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppCompatRadioButton radioCheck;
  @NonNull
  public final AppCompatTextView subText;
  @NonNull
  public final AppCompatImageView playImage;
  @NonNull
  public final AppCompatButton downloadIcon;
  @NonNull
  public final AppCompatImageButton downloadButton;
  @NonNull
  public final AppCompatImageView statusIcon;
  @NonNull
  public final AppCompatImageView confirmBtn;
  @NonNull
  public final ProgressBar downloadProgress;

  private TtsNarratorRadioBtnBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRadioButton radioCheck,
      @NonNull AppCompatTextView subText, @NonNull AppCompatImageView playImage,
      @NonNull AppCompatButton downloadIcon, @NonNull AppCompatImageButton downloadButton,
      @NonNull AppCompatImageView statusIcon, @NonNull AppCompatImageView confirmBtn,
      @NonNull ProgressBar downloadProgress) {
    this.rootView = rootView;
    this.radioCheck = radioCheck;
    this.subText = subText;
    this.playImage = playImage;
    this.downloadIcon = downloadIcon;
    this.downloadButton = downloadButton;
    this.statusIcon = statusIcon;
    this.confirmBtn = confirmBtn;
    this.downloadProgress = downloadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates the row into parent and binds it. */
  @NonNull
  public static TtsNarratorRadioBtnBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Given a non-null parent and no attach flag, the inflater attaches the row to parent and
    // returns parent, not the row. So the new row is read back as parent's last child and bound;
    // children added earlier are not touched.
    inflater.inflate(R.layout.tts_narrator_radio_btn, parent);
    return bind(parent.getChildAt(parent.getChildCount() - 1));
  }

  @NonNull
  public static TtsNarratorRadioBtnBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error report after it. id is
    // set before each lookup, so after a jump it holds the id of the first view that was not
    // found.
    missingId: {
      id = R.id.radio_check;
      AppCompatRadioButton radioCheck = ViewBindings.findChildViewById(rootView, id);
      if (radioCheck == null) {
        break missingId;
      }
      id = R.id.tv_sub;
      AppCompatTextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }
      id = R.id.play_image;
      AppCompatImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }
      id = R.id.download_icon;
      AppCompatButton downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }
      id = R.id.download_button;
      AppCompatImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }
      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }
      id = R.id.confirm_btn;
      AppCompatImageView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }
      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }
      // Reached only when all eight lookups succeeded; rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new TtsNarratorRadioBtnBinding((LinearLayout) rootView, radioCheck, subText, playImage,
          downloadIcon, downloadButton, statusIcon, confirmBtn, downloadProgress);
    }
    // Reached only through a break. getResourceName turns the stored id into its full resource
    // name for the message, e.g. a name ending in id/download_progress when only the progress bar
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
