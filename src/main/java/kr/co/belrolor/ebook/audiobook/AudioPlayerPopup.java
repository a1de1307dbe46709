/*
 * A non-focusable PopupWindow that hosts the audiobook player layout, with helpers that work out
 * where it should sit on screen. The constructor records orientation, whether the display has a
 * cutout, and a navigation offset of the given pixels plus 0.5dp. getLeftInset and getBottomOffset
 * later combine those fields with CommonUtils screen metrics, the decor view's visible frame, and
 * the isExpanded, applyNavOffset and bottomInset fields that callers set. isSplitScreen reports
 * multi-window mode on API 24 and above.
 */
package kr.co.belrolor.ebook.audiobook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.media.EbookUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Objects;

import app.background.AppConstants;
import app.background.AppPrefs;
import app.background.CommonUtils;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.R;

public final class AudioPlayerPopup extends PopupWindow {
    /**
     * Subtracted from the screen height only while the popup is collapsed.
     */
    public int bottomInset = 0;
    /**
     * While true, getBottomOffset returns just the inset threshold.
     */
    public boolean isExpanded = true;
    public final Activity activity;
    public boolean isPortrait = true;
    public boolean dismissOnOutside = false;
    public boolean hasCutout = false;
    public boolean applyNavOffset = true;
    public int navHeightOffset = 0;

    public AudioPlayerPopup(Activity activity, int width, int height, int offsetPx) {
        this.activity = activity;

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService("layout_inflater");
        // Inflated with no parent, so the root's layout params are dropped and the size comes from
        // setWidth and setHeight.
        View popupView = inflater.inflate(R.layout.audiobook, null);

        Resources res = activity.getResources();
        // 가로 모드가 아니면 portrait 로 취급
        if (res.getConfiguration().orientation == 2) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }

        // cutout 사용 여부 확인
        if (CommonUtils.hasCutout(activity)) {
            hasCutout = true;
        }
        // 0.5dp 보정을 포함한 오프셋 계산
        float offsetDp = 0.5f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // applyDimension returns a float that is truncated: at density 2.0, 0.5dp adds 1 px, so
        // offsetPx 100 gives 101, while at density 1.5 the 0.75 px truncates to 0.
        int applied = offsetPx + (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                offsetDp,
                metrics);
        navHeightOffset = applied;

        setContentView(popupView);

        setWidth(width);
        setHeight(height);
        // Not focusable, so focus and key events stay with the activity window.
        setFocusable(false);
    }

    public final boolean isSplitScreen() {
        // isInMultiWindowMode exists only from API 24, and the version check short-circuits before
        // calling it.
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    /**
     * Returns the visible frame's left edge when it lies within the dock threshold, the cutout
     * safe inset or the bottom inset, preferring the cutout inset when there is one; otherwise, or
     * when any lookup throws, it returns 0.
     */
    public final int getLeftInset() {
        Activity activity = this.activity;

        Rect visibleFrame;
        int dockThreshold;

        try {
            visibleFrame = new Rect();
            View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            dockThreshold = CommonUtils.getInsetThreshold();
        } catch (Exception e) {
            return 0;
        }

        boolean hasCutout = this.hasCutout;
        try {
            int cutoutSafeLeft;
            if (hasCutout && Build.VERSION.SDK_INT >= 28) {
                View decorView = activity.getWindow().getDecorView();
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                // When the insets report no cutout this throws, and the catch below turns that
                // into 0.
                Objects.requireNonNull(displayCutout);
                int baseCode = AppConstants.BASE_CODE;
                cutoutSafeLeft = displayCutout.getSafeInsetLeft();
            } else {
                cutoutSafeLeft = 0;
            }

            int bottomInset = CommonUtils.getBottomInset();
            String rootPath = EbookConfig.rootPath;
            int currentLeft = visibleFrame.left;
            // For example, a left edge of 80 with a threshold of 120 returns 80, or 60 if a cutout
            // reports a safe left inset of 60.
            if (currentLeft <= dockThreshold || currentLeft <= cutoutSafeLeft || currentLeft <= bottomInset) {
                if (hasCutout && cutoutSafeLeft > 0) {
                    return cutoutSafeLeft;
                }
                return currentLeft;
            }
        } catch (Exception e) {
            // 인셋을 구할 수 없으면 0 을 반환
        }
        return 0;
    }

    public final int getBottomOffset() {
        int baseCode = AppConstants.BASE_CODE;
        int bottom = CommonUtils.getScreenHeight();
        int insetThreshold = CommonUtils.getInsetThreshold();
        // The result of this call is discarded.
        CommonUtils.getBottomInset();
        boolean isExpanded = this.isExpanded;
        if (isExpanded) {
            return insetThreshold;
        }
        else {
            boolean applyNavOffset = this.applyNavOffset;
            if (applyNavOffset) {
                // The collapsed position starts from the screen height minus the navigation offset
                // computed in the constructor.
                bottom -= this.navHeightOffset;
            }

            int offset = 0;
            boolean isPortrait = this.isPortrait;
            // In portrait with a cutout, the inset threshold is added back.
            if (hasCutout && isPortrait) {
                offset = insetThreshold;
            }

            // For example, a height of 2000, a nav offset of 101 and a bottomInset of 200 with no
            // cutout give 1699.
            int finalValue = bottom - this.bottomInset + offset;

            Context appContext = AppPrefs.appContext;
            boolean einkMode = EbookUtils.isEinkMode();
            // When EbookUtils.isEinkMode() is true, eink_bottom_height is subtracted as well.
            if (einkMode) {
                Activity activity = this.activity;
                Resources resources = activity.getResources();
                int einkHeight = resources.getDimensionPixelOffset(R.dimen.eink_bottom_height);
                finalValue -= einkHeight;
            }

            return finalValue;
        }
    }
}
