/*
 * Builds and wires the reader's environment settings dialog. setupViews looks up the layout's
 * rows, fills each checkbox and selector from fields of prefs, and attaches listeners that carry
 * numeric codes. It hides rows by device model, E-Ink mode, screen-width resource and
 * vertical-writing state. The four scroll callbacks move scrollView only while settingsPanel
 * reports its main view shown. setupViews reads settingsPanel, previewView, pageCountController,
 * prefs, fontStyle and activity without null checks, so callers must assign them before calling
 * it. setupViews also assigns scrollView and, when needed, uiHandler, which the scroll callbacks
 * and onClick later use, so it must run before any of those are used.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.actions.ViewActionListener;
import app.background.CommonUtils;
import app.background.DeviceModel;
import callback.SingleFlingListener;
import app.background.AppConstants;
import app.reader.dialog.DismissHandler;
import fontpicker.ConnectivityHelper;
import app.handler.DispatchRunnable;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.setting.MyView;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;
import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.SettingItemK;
import panel.SettingsPanel;
import app.reader.render.ChapterWebView;
import web.bridge.ReadOnWebView;

public final class EnvSettingDialog extends TempUpDownDialog implements View.OnClickListener {

    // =========================================================================
    // 필드
    // =========================================================================
    public ReadOnBookCallbacks settingListener;
    /**
     * Non-zero means clicks are being ignored. onClick sets it to 300 but never sets it back to 0
     * itself.
     */
    public int clickBlockDelay;                         // 빠른 연속 클릭 차단용 지연(ms)
    public SettingsPanel settingsPanel;
    /**
     * setupViews fills its secondary slot with fontStyle and its primary slot with the page web
     * view.
     */
    public ReaderStateHolder pageCountController;
    public Handler uiHandler;
    public Activity activity;
    /**
     * Holds the stored values that setupViews copies into the rows, such as brightness,
     * pageEffect, highlightColor and the check states.
     */
    public ConnectivityHelper prefs;
    public FontStyle fontStyle;
    public androidx.fragment.app.FragmentManager fragmentManager;
    // The sub-view slots of the setting panels, the slot shown and the item last picked.
    public gesture.GestureHelper gestureHelper;
    public int currentIndex;
    public Object lastItem;


    // =========================================================================
    // ── 스크롤 이동 ────────────────────────────────────────────────────────────
    // =========================================================================

    @Override
    public void onDown() {
        // Scrolls down by 180 dp converted to pixels. While isMainViewShown is false the gesture
        // is ignored. scrollView is assigned only in setupViews, so this needs setupViews to have
        // run.
        if (settingsPanel.isMainViewShown()) {
            scrollView.scrollBy(0, CommonUtils.dpToPx(180));
        }
    }

    @Override
    public void onBottom() {
        if (settingsPanel.isMainViewShown()) {
            // Smooth scrolling is turned off so fullScroll jumps straight to the bottom instead of
            // animating. It is turned back on so other ScrollView calls that honor the flag keep
            // animating.
            scrollView.setSmoothScrollingEnabled(false);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            scrollView.setSmoothScrollingEnabled(true);
        }
    }

    @Override
    public void onUp() {
        if (settingsPanel.isMainViewShown()) {
            // This is the mirror of onDown: a negative 180 dp offset moves the content up by the
            // same step.
            scrollView.scrollBy(0, -CommonUtils.dpToPx(180));
        }
    }

    @Override
    public void onTop() {
        if (settingsPanel.isMainViewShown()) {
            // scrollTo(0, 0) jumps straight to the top with no animation, unlike the relative
            // steps of onUp and onDown.
            scrollView.scrollTo(0, 0);
        }
    }

    // =========================================================================
    // ── 내부 멤버 ───────────────────────────────────────────────────────────────
    // =========================================================================
    public boolean settingsChanged;
    public ChapterWebView pageView;
    public TextView titleView;                          // 다이얼로그 타이틀
    public ButtonHeader okButton;                          // 적용 버튼
    public ButtonHeader prevButton;                           // 이전 버튼
    public MyView previewView;
    public TextView touchModeView;
    public ViewGroup container;
    public ScrollView scrollView;

    public SeekBarHolder brightnessBar;


    // =========================================================================
    // ── 뷰 초기화 ────────────────────────────────────────────────────────────────
    // =========================================================================

    public final void setupViews(final WebView parentWebView) {
        /* ── 타이틀 영역 ────────────────────────────────────────────────────── */
        titleView = (TextView) findViewById(R.id.inpage_setting_title);
        titleView.setText(R.string.al_envsetting_title);

        /* 헤더 그림자는 환경설정 창에서 숨김 */
        (findViewById(R.id.inpage_setting_top_shadow)).setVisibility(View.GONE);

        /* ── 적용 버튼 ──────────────────────────────────────────────────────── */
        okButton = (ButtonHeader) findViewById(R.id.setting_ok);
        okButton.setVisibility(View.VISIBLE);
        // The second argument tells this OK button apart from the reset button further down, which
        // gets code 1 on the same listener class.
        okButton.setOnClickListener(new EnvSettingClickListener(this, 0));

        /* ── 이전 버튼 ──────────────────────────────────────────────────────── */
        prevButton = (ButtonHeader) findViewById(R.id.setting_prev);
        prevButton.setOnClickListener(new ResetClickListener(this));

        /* ── 설정 패널 초기화 ───────────────────────────────────────────────── */
        SettingsPanel subviewPanelManager = this.settingsPanel;
        View fallbackView = this.previewView;
        // previewView is placed in slot 0 of the panel's views and selected, so slot 0 is the view
        // shown first. The cast needs views to already hold a View array with at least one slot,
        // or it throws.
        subviewPanelManager.selectedIndex = 0;
        ((View[]) subviewPanelManager.views)[0] = fallbackView;
        fallbackView.setVisibility(View.VISIBLE);
        // Hands the panel both header buttons, so code working through settingsPanel can reach
        // them.
        subviewPanelManager.okHeader = okButton;
        subviewPanelManager.prevHeader = prevButton;

        /* ── 스크롤 뷰 참조 저장 ─────────────────────────────────────────────── */
        scrollView = (ScrollView) findViewById(R.id.inpage_allset_insideview);

        /* ── "모든 페이지에 적용" 버튼은 환경설정에서는 숨김 ────────────────── */
        ((LinearLayout) findViewById(R.id.apply_set_all_btn)).setVisibility(View.GONE);

        int logLevel = AppConstants.logLevel;

        /* ── 페이지 뷰 및 상태 보관자 초기화 ────────────────────────────────── */
        this.pageView = (ChapterWebView) parentWebView;
        // The same parentWebView is stored as a ChapterWebView above and as a ReadOnWebView here,
        // so it must be both types or one of the casts throws ClassCastException.
        this.pageCountController.secondary = this.fontStyle;
        this.pageCountController.primary = (ReadOnWebView) parentWebView;

        /* ── Handler 초기화 ──────────────────────────────────────────────────── */
        if (this.uiHandler == null)
            this.uiHandler = new Handler();

        /* ── 초기화 버튼 ─────────────────────────────────────────────────────── */
        findViewById(R.id.apply_reset_btn).setOnClickListener(
                new EnvSettingClickListener(this, 1));

        /* ════════════════════════════════════════════════════════════════════
         * 밑줄 설정
         * ════════════════════════════════════════════════════════════════════ */
        final SettingItemK chbTextUnderline = (SettingItemK) findViewById(R.id.inpage_allset_chb_textUnderline);
        // Each checkbox is set to its stored value before its listener is attached, so this first
        // setChecked cannot reach the new listener. The EnvSettingCheckListener codes are: 0 lock
        // screen, 1 page number, 2 top title, 3 bookmark-memo link, 4 landscape two-page, 5
        // portrait two-page, 6 vertical writing, 7 underline, 8 gesture brightness, 9 user
        // brightness, 10 bottom border, 11 fling refresh. Each code is used once.
        chbTextUnderline.setChecked(FontStyle.getTextUnderLine(this.activity), false);
        chbTextUnderline.setCheckListener(
                new EnvSettingCheckListener(this, 7));

        /* ════════════════════════════════════════════════════════════════════
         * 밝기 설정
         * ════════════════════════════════════════════════════════════════════ */

        // 해당 기기에서는 밝기 영역 전체를 숨김
        if (DeviceModel.isCremaExpert) {
            (findViewById(R.id.inpage_brightness_allView)).setVisibility(View.GONE);
        }

        // Starts from the stored brightness. On the sound and S models checked below, the system
        // brightness replaces it.
        int currentBrightness = this.prefs.brightness;

        // A new SeekBarHolder is created on every setupViews call and kept in brightnessBar.
        this.brightnessBar = new SeekBarHolder(this);

        if (DeviceModel.isCremaSoundModel() || DeviceModel.isCremaSoundUp || DeviceModel.isCremaS) {
            // On these three model checks the bar shows the current system brightness instead of
            // the stored value. Every other model binds prefs.brightness directly.
            currentBrightness = CommonUtils.getSystemBrightness();
            brightnessBar.bind(R.id.inpage_brightness_seekbar, currentBrightness);
        } else {
            brightnessBar.bind(R.id.inpage_brightness_seekbar, this.prefs.brightness);
        }

        // ─── 제스처 밝기 조절 허용 ──────────────────────────────────────
        final SettingItemK chbGestureBright = (SettingItemK) findViewById(R.id.inpage_allset_chb_gesture_bright);
        chbGestureBright.setChecked(this.prefs.gestureBrightness, false);
        chbGestureBright.setCheckListener(
                new EnvSettingCheckListener(this, 8));

        // ─── 사용자 정의 밝기 허용 ──────────────────────────────────────
        if (DeviceModel.isCremaSoundModel() || DeviceModel.isCremaSoundUp || DeviceModel.isCremaS) {
            (findViewById(R.id.inpage_allset_layout_user_bright)).setVisibility(View.GONE);
        } else {
            // This row is bound only on models outside the three checks above. On those models it
            // is hidden and never gets a listener, just as the seek bar there follows system
            // brightness.
            final SettingItemK chbUserBright = (SettingItemK) findViewById(R.id.inpage_allset_chb_user_bright);
            chbUserBright.setChecked(this.prefs.userBrightness, false);
            chbUserBright.setCheckListener(
                    new EnvSettingCheckListener(this, 9));
        }

        /* ════════════════════════════════════════════════════════════════════
         * 챕터 로딩 속도 우선
         * ════════════════════════════════════════════════════════════════════ */
        final View layoutSpeedChapter = findViewById(R.id.inpage_allset_speedChapterloading_disable);
        // A null listener still makes the overlay clickable, because Android's setOnClickListener
        // marks the view clickable. Once the overlay is visible it takes taps over the row below
        // it and does nothing with them.
        layoutSpeedChapter.setOnClickListener(null);

        final SettingItemK chbSpeedChapter = (SettingItemK) findViewById(R.id.inpage_allset_chb_speedChapterloading);
        // The row starts checked whatever is stored, and its listener is given the checkbox
        // itself.
        chbSpeedChapter.setChecked(true, false);
        chbSpeedChapter.setCheckListener(
                new SettingCheckChangeListener(this, chbSpeedChapter));

        // 잠긴 상태면 비활성 오버레이를 표시
        if (ConnectivityHelper.getInstance().isSpeedLoadingLocked(this.activity)) {
            // The overlay is only ever made visible here, never hidden, so when loading is not
            // locked its visibility is whatever the layout declares.
            layoutSpeedChapter.setVisibility(View.VISIBLE);
        }

        /* ════════════════════════════════════════════════════════════════════
         * 페이지 전환 효과 (E-Ink 모드에서는 숨김)
         * ════════════════════════════════════════════════════════════════════ */
        if (android.support.v4.media.EbookUtils.isEinkMode()) {
            (findViewById(R.id.inpage_allset_pageeffect_view)).setVisibility(View.GONE);
        } else {
            // Used both as the picker's option names and as the source of the label text below.
            CharSequence[] effectTypeNames = activity.getResources().getTextArray(R.array.effect_type);

            final View effectSelectionView = findViewById(R.id.inpage_allset_page_effect);
            final TextView captionLabel = (TextView) effectSelectionView.findViewById(R.id.ep_selection_view_item_caption);
            captionLabel.setText(R.string.al_envsetting_pageeffect);

            // prefs.pageEffect indexes effectTypeNames directly, so it must lie between 0 and
            // length minus 1. For example, with three names a stored value of 3 throws
            // ArrayIndexOutOfBoundsException. The label is only handed to PageEffectClickListener
            // and is not kept as a field.
            final TextView selectedLabel = (TextView) effectSelectionView.findViewById(R.id.ep_selection_view_selected_item);
            effectSelectionView.setOnClickListener(
                    new PageEffectClickListener(this, effectTypeNames, selectedLabel));

            // 현재 설정값 표시
            selectedLabel.setText(effectTypeNames[this.prefs.pageEffect]);
        }

        int pageAnimLevel = this.prefs.pageEffect;

        /* ── 하이라이트 색상 선택 ────────────────────────────────────────────── */
        final View colorPickerView = findViewById(R.id.inpage_allset_highlight_color);
        // The swatch's background shows the stored highlight color as an ARGB int. The swatch view
        // itself is passed to the listener along with code 17.
        colorPickerView.setBackgroundColor(this.prefs.highlightColor);
        colorPickerView.setOnClickListener(
                new ViewActionListener(17, this, colorPickerView));

        /* ── 하단 테두리 ─────────────────────────────────────────────────────── */
        final SettingItemK chbBorderBottom = (SettingItemK) findViewById(R.id.inpage_allset_chb_borderBottom);
        chbBorderBottom.setChecked(this.prefs.borderBottom, false);
        chbBorderBottom.setCheckListener(
                new EnvSettingCheckListener(this, 10));

        /* ── E-Ink 전용: 플링 시 화면 새로고침 ───────────────────────────────── */
        if (android.support.v4.media.EbookUtils.isEinkMode()
                && (DeviceModel.isCremaTouchModel() || DeviceModel.isCremaSoundModel())) {
            // The fling-refresh row is bound only in E-Ink mode on touch or sound models. In every
            // other case the whole row is hidden.
            final SettingItemK chbFlingRefresh = (SettingItemK) findViewById(R.id.inpage_allset_chb_flingRefresh);
            chbFlingRefresh.setChecked(this.prefs.flingRefresh, false);
            chbFlingRefresh.setCheckListener(
                    new EnvSettingCheckListener(this, 11));
        } else {
            (findViewById(R.id.inpage_allset_eink_flingRefresh)).setVisibility(View.GONE);
        }

        /* ── 화면 잠금 기능 ──────────────────────────────────────────────────── */
        final SettingItemK chbLockscreen = (SettingItemK) findViewById(R.id.inpage_allset_chb_lockscreen);
        chbLockscreen.setChecked(this.prefs.lockScreen, false);
        chbLockscreen.setCheckListener(new EnvSettingCheckListener(this, 0));

        /* ── 페이지 번호 표시 ────────────────────────────────────────────────── */
        final SettingItemK chbPageNumView = (SettingItemK) findViewById(R.id.inpage_allset_chb_pagenumView);
        chbPageNumView.setChecked(this.prefs.showPageNum, false);
        chbPageNumView.setCheckListener(new EnvSettingCheckListener(this, 1));

        /* ── 상단 제목 표시 ──────────────────────────────────────────────────── */
        final SettingItemK chbTopTitleView = (SettingItemK) findViewById(R.id.inpage_allset_chb_topTitleView);
        chbTopTitleView.setChecked(this.prefs.showTopTitle, false);
        chbTopTitleView.setCheckListener(new EnvSettingCheckListener(this, 2));

        /* ── 화면 터치 영역 설정 ─────────────────────────────────────────────── */
        CharSequence[] touchModeNames = activity.getResources().getTextArray(R.array.touch_area_type);

        final View touchModeSelectionView = findViewById(R.id.inpage_allset_touch_area);
        ((TextView) touchModeSelectionView.findViewById(R.id.ep_selection_view_item_caption))
                .setText(R.string.al_envsetting_touchmode);

        // Kept in a field, unlike the page-effect label, so it can be reached later through this
        // dialog.
        touchModeView = (TextView) touchModeSelectionView.findViewById(R.id.ep_selection_view_selected_item);

        // The fragment is built once here with the key "epub_env_setting", and the same key is
        // used below to look up which touch-mode name to show.
        final TouchAreaSettingFragment touchAreaFragment =
                new TouchAreaSettingFragment("epub_env_setting", true);
        // The result listener gets the same touchModeNames array that indexes the label text.
        touchAreaFragment.setMListener(new SingleFlingListener(13, this, touchModeNames));
        // The click listener is handed the prebuilt fragment together with code 18.
        touchModeSelectionView.setOnClickListener(
                new ViewActionListener(18, this, touchAreaFragment));

        // 현재 터치 모드 값 표시
        touchModeView.setText(
                touchModeNames[androidx.media3.session.legacy.c_2.A("epub_env_setting")]);

        /* ── 북마크/메모 링크 모드 ───────────────────────────────────────────── */
        final SettingItemK chbBookmarkLinkMemo = (SettingItemK) findViewById(R.id.inpage_allset_chb_bookmark_link_memo);
        chbBookmarkLinkMemo.setChecked(this.prefs.bookmarkLinkMemo, false);
        chbBookmarkLinkMemo.setCheckListener(new EnvSettingCheckListener(this, 3));

        /* ════════════════════════════════════════════════════════════════════
         * 가로 모드 2쪽 보기
         * ════════════════════════════════════════════════════════════════════ */
        final SettingItemK chbLandscapeTwopage = (SettingItemK) findViewById(R.id.inpage_allset_chb_landscape_twopage);
        // landscapeTwoPage is an int. Only the value 1 shows as checked, and any other value, such
        // as 0 or 2, shows unchecked.
        chbLandscapeTwopage.setChecked(this.prefs.landscapeTwoPage == 1, false);
        chbLandscapeTwopage.setCheckListener(new EnvSettingCheckListener(this, 4));

        /* ════════════════════════════════════════════════════════════════════
         * 세로 모드 2쪽 보기
         * ════════════════════════════════════════════════════════════════════ */
        // res_sw_value 가 500 미만이면 세로 2쪽 보기 옵션을 숨김
        (findViewById(R.id.inpage_allset_view_portrait_twopage))
                .setVisibility(activity.getResources().getInteger(R.integer.res_sw_value) < 500
                        ? View.GONE : View.VISIBLE);

        // The portrait two-page row is hidden when the res_sw_value integer resource is below 500,
        // for example 480. Its checkbox is still bound either way.
        final SettingItemK chbPortraitTwopage = (SettingItemK) findViewById(R.id.inpage_allset_chb_portrait_twopage);
        chbPortraitTwopage.setChecked(this.prefs.portraitTwoPage == 1, false);
        chbPortraitTwopage.setCheckListener(
                new EnvSettingCheckListener(this, 5));

        /* ════════════════════════════════════════════════════════════════════
         * 세로 쓰기 모드 (Onyx 기기 제외)
         * ════════════════════════════════════════════════════════════════════ */
        final View verticalModeView = findViewById(R.id.inpage_allset_verticalOn_view);

        // On models that are not Onyx, the vertical-writing row is shown and the overlays follow
        // the stored vertical mode. On Onyx models the row is hidden and setDisabledOverlays is
        // not called, so the overlays keep their layout state.
        if (!DeviceModel.isOnyxModel()) {
            verticalModeView.setVisibility(View.VISIBLE);
            final SettingItemK chbVerticalOn = (SettingItemK) findViewById(R.id.inpage_allset_chb_verticalOn);
            chbVerticalOn.setChecked(ConnectivityHelper.getInstance().isVerticalMode(this.activity), false);
            chbVerticalOn.setCheckListener(
                    new EnvSettingCheckListener(this, 6));

            // Runs after the checkbox is bound, so the overlays match the state the checkbox shows
            // at open time.
            setDisabledOverlays(ConnectivityHelper.getInstance().isVerticalMode(this.activity));
        } else {
            verticalModeView.setVisibility(View.GONE);
        }

        // The dismiss and show listeners are set last, after every row has been bound.
        setOnDismissListener(new DismissHandler(1, this));
        setOnShowListener(new HighlightClearListener(this, 0));
    }

    /** 세로 쓰기 모드에서 쓸 수 없는 항목 위에 비활성 오버레이를 표시하거나 숨긴다. */
    public final void setDisabledOverlays(boolean isVertical) {
        // VISIBLE in vertical mode. GONE otherwise, which also removes the overlays from layout.
        int visibility = (isVertical ? View.VISIBLE : View.GONE);

        // Each overlay gets a null click listener, which still makes it clickable in Android. A
        // visible overlay therefore takes taps over its row and does nothing with them.
        findViewById(R.id.inpage_allset_gestureBright_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_gestureBright_disable).setOnClickListener(null);

        findViewById(R.id.inpage_allset_twopage_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_twopage_disable).setOnClickListener(null);

        findViewById(R.id.inpage_allset_twopage_disable_port).setVisibility(visibility);
        findViewById(R.id.inpage_allset_twopage_disable_port).setOnClickListener(null);

        findViewById(R.id.inpage_allset_pageeffect_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_pageeffect_disable).setOnClickListener(null);

        findViewById(R.id.inpage_allset_touchArea_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_touchArea_disable).setOnClickListener(null);

        findViewById(R.id.inpage_allset_einkFlingRefresh_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_einkFlingRefresh_disable).setOnClickListener(null);

        // The page-number and top-title overlays follow the same vertical-mode flag as the
        // layout-related rows above.
        findViewById(R.id.inpage_allset_chb_pagenumView_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_chb_pagenumView_disable).setOnClickListener(null);

        findViewById(R.id.inpage_allset_view_topTitle_disable).setVisibility(visibility);
        findViewById(R.id.inpage_allset_view_topTitle_disable).setOnClickListener(null);
    }

    // =========================================================================
    // ── 생성자 ───────────────────────────────────────────────────────────────────
    // =========================================================================

    /**
     * 환경설정 다이얼로그 생성자.
     * 파라미터를 부모 생성자에 그대로 전달한다.
     */
    public EnvSettingDialog(
            Activity activity,
            int theme,
            int layoutId,
            boolean cancelable,
            int animResId) {
        // Only the parent constructor runs. Every field stays unset until assigned, and setupViews
        // needs several of them.
        super(activity, theme, layoutId, cancelable, animResId);
    }

    // =========================================================================
    // ── View.OnClickListener 구현 ────────────────────────────────────────────────
    // =========================================================================

    /**
     * 연속 클릭을 막기 위해 300ms 동안 추가 클릭을 무시한다.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // While the flag is non-zero, every click returns at once without posting anything.
        if (this.clickBlockDelay != 0) {
            return;
        }
        // The flag is set before the delayed post, so a second click arriving before the 300 ms
        // runnable fires is dropped. uiHandler must exist; setupViews creates it when it is null.
        this.clickBlockDelay = 300;
        this.uiHandler.postDelayed(new DispatchRunnable(24, this), 300);
    }
}
