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
 * Control bar of the viewer menu: previous and next volume buttons, four ButtonHeaders, the page
 * seekBar, page and title texts, undo (closeButton), redo (menuButton) and read-aloud
 * (settingsButton) buttons, named as the menu reads them.
 */
public final class ControlBarBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatTextView pageText;
    public final AppCompatTextView titleText;
    public final AppCompatImageButton settingsButton;
    public final AppCompatButton menuButton;
    public final ButtonHeader headerFour;
    public final LRImageButton prevButton;
    public final ButtonHeader headerOne;
    public final LRImageButton nextButton;
    public final ButtonHeader headerThree;
    public final AppCompatSeekBar seekBar;
    public final ButtonHeader headerTwo;
    public final LinearLayoutCompat toolbar;
    public final AppCompatButton closeButton;

    /**
     * headerOne to headerFour are not contiguous parameters. seekBar and pageText sit between
     * headerTwo, headerThree and headerFour, so positions need counting.
     */
    public ControlBarBinding(final ConstraintLayout root, final LinearLayoutCompat toolbar,
            final LRImageButton prevButton, final LRImageButton nextButton, final AppCompatButton menuButton,
            final AppCompatButton closeButton, final ButtonHeader headerOne, final ButtonHeader headerTwo,
            final AppCompatSeekBar seekBar, final ButtonHeader headerThree, final AppCompatTextView pageText,
            final ButtonHeader headerFour, final AppCompatImageButton settingsButton,
            final AppCompatTextView titleText) {
        this.root = root;
        this.toolbar = toolbar;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.headerOne = headerOne;
        this.headerTwo = headerTwo;
        this.seekBar = seekBar;
        this.headerThree = headerThree;
        this.pageText = pageText;
        this.headerFour = headerFour;
        this.settingsButton = settingsButton;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
