package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.LRImageButton;

import androidx.viewbinding.ViewBinding;

/**
 * Control bar with back and next LRImageButtons, four ButtonHeaders, a seekbar, page and sub
 * texts, and close, menu and option buttons.
 */
public final class ControlBarBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView pageText;
    public final AppCompatTextView subText;
    public final AppCompatImageButton closeButton;
    public final AppCompatButton menuButton;
    public final ButtonHeader headerFour;
    public final LRImageButton backButton;
    public final ButtonHeader headerOne;
    public final LRImageButton nextButton;
    public final ButtonHeader headerThree;
    public final AppCompatSeekBar seekbar;
    public final ButtonHeader headerTwo;
    public final LinearLayoutCompat toolbar;
    public final AppCompatButton optionButton;

    /**
     * headerOne to headerFour are not contiguous parameters. seekbar and pageText sit between
     * headerTwo, headerThree and headerFour, so positions need counting.
     */
    public ControlBarBinding(final ConstraintLayout root, final LinearLayoutCompat toolbar,
            final LRImageButton backButton, final LRImageButton nextButton, final AppCompatButton menuButton,
            final AppCompatButton optionButton, final ButtonHeader headerOne, final ButtonHeader headerTwo,
            final AppCompatSeekBar seekbar, final ButtonHeader headerThree, final AppCompatTextView pageText,
            final ButtonHeader headerFour, final AppCompatImageButton closeButton,
            final AppCompatTextView subText) {
        this.root = root;
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.menuButton = menuButton;
        this.optionButton = optionButton;
        this.headerOne = headerOne;
        this.headerTwo = headerTwo;
        this.seekbar = seekbar;
        this.headerThree = headerThree;
        this.pageText = pageText;
        this.headerFour = headerFour;
        this.closeButton = closeButton;
        this.subText = subText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
