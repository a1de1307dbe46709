/*
 * Runs the reader's font and layout settings sheet, editing a private copy of the incoming
 * FontStyle while a live web view previews each change. The constructor binds every control and
 * points the ReaderStateHolder (pageCountController) at the copy and the web view, then
 * syncControlsWithStyle clamps each level and moves the wheels and labels to match. The up/down
 * buttons (onClick), the setXxx methods and the colour buttons all follow the same steps: change a
 * level, derive the stored value, refresh its label, call the matching pageCountController apply
 * method, and usually pass the copy to settingListener.reloadFont. The scrolling callbacks move
 * either the main scroll view or the font list, depending on which view the GestureHelper reports.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvirio.crema.module.db.object.FontInfo;

import java.util.Objects;

import app.background.AppConstants;
import app.reader.dialog.DismissHandler;
import extension.NetworkExtensions;
import gesture.GestureHelper;
import kr.co.belrolor.ebook.ui.custom.WheelView;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontSelectionPanel;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.setting.MyView;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;
import kr.co.belrolor.lib.viewer.layout.ColorPickerBrightnessView;
import kr.co.belrolor.lib.viewer.layout.ColorPickerPanel;
import kr.co.belrolor.lib.viewer.layout.ColorPickerView;
import kr.co.belrolor.lib.viewer.layout.ColorTabClickListener;
import kr.co.belrolor.lib.viewer.layout.DialogColorListener;
import kr.co.belrolor.lib.widget.MultiDialog;
import kr.co.belrolor.lib.widget.SegmentedGroup;
import app.reader.render.ChapterWebView;
import styling.DrawableTintCompat;
import app.background.AppPrefs;
import app.background.CommonUtils;
import app.background.DeviceModel;
import app.background.AppConstants;
import app.ui.actions.HexColorWatcher;
import web.bridge.ReadOnWebView;
import app.sheet.NumericWheelAdapter;

/**
 * onClick serves every wheel up/down button that was registered with setOnClickListener(this).
 * onUp, onDown, onTop and onBottom are overrides from the dialog superclass chain and drive
 * scrolling.
 */
public final class FontSettingDialog extends TempUpDownDialog implements View.OnClickListener {
    /**
     * Holds VIEW_COUNT (6) views. Slot MAIN_VIEW_INDEX (0) gets the all-settings layout in the
     * constructor, and isMainShown/currentTag tell the scroll callbacks what is on screen.
     */
    public final GestureHelper subViewHolder = new GestureHelper(VIEW_COUNT);
    /**
     * Set up in the constructor with the shared selection bar, subViewHolder and the style copy,
     * and scrolled by the onUp/onDown/onTop/onBottom callbacks when its tag is current.
     */
    public final FontSelectionPanel fontListController = new FontSelectionPanel();
    public ViewGroup fontMainView = null;

    public final Activity activity;
    public final ViewGroup insideView;
    /**
     * A copy made in the constructor. Every control writes to this object and it is the one passed
     * to settingListener.reloadFont and to pageCountController. onClick also locks on it.
     */
    public FontStyle fontStyle;
    public final RadioButton pageColorDefault;
    public final RadioButton pageColorWhite;
    public final RadioButton pageColorBrown;
    public final RadioButton pageColorBlack;
    public final RadioButton pageColorLightGray;
    public final RadioButton pageColorLightSepia;
    public final RadioButton pageColorBrown2;
    public final RadioButton pageColorBlueGray;
    public final WheelView fontSizeCustomWheel;
    public final WheelView fontSizeOrgWheel;
    public final WheelView lineHeightWheel;
    public final WheelView marginWheel;
    public final WheelView textIndentWheel;
    public final WheelView paragraphHeightWheel;
    public final View fontSizeOrgMainView;
    public final View fontSizeCustomMainView;
    public final View lineHeightMainView;
    public final View marginMainView;
    public final View textIndentMainView;
    public final View paragraphHeightMainView;
    public final SegmentedGroup fontSizeGroup;
    public final TextView fontSizeText;
    public final TextView lineHeightText;
    public final TextView marginText;
    public final TextView textIndentText;
    public final TextView paragraphHeightText;
    public final SegmentedGroup fontBoldGroup;
    public final TextView textAlignValueText;
    /**
     * Receives the edited style after most changes. The second argument is false everywhere except
     * after the margin buttons in onClick.
     */
    public final FontReloader settingListener;

    /**
     * Indexed by fontStyle.mColorMode in updatePageColorButtons, so its order (default, white,
     * brown, black, light gray, light sepia, brown 2, blue gray) fixes what each mode number means
     * on screen.
     */
    public final RadioButton[] pageColorButtons;

    public final ScrollView allSetScrollView;
    public final LinearLayout applyAllButton;
    public final ImageView applyAllImage;
    public final TextView applyAllText;
    public ReadOnWebView webView;
    public final View okButton;
    public final View prevButton;
    /**
     * Loaded in the constructor from the stored apply-all flag; updateApplyAllButton paints the
     * button from this value.
     */
    public boolean applyToAll = true;
    public final ScrollView colorPickerScrollView;
    /**
     * dismiss closes this first when it is showing, so it never stays on screen after the settings
     * sheet is gone.
     */
    public AlertDialog alertDialog;
    public final ColorPickerPanel colorPicker;

    /**
     * Its secondary field holds the style copy and its primary field the web view. Every applyXxx
     * call previews the current copy on that view, and Previewer.prepare can retarget both.
     */
    public final ReaderStateHolder pageCountController;
    public final TextView titleText;
    public boolean previewEnabled = false;

    public int lastFontSizeIndex = -1;
    public int lastLineHeightIndex = -1;
    /**
     * Nonzero while the 300 ms click lock in onClick is active. The runnable posted on uiHandler
     * sets it back to 0.
     */
    public int clickLockTicks = 0;
    /**
     * Created on the main looper in the constructor. onClick posts its unlock runnable here, so it
     * must not be null when a button is pressed.
     */
    public Handler uiHandler = null;

