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

/**
 * Holds the playback controls. Four ButtonHeader fields and two seek bars share types, so the
 * constructor order alone decides which view each field holds.
 */
public final class PlayerControlsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat controlsLayout;

    /**
     * prevButton and nextButton are both LRImageButton instances.
     */
    @NonNull
    public final LRImageButton prevButton;

    @NonNull
    public final LRImageButton nextButton;

    @NonNull
    public final AppCompatButton playButton;

    @NonNull
    public final AppCompatButton stopButton;

    @NonNull
    public final ButtonHeader headerButton1;

    @NonNull
    public final ButtonHeader headerButton2;

    @NonNull
    public final ButtonHeader headerButton3;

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
     * Arguments are stored in declaration order. seekBar1 and seekBar2, and headerButton1 to
     * headerButton4, would swap silently if reordered.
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

    /**
     * Returns the ConstraintLayout passed in as rootView, not controlsLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
