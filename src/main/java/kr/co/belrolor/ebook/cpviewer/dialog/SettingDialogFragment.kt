package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.media3.session.legacy.c_2
import androidx.viewbinding.ViewBindings
import app.background.AppConstants
import app.background.CommonUtils
import app.background.DeviceModel
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.CommonClickListener
import kr.co.belrolor.ebook.SeekBarListener
import kr.co.belrolor.ebook.cpviewer.BgColorCallback
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.ui.main.ColorPickerClickListener
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.TouchAreaSettingFragment
import kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment
import kr.co.belrolor.lib.widget.ButtonHeader
import kr.co.belrolor.lib.widget.SettingItemK
import app.ui.binding.ButtonHeaderLayoutBinding
import app.ui.binding.TempUpDownBinding
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.binding.SettingsBinding

/**
 * Viewer settings screen shared by PDF and comic books. onViewCreated fills the controls from
 * stored values, and onDestroyView writes back only the values the user changed. pdfViewType
 * decides which stored values are used.
 */
open class SettingDialogFragment : XBaseDialogFragment<SettingsBinding>() {
    lateinit var viewerActivity: ViewerActivity
    var scrollType = false
    /**
     * Holds -1 until onDestroyView overwrites it with 0 or 1 from the page effect switch.
     */
    var pageEffect = -1
    var pdfViewType = false
    var colorChangeListener: BgColorCallback? = null
    lateinit var touchAreaSettingFragment: TouchAreaSettingFragment
    var colorPickerDialogFragment: ColorPickerDialogFragment? = null
    /**
     * Holds either "default" or a "#rrggbb" string. It is compared with the color button tags, so
     * it must use the same lowercase spelling.
     */
    var selectedColor = ""
    var negativeMode = false
    /**
     * Builds the binding by hand. Every id looked up here must exist in
     * dialogfragment_viewersetting, or inflation fails with that id's resource name.
     */
    final override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        val v = inflater.inflate(R.layout.dialogfragment_viewersetting, container, false)