    /**
     * Builds the sheet in a fixed order. Views are looked up, the style copy and web view are
     * handed to pageCountController, the colour picker and page colour buttons are built, the
     * wheels get adapters and listeners, and only then are the controls synced to the style.
     */
    public FontSettingDialog(Activity context, FontStyle fontStyle, FontReloader listener, ChapterWebView webView) {
        super(context, MultiDialog.DIALOG_AL_SETTING_BOTTOM_FULL, R.layout.inpage_setting_allset_layout_dlg, false, R.style.FullHeightDialogViewerSetting);

        activity = context;
        // Edits land in this copy, not in the caller's object. Only the shared
        // FontStyle.getInstance() is also touched, by the percentage font-size paths.
        this.fontStyle = new FontStyle(fontStyle);
        pageCountController = new ReaderStateHolder(19, false);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        insideView = (ViewGroup) findViewById(R.id.inpage_setting_allset_inside);
        final MyView allSetLayout = findViewById(R.id.inpage_allset_layout);

        final LinearLayout viewerSettingLayout = (LinearLayout) findViewById(R.id.inpage_setting_allsetviewcontroller_envsetting_container);
        // The layout holds both a viewer-settings and a font-settings container; this dialog shows
        // only the font one.
        viewerSettingLayout.setVisibility(View.GONE);
        final LinearLayout fontSettingLayout = (LinearLayout) findViewById(R.id.inpage_setting_allsetviewcontroller_fontsetting_container);
        fontSettingLayout.setVisibility(View.VISIBLE);
        settingListener = listener;

        titleText = findViewById(R.id.inpage_setting_title);
        titleText.setText(R.string.al_fontsetting_title);

        // When EbookUtils.isEinkMode() is true or the res_sw_value integer is at least 720, the top shadow is
        // hidden.
        boolean hasTopBar = android.support.v4.media.EbookUtils.isEinkMode() || context.getResources().getInteger(R.integer.res_sw_value) >= 720;
        if (hasTopBar) {
            findViewById(R.id.inpage_setting_top_shadow).setVisibility(View.GONE);
        }

        okButton = findViewById(R.id.setting_ok);
        okButton.setVisibility(View.VISIBLE);
        // One listener class serves the OK, apply-all and reset buttons, told apart by the id
        // passed (0, 1 and 2).
        okButton.setOnClickListener(new SettingClickListener(this, 0));
        prevButton = findViewById(R.id.setting_prev);
        prevButton.setOnClickListener(new ResetFontClickListener(this));

        // The main layout goes into slot 0 and is made current, and the helper gets the OK and
        // back buttons along with it.
        subViewHolder.currentIndex = MAIN_VIEW_INDEX;
        ((View[]) subViewHolder.views)[MAIN_VIEW_INDEX] = allSetLayout;
        allSetLayout.setVisibility(View.VISIBLE);
        subViewHolder.okButton = okButton;
        subViewHolder.prevButton = prevButton;

        allSetScrollView = (ScrollView) findViewById(R.id.inpage_allset_insideview);

        applyAllButton = (LinearLayout) findViewById(R.id.apply_set_all_btn);
        // The static value is filled from the "viewer_setting_apply_set_all" flag only while it
        // still holds -1, so later dialogs reuse it without reading the preference again.
        if (androidx.media3.session.legacy.c_2.v0 == -1) {
            androidx.media3.session.legacy.c_2.v0 = AppPrefs.readFlag("viewer_setting_apply_set_all") ? 1 : 0;
        }
        // Any stored value other than 1 means apply-all is off.
        applyToAll = (androidx.media3.session.legacy.c_2.v0 == 1);
        applyAllImage = (ImageView) findViewById(R.id.apply_set_all_btn_img);
        applyAllText = (TextView) findViewById(R.id.apply_set_all_btn_txt);
        updateApplyAllButton();
        applyAllButton.setOnClickListener(new SettingClickListener(this, 1));

        // ==========================컬러 선택 부분==============================

        colorPickerScrollView = findViewById(R.id.inpage_color_picker_font_layout);
        // INVISIBLE rather than GONE, so the picker keeps its space in the layout while hidden.
        colorPickerScrollView.setVisibility(View.INVISIBLE);

        int appValue = AppConstants.VALUE;
        this.webView = webView;
        // These two assignments must happen before any apply call, because every
        // pageCountController.applyXxx works on whatever style and view are set here.
        pageCountController.secondary = this.fontStyle;
        pageCountController.primary = webView;
        // uiHandler is always null at this point. The check only ensures that onClick has a
        // main-thread handler for its unlock runnable.
        if (uiHandler == null) {
            Looper looper = Looper.getMainLooper();
            uiHandler = new Handler(looper);
        }

        findViewById(R.id.apply_reset_btn).setOnClickListener(new SettingClickListener(this, 2));
        // The font main view is inflated without a parent and added to insideView, and the list
        // panel then attaches itself to that same container.
        fontMainView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.inpage_font_main, null);
        insideView.addView(fontMainView);
        View selectionBar = findViewById(R.id.inpage_allset_panel_selection_bar);
        // FontControlHandler receives the dialog and the selection bar, so font picks made in the
        // panel come back to this dialog.
        fontListController.setup(context, 0, insideView, selectionBar, subViewHolder, this.fontStyle, new FontControlHandler(this, selectionBar));

        final int defaultFontSize = this.fontStyle.mFontSizeLevel;
        View fontUpButton = findViewById(R.id.inpage_allset_wheel_control_fontsize_up);
        fontUpButton.setOnClickListener(this);
        View fontDownButton = findViewById(R.id.inpage_allset_wheel_control_fontsize_down);
        fontDownButton.setOnClickListener(this);

        View lineHeightUpButton = findViewById(R.id.inpage_allset_wheel_control_lineheight_up);
        lineHeightUpButton.setOnClickListener(this);
        View lineHeightDownButton = findViewById(R.id.inpage_allset_wheel_control_lineheight_down);
        lineHeightDownButton.setOnClickListener(this);

        View marginUpButton = findViewById(R.id.inpage_allset_wheel_control_margin_up);
        marginUpButton.setOnClickListener(this);
        View marginDownButton = findViewById(R.id.inpage_allset_wheel_control_margin_down);
        marginDownButton.setOnClickListener(this);

        View indentUpButton = findViewById(R.id.inpage_allset_wheel_control_textindent_up);
        indentUpButton.setOnClickListener(this);
        View indentDownButton = findViewById(R.id.inpage_allset_wheel_control_textindent_down);
        indentDownButton.setOnClickListener(this);

        View paragraphUpButton = findViewById(R.id.inpage_allset_wheel_control_paragraph_height_up);
        paragraphUpButton.setOnClickListener(this);
        View paragraphDownButton = findViewById(R.id.inpage_allset_wheel_control_paragraph_height_down);
        paragraphDownButton.setOnClickListener(this);

        // The text_align resource array supplies the choices for the alignment picker.
        // setTextAlign then turns the picked index into an alignment word.
        CharSequence[] stringArray = context.getResources().getTextArray(R.array.text_align);
        View textAlignLayout = findViewById(R.id.inpage_allset_textalign);
        TextView textAlignLabel = (TextView) textAlignLayout.findViewById(R.id.ep_selection_view_item_caption);
        textAlignLabel.setText(R.string.al_fontsetting_paragraph_alignment);
        textAlignValueText = (TextView) textAlignLayout.findViewById(R.id.ep_selection_view_selected_item);
        textAlignLayout.setOnClickListener(new TextAlignClickListener(this, stringArray));

        final int defaultColorMode = this.fontStyle.mColorMode;
        Objects.toString(colorPickerScrollView);
        this.fontStyle.getForegroundColor();
        // initializeColorPicker searches inside colorPickerScrollView, so the lookup of that view
        // above must come first.
        colorPicker = initializeColorPicker(context);

        pageColorDefault = findViewById(R.id.inpage_allset_pagecolor_default);
        pageColorWhite = findViewById(R.id.inpage_allset_pagecolor_white);
        pageColorBrown = findViewById(R.id.inpage_allset_pagecolor_brown);
        pageColorBlack = findViewById(R.id.inpage_allset_pagecolor_black);
        pageColorLightGray = findViewById(R.id.inpage_allset_pagecolor_2_line_c9);
        pageColorLightSepia = findViewById(R.id.inpage_allset_pagecolor_2_lightsepia);
        pageColorBrown2 = findViewById(R.id.inpage_allset_pagecolor_2_brown);
        pageColorBlueGray = findViewById(R.id.inpage_allset_pagecolor_2_bluegray);
        // This order must match the mColorMode numbering that updatePageColorButtons uses as an
        // index.
        pageColorButtons = new RadioButton[]{
                pageColorDefault, pageColorWhite, pageColorBrown, pageColorBlack,
                pageColorLightGray, pageColorLightSepia, pageColorBrown2, pageColorBlueGray
        };

        // Runs after the array is built because it dereferences every button, reads each button's
        // tag and ends with a reloadFont call.
        updatePageColorButtons();
        boolean isEinkMode = android.support.v4.media.EbookUtils.isEinkMode();

        if (pageColorDefault != null) {
            String foregroundColor = this.fontStyle.mForegroundColor;
            // The default button gets its own listener, which is told whether the device is in
            // e-ink mode. The other buttons share ColorPresetClickListener with a mode number.
            pageColorDefault.setOnClickListener(new ColorModeClickListener(this, isEinkMode));
        }

        if (pageColorWhite != null) {
            // MODE_WHITE is 0 while the white button sits at position 1 in pageColorButtons, and
            // the same one-step offset holds for each preset below.
            pageColorWhite.setOnClickListener(new ColorPresetClickListener(this, MODE_WHITE));
        }

        if (pageColorBrown != null) {
            pageColorBrown.setOnClickListener(new ColorPresetClickListener(this, MODE_BROWN));
        }

        if (pageColorBlack != null) {
            pageColorBlack.setOnClickListener(new ColorPresetClickListener(this, MODE_BLACK));
        }

        if (pageColorLightGray != null) {
            pageColorLightGray.setOnClickListener(new ColorPresetClickListener(this, MODE_LIGHT_GRAY));
        }

