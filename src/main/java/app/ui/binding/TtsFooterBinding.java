/*
 * Collects the views of a footer layout into final fields after checking that each required child
 * ID exists under the given root. bind walks fifteen IDs in a fixed order, storing each found view
 * in a local and breaking out of the labelled block at the first null. The ID left in i then
 * supplies the resource name for a NullPointerException. When every lookup succeeds, the
 * constructor receives fourteen of those children plus the root view twice, and getRoot returns
 * the root field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class TtsFooterBinding implements ViewBinding {

    /**
     * The view given to bind, cast to ConstraintLayout. bind passes the same object as
     * rootContainer, so when built through bind the two fields refer to one view.
     */
    public final ConstraintLayout root;

    /**
     * Children found under root by bind. Each field's type matches the cast used on its lookup, so
     * a view of another class under that ID throws ClassCastException inside bind.
     */
    public final AppCompatImageButton bookmarkHiddenButton;
    public final AppCompatTextView closeContainer;
    public final ConstraintLayout footerLayout;
    public final AppCompatImageButton nextPageButton;
    public final AppCompatImageButton prevPageButton;
    public final LinearLayoutCompat settingButton;

    /**
     * These four containers are looked up separately from the page buttons above, and bind fails
     * if any one of them is absent.
     */
    public final ConstraintLayout nextButtonContainer;
    public final ConstraintLayout pauseButtonContainer;
    public final ConstraintLayout playButtonContainer;
    public final ConstraintLayout prevButtonContainer;

    public final LinearLayoutCompat speedContainer;
    public final AppCompatTextView speedText;
    public final LinearLayoutCompat timerLayout;
    public final AppCompatTextView timerText;

    /**
     * Set from the same view as root when created through bind. A direct constructor caller may
     * pass a different layout, since nothing enforces the alias.
     */
    public final ConstraintLayout rootContainer;

    /**
     * Stores all sixteen arguments as given, with no null or identity checks. The argument order
     * must match this parameter list, and bind relies on it.
     */
    public TtsFooterBinding(ConstraintLayout root, AppCompatImageButton bookmarkHiddenButton, AppCompatTextView closeContainer, ConstraintLayout footerLayout, AppCompatImageButton nextPageButton, AppCompatImageButton prevPageButton, LinearLayoutCompat settingButton, ConstraintLayout nextButtonContainer, ConstraintLayout pauseButtonContainer, ConstraintLayout playButtonContainer, ConstraintLayout prevButtonContainer, LinearLayoutCompat speedContainer, AppCompatTextView speedText, LinearLayoutCompat timerLayout, AppCompatTextView timerText, ConstraintLayout rootContainer) {
        this.root = root;
        this.bookmarkHiddenButton = bookmarkHiddenButton;
        this.closeContainer = closeContainer;
        this.footerLayout = footerLayout;
        this.nextPageButton = nextPageButton;
        this.prevPageButton = prevPageButton;
        this.settingButton = settingButton;
        this.nextButtonContainer = nextButtonContainer;
        this.pauseButtonContainer = pauseButtonContainer;
        this.playButtonContainer = playButtonContainer;
        this.prevButtonContainer = prevButtonContainer;
        this.speedContainer = speedContainer;
        this.speedText = speedText;
        this.timerLayout = timerLayout;
        this.timerText = timerText;
        this.rootContainer = rootContainer;
    }

    /**
     * Expects view to be the inflated footer root and a ConstraintLayout. The cast happens only
     * after all lookups pass, so a wrong root type fails with ClassCastException rather than the
     * missing-ID exception.
     */
    public static TtsFooterBinding bind(View view) {
        // i always holds the ID of the lookup in progress, which lets the code after the block
        // report exactly which view was absent.
        int i;
        missingId: {
            // Lookups run in this fixed order, so if several IDs are missing the message names the
            // earliest. For example, with both the speed text and the timer text absent, it names
            // the speed text ID.
            i = AppResourceIds.id.tts_bt_bookmark_hidden;
            AppCompatImageButton bookmarkHiddenButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i);
            if (bookmarkHiddenButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_close_container;
            AppCompatTextView closeContainer = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (closeContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_cl;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (footerLayout == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_ibt_page_next;
            AppCompatImageButton nextPageButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i);
            if (nextPageButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_ibt_page_prev;
            AppCompatImageButton prevPageButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i);
            if (prevPageButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_ibt_setting;
            LinearLayoutCompat settingButton = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
            if (settingButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_next_button;
            ConstraintLayout nextButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (nextButtonContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_pause_button;
            ConstraintLayout pauseButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (pauseButtonContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_play_button;
            ConstraintLayout playButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (playButtonContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_prev_button;
            ConstraintLayout prevButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (prevButtonContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_speed_container;
            LinearLayoutCompat speedContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
            if (speedContainer == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_speed_txt;
            AppCompatTextView speedText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (speedText == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_timer_layout;
            LinearLayoutCompat timerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
            if (timerLayout == null) {
                break missingId;
            }
            i = AppResourceIds.id.tts_footer_timer_txt;
            AppCompatTextView timerText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (timerText == null) {
                break missingId;
            }
            // Only checked for presence; not kept as a field.
            i = AppResourceIds.id.tts_footer_top_btn_container;
            LinearLayoutCompat topBtnContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, i);
            if (topBtnContainer == null) {
                break missingId;
            }
            // view fills both the first and the last parameter, making root and rootContainer the
            // same object.
            return new TtsFooterBinding((ConstraintLayout) view, bookmarkHiddenButton, closeContainer, footerLayout, nextPageButton, prevPageButton, settingButton, nextButtonContainer, pauseButtonContainer, playButtonContainer, prevButtonContainer, speedContainer, speedText, timerLayout, timerText, (ConstraintLayout) view);
        }
        // Reached only through a break, with i naming the failing ID. The message is the fixed
        // prefix followed by the resource name in package:type/entry form.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