        // Every view of the layout is required; a missing one fails with its resource name.
        fun missing(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        fun <T : View> required(parent: View, id: Int): T = ViewBindings.findChildViewById<T>(parent, id) ?: missing(parent, id)

        val apply_reset_btn = required<LinearLayout>(v, R.id.apply_reset_btn)
        // Looked up only to check that it exists; it is not passed to the binding.
        required<AppCompatTextView>(v, R.id.apply_reset_txt)
        val buttonContainer = required<View>(v, R.id.buttonContainer)
        val buttonContainerBinding = TempUpDownBinding.bind(buttonContainer)

        val header = required<View>(v, R.id.header)
        val headerButton = required<ButtonHeader>(header, kr.co.belrolor.ebook.ui2.R.id.alTempHeader_button_back)
        required<Button>(header, kr.co.belrolor.ebook.ui2.R.id.alTempHeader_button_edit)
        val headerLine = required<View>(header, kr.co.belrolor.ebook.ui2.R.id.alTempHeader_line)
        val headerTitle = required<TextView>(header, kr.co.belrolor.ebook.ui2.R.id.alTempHeader_text_title)
        // The header root must be a ConstraintLayout, or the cast below throws ClassCastException.
        val headerBinding = ButtonHeaderLayoutBinding(
            header as ConstraintLayout,
            headerButton,
            headerLine,
            headerTitle
        )
        val pageColorBlack = required<AppCompatRadioButton>(v, R.id.pageColorBlack)
        val pageColorBrown = required<AppCompatRadioButton>(v, R.id.pageColorBrown)
        val pageColorDefault = required<AppCompatRadioButton>(v, R.id.pageColorDefault)
        val pageColorLightBlue = required<AppCompatRadioButton>(v, R.id.pageColorLightBlue)
        val pageColorLightBrown = required<AppCompatRadioButton>(v, R.id.pageColorLightBrown)
        val pageColorLightGray = required<AppCompatRadioButton>(v, R.id.pageColorLightGray)
        val pageColorLightYellow = required<AppCompatRadioButton>(v, R.id.pageColorLightYellow)
        val pageColorWhite = required<AppCompatRadioButton>(v, R.id.pageColorWhite)
        val blackNegative = required<SettingItemK>(v, R.id.viewerSetting_chb_blackNegative)
        val flingRefresh = required<SettingItemK>(v, R.id.viewerSetting_chb_flingRefresh)
        val landTwo = required<SettingItemK>(v, R.id.viewerSetting_chb_landTwo)
        val landTwoBackOpac = required<View>(v, R.id.viewerSetting_chb_landTwo_backopac)
        val firstOnePage = required<SettingItemK>(v, R.id.viewerSetting_chb_landTwo_firstOnePage)
        val firstOnePageBackOpac = required<View>(v, R.id.viewerSetting_chb_landTwo_firstOnePage_backopac)
        val pageEffect = required<SettingItemK>(v, R.id.viewerSetting_chb_pageEffect)
        val portTwo = required<SettingItemK>(v, R.id.viewerSetting_chb_portTwo)
        val portTwoBackOpac = required<View>(v, R.id.viewerSetting_chb_portTwo_backopac)
        val scroll = required<SettingItemK>(v, R.id.viewerSetting_chb_scroll)
        val brightSave = required<SettingItemK>(v, R.id.viewerSetting_check_brightsave)
        val orientationLock = required<SettingItemK>(v, R.id.viewerSetting_check_orientationLock)
        val colorModeLayout = required<ConstraintLayout>(v, R.id.viewerSetting_colormode_layout)
        required<TextView>(v, R.id.viewerSetting_colormode_txt)
        val brightSeekBar = required<SeekBar>(v, R.id.viewerSetting_seekbar_Bright)
        required<TableLayout>(v, R.id.viewerSetting_table_radioButtons)
        val touchMode = required<SettingItemK>(v, R.id.viewerSetting_touchmode)
        val viewerSettingBlackNegative = required<ConstraintLayout>(v, R.id.viewerSetting_view_blackNegative)
        val viewerSettingBrightSave = required<ConstraintLayout>(v, R.id.viewerSetting_view_brighsave)
        val viewerSettingBrightAll = required<LinearLayout>(v, R.id.viewerSetting_view_BrightAllLayout)
        val viewerSettingFlingRefresh = required<ConstraintLayout>(v, R.id.viewerSetting_view_flingRefresh)
        required<ConstraintLayout>(v, R.id.viewerSetting_view_landTwo)
        required<ConstraintLayout>(v, R.id.viewerSetting_view_landTwo_firstOnePage)
        val viewerSettingPageEffect = required<ConstraintLayout>(v, R.id.viewerSetting_view_pageEffect)
        val viewerSettingPageEffectBack = required<View>(v, R.id.viewerSetting_view_pageEffect_back)
        val viewerSettingPortTwo = required<ConstraintLayout>(v, R.id.viewerSetting_view_portTwo)
        val viewerSettingScrollBack = required<View>(v, R.id.viewerSetting_view_scroll_back)
        required<ConstraintLayout>(v, R.id.viewerSetting_view_scrollMode_PDF)
        val viewersettingScrollMain = required<NestedScrollView>(v, R.id.viewersetting_Scroll_main)
        // Arguments are positional and must stay in the order the SettingsBinding constructor
        // declares them.
        return SettingsBinding(
            v as ConstraintLayout,
            apply_reset_btn,
            buttonContainerBinding,
            headerBinding,
            pageColorBlack,
            pageColorBrown,
            pageColorDefault,
            pageColorLightBlue,
            pageColorLightBrown,
            pageColorLightGray,
            pageColorLightYellow,
            pageColorWhite,
            blackNegative,
            flingRefresh,
            landTwo,
            landTwoBackOpac,
            firstOnePage,
            firstOnePageBackOpac,
            pageEffect,
            portTwo,
            portTwoBackOpac,
            scroll,
            brightSave,
            orientationLock,
            colorModeLayout,
            brightSeekBar,
            touchMode,
            viewerSettingBlackNegative,
            viewerSettingBrightSave,
            viewerSettingBrightAll,
            viewerSettingFlingRefresh,
            viewerSettingPageEffect,
            viewerSettingPageEffectBack,
            viewerSettingPortTwo,
            viewerSettingScrollBack,
            viewersettingScrollMain
        )
    }