        if (pageColorLightSepia != null) {
            pageColorLightSepia.setOnClickListener(new ColorPresetClickListener(this, MODE_LIGHT_SEPIA));
        }

        if (pageColorBrown2 != null) {
            pageColorBrown2.setOnClickListener(new ColorPresetClickListener(this, MODE_BROWN2));
        }

        if (pageColorBlueGray != null) {
            pageColorBlueGray.setOnClickListener(new ColorPresetClickListener(this, MODE_BLUE_GRAY));
        }

        fontSizeCustomWheel = (WheelView) findViewById(R.id.inpage_setting_fontsize_wheel_view_custom);
        fontSizeOrgWheel = (WheelView) findViewById(R.id.inpage_setting_fontsize_wheel_view_org);
        lineHeightWheel = (WheelView) findViewById(R.id.inpage_setting_lineheight_wheel_view);
        marginWheel = (WheelView) findViewById(R.id.inpage_setting_margin_wheel_view);
        textIndentWheel = (WheelView) findViewById(R.id.inpage_setting_textindent_wheel_view);
        paragraphHeightWheel = (WheelView) findViewById(R.id.inpage_setting_paragraph_height_wheel_view);

        fontSizeOrgMainView = findViewById(R.id.inpage_setting_fontsize_wheel_main_view_org);
        fontSizeCustomMainView = findViewById(R.id.inpage_setting_fontsize_wheel_main_view_custom);
        lineHeightMainView = findViewById(R.id.inpage_setting_lineheight_wheel_main_view);
        marginMainView = findViewById(R.id.inpage_setting_margin_wheel_main_view);
        textIndentMainView = findViewById(R.id.inpage_setting_textindent_wheel_main_view);
        paragraphHeightMainView = findViewById(R.id.inpage_setting_paragraph_height_wheel_main_view);

        fontSizeText = (TextView) findViewById(R.id.inpage_setting_fontsize_textview);
        lineHeightText = (TextView) findViewById(R.id.inpage_setting_lineheight_textview);
        marginText = (TextView) findViewById(R.id.inpage_setting_margin_textview);
        textIndentText = (TextView) findViewById(R.id.inpage_setting_textindent_textview);
        paragraphHeightText = (TextView) findViewById(R.id.inpage_setting_paragraph_height_textview);

        // The custom wheel shows the 40 size labels and the original-size wheel shows the 43
        // percentages. Each remaining wheel uses its own label table, whose index 0 is "원본".
        NumericWheelAdapter customAdapter = new NumericWheelAdapter(context, fontSizeLabels);
        NumericWheelAdapter orgAdapter = new NumericWheelAdapter(context, fontSizeValues);
        NumericWheelAdapter lineHeightAdapter = new NumericWheelAdapter(context, lineHeightLabels);
        NumericWheelAdapter marginAdapter = new NumericWheelAdapter(context, marginLabels);
        NumericWheelAdapter textIndentAdapter = new NumericWheelAdapter(context, textIndentLabels);
        NumericWheelAdapter paragraphAdapter = new NumericWheelAdapter(context, paragraphHeightLabels);

        // All six adapters draw their item text in font_black.
        customAdapter.textColor = context.getColor(R.color.font_black);
        orgAdapter.textColor = context.getColor(R.color.font_black);
        lineHeightAdapter.textColor = context.getColor(R.color.font_black);
        marginAdapter.textColor = context.getColor(R.color.font_black);
        textIndentAdapter.textColor = context.getColor(R.color.font_black);
        paragraphAdapter.textColor = context.getColor(R.color.font_black);

        fontSizeCustomWheel.setViewAdapter(customAdapter);
        fontSizeOrgWheel.setViewAdapter(orgAdapter);
        lineHeightWheel.setViewAdapter(lineHeightAdapter);
        marginWheel.setViewAdapter(marginAdapter);
        textIndentWheel.setViewAdapter(textIndentAdapter);
        paragraphHeightWheel.setViewAdapter(paragraphAdapter);

        // All six wheel panels start hidden.
        fontSizeOrgMainView.setVisibility(View.GONE);
        fontSizeCustomMainView.setVisibility(View.GONE);
        lineHeightMainView.setVisibility(View.GONE);
        marginMainView.setVisibility(View.GONE);
        textIndentMainView.setVisibility(View.GONE);
        paragraphHeightMainView.setVisibility(View.GONE);

        // One listener instance serves all six wheels, so it has to tell them apart by the wheel
        // that fires.
        FontWheelListener wheelListener = new FontWheelListener(this);
        fontSizeCustomWheel.addScrollingListener(wheelListener);
        fontSizeOrgWheel.addScrollingListener(wheelListener);
        lineHeightWheel.addScrollingListener(wheelListener);
        marginWheel.addScrollingListener(wheelListener);
        textIndentWheel.addScrollingListener(wheelListener);
        paragraphHeightWheel.addScrollingListener(wheelListener);

        // A single click listener handles the six setting rows: font size, line height, margin,
        // indent, paragraph spacing and alignment.
        FontMenuClickListener menuClickListener = new FontMenuClickListener(this);
        View fontSizeLayout = findViewById(R.id.inpage_allset_fontsize_layout);
        fontSizeLayout.setOnClickListener(menuClickListener);
        View lineHeightLayout = findViewById(R.id.inpage_allset_lineheight_layout);
        lineHeightLayout.setOnClickListener(menuClickListener);
        View marginLayout = findViewById(R.id.inpage_allset_margin_layout);
        marginLayout.setOnClickListener(menuClickListener);
        View indentLayout = findViewById(R.id.inpage_allset_textindent_layout);
        indentLayout.setOnClickListener(menuClickListener);
        View paragraphLayout = findViewById(R.id.inpage_allset_paragraph_height_layout);
        paragraphLayout.setOnClickListener(menuClickListener);
        View textAlignLayout2 = findViewById(R.id.inpage_allset_textalign_layout);
        textAlignLayout2.setOnClickListener(menuClickListener);

        fontBoldGroup = (SegmentedGroup) findViewById(R.id.inpage_allset_fontbold_group);
        boolean isBold = this.fontStyle.mTextBold;
        // Segment 1 is bold and segment 0 is plain, following mTextBold.
        fontBoldGroup.setCheckIndex(isBold ? 1 : 0);
        fontBoldGroup.setOnCheckedChangeListener(new BoldStyleChangeListener(this));

        fontSizeGroup = (SegmentedGroup) findViewById(R.id.inpage_allset_fontsize_SegmentedGroup);
        // Segment 0 of this group means percentage sizing and segment 1 means custom levels,
        // matching the index syncControlsWithStyle sets.
        fontSizeGroup.setOnCheckedChangeListener(new FontSizeChangeListener(this));

        // Both listeners get the dialog itself. The numbers 2 and 1 pick their behaviour.
        this.setOnDismissListener(new DismissHandler(2, this));
        this.setOnShowListener(new HighlightClearListener(this, 1));

