package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;

/**
 * Seek bar row with a time label, an image button and two ButtonHeader views.
 */
public final class SeekBarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final LinearLayout seekLayout;

    @NonNull
    public final ButtonHeader headerButton1;

    @NonNull
    public final AppCompatTextView timeView;

    @NonNull
    public final AppCompatImageButton imageButton;

    @NonNull
    public final ButtonHeader headerButton2;

    /**
     * headerButton1 comes before timeView and headerButton2 after imageButton. Both have the same
     * type, so the argument order matters.
     */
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

}