    /**
     * Selects the SharedPreferences file for the book type. It only gives the right file after
     * onCreateView has read ARG_VIEWTYPE; before that it always yields "cpub_env_setting".
     */
    val setting_key: String
        get() = if (!pdfViewType) {
            "cpub_env_setting"
        } else "pdf_env_setting"

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style is applied only outside the phone layout. setStyle has to run in
        // onCreate, before the dialog is built.
        if (!CommonUtils.isPhoneLayout()) {
            val currentTheme: Int = if (EbookUtils.isEinkMode()) {
                R.style.FullScreenDialogEink
            } else {
                R.style.FullScreenDialog
            }
            setStyle(STYLE_NO_TITLE, currentTheme)
        }
        // The host must be a ViewerActivity; any other activity throws ClassCastException here.
        viewerActivity = activity as ViewerActivity
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the fragment is not shown as a dialog, the full-screen flag goes on the activity
        // window instead. requestFeature must run before the dialog content is set, which is why
        // it happens this early.
        if (dialog != null) {
            if (dialog != null && dialog!!.window != null) {
                dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            }
            CommonUtils.applyWindowFlags(dialog?.window)
        } else {
            mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        val args = arguments
        // Arguments are required. Without them touchAreaSettingFragment is never assigned, and
        // onViewCreated fails when it reads it.
        if (args != null) {
            pdfViewType = args.getBoolean("ARG_VIEWTYPE")
            scrollType = args.getBoolean("ARG_SCROLLTYPE")
            // Created after pdfViewType is read, so setting_key already names the right
            // preferences file.
            touchAreaSettingFragment = TouchAreaSettingFragment(setting_key, false)
        }
        // Read once when the view is created. It later blocks the color buttons and stops color
        // callbacks.
        negativeMode = c_2.p()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    lateinit var colorBtns: Array<AppCompatRadioButton>

    /**
     * The tags are the color values that get stored and compared with selectedColor. Listener
     * codes 1 to 7 follow the on-screen order, not the order of colorBtns.
     */
    fun setupColorButtons() {
        binding.pageColorDefault.tag = "default"
        binding.pageColorWhite.tag = "#ffffff"
        binding.pageColorLightYellow.tag = "#fdf8ec"
        binding.pageColorBlack.tag = "#000000"
        binding.pageColorLightGray.tag = "#f3f3f3"
        binding.pageColorLightBrown.tag = "#f7edd4"
        binding.pageColorBrown.tag = "#5c4c35"
        binding.pageColorLightBlue.tag = "#e9eff3"
        // Index 3 must remain pageColorDefault, because updateColorSelection falls back to that
        // index.
        colorBtns = arrayOf(
            binding.pageColorWhite,
            binding.pageColorLightYellow,
            binding.pageColorBlack,
            binding.pageColorDefault,
            binding.pageColorLightGray,
            binding.pageColorLightBrown,
            binding.pageColorBrown,
            binding.pageColorLightBlue
        )

        // Must run after colorBtns is assigned, because updateColorSelection iterates over it.
        updateColorSelection()
        binding.pageColorDefault.setOnClickListener(
            ColorPickerClickListener(
                EbookUtils.isEinkMode(), this
            )
        )
        binding.pageColorWhite.setOnClickListener(SettingDialogClickListener(this, 1))
        binding.pageColorLightYellow.setOnClickListener(SettingDialogClickListener(this, 2))
        binding.pageColorBlack.setOnClickListener(SettingDialogClickListener(this, 3))
        binding.pageColorLightGray.setOnClickListener(SettingDialogClickListener(this, 4))
        binding.pageColorLightBrown.setOnClickListener(SettingDialogClickListener(this, 5))
        binding.pageColorBrown.setOnClickListener(SettingDialogClickListener(this, 6))
        binding.pageColorLightBlue.setOnClickListener(SettingDialogClickListener(this, 7))
    }

    /**
     * Compares each control with its stored value and writes only the differences. colorChanged is
     * set by any layout-related change, not just a color change. super is called last so that
     * binding is still reachable.
     */
    final override fun onDestroyView() {
        var colorChanged = false
        val baseCode = AppConstants.BASE_CODE

        if (pdfViewType) {
            val checkScr = binding.scroll.checked
            if (checkScr != (c_2.G() == 1)) {
                val newValue = if (binding.scroll.checked) 1 else 0
                // The in-memory field and the saved preference are updated together so they stay
                // in step.
                c_2.w0 = newValue
                CommonUtils.saveIntPref(newValue, "KEY_VIEWER_VIEWMODE_PDF")
                colorChanged = true
            }
            pageEffect = if (binding.pageEffect.checked) 1 else 0
            if (pageEffect > -1) {
                // -1 means the PDF page effect has not been loaded from the preferences yet
                var savedEffect = c_2.x0
                if (savedEffect == -1) {
                    // Falls back to 1 when nothing has been saved yet, and caches the result so
                    // the preference is read only once.
                    savedEffect = CommonUtils.getPrefs().getInt("KEY_VIEWER_PAGEEFFECT", 1)
                    c_2.x0 = savedEffect
                }
                if (savedEffect != pageEffect) {
                    c_2.x0 = pageEffect
                    CommonUtils.saveIntPref(pageEffect, "KEY_VIEWER_PAGEEFFECT")
                    colorChanged = true
                }
            }
            if (binding.blackNegative.checked != c_2.p()) {
                val negative = if (binding.blackNegative.checked) 1 else 0
                c_2.y0 = negative
                CommonUtils.saveBooleanPref("KEY_VIEWER_NEGATIVE", negative != 0)
                colorChanged = true
            }
        } else {
            if (binding.scroll.checked != (c_2.E() == 1)) {
                val newValue =
                    if (binding.scroll.checked) 1 else 0
                c_2.A0 = newValue
                CommonUtils.saveIntPref(newValue, "KEY_VIEWER_VIEWMODE_CPUB")
                colorChanged = true
            }
            pageEffect = if (binding.pageEffect.checked) 1 else 0
            if (pageEffect > -1 && c_2.q() != pageEffect) {
                c_2.B0 = pageEffect
                CommonUtils.saveIntPref(pageEffect, "KEY_VIEWER_PAGEEFFECT_CPUB")
                colorChanged = true
            }
        }
        // commit() writes synchronously, so the value is stored before applyEmptyPageMode runs
        // below.
        if (binding.landTwo.checked !=
            ConnectivityHelper.getInstance().isTwoPageEnabled(viewerActivity, setting_key)
        ) {
            val editor = viewerActivity.getSharedPreferences(setting_key, 0).edit()
            editor.putInt("PageTwoPageType", if (binding.landTwo.checked) 1 else 0)
            editor.commit()
            colorChanged = true
        }
        if (binding.portTwo.checked !=
            ConnectivityHelper.getInstance().isTwoPageVerticalEnabled(viewerActivity, setting_key)
        ) {
            val editor = viewerActivity.getSharedPreferences(setting_key, 0).edit()
            editor.putInt("PageTwoPageType_vertical", if (binding.portTwo.checked) 1 else 0)
            editor.commit()
            colorChanged = true
        }

        if (pdfViewType) {
            // For PDF, the first-one-page option lives in the common preferences under
            // "twopage_firstonepage". For comics it lives in the setting_key file under
            // "AddEmptyPage".
            if (binding.firstOnePage.checked != c_2.C()) {
                CommonUtils.saveBooleanPref(
                    "twopage_firstonepage", binding.firstOnePage.checked
                )
                colorChanged = true
            }
        }
        if (!pdfViewType) {
            if (binding.firstOnePage.checked !=
                viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("AddEmptyPage", false)
            ) {
                val editor = viewerActivity.getSharedPreferences(setting_key, 0).edit()
                editor.putBoolean("AddEmptyPage", binding.firstOnePage.checked)
                editor.commit()
                colorChanged = true
            }
        }

        // Does not set colorChanged. Turning the lock on also stores the current orientation.
        // Either way, the activity is reset to an unspecified orientation.
        if (binding.orientationLock.checked !=
            viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("LockScreen2019", false)
        ) {
            val editor = viewerActivity.getSharedPreferences(setting_key, 0).edit()
            editor.putBoolean("LockScreen2019", binding.orientationLock.checked)
            editor.commit()
            if (binding.orientationLock.checked) {
                val orientation = CommonUtils.getOrientationValue(
                    viewerActivity
                )
                CommonUtils.saveIntPref(orientation, "AL_ORIENTATION_VIEWER_VALUE")
            }
            viewerActivity.applyOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        // Runs once, however many settings changed.
        if (colorChanged) {
            viewerActivity.applyEmptyPageMode(false)
        }

        super.onDestroyView()
    }

    /**
     * Most controls are given their stored state before their listeners are attached.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pageEffectBack.setOnClickListener(null)
        val blockTouch = ViewClickHandler(0)
        binding.viewerSettingChbLandTwoBackopac.setOnTouchListener(blockTouch)
        binding.viewerSettingChbLandTwoFirstOnePageBackopac.setOnTouchListener(blockTouch)
        binding.viewerSettingChbPortTwoBackopac.setOnTouchListener(blockTouch)

        binding.themeSelector.headerButton.setOnClickListener(
            SettingDialogClickListener(
                this, 9
            )
        )
        binding.themeSelector.titleText.setText(R.string.al_viewersetting)
        if (DeviceModel.isCremaExpert) {
            binding.brightAllLayout.visibility = View.GONE
        }

        binding.container.setOnClickListener(SettingDialogClickListener(this, 10))
        ConnectivityHelper.getInstance()
            .getBrightness(mActivity, setting_key)
        val baseCode = AppConstants.BASE_CODE
        // Set before the listener is attached, so this initial value is not reported to it.
        binding.brightSeekBar.progress =
            ConnectivityHelper.getInstance().getBrightness(mActivity, setting_key)
        binding.brightSeekBar.setOnSeekBarChangeListener(SeekBarListener(2, this))
        // On these models the seek bar shows the device brightness level and the brightness-save
        // row is hidden. The listener is already attached, so this change does reach it.
        if (DeviceModel.isCremaSoundModel || DeviceModel.isCremaSoundUp || DeviceModel.isCremaS) {
            binding.brightSeekBar.progress = CommonUtils.getBrightnessLevel()
            binding.brightSaveLayout.visibility = View.GONE
        } else {
            binding.brightSave.setChecked(
                viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("BrighInViewer_ALADIN", false),
                false
            )
            binding.brightSave.setCheckListener(SettingCheckListener(this, 4))
        }

        binding.landTwo.setChecked(
            ConnectivityHelper.getInstance().isTwoPageEnabled(viewerActivity, setting_key),
            false
        )
        // Only comic books get listeners on the two-page switches. For PDF they show the stored
        // state without a listener.
        if (!pdfViewType) {
            binding.landTwo.setCheckListener(SettingCheckListener(this, 5))
            updateViewVisibility()
        }

        binding.portTwo.setChecked(
            ConnectivityHelper.getInstance().isTwoPageVerticalEnabled(viewerActivity, setting_key),
            false
        )
        if (!pdfViewType) {
            binding.portTwo.setCheckListener(SettingCheckListener(this, 6))
            updateViewVisibility()
        }
        // Hidden when dual page is off; isTwoPageValid then ignores portTwo as well.
        if (!CommonUtils.isDualPageEnabled()) {
            binding.portTwoLayout.visibility = View.GONE
        }

        if (!pdfViewType) {
            binding.pageEffect.setClickListener(SettingDialogClickListener(this, 11))
        }

        if (pdfViewType) {
            binding.firstOnePage.setTitleText(R.string.al_viewersetting_addPage_PDF)
            binding.firstOnePage.setChecked(c_2.C(), false)
        } else {
            binding.firstOnePage.setTitleText(R.string.al_viewersetting_addPage_CPUB)
            binding.firstOnePage.setChecked(
                viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("AddEmptyPage", false), false)
        }

        binding.scrollBack.setOnTouchListener(ViewClickHandler(0))
        if (pdfViewType) {
            binding.scroll.setTitleText(R.string.al_viewersetting_scrollmode_PDF)
            binding.scroll.setChecked(
                c_2.G() == 1,
                false
            )
            binding.scroll.setCheckListener(SettingCheckListener(this, 0))
            // For PDF, all overlays follow the stored scroll state directly.
            setViewsVisible(c_2.G() == 1)
            if (!EbookUtils.isEinkMode()) {
                binding.pageEffectLayout.visibility = View.VISIBLE
            }
            // -1 means the PDF page effect has not been loaded from the preferences yet
            var tmpScr: Int = c_2.x0
            if (tmpScr == -1) {
                tmpScr = CommonUtils.getPrefs().getInt("KEY_VIEWER_PAGEEFFECT", 1)
                c_2.x0 = tmpScr
            }
            // Any nonzero stored value counts as on.
            binding.pageEffect.setChecked(tmpScr != 0, false)
            binding.viewerSettingBlackNegative.visibility = View.VISIBLE
            binding.blackNegative.setChecked(c_2.p(), false)
            binding.blackNegative.setCheckListener(SettingCheckListener(this, 1))
        } else {
            if (!EbookUtils.isEinkMode()) {
                binding.pageEffectLayout.visibility = View.VISIBLE
            }
            val tmpScr: Int = c_2.q()
            binding.pageEffect.setChecked(tmpScr != 0, false)
            binding.scroll.setTitleText(R.string.al_viewersetting_scrollmode_CPUB)
            binding.scroll.setChecked(
                c_2.E() == 1,
                false
            )
            binding.scroll.setCheckListener(SettingCheckListener(this, 2))
            updateViewVisibility()
            // Arguments that request scroll mode always cover the scroll row, whatever the stored
            // value.
            if (scrollType) {
                binding.scrollBack.visibility = View.VISIBLE
            }
        }

        // The fling refresh row appears only on these devices when EbookUtils.isEinkMode() holds. Its stored
        // default is true.
        if (EbookUtils.isEinkMode() &&
            (DeviceModel.isCremaExpertDevice() || DeviceModel.isCremaSoundModel)
        ) {
            binding.flingRefresh.setChecked(
                viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("FLINGREFRESH", true), false
            )
            binding.flingRefresh.setCheckListener(SettingCheckListener(this, 3))
        } else {
            binding.viewFlingRefresh.visibility = View.GONE
        }


        // Both c_2.A(setting_key) and the positions passed to onItemSelected index this array, so
        // they must stay within its bounds.
        val touchType = resources.getStringArray(R.array.touch_area_type)

        val defMode = c_2.A(setting_key)
        touchAreaSettingFragment.onItemSelected =
            { pos -> binding.touchMode.setSubSelectText(touchType[pos]) }
        binding.touchMode.setSubSelectText(touchType[defMode])
        binding.touchMode.setOnClickListener(SettingDialogClickListener(this, 8))

        binding.orientationLock.setChecked(
            viewerActivity.getSharedPreferences(setting_key, 0).getBoolean("LockScreen2019", false), false
        )

        // When nothing is stored, the default is "#ffffff". It must be set before
        // setupColorButtons, which matches button tags against it.
        if (pdfViewType) {
            selectedColor = CommonUtils.getStringPref("PDF_BG_COLOR") ?: "#ffffff"
        } else {
            selectedColor = CommonUtils.getStringPref("COMIC_BG_COLOR") ?: "#ffffff"
        }
        updateApplyButton(false)

        setupColorButtons()

        // Runs after setupColorButtons so these listeners replace the ones set there.
        if (negativeMode) {
            setOverlayVisible(true)
            for (l in colorBtns) {
                l.setOnClickListener(CommonClickListener(1))
            }
        }

        if (EbookUtils.isEinkMode()) {
            // Converts 44dp to pixels and truncates the result; at a density of 2.0 this is 88 px.
            binding.toggleGroup.layout.layoutParams.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
            binding.toggleGroup.layout.visibility = View.VISIBLE
            binding.toggleGroup.layout.background =
                requireContext().getDrawable(R.drawable.bk_bottombg)

            val handler = SettingDialogClickListener(this, 0)

            binding.toggleGroup.upTopButton.setOnClickListener(handler)
            binding.toggleGroup.downBottomButton.setOnClickListener(handler)
            binding.toggleGroup.upButton.setOnClickListener(handler)
            binding.toggleGroup.downButton.setOnClickListener(handler)
        }
    }

    /**
     * Returns true when no two-page switch is checked, or when the overlay of a relevant switch is
     * visible. Without dual page, only the landscape switch and its overlay count.
     */
    fun isTwoPageValid(): Boolean {
        if (!CommonUtils.isDualPageEnabled()) {
            return (!binding.landTwo.checked || (binding.viewerSettingChbLandTwoBackopac.visibility == View.VISIBLE))
        }
        return ((!binding.landTwo.checked && !binding.portTwo.checked) || (binding.viewerSettingChbLandTwoBackopac.visibility == View.VISIBLE) ||
                (binding.viewerSettingChbPortTwoBackopac.visibility == View.VISIBLE))
    }

    /**
     * Checks the button whose tag equals selectedColor. If no tag matches, as with a color from
     * the picker, the default button is highlighted but left unchecked, and
     * updateApplyButton(true) paints it with that color.
     */
    fun updateColorSelection() {
        updateApplyButton(false)

        var selectedIndex = -1
        for ((i, colorButton) in colorBtns.withIndex()) {
            val select = colorButton.tag == selectedColor
            colorButton.isChecked = select
            if (select) {
                selectedIndex = i
            }
            colorButton.invalidate()
            styleColorButton(colorButton)
        }
        if (selectedIndex == -1) {
            updateApplyButton(true)
            // Index 3 is pageColorDefault.
            selectedIndex = 3
            colorBtns[selectedIndex].isChecked = false

            colorBtns[selectedIndex].invalidate()
            styleColorButton(colorBtns[selectedIndex])
        }

        // The button background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val border = colorBtns[selectedIndex].background as GradientDrawable

        // A 7 px stroke marks the selection; styleColorButton gives every other button a 1 px
        // stroke.
        border.setStroke(7, requireContext().getColor(R.color.back_light_blue))

        // In negative mode the listener is not told about the color.
        if (!negativeMode) {
            colorChangeListener?.onColorChanged(selectedColor)
        }

        if (DeviceModel.isOnyxModel) {
            binding.pageColorDefault.text = "흑백"
        }
    }

    /**
     * Resets the button to a 1 px grey stroke and a fill matching its tag. "default" and any
     * unknown tag keep the drawable's current fill.
     */
    fun styleColorButton(button: AppCompatRadioButton) {
        button.setBackgroundResource(R.drawable.al_button_background_white)

        val border = button.background as GradientDrawable
        border.setStroke(1, requireContext().getColor(R.color.back_66))

        when (button.tag.toString()) {
            "#000000" -> border.setColor(requireContext().getColor(R.color.back_b))
            "#5c4c35" -> border.setColor(requireContext().getColor(R.color.button_brown))
            "#e9eff3" -> border.setColor(requireContext().getColor(R.color.button_light_blue))
            "#f3f3f3" -> border.setColor(requireContext().getColor(R.color.button_light_gray))
            "#f7edd4" -> border.setColor(requireContext().getColor(R.color.button_light_brown))
            "#fdf8ec" -> border.setColor(requireContext().getColor(R.color.button_light_yellow))
            "#ffffff" -> border.setColor(requireContext().getColor(R.color.al_back_w))
        }
    }
    /**
     * With true, the default button shows selectedColor as its fill and gets a label colored for
     * contrast. With false, it goes back to the plain fill. selectedColor must be "default" or a
     * string Color.parseColor accepts, or parsing throws IllegalArgumentException.
     */
    fun updateApplyButton(isUnfined: Boolean) {
        val border = binding.pageColorDefault.background as GradientDrawable

        binding.pageColorDefault.setBackgroundResource(R.drawable.al_button_background_white)
        binding.pageColorDefault.setTextColor(requireContext().getColor(R.color.al_font_black))

        if (isUnfined) {
            var text: SpannableStringBuilder
            if (selectedColor != "default") {
                border.setColor(Color.parseColor(selectedColor))
                text = buildTextSpan(binding.pageColorDefault.text.toString(), false)
            } else {
                border.setColor(requireContext().getColor(R.color.al_color_w))
                text = buildTextSpan(binding.pageColorDefault.text.toString(), true)
            }

            border.setStroke(1, requireContext().getColor(R.color.back_66))
            binding.pageColorDefault.setText(text)
            return
        }
        border.setColor(requireContext().getColor(R.color.al_color_w))
        border.setStroke(1, requireContext().getColor(R.color.back_66))
    }

    /**
     * Colors the whole text with font_ab on dark backgrounds and al_font_black otherwise. When
     * colorCorrection is true, the text is judged against white instead of selectedColor.
     */
    fun buildTextSpan(text: String, colorCorrection: Boolean): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(text)
        var colorId = kr.co.belrolor.epubreader.R.color.al_font_black
        val color = Color.parseColor(if (colorCorrection) "#ffffff" else selectedColor)

        if (CommonUtils.isDarkColor(color)) {
            colorId = kr.co.belrolor.epubreader.R.color.font_ab
        }
        spannable.setSpan(
            ForegroundColorSpan(requireContext().getColor(colorId)), 0,
            ("" + text).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }




    /**
     * Reads stored values under "cpub_env_setting", not the current switch states. Outside scroll
     * mode, the overlays are hidden, except the first-one-page overlay. That one stays visible
     * when no two-page mode is stored, so the option cannot be used alone. Example: with dual page
     * off and landscape two-page off, only the first-one-page overlay is shown.
     */
    fun updateViewVisibility() {
        if (c_2.E() != 1 && !scrollType) {
            binding.pageEffectBack.visibility = View.GONE
            binding.viewerSettingChbLandTwoBackopac.visibility = View.GONE
            binding.viewerSettingChbPortTwoBackopac.visibility = View.GONE
            binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = View.GONE
            if (!CommonUtils.isDualPageEnabled()) {
                if (!(ConnectivityHelper.getInstance().isTwoPageEnabled(viewerActivity, "cpub_env_setting"))) {
                    binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = View.VISIBLE
                }
            } else if (!(ConnectivityHelper.getInstance().isTwoPageEnabled(viewerActivity, "cpub_env_setting") ||
                        ConnectivityHelper.getInstance().isTwoPageVerticalEnabled(viewerActivity, "cpub_env_setting"))) {
                binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = View.VISIBLE
            }
        } else {
            binding.pageEffectBack.visibility = View.VISIBLE
            binding.viewerSettingChbLandTwoBackopac.visibility = View.VISIBLE
            binding.viewerSettingChbPortTwoBackopac.visibility = View.VISIBLE
            binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = View.VISIBLE
        }
    }

    /**
     * Gives all four overlays the same visibility.
     */
    fun setViewsVisible(value: Boolean) {
        val visibility = if (value) View.VISIBLE else View.GONE
        binding.pageEffectBack.visibility = visibility
        binding.viewerSettingChbLandTwoBackopac.visibility = visibility
        binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = visibility
        binding.viewerSettingChbPortTwoBackopac.visibility = visibility
    }

    /**
     * Affects only the first-one-page overlay.
     */
    fun setOptionVisible(value: Boolean) {
        val visibility = if (value) View.VISIBLE else View.GONE
        binding.viewerSettingChbLandTwoFirstOnePageBackopac.visibility = visibility
    }

    // Adds or removes a view stretched over the color mode area.
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            val curView = View(requireContext()).apply {
                // The fixed id is how the hide branch finds this view again. It must not match any
                // other child id of colorModeLayout.
                id = 19920506
                setBackgroundColor(requireContext().getColor(R.color.back_ff_alpha))
            }
            binding.colorModeLayout.addView(curView)

            // The set is cloned after addView so that it includes the new child. Connecting all
            // four sides with MATCH_CONSTRAINT makes the view cover the whole layout.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.colorModeLayout)
            constraintSet.connect(curView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(curView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(curView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(curView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.getConstraint(curView.id).layout.mWidth = ConstraintSet.MATCH_CONSTRAINT
            constraintSet.getConstraint(curView.id).layout.mHeight = ConstraintSet.MATCH_CONSTRAINT


            val constraintLayout = binding.colorModeLayout

            constraintSet.applyTo(constraintLayout)
            constraintLayout.setConstraintSet(null)

            constraintLayout.requestLayout()
        } else {
            // Does nothing when no overlay was added.
            val curView = binding.colorModeLayout.getViewById(19920506) ?: return

            binding.colorModeLayout.removeView(curView)
        }
    }

    companion object
}