        // 폰트 초기설정 적용
        syncControlsWithStyle();
        int finalAppValue = AppConstants.VALUE;
    }


    /**
     * VIEW_COUNT sizes the GestureHelper view array, and slot 0 always holds the main settings
     * layout.
     */
    private static final int MAIN_VIEW_INDEX = 0;
    private static final int VIEW_COUNT = 6;
    /**
     * These are the preset numbers handed to ColorPresetClickListener. White starts at 0 because
     * the default button is handled separately.
     */
    private static final int MODE_WHITE = 0;
    private static final int MODE_BROWN = 1;
    private static final int MODE_BLACK = 2;
    private static final int MODE_LIGHT_GRAY = 3;
    private static final int MODE_LIGHT_SEPIA = 4;
    private static final int MODE_BROWN2 = 5;
    private static final int MODE_BLUE_GRAY = 6;

    /**
     * Index equals the custom font-size level, so levels 0 to 39 show "1" to "40". For example,
     * level 12 shows "13".
     */
    public static final String[] fontSizeLabels = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"

    };

    /**
     * 43 percentages. The stored level is the negative of the chosen entry: index 10 ("110") is
     * stored as -110. Index 8 is "100", the neutral position.
     */
    public static final String[] fontSizeValues = {
            "40", "50", "60", "70", "80", "85", "90", "95", "100", "105", "110", "115", "120", "125", "130",
            "135", "140", "145", "150", "155", "160", "165", "170", "175", "180", "185", "190", "195", "200",
            "210", "220", "230", "240", "250", "260", "270", "280", "290", "300", "350", "400", "450", "500"

    };

    /**
     * Index is level + 1, so level -1 shows "원본" and levels 0 to 9 show "1" to "10".
     */
    public static final String[] lineHeightLabels = {
            "원본", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Index is level + 3, so margin levels run from -3 ("원본") to 12 ("15").
     */
    public static final String[] marginLabels = {
            "원본", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * Index is level + 1, covering indent levels -1 to 3.
     */
    public static final String[] textIndentLabels = {"원본", "1", "2", "3", "4",};
    /**
     * Index is level + 1, covering paragraph spacing levels -1 to 19.
     */
    public static final String[] paragraphHeightLabels = {
            "원본", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",};

    /**
     * Wires the colour picker views inside colorPickerScrollView into a new ColorPickerPanel: the
     * text and background tabs, three preview drawables, the colour wheel, the brightness bar and
     * a hex text field. It finishes by loading the style's current colours into the panel.
     */
    private ColorPickerPanel initializeColorPicker(Context context) {
        View container = colorPickerScrollView;
        int foreground = fontStyle.getForegroundColor();
        int background = fontStyle.getBackgroundColor();

        ColorPickerPanel panel = new ColorPickerPanel();
        panel.colorPicker = null;
        panel.brightnessPicker = null;
        panel.pickerContainer = container;
        int viewerValue = AppConstants.VALUE;

        panel.foregroundPanel = (ConstraintLayout) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_cl_txt_color_container);
        panel.backgroundPanel = (ConstraintLayout) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_cl_bg_color_container);

        panel.backgroundPreviewIcon = (ImageView) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_iv_sample_font);
        panel.backgroundPreviewIcon.setBackgroundResource(kr.co.belrolor.ebook.ui2.R.drawable.rect_bg_gray);

        // mutate() gives this view its own drawable state, so tinting one preview does not
        // recolour other views that share the rect_bg_gray resource.
        panel.textDrawable = (GradientDrawable) panel.backgroundPreviewIcon.getBackground().mutate();

        panel.textPreviewIcon = (ImageView) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_iv_sample_bg);
        panel.textPreviewIcon.setBackgroundResource(kr.co.belrolor.ebook.ui2.R.drawable.rect_bg_gray);

        panel.backgroundPreviewDrawable = (GradientDrawable) panel.textPreviewIcon.getBackground().mutate();

        panel.textLabel = (TextView) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_tv_sample_view);
        panel.textLabel.setBackgroundResource(kr.co.belrolor.ebook.ui2.R.drawable.rect_bg_gray);
        panel.backgroundDrawable = (GradientDrawable) panel.textLabel.getBackground().mutate();

        panel.colorPicker = (ColorPickerView) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_color_wheel_view);
        panel.brightnessPicker = (ColorPickerBrightnessView) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_brightness_view);

        Bitmap pointer = BitmapFactory.decodeResource(context.getResources(), kr.co.belrolor.ebook.ui2.R.drawable.setting_color_brightness_pointer);
        // The pointer bitmap is decoded once here and handed to the brightness bar.
        panel.brightnessPicker.setPickerBitmap(pointer);

        DialogColorListener colorListener = new DialogColorListener(panel, 0);
        panel.colorPicker.listener = colorListener;
        // The colour wheel falls back to the bitmap of its own background when it has none. This
        // cast needs that background to be a BitmapDrawable.
        if (panel.colorPicker.pickerBitmap == null) {
            panel.colorPicker.pickerBitmap = ((BitmapDrawable) panel.colorPicker.getBackground()).getBitmap();
        }

        DialogColorListener brightnessListener = new DialogColorListener(panel, 1);
        // The brightness bar starts from the text colour, matching editTarget 0 set just below.
        panel.brightnessPicker.setColor(foreground, brightnessListener);

        // The field is static, so it is shared by every panel. Reset to 0 so each new dialog
        // starts on the text colour tab.
        ColorPickerPanel.editTarget = 0;
        // Ids 0, 1 and 2 pick the text tab, the background tab and the default-colour button.
        panel.foregroundPanel.setOnClickListener(new ColorTabClickListener(panel, 0));
        panel.backgroundPanel.setOnClickListener(new ColorTabClickListener(panel, 1));

        View defaultButton = container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_tv_default);
        defaultButton.setOnClickListener(new ColorTabClickListener(panel, 2));

        panel.hexField = (EditText) container.findViewById(kr.co.belrolor.ebook.ui2.R.id.inpage_color_picker_et);
        // Edits in the hex field are handed back to the panel through HexColorWatcher.
        panel.hexField.addTextChangedListener(new HexColorWatcher(2, panel));

        // The background is set before the text colour, and both come from the style copy.
        panel.setBackgroundColor(background);
        panel.setTextColor(foreground);

        return panel;
    }

    /**
     * Paints the default page-colour button as a small preview of the current style.
     */
    public final void updateDefaultPageColor() {
        pageColorDefault.setBackgroundResource(R.drawable.al_button_background_white);
        GradientDrawable background = (GradientDrawable) pageColorDefault.getBackground();

        // If either colour is the literal "default", the button shows black text on white.
        // Otherwise both strings go through Color.parseColor, so they must be valid colour strings
        // such as "#F5F0E1", or parseColor throws IllegalArgumentException.
        if (fontStyle.mBackgroundColor.equals("default") || fontStyle.mForegroundColor.equals("default")) {
            background.setColor(activity.getColor(R.color.al_color_w));
            pageColorDefault.setTextColor(activity.getColor(R.color.al_font_black));
        } else {
            String bgColor = fontStyle.mBackgroundColor;
            background.setColor(Color.parseColor(bgColor));

            String fgColor = fontStyle.mForegroundColor;
            pageColorDefault.setTextColor(Color.parseColor(fgColor));
        }
    }

    /**
     * Clamps every level in the style copy to its table's range, recomputes the derived values,
     * then sets each wheel position, label and the size segment. It needs all wheels and labels
     * bound, which is why the constructor calls it last.
     */
    public final void syncControlsWithStyle() {
        WheelView orgWheel = fontSizeOrgWheel;
        WheelView customWheel = fontSizeCustomWheel;
        TextView fontSizeLabel = fontSizeText;

        int appValue = AppConstants.VALUE;
        // Line height is kept within -1 to 9, the range lineHeightLabels covers.
        if (this.fontStyle.mLineHeightLevel < -1) {
            this.fontStyle.mLineHeightLevel = -1;
        } else if (this.fontStyle.mLineHeightLevel > 9) {
            this.fontStyle.mLineHeightLevel = 9;
        }
        this.fontStyle.mLineHeight = DrawableTintCompat.toLineHeight(this.fontStyle.mLineHeightLevel);

        // Margin is kept within -3 to 12, matching the level + 3 offset into marginLabels.
        if (this.fontStyle.mMarginLevel < -3) {
            this.fontStyle.mMarginLevel = -3;
        } else if (this.fontStyle.mMarginLevel > 12) {
            this.fontStyle.mMarginLevel = 12;
        }
        this.fontStyle.mMargin = DrawableTintCompat.marginOf(this.fontStyle.mMarginLevel);

        if (this.fontStyle.mTextIndentLevel < -1) {
            this.fontStyle.mTextIndentLevel = -1;
        } else if (this.fontStyle.mTextIndentLevel > 3) {
            this.fontStyle.mTextIndentLevel = 3;
        }
        int textIndentLevel = this.fontStyle.mTextIndentLevel;
        // The indent is three times the level, so level 2 gives 6. Level -1 stays -1, meaning the
        // original indent.
        this.fontStyle.mTextIndent = textIndentLevel != -1 ? textIndentLevel * 3 : textIndentLevel;

        if (this.fontStyle.mParagraphHeightLevel < -1) {
            this.fontStyle.mParagraphHeightLevel = -1;
        } else if (this.fontStyle.mParagraphHeightLevel > 19) {
            this.fontStyle.mParagraphHeightLevel = 19;
        }
        // Paragraph spacing stores the level itself, -1 to 19.
        this.fontStyle.mParagraphHeight = this.fontStyle.mParagraphHeightLevel;

        textAlignValueText.setText(getTextAlignLabel());

        // A size level of -1 is read as 100% and rewritten as -100 before the wheel search.
        if (fontStyle.mFontSizeLevel == -1) {
            fontStyle.mFontSizeLevel = -100;
        }
        if (fontStyle.mFontSizeLevel < 0) {
            // In percentage mode the custom wheel is parked at item 6.
            customWheel.setCurrentItem(6);
            int foundIndex = -1;
            int currentLevel = fontStyle.mFontSizeLevel;
            // Searches all 43 percentages for the negated level. For example, -110 matches "110"
            // at index 10. A level with no entry, such as -103, is set to -100.
            for (int i = 0; i < 43; i++) {
                if (fontStyle.mFontSizeLevel == -Integer.parseInt(fontSizeValues[i])) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex >= 0) {
                orgWheel.setCurrentItem(foundIndex);
            } else {
                // The unmatched level is replaced by -100, the neutral 100%.
                int originalLevel = fontStyle.mFontSizeLevel;
                fontStyle.mFontSizeLevel = -100;
            }
        } else {
            // Custom levels above 39 are pulled back to 39, the last custom label. The percentage
            // wheel parks at index 8, which is "100".
            if (fontStyle.mFontSizeLevel > 39) {
                fontStyle.mFontSizeLevel = 39;
            }
            // In custom mode the percentage wheel rests at index 8 ("100") and the custom wheel
            // shows the level itself.
            orgWheel.setCurrentItem(8);
            customWheel.setCurrentItem(fontStyle.mFontSizeLevel);
        }

        // Each wheel index is the level plus the offset of its table: +1 for line height, indent
        // and paragraph spacing, +3 for margin.
        lineHeightWheel.setCurrentItem(fontStyle.mLineHeightLevel + 1);
        marginWheel.setCurrentItem(fontStyle.mMarginLevel + 3);
        textIndentWheel.setCurrentItem(fontStyle.mTextIndentLevel + 1);
        paragraphHeightWheel.setCurrentItem(fontStyle.mParagraphHeightLevel + 1);

        // Custom levels show their label, for example 12 gives "13". Negative levels show the
        // percentage, for example -110 gives "110%".
        if (fontStyle.mFontSizeLevel >= 0) {
            fontSizeLabel.setText(fontSizeLabels[fontStyle.mFontSizeLevel]);
        } else if (fontStyle.mFontSizeLevel == -1) {
            fontSizeLabel.setText("100%");
        } else {
            fontSizeLabel.setText(-fontStyle.mFontSizeLevel + "%");
        }

        lineHeightText.setText(lineHeightLabels[fontStyle.mLineHeightLevel + 1]);
        marginText.setText(marginLabels[fontStyle.mMarginLevel + 3]);
        textIndentText.setText(textIndentLabels[fontStyle.mTextIndentLevel + 1]);
        paragraphHeightText.setText(paragraphHeightLabels[fontStyle.mParagraphHeightLevel + 1]);
        // Segment 0 marks percentage mode (negative level) and segment 1 marks custom mode.
        fontSizeGroup.setCheckIndex(fontStyle.mFontSizeLevel < 0 ? 0 : 1);
    }

    /**
     * Switches to a custom size level. The level doubles as the index into fontSizeLabels, so it
     * must lie within 0 to 39.
     */
    public final void setFontSizeCustomLevel(int level) {
        fontSizeCustomWheel.setCurrentItem(level);
        int originalLevel = fontStyle.mFontSizeLevel;
        int appValue = AppConstants.VALUE;
        fontStyle.mFontSizeLevel = level;
        if (level > -1) {
            // The stored font size is derived from the level by DrawableTintCompat.levelToSize.
            fontStyle.mFontSize = DrawableTintCompat.levelToSize(level);
        } else {
            fontStyle.mFontSize = -1;
        }
        fontSizeText.setText(fontSizeLabels[level]);
        int newLevel = fontStyle.mFontSizeLevel;
        // Previews the new size on the web view but does not call reloadFont.
        pageCountController.applyTextZoom(newLevel);
    }

    /**
     * Switches to a percentage size. For example, index 0 stores level -40, a size derived from
     * it, and the label "40%".
     */
    public final void setFontSizeOrgIndex(int index) {
        fontSizeOrgWheel.setCurrentItem(index);
        int originalLevel = fontStyle.mFontSizeLevel;
        int appValue = AppConstants.VALUE;
        fontStyle.mFontSizeLevel = -Integer.parseInt(fontSizeValues[index]);
        fontStyle.mFontSize = DrawableTintCompat.levelToSize(fontStyle.mFontSizeLevel);
        // Besides the dialog's copy, the shared FontStyle instance also receives the new
        // percentage level.
        FontStyle.getInstance().setFontSizeLevel(fontStyle.mFontSizeLevel);
        fontSizeText.setText(-fontStyle.mFontSizeLevel + "%");
        int newLevel = fontStyle.mFontSizeLevel;
        pageCountController.applyTextZoom(newLevel);
    }

    /**
     * Records the chosen font in the style copy and tells the page script about it. The web view
     * loads the fontAdded call first, then pageCountController and the listener are notified.
     */
    public final void applyFontFace(String fontName, FontInfo fontInfo) {
        String fontFamily = fontInfo.fontFamily;
        String path = fontInfo.path;
        int appValue = AppConstants.VALUE;
        fontStyle.m_szFontName = fontName;
        fontStyle.m_szFontFace = fontFamily;
        fontStyle.m_szFontLocalPath = path;
        // Builds a javascript: URL calling fontAdded(family, path, "null"). Both values are
        // escaped because they sit inside double-quoted literals. A null value is concatenated as
        // the text null inside the quotes.
        String script = "javascript:fontAdded(\"" + escapeJsString(fontFamily) + "\", \"" + escapeJsString(path) + "\", \"null\")";
        ((ReadOnWebView) pageCountController.primary).loadUrl(script);
        // Runs only after the script call is handed to the web view.
        pageCountController.onFontAdded();
        settingListener.reloadFont(fontStyle, false);
    }

    // 자바스크립트 문자열 리터럴 안에 들어갈 값의 역슬래시와 큰따옴표를 이스케이프
    private static String escapeJsString(String value) {
        // Null is passed through, so the caller's concatenation decides what appears.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped. Reversing the order would double the
        // backslashes added for quotes, for example a"b would turn into a\\"b instead of a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * The wheel index minus 1 is the level, for example index 5 gives level 4. The stored spacing
     * equals the level in both branches, -1 included.
     */
    public final void setParagraphHeightIndex(int index) {
        fontStyle.mParagraphHeightLevel = index - 1;
        if (fontStyle.mParagraphHeightLevel != -1) {
            fontStyle.mParagraphHeight = fontStyle.mParagraphHeightLevel;
        } else {
            fontStyle.mParagraphHeight = -1;
        }
        paragraphHeightText.setText(paragraphHeightLabels[index]);
        pageCountController.applyParagraphSpacing();
    }

    /**
     * The wheel index minus 1 is the level. The indent is three times the level, so index 3 gives
     * level 2 and indent 6, while index 0 keeps -1.
     */
    public final void setTextIndentIndex(int index) {
        fontStyle.mTextIndentLevel = index - 1;
        int textIndentLevel = fontStyle.mTextIndentLevel;
        if (textIndentLevel != -1) {
            fontStyle.mTextIndent = textIndentLevel != -1 ? textIndentLevel * 3 : textIndentLevel;
        } else {
            fontStyle.mTextIndent = -1;
        }
        textIndentText.setText(textIndentLabels[index]);
        pageCountController.applyTextIndent();
    }

    /**
     * Wheel index minus 1 is the level. Level -1 ("원본") stores -1 as the line height instead of a
     * DrawableTintCompat value.
     */
    public final void setLineHeightIndex(int index) {
        fontStyle.mLineHeightLevel = index - 1;
        if (fontStyle.mLineHeightLevel != -1) {
            fontStyle.mLineHeight = DrawableTintCompat.toLineHeight(fontStyle.mLineHeightLevel);
        } else {
            fontStyle.mLineHeight = -1;
        }
        lineHeightText.setText(lineHeightLabels[index]);
        pageCountController.applyLineHeight();
    }

    /**
     * The wheel index minus 3 is the margin level, for example index 3 gives level 0. The margin
     * value itself comes from DrawableTintCompat.marginOf.
     */
    public final void setMarginIndex(int index) {
        fontStyle.mMarginLevel = index - 3;
        fontStyle.mMargin = DrawableTintCompat.marginOf(fontStyle.mMarginLevel);
        marginText.setText(marginLabels[index]);
        NetworkExtensions.getInstance();
        // The style always keeps the new margin, but the web view preview runs only when this
        // check returns true.
        if (NetworkExtensions.getInstance().armsManager(activity)) {
            pageCountController.applyMargins();
        }
    }

    /**
     * Index 0 and any index outside 1 to 4 select "원본", which keeps the original alignment. The
     * word is stored before the preview is applied.
     */
    public final void setTextAlign(int index) {
        String alignValue;
        switch (index) {
            case 1:
                alignValue = "justify";
                break;
            case 2:
                alignValue = "left";
                break;
            case 3:
                alignValue = "right";
                break;
            case 4:
                alignValue = "center";
                break;
            default:
                alignValue = "원본";
                break;
        }
        fontStyle.mTextAlign = alignValue;
        pageCountController.applyTextAlign();
    }

    /**
     * Turns the stored alignment word into the Korean label shown in the row, for example
     * "justify" becomes "양쪽".
     */
    public final String getTextAlignLabel() {
        if( fontStyle.mTextAlign.equals("원본")){
            return "원본";
        } else if( fontStyle.mTextAlign.equals("justify")) {
            return "양쪽";
        } else if( fontStyle.mTextAlign.equals("left")) {
            return "왼쪽";
        } else if( fontStyle.mTextAlign.equals("right")) {
            return "오른쪽";
        } else  if( fontStyle.mTextAlign.equals("center")) {
            return "가운데";
        }
        // Any word not listed gives an empty label.
        return "";
    }

    /**
     * On EbookUtils.isEinkMode() devices the state is shown by bold text and by showing or hiding the icon. On
     * other devices it is shown by a blue or gray tint.
     */
    public final void updateApplyAllButton() {
        if (applyToAll) {
            if (android.support.v4.media.EbookUtils.isEinkMode()) {
                applyAllImage.setColorFilter(activity.getColor(R.color.font_black));
                applyAllText.setTextColor(activity.getColor(R.color.font_black));
                applyAllText.setTypeface(null, Typeface.BOLD);
                applyAllImage.setVisibility(View.VISIBLE);
            } else {
                applyAllImage.setColorFilter(activity.getColor(R.color.blue_5bb));
                applyAllText.setTextColor(activity.getColor(R.color.blue_5bb));
            }
        } else {
            // The off state is gray on all devices. Only on e-ink devices is the icon also hidden.
            applyAllImage.setColorFilter(activity.getColor(R.color.back_66));
            applyAllText.setTextColor(activity.getColor(R.color.back_66));
            applyAllText.setTypeface(null, Typeface.NORMAL);
            if (android.support.v4.media.EbookUtils.isEinkMode()) {
                applyAllImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button changes one level by a single step, keeps the level, the wheel, the derived
     * value and the label in step, then previews the change. Presses at a limit return early and
     * skip reloadFont, but they still take the 300 ms lock.
     */
    @Override
    public final void onClick(View view) {

        int viewId = view.getId();
        // 300ms 동안 연속 클릭 무시
        if (this.clickLockTicks != 0) {
            // A press during the lock is dropped entirely.
            return;
        }
        // The lock is set before any work and released by a delayed runnable, not by a timer
        // count.
        this.clickLockTicks = 300;
        this.uiHandler.postDelayed(() -> clickLockTicks = 0, 300);
        // Holds the style copy's monitor while it is changed, so other code that locks the same
        // object does not see a half-updated style.
        synchronized (this.fontStyle) {
            // Stays true only if no branch clears it. Only the margin branches leave it set, so
            // reloadFont is called with true after a margin step.
            boolean applyLiveSetting = true;
            if (viewId == R.id.inpage_allset_wheel_control_fontsize_up) {
                // Percentage mode applies when the level is negative or segment 0 is selected,
                // even if the level is a custom one.
                if (this.fontStyle.mFontSizeLevel < 0 || fontSizeGroup.getCheckIndex() == 0) {
                    if (this.fontStyle.mFontSizeLevel <= -950) {
                        return;
                    }
                    // Stops at the last percentage, "500", index 42.
                    if (!fontSizeOrgWheel.isValidItemIndex(fontSizeOrgWheel.getCurrentItem() + 1)) {
                        return;
                    }
                    fontSizeOrgWheel.setCurrentItem(fontSizeOrgWheel.getCurrentItem() + 1);
                    // A step moves one table entry, for example from index 8 ("100") to index 9,
                    // giving level -105 and the label "105%".
                    this.fontStyle.mFontSizeLevel = -Integer.parseInt(fontSizeValues[fontSizeOrgWheel.getCurrentItem()]);
                    this.fontStyle.mFontSize = DrawableTintCompat.levelToSize(this.fontStyle.mFontSizeLevel);
                    this.fontSizeText.setText(((-this.fontStyle.mFontSizeLevel)) + "%");
                    int tempFontSize = this.fontStyle.mFontSizeLevel;

                    applyLiveSetting = false;

                    this.pageCountController.applyTextZoom(tempFontSize);
                } else {
                    // Custom levels stop at 39, the last entry in fontSizeLabels.
                    if (this.fontStyle.mFontSizeLevel >= 39) {
                        return;
                    }
                    this.fontStyle.mFontSizeLevel = this.fontStyle.mFontSizeLevel + 1;
                    fontSizeCustomWheel.setCurrentItem(fontSizeCustomWheel.getCurrentItem() + 1);
                    this.fontStyle.mFontSize = DrawableTintCompat.levelToSize(this.fontStyle.mFontSizeLevel);
                    this.fontSizeText.setText(fontSizeLabels[this.fontStyle.mFontSizeLevel]);
                    int tempFontSize = this.fontStyle.mFontSizeLevel;
                    applyLiveSetting = false;
                    this.pageCountController.applyTextZoom(tempFontSize);
                }
            } else if (viewId == R.id.inpage_allset_wheel_control_fontsize_down) {
                if (this.fontStyle.mFontSizeLevel < 0 || fontSizeGroup.getCheckIndex() == 0) {
                    // A level of -40 (40%, the first table entry) makes the down button do nothing
                    // in percentage mode.
                    if (this.fontStyle.mFontSizeLevel >= -40 && this.fontStyle.mFontSizeLevel < -1) {
                        return;
                    }
                    if (!fontSizeOrgWheel.isValidItemIndex(fontSizeOrgWheel.getCurrentItem() - 1)) {
                        return;
                    }
                    fontSizeOrgWheel.setCurrentItem(fontSizeOrgWheel.getCurrentItem() - 1);
                    this.fontStyle.mFontSizeLevel = -Integer.parseInt(fontSizeValues[fontSizeOrgWheel.getCurrentItem()]);
                    this.fontStyle.mFontSize = DrawableTintCompat.levelToSize(this.fontStyle.mFontSizeLevel);
                    this.fontSizeText.setText(((-this.fontStyle.mFontSizeLevel)) + "%");
                    int tempFontSize = this.fontStyle.mFontSizeLevel;
                    applyLiveSetting = false;
                    this.pageCountController.applyTextZoom(tempFontSize);
                } else {
                    // Custom levels stop at 0, label "1".
                    if (this.fontStyle.mFontSizeLevel <= 0) {
                        return;
                    }
                    this.fontStyle.mFontSizeLevel = this.fontStyle.mFontSizeLevel - 1;
                    fontSizeCustomWheel.setCurrentItem(fontSizeCustomWheel.getCurrentItem() - 1);
                    if (this.fontStyle.mFontSizeLevel > -1) {
                        this.fontStyle.mFontSize = DrawableTintCompat.levelToSize(this.fontStyle.mFontSizeLevel);
                    } else {
                        this.fontStyle.mFontSize = -1;
                    }
                    this.fontSizeText.setText(fontSizeLabels[this.fontStyle.mFontSizeLevel]);
                    int tempFontSize = this.fontStyle.mFontSizeLevel;
                    applyLiveSetting = false;
                    this.pageCountController.applyTextZoom(tempFontSize);
                }
                // Only after a decrease does the shared FontStyle instance get the new level here
                // as well.
                FontStyle.getInstance().setFontSizeLevel(this.fontStyle.mFontSizeLevel);
            } else if (viewId == R.id.inpage_allset_wheel_control_lineheight_up) {
                // Line height steps within -1 to 9. Level -1 stores a line height of -1, meaning
                // the original.
                if (this.fontStyle.mLineHeightLevel >= 9) {
                    return;
                }

                this.fontStyle.mLineHeightLevel = this.fontStyle.mLineHeightLevel + 1;
                lineHeightWheel.setCurrentItem(lineHeightWheel.getCurrentItem() + 1);
                this.fontStyle.mLineHeight = DrawableTintCompat.toLineHeight(this.fontStyle.mLineHeightLevel);
                this.lineHeightText.setText(lineHeightLabels[this.fontStyle.mLineHeightLevel + 1]);
                this.pageCountController.applyLineHeight();
                applyLiveSetting = false;
            } else if (viewId == R.id.inpage_allset_wheel_control_lineheight_down) {
                if (this.fontStyle.mLineHeightLevel <= -1) {
                    return;
                }
                this.fontStyle.mLineHeightLevel = this.fontStyle.mLineHeightLevel - 1;
                lineHeightWheel.setCurrentItem(lineHeightWheel.getCurrentItem() - 1);
                if (this.fontStyle.mLineHeightLevel != -1) {
                    this.fontStyle.mLineHeight = DrawableTintCompat.toLineHeight(this.fontStyle.mLineHeightLevel);
                } else {
                    this.fontStyle.mLineHeight = -1;
                }
                this.lineHeightText.setText(lineHeightLabels[this.fontStyle.mLineHeightLevel + 1]);
                this.pageCountController.applyLineHeight();
                applyLiveSetting = false;
            } else if (viewId == R.id.inpage_allset_wheel_control_margin_up) {
                // Margin steps within -3 to 12, the same range syncControlsWithStyle clamps to.
                if (this.fontStyle.mMarginLevel >= 12) {
                    return;
                }
                this.fontStyle.mMarginLevel = this.fontStyle.mMarginLevel + 1;
                marginWheel.setCurrentItem(marginWheel.getCurrentItem() + 1);
                this.fontStyle.mMargin = DrawableTintCompat.marginOf(this.fontStyle.mMarginLevel);
                this.marginText.setText(marginLabels[this.fontStyle.mMarginLevel + 3]);
                // The preview depends on the same check as setMarginIndex, while the style and
                // label change regardless.
                if (NetworkExtensions.getInstance().armsManager(activity)) {
                    this.pageCountController.applyMargins();
                }
            } else if (viewId == R.id.inpage_allset_wheel_control_margin_down) {
                if (this.fontStyle.mMarginLevel <= -3) {
                    return;
                }
                this.fontStyle.mMarginLevel = this.fontStyle.mMarginLevel - 1;
                marginWheel.setCurrentItem(marginWheel.getCurrentItem() - 1);
                this.fontStyle.mMargin = DrawableTintCompat.marginOf(this.fontStyle.mMarginLevel);
                this.marginText.setText(marginLabels[this.fontStyle.mMarginLevel + 3]);
                if (NetworkExtensions.getInstance().armsManager(activity)) {
                    this.pageCountController.applyMargins();
                }
            } else if (viewId == R.id.inpage_allset_wheel_control_textindent_up) {
                if (this.fontStyle.mTextIndentLevel >= 3) {
                    return;
                }
                this.fontStyle.mTextIndentLevel = this.fontStyle.mTextIndentLevel + 1;
                textIndentWheel.setCurrentItem(textIndentWheel.getCurrentItem() + 1);
                int textIndentLevel = this.fontStyle.mTextIndentLevel;
                // Stepping up from -1 always lands on level 0 or more, so the indent here is
                // always level × 3, for example level 3 gives 9.
                this.fontStyle.mTextIndent = (textIndentLevel == -1) ? textIndentLevel : (textIndentLevel * 3);
                this.textIndentText.setText(textIndentLabels[textIndentLevel + 1]);
                this.pageCountController.applyTextIndent();
                applyLiveSetting = false;
            } else if (viewId == R.id.inpage_allset_wheel_control_textindent_down) {
                if (this.fontStyle.mTextIndentLevel <= -1) {
                    return;
                }
                this.fontStyle.mTextIndentLevel = this.fontStyle.mTextIndentLevel - 1;
                textIndentWheel.setCurrentItem(textIndentWheel.getCurrentItem() - 1);
                int textIndentLevel = this.fontStyle.mTextIndentLevel;
                if (textIndentLevel != -1) {
                    this.fontStyle.mTextIndent = (textIndentLevel == -1) ? textIndentLevel : (textIndentLevel * 3);
                } else {
                    this.fontStyle.mTextIndent = -1;
                }
                this.textIndentText.setText(textIndentLabels[textIndentLevel + 1]);
                this.pageCountController.applyTextIndent();
                applyLiveSetting = false;
            } else if (viewId == R.id.inpage_allset_wheel_control_paragraph_height_up) {
                if (this.fontStyle.mParagraphHeightLevel >= 19) {
                    return;
                }

                this.fontStyle.mParagraphHeightLevel = this.fontStyle.mParagraphHeightLevel + 1;
                paragraphHeightWheel.setCurrentItem(paragraphHeightWheel.getCurrentItem() + 1);
                this.fontStyle.mParagraphHeight = this.fontStyle.mParagraphHeightLevel;
                // The spacing equals the level, so adding 1 gives the label index, for example
                // level 4 shows "5".
                this.paragraphHeightText.setText(paragraphHeightLabels[this.fontStyle.mParagraphHeight + 1]);
                this.pageCountController.applyParagraphSpacing();
                applyLiveSetting = false;
            } else if (viewId == R.id.inpage_allset_wheel_control_paragraph_height_down) {
                if (this.fontStyle.mParagraphHeightLevel <= -1) {
                    return;
                }
                this.fontStyle.mParagraphHeightLevel = this.fontStyle.mParagraphHeightLevel - 1;
                paragraphHeightWheel.setCurrentItem(paragraphHeightWheel.getCurrentItem() - 1);
                int paragraphHeightLevel = this.fontStyle.mParagraphHeightLevel;
                if (paragraphHeightLevel != -1) {
                    this.fontStyle.mParagraphHeight = paragraphHeightLevel;
                } else {
                    this.fontStyle.mParagraphHeight = -1;
                }
                this.paragraphHeightText.setText(paragraphHeightLabels[paragraphHeightLevel + 1]);
                this.pageCountController.applyParagraphSpacing();
                applyLiveSetting = false;
            } else {
                // Any other view id changes nothing but still triggers reloadFont with false.
                applyLiveSetting = false;
            }
            // Runs only when no branch returned early, and hands over the style copy.
            this.settingListener.reloadFont(this.fontStyle, applyLiveSetting);
        }
    }

    /**
     * Redraws the whole page-colour row from fontStyle.mColorMode. Every button is first reset to
     * an unchecked state with its tag colour and a thin stroke, then the selected one is checked
     * and given a thick stroke. mColorMode must be 0 to 7 to index the array.
     */
    public final void updatePageColorButtons() {
        updateDefaultPageColor();
        // Every button needs a tag, because the tag picks its fill colour. A tag not listed in the
        // switch keeps the plain white drawable.
        for (RadioButton button : pageColorButtons) {
            button.setChecked(false);
            button.invalidate();
            button.setBackgroundResource(R.drawable.al_button_background_white);
            // mutate() lets each button carry its own stroke and fill without changing the shared
            // drawable resource.
            GradientDrawable background = (GradientDrawable) button.getBackground().mutate();
            background.setStroke(1, activity.getColor(R.color.back_66));
            String tag = button.getTag().toString();
            switch (tag) {
                case "white":
                    background.setColor(activity.getColor(R.color.common_ff));
                    break;
                case "brown":
                    background.setColor(activity.getColor(R.color.button_brown));
                    break;
                case "black":
                    background.setColor(activity.getColor(R.color.back_b));
                    break;
                case "light_gray":
                    background.setColor(activity.getColor(R.color.button_light_gray));
                    break;
                case "light_yellow":
                    background.setColor(activity.getColor(R.color.button_light_yellow));
                    break;
                case "light_brown":
                    background.setColor(activity.getColor(R.color.button_light_brown));
                    break;
                case "blue_gray":
                    background.setColor(activity.getColor(R.color.button_light_blue));
                    break;
            }
        }
        // The selected button is marked after the loop, so the loop's reset of all buttons cannot
        // undo it.
        pageColorButtons[fontStyle.mColorMode].setChecked(true);
        pageColorButtons[fontStyle.mColorMode].invalidate();
        GradientDrawable selectedDrawable = (GradientDrawable) pageColorButtons[fontStyle.mColorMode].getBackground();
        // The selected button gets a stroke of width 7 against 1 for the others.
        selectedDrawable.setStroke(7, activity.getColor(R.color.back_light_blue));
        // Redrawing the row also pushes the current style to the listener.
        settingListener.reloadFont(fontStyle, false);


        // On devices where DeviceModel.isOnyxModel() is true, the default button is relabelled
        // "흑백".
        if (DeviceModel.isOnyxModel()) {
            pageColorDefault.setText("흑백");
        }
    }

    /**
     * Adds the layout listener only after super.onCreate. The listener then runs on every global
     * layout pass of the colour picker view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View mainContainer = this.colorPickerScrollView;
        ViewTreeObserver observer = mainContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    @Override
    public final void dismiss() {
        // Closes the secondary dialog first if it is showing, then the settings sheet itself.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * On the main view this scrolls up by 180 dp. In a sub view, only the font list (tag
     * "SUBVIEWTAG_FONTILIST") reacts, stepping back by one page.
     */
    @Override
    public final void onUp() {
        if (subViewHolder.isMainShown()) {
            allSetScrollView.scrollBy(0, -CommonUtils.dpToPx(180.0F));
            return;
        }
        // A null tag or any other sub view makes the gesture do nothing.
        String sectionTag = (String) subViewHolder.currentTag;
        if (sectionTag != null && sectionTag.equals("SUBVIEWTAG_FONTILIST")) {
            if (fontListController != null) {
                fontListController.scrollBackward(false);
            }
        }
    }

    /**
     * Mirrors onUp: on the main view it scrolls down by 180 dp, and in the font list it steps
     * forward by one page.
     */
    @Override
    public final void onDown() {
        if (subViewHolder.isMainShown()) {
            allSetScrollView.scrollBy(0, CommonUtils.dpToPx(180.0F));
            return;
        }
        String sectionTag = (String) subViewHolder.currentTag;
        if (sectionTag != null && sectionTag.equals("SUBVIEWTAG_FONTILIST")) {
            if (fontListController != null) {
                fontListController.scrollForward(false);
            }
        }
    }

    /**
     * Jumps to the top of the main view, or passes true to the font list so it goes all the way
     * back.
     */
    @Override
    public final void onTop() {
        if (subViewHolder.isMainShown()) {
            allSetScrollView.scrollTo(0, 0);
            return;
        }
        String sectionTag = (String) subViewHolder.currentTag;
        if (sectionTag != null && sectionTag.equals("SUBVIEWTAG_FONTILIST")) {
            if (fontListController != null) {
                fontListController.scrollBackward(true);
            }
        }
    }

    /**
     * Smooth scrolling is turned off around fullScroll so the view jumps to the bottom at once,
     * then turned back on.
     */
    @Override
    public final void onBottom() {
        if (subViewHolder.isMainShown()) {
            allSetScrollView.setSmoothScrollingEnabled(false);
            allSetScrollView.fullScroll(View.FOCUS_DOWN);
            allSetScrollView.setSmoothScrollingEnabled(true);
            return;
        }
        String sectionTag = (String) subViewHolder.currentTag;
        if (sectionTag != null && sectionTag.equals("SUBVIEWTAG_FONTILIST")) {
            if (fontListController != null) {
                fontListController.scrollForward(true);
            }
        }
    }

    /**
     * Formats only the red, green and blue channels and drops alpha. For example, 0x80336699 gives
     * "#336699".
     */
    public static String colorToHex(int color) {
        return String.format("#%02X%02X%02X",
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    // members used by SettingClickListener (the reset button)

    /** Set once the style was reset to its defaults while the dialog was open. */
    public boolean resetApplied;

    /** The bold switch: index 0 is the plain face the default style uses. */
    public SegmentedGroup getStyleSelector() {
        return fontBoldGroup;
    }

    /** The default page colour button. */
    public View getDefaultStyleButton() {
        return pageColorDefault;
    }

    /** The font list panel. */
    public FontSelectionPanel getFontListAdapter() {
        return fontListController;
    }

    /** The dialog's main-thread handler. */
    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * onClick posts its unlock runnable to this handler, so a null handler would make the next
     * button press throw.
     */
    public void setHandler(Handler handler) {
        uiHandler = handler;
    }

    /** Brings every control up to the dialog's style. */
    public final void updateFontViews() {
        // Same as syncControlsWithStyle, so levels are clamped again before the controls move.
        syncControlsWithStyle();
    }

    /** Picks a font from the list for the style and the preview. */
    public final void selectFont(String fontName, FontInfo fontInfo) {
        applyFontFace(fontName, fontInfo);
    }

    /**
     * Bundles the apply calls around its own style and web view fields, both null until set.
     */
    public final Previewer previewer = new Previewer();

    /** The preview page: the style and web view the settings are shown on (pageCountController draws them). */
    public final class Previewer {
        public FontStyle fontStyle;
        public ReadOnWebView webView;

        /** Points the drawing at this style and web view. */
        public void prepare() {
            // Must run before the applyXxx methods whenever this previewer should draw a different
            // style or view, because those methods use whatever pageCountController currently
            // holds.
            pageCountController.secondary = fontStyle;
            pageCountController.primary = webView;
        }

        public void applyFontSize(int level) {
            pageCountController.applyTextZoom(level);
        }

        public void applyLineSpacing() {
            pageCountController.applyLineHeight();
        }

        public void applyMargin() {
            pageCountController.applyMargins();
        }

        public void applyParagraphSpacing() {
            pageCountController.applyParagraphSpacing();
        }

        public void applyAlignment() {
            pageCountController.applyTextAlign();
        }

        public void applyTheme() {
            // Passes false to the colour scheme call.
            pageCountController.applyColorScheme(false);
        }
    }

    // members used by FontMenuClickListener, ColorModeClickListener and ResetFontClickListener

    /** The font menu's list dialog (add font / font file list). */
    public AlertDialog fontDialog;

    /** The main settings view is up (true: the apply button shows) or a sub view is (the back button shows). */
    public final void showMainView(boolean show) {
        // Exactly one of the two buttons is visible at any time.
        okButton.setVisibility(show ? View.VISIBLE : View.GONE);
        prevButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
