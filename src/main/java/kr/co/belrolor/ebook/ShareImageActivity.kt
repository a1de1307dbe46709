/*
 * Builds a shareable picture of a quoted passage, with the book title and author, over a chosen
 * background. The user can restyle it, then save it as a PNG to the gallery or send it as a JPEG
 * through the system share chooser. onCreate restores the last background, font, size, justify,
 * shadow, colour and crop choices from preferences, builds the thumbnail strip, and hands buttons
 * to listener objects. Those listeners call back into public methods such as selectItem,
 * refreshPreview, updateCropView, updateTextColor, saveImage, shareImage and applyFont. Sizing
 * waits for window focus: updateLayoutSizes fits the preview to a square or 3:4 box, and
 * captureBitmap redraws it 1080 pixels wide. Images picked from the gallery go through
 * CropImageActivity and become a stored user background, and each save or share is added to a log
 * that recordShare uploads and clears once the server accepts it.
 */
package kr.co.belrolor.ebook

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import com.garvirio.crema.module.db.`object`.UserInfo
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import kr.co.belrolor.ebook.sync.`object`.ShareList
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.custom.ui.crop.CropImageActivity
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog
import kr.co.belrolor.ebook.ui.module.BaseActivity
import kr.co.belrolor.lib.widget.WordBreakTextView
import org.json.JSONArray
import org.json.JSONException
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import apiclient.ApiClientFactory
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import net.ellazo.ApiService
import callback.HandlerCallback
import app.reader.engine.ReaderDispatcher
import filter.CacheFileFilter
import settings.SettingManager
import helper.BundleTextHelper
import json.JsonConverter
import listeners.BackgroundItemClickListener
import listeners.ScrollPostRunnable
import listeners.ShareActionClickListener
import listeners.ShareViewClickListener
import time.TimeUtil
import app.background.CommonUtils as DeviceIdUtil
import app.background.CommonUtils as DeviceUtil
import util.FileUriUtil
import app.background.CommonUtils as PrefUtil

class ShareImageActivity : BaseActivity() {
    @JvmField
    val self = this@ShareImageActivity
    @JvmField
    val backgroundDrawables = ArrayList<Drawable>()
    /**
     * 0 means the user's cropped image and 1 to 11 the bundled backgrounds; it also indexes
     * thumbnailLayouts, whose slot k holds the thumbnail for the same image.
     */
    @JvmField
    var selectedImageIndex = 0
    /**
     * Set once the user-image thumbnail item has been inserted at position 1 of imageListLayout,
     * so neither onCreate nor the crop result adds it twice.
     */
    @JvmField
    var listAdded = false
    /**
     * True from the moment shareImage opens the chooser until the share request's result is
     * handled; the lifecycle callbacks record pauses and stops only while it is set.
     */
    @JvmField
    var awaitingShareResult = false
    /**
     * Set by onPause during a pending share; onActivityResult closes the screen only when this and
     * stoppedWhileSharing are both set.
     */
    @JvmField
    var pausedWhileSharing = false
    /**
     * Set by onStop during a pending share; cleared again by onStart.
     */
    @JvmField
    var stoppedWhileSharing = false
    @JvmField
    var spareCounter = 0
    @JvmField
    var spareFlag = false
    /**
     * Smallest screen width in dp; 720 and above gets the large layout, a floating fixed-size
     * frame, instead of a full-width portrait preview.
     */
    @JvmField
    var screenWidthDp = 0

    /**
     * Font choices for the share image, keyed by lowercased font name; insertion order matters
     * because applyFont trims from the end.
     */
    lateinit var fontStyles: LinkedHashMap<String, FontStyle>
    /**
     * Pixel sizes of the title at index 0 and the author at index 1, before the crop ratio is
     * applied.
     */
    @JvmField
    var titleAuthorFontSizes = intArrayOf()
    /**
     * The five levels -2 to 2 in order, so sizeLevels[fontSizeIndex + 2] equals fontSizeIndex; for
     * example -1 reads slot 1, which holds -1.
     */
    lateinit var sizeLevels: ArrayList<Int>
    /**
     * Lowercased key into fontStyles for the current font.
     */
    @JvmField
    var selectedFontKey: String? = null
    @JvmField
    var selectedImageSource: String? = null
    /**
     * Slot 0 is itemLayout, the user image, and slots 1 to 11 are the bundled thumbnails;
     * hideSelectedMarker indexes it by selectedImageIndex.
     */
    lateinit var thumbnailLayouts: ArrayList<ConstraintLayout>
    /**
     * Options for the full-size preview, with all Glide disk caching on.
     */
    lateinit var mainRequestOptions: RequestOptions
    /**
     * Thumbnails are centre-cropped, rounded, fixed to the square thumbnail size and disk cached.
     */
    lateinit var thumbnailRequestOptions: RequestOptions
    /**
     * Offset -2 to 2 from the basic size; adding 2 turns it into an index into sizeLevels and
     * fontSizeButtons.
     */
    @JvmField
    var fontSizeIndex = 0
    /**
     * 1 for a square image, 2 for 3:4; the sizing code treats anything but 2 as square.
     */
    @JvmField
    var cropStyle = 0
    lateinit var fontDialog: ShareImageSettingDialog
    /**
     * Share records not yet accepted by the server; recordShare appends to it and a successful
     * upload empties it.
     */
    lateinit var shareLogHistory: ArrayList<Any>

    /**
     * Preview height in pixels; multiplied by the crop ratio it also gives the preview width.
     */
    @JvmField
    var viewWidth = 0
    @JvmField
    var bookTitle: String? = null
    @JvmField
    var dialogText: String? = null
    @JvmField
    var authorName: String? = null
    lateinit var frameLayout: LinearLayout
    /**
     * Thumbnail item for the user's own image; it only joins the strip once a user image exists.
     */
    lateinit var itemLayout: ConstraintLayout
    lateinit var containerLayout: RelativeLayout
    lateinit var backgroundImage: ImageView
    lateinit var thumbnailImage: ImageView
    /**
     * Badge on the user-image thumbnail, visible only while a user image is stored.
     */
    lateinit var userImageMarker: ImageView
    lateinit var bodyText: WordBreakTextView
    lateinit var titleText: TextView
    lateinit var authorText: TextView
    lateinit var selectedFontText: TextView
    /**
     * Five size buttons from smallest to biggest, so index fontSizeIndex + 2 is the selected one.
     */
    lateinit var fontSizeButtons: Array<View?>
    lateinit var logoImage: ImageView
    lateinit var imageListLayout: LinearLayout
    lateinit var itemInflater: LayoutInflater
    lateinit var fontStore: SettingManager
    /** Colour resources of the text colour buttons, in their order in the colour group. */
    lateinit var textColorIds: IntArray
    @JvmField
    var userImagePath: String? = null
    
    /**
     * Sizes the preview box viewWidth high and viewWidth times the ratio wide, then scales text,
     * padding and logo by the same ratio. For example, cropStyle 2 with a 1000 px frame gives a
     * 750 × 1000 box, and the title and author shrink to 75 %. Large screens take the width from a
     * dimension; others take it from frameLayout, which has a width only after layout, so this
     * runs from onWindowFocusChanged.
     */
    fun updateLayoutSizes() {
        var ratio = 1f
        if (cropStyle == 2) {
            ratio = 0.75f
        }
        val backParam = backgroundImage.layoutParams as RelativeLayout.LayoutParams
        val containerParam = containerLayout.layoutParams as LinearLayout.LayoutParams
        if (resources.getInteger(R.integer.res_sw_value) >= 720) {
            viewWidth = resources.getDimensionPixelOffset(R.dimen.share_view_w)
        } else {
            viewWidth = frameLayout.width
        }
        containerParam.width = (viewWidth * ratio).toInt()
        containerParam.height = viewWidth
        containerParam.gravity = Gravity.CENTER_HORIZONTAL
        backParam.width = (viewWidth * ratio).toInt()
        backParam.height = viewWidth
        backgroundImage.layoutParams = backParam
        containerLayout.layoutParams = containerParam
        // The background is reloaded at the new box size so Glide's override matches it.
        loadBackgroundImage(backParam.width, backParam.height)
        bodyText.setTextScale(ratio)
        // Sizes come from titleAuthorFontSizes, not the current text size, so repeated calls don't
        // compound the ratio.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleAuthorFontSizes[0] * ratio)
        authorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleAuthorFontSizes[1] * ratio)
        val paddingLR = resources.getDimensionPixelSize(R.dimen.content_margin_left_right)
        val titleLayout = findViewById<View>(R.id.share_ll_book_text)
        titleLayout.setPadding(
                (paddingLR * ratio).toInt(), 0, (paddingLR * ratio).toInt(), 0
        )
        logoImage.scaleX = ratio
        logoImage.scaleY = ratio
        // The logo's right padding is the side margin less 15 px, scaled like the rest.
        logoImage.setPadding(0, 0, ((paddingLR - 15) * ratio).toInt(), 0)
    }

    /**
     * Stores background, font key, size and crop style so the next onCreate restores them, then
     * closes; the back button and a share that stopped the screen both end here.
     */
    fun saveSettingsAndFinish() {
        PrefUtil.setString(self, "AL_LAST_SELECTED_IMAGE_2022", selectedImageSource)
        PrefUtil.setString(self, "AL_LAST_SELECTED_FONT_TYPE_2022", selectedFontKey)
        PrefUtil.setInt(self, "AL_LAST_SELECTED_FONT_SIZE", fontSizeIndex)
        PrefUtil.setInt(self, "AL_LAST_SELECTED_CROP_STYLE", cropStyle)
        finish()
        // On large screens the floating frame closes without an exit animation.
        if (resources.getInteger(R.integer.res_sw_value) >= 720) {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Steps run in a set order: fonts are loaded before refreshFontDisplay,
        // backgroundDrawables and selectedImageIndex are set before the strip is built so the
        // right thumbnail gets its marker.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_activity_share_to_image)
        // The static instance lets code outside this class reach the running screen.
        instance = self
        mainRequestOptions = RequestOptions()
        mainRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        fontStore = SettingManager(self, 7)
        // Keeps a width already set by onConfigurationChanged and only falls back to the resource
        // value when none is set.
        if (screenWidthDp == 0) {
            screenWidthDp = resources.getInteger(R.integer.res_sw_value)
        }
        // Quote text, title and author come from the share_bundle extra; without it the three text
        // views get null text.
        val bundle = intent.getBundleExtra("share_bundle")
        if (bundle != null) {
            bookTitle = bundle.getString("dialog_book_title")
            dialogText = bundle.getString("dialog_text")
            authorName = bundle.getString("dialog_author")
        }
        // Starts with the default fonts keyed by lowercased name; stored choices are laid over
        // them below.
        fontStyles = LinkedHashMap<String, FontStyle>();
        for (i in FontInfo.DEFAULT_FONT_NAMES.indices) {
            val fontName = FontInfo.DEFAULT_FONT_NAMES[i]
            val fontStyle = FontStyle(
                    fontName,
                    fontName,
                    FontInfo.DEFAULT_FONT_PATHS[i]
            )
            fontStyles[fontStyle.m_szFontName.lowercase(Locale.ROOT)] = fontStyle
        }

        // 폰트 불러오기
        val fontInfoMap = HashMap<String, FontInfo>()
        // Maps registered font names to their database rows, so stored share fonts with no row are
        // dropped.
        for (info in DBHelper.getInstance(fontStore.context).selectFontInfoList()) {
            fontInfoMap[info.fontName] = info
        }
        var fontStyleList: ArrayList<FontStyle>? = ArrayList()
        // Reads the stored share fonts SharedImageFonts0 to 2; one missing key nulls the whole
        // list, so a partial store is handled as no store and the defaults are saved again.
        for (i in 0 until 3) {
            val gson = Gson()
            val key = "SharedImageFonts" + i
            val storedJson = fontStore.prefs.getString(key, null)
            if (storedJson == null) {
                fontStyleList = null
                break
            }
            val fontStyle = gson.fromJson(storedJson, FontStyle::class.java)
            // A stored font with no database row is skipped; if every one is skipped, the list
            // ends up empty and the defaults are saved.
            if (fontInfoMap.containsKey(fontStyle.m_szFontName)) {
                fontStyleList?.add(fontStyle)
            }
        }
        if (fontStyleList != null && fontStyleList.size != 0) {
            // Stored fonts join the defaults, or replace one, under the same lowercased-name key.
            for (i in fontStyleList.indices) {
                val fontStyle = fontStyleList[i]
                fontStyles[fontStyle.m_szFontName.lowercase(
                        Locale.ROOT
                )] = fontStyle
            }
        } else {
            val newStyleList = java.util.ArrayList<FontStyle>()
            try {
                for ((_, value) in fontStyles) {
                    newStyleList.add(value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 기본 폰트 저장
            fontStore.saveShareFonts(newStyleList)
        }

        sizeLevels = ArrayList()
        sizeLevels.add(SIZE_LEVEL_SMALLEST)
        sizeLevels.add(SIZE_LEVEL_SMALLER)
        sizeLevels.add(SIZE_LEVEL_BASIC)
        sizeLevels.add(SIZE_LEVEL_BIGGER)
        sizeLevels.add(SIZE_LEVEL_BIGGEST)
        titleAuthorFontSizes = intArrayOf(
                resources.getDimensionPixelOffset(R.dimen.font_share_title),
                resources.getDimensionPixelOffset(R.dimen.font_share_author)
        )
        frameLayout = findViewById<View>(R.id.share_frame) as LinearLayout
        backgroundImage = findViewById<View>(R.id.share_iv_background) as ImageView
        containerLayout = findViewById(R.id.share_container)
        imageListLayout = findViewById(R.id.share_ll_image_list_view)
        itemInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        itemLayout = itemInflater.inflate(
                R.layout.item_horizon_background_list,
                null
        ) as ConstraintLayout
        thumbnailImage = itemLayout.findViewById(R.id.share_item_iv_thumbnail)
        userImageMarker = itemLayout.findViewById(R.id.share_item_iv_user)
        bodyText = findViewById(R.id.share_tv_text)
        titleText = findViewById(R.id.share_tv_title)
        authorText = findViewById(R.id.share_tv_author)
        bodyText.text = dialogText
        titleText.text = bookTitle
        authorText.text = authorName
        logoImage = findViewById(R.id.share_iv_logo)
        val imageSize = resources.getDimensionPixelOffset(R.dimen.image_thumbnail_w)
        thumbnailRequestOptions = RequestOptions()
        thumbnailRequestOptions = thumbnailRequestOptions.transform(
                CenterCrop(),
                com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                        resources.getDimensionPixelSize(R.dimen.rounded_radius_7dp)
                )
        ).override(imageSize, imageSize).diskCacheStrategy(DiskCacheStrategy.ALL)
        // Loads eleven backgrounds by adding 0 to 10 to the id of imageshare2022_img01, so
        // backgroundDrawables[k - 1] is bundled image k.
        for (i in 0..10) {
            backgroundDrawables.add(resources.getDrawable(R.drawable.imageshare2022_img01 + i))
        }
        val lastSelectedImageSource = PrefUtil.getString(self, "AL_LAST_SELECTED_IMAGE_2022")
        selectedImageSource = lastSelectedImageSource
        // An empty stored value, or the literal text "null", means no earlier choice, so the first
        // bundled image is shown.
        if (TextUtils.isEmpty(lastSelectedImageSource) || TextUtils.equals(
                        lastSelectedImageSource,
                        "null"
                )
        ) {
            loadDefaultImage() // 리소스 백그라운드 이미지
        } else {
            if (selectedImageSource!!.contains("file://")) {
                val isLegalFilePath =
                        File(selectedImageSource!!.replace("file://", "")).exists()
                if (isLegalFilePath) {
                    Glide.with(self).setDefaultRequestOptions(mainRequestOptions).load(selectedImageSource)
                            .into(backgroundImage)
                    // Index 0 plus the marker on itemLayout show the user image as selected.
                    selectedImageIndex = 0
                    itemLayout.findViewById<View>(R.id.share_item_iv_selected).visibility =
                            View.VISIBLE
                } else {
                    loadDefaultImage()
                    PrefUtil.setString(
                            self,
                            "AL_USER_IMAGE",
                            null
                    )
                }
            } else {
                Glide.with(self).setDefaultRequestOptions(RequestOptions()).load(
                        resources.getIdentifier(
                                selectedImageSource,
                                "drawable",
                                packageName
                        )
                ).into(backgroundImage)
                // The index is the last two characters of the drawable name, so
                // imageshare2022_img07 gives 7.
                selectedImageIndex = selectedImageSource!!.substring(selectedImageSource!!.length - 2)
                        .toInt()
            }
        }
        selectedFontText = findViewById(R.id.tv_selected_font)
        selectedFontKey = PrefUtil.getString(self, "AL_LAST_SELECTED_FONT_TYPE_2022")
        // With no stored font, or one no longer in fontStyles, the key is taken from the text the
        // font label shows in the layout.
        if (selectedFontKey == null) {
            selectedFontKey =
                    selectedFontText.getText().toString().lowercase(Locale.ROOT)
        } else if (!fontStyles.containsKey(selectedFontKey)) {
            selectedFontKey = selectedFontText.getText().toString().lowercase(Locale.ROOT)
        } else {
            selectedFontKey = selectedFontKey!!.lowercase(Locale.ROOT)
        }
        // refreshFontDisplay looks up fontStyles[selectedFontKey] with !!, so the key has to be in
        // the map by here.
        refreshFontDisplay()
        val typeface = resolveTypeface(selectedFontKey!!, null)
        bodyText.setTypeface(typeface, Typeface.NORMAL)
        titleText.setTypeface(typeface, Typeface.NORMAL)
        authorText.setTypeface(typeface, Typeface.NORMAL)
        // A stored 0 selects sizeLevels[2], the basic size, and the middle size button.
        fontSizeIndex = PrefUtil.getInt(self, "AL_LAST_SELECTED_FONT_SIZE")
        fontSizeButtons = arrayOfNulls(5)
        fontSizeButtons[0] = findViewById(R.id.share_btn_font_smallest)
        fontSizeButtons[1] = findViewById(R.id.share_btn_font_smaller)
        fontSizeButtons[2] = findViewById(R.id.share_btn_font_basic)
        fontSizeButtons[3] = findViewById(R.id.share_btn_font_bigger)
        fontSizeButtons[4] = findViewById(R.id.share_btn_font_biggest)
        bodyText.setTextSizeType(sizeLevels[fontSizeIndex + 2])
        val layoutParam = frameLayout.layoutParams as ConstraintLayout.LayoutParams
        // Large screens show the preview as a floating frame: elevation from API 21, otherwise a
        // shadow drawable and a fixed size, with the landscape height from DeviceUtil; smaller
        // screens are locked to portrait.
        if (resources.getInteger(R.integer.res_sw_value) >= 720) {
            if (DeviceUtil.isApi21OrHigher()) {
                androidx.core.view.ViewCompat.setElevation(frameLayout, 10f)
            } else {
                frameLayout.setBackgroundResource(R.drawable.dialog_shadow)
                layoutParam.width = resources.getDimensionPixelOffset(R.dimen.share_view_w_pre_21)
                layoutParam.height = resources.getDimensionPixelOffset(R.dimen.share_view_h_pre_21)
            }
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParam.height = DeviceUtil.getLandscapeViewHeight(self)
            }
            frameLayout.layoutParams = layoutParam
        } else {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Exception) {
            }
        }
        // Close and share are ShareViewClickListener modes 0 and 1; save and gallery are
        // ShareActionClickListener modes 0 and 1.
        findViewById<View>(R.id.share_btn_close).setOnClickListener(ShareViewClickListener(self, 0))
        findViewById<View>(R.id.share_btn_save).setOnClickListener(ShareActionClickListener(self, 0))
        findViewById<View>(R.id.share_btn_share).setOnClickListener(ShareViewClickListener(self, 1))
        findViewById<View>(R.id.share_btn_gallery).setOnClickListener(ShareActionClickListener(self, 1))
        val cropGroup = findViewById<RadioGroup>(R.id.share_radio_group_cropstyle)
        // The crop style is read from the default shared preferences with 1 (square) as fallback;
        // any value other than 1 checks the long 3:4 button.
        cropStyle = PreferenceManager.getDefaultSharedPreferences(self)
                .getInt("AL_LAST_SELECTED_CROP_STYLE", 1)
        if (cropStyle == 1) {
            cropGroup.check(R.id.share_btn_crop_basic)
        } else {
            cropGroup.check(R.id.share_btn_crop_long)
        }
        cropGroup.setOnCheckedChangeListener(ShareOptionCheckListener(self, 0))
        val colorButton0 = findViewById<RadioButton>(R.id.share_btn_color_white)
        colorButton0.setShadowLayer(
                10f, 0f, 0f, Color.parseColor("#59000000")
        )
        val colorButton1 = findViewById<RadioButton>(R.id.share_btn_color_black)
        val colorButton2 = findViewById<RadioButton>(R.id.share_btn_color_ann1)
        val colorButton3 = findViewById<RadioButton>(R.id.share_btn_color_ann2)
        val colorButton4 = findViewById<RadioButton>(R.id.share_btn_color_ann3)
        val colorButton5 = findViewById<RadioButton>(R.id.share_btn_color_ann4)
        val colorButton6 = findViewById<RadioButton>(R.id.share_btn_color_ann5)
        // colorButtons, colorIds and the colour group's children share one order, so a stored
        // colour index picks both the button and, through textColorIds, the colour; 1 is the black
        // button and R.color.back_b.
        val colorButtons = arrayOf<RadioButton>(
                colorButton0, colorButton1, colorButton2,
                colorButton3, colorButton4, colorButton5,
                colorButton6
        )
        val colorIds = intArrayOf(
                R.color.al_color_w, R.color.back_b, R.color.annotation_color_1_y_font,
                R.color.annotation_color_2_g_font, R.color.annotation_color_3_b_font,
                R.color.annotation_color_4_p_font, R.color.annotation_color_5_v_font
        )
        val colorGroup = findViewById<RadioGroup>(R.id.share_radio_group_color)
        textColorIds = colorIds
        colorGroup.setOnCheckedChangeListener(ShareOptionCheckListener(self, 1))
        val lastTextColorIndex = PrefUtil.getInt(self, "AL_LAST_TEXT_COLOR")
        (colorGroup.getChildAt(lastTextColorIndex) as RadioButton).isChecked = true
        // Colour buttons use the bundled kopubbatang font; DeviceUtil chooses between
        // Resources.getFont and the ResourcesCompat fallback.
        val kopub = if (DeviceUtil.supportsFontResources()) {
            resources.getFont(R.font.kopubbatang)
        } else {
            ResourcesCompat.getFont(
                    self,
                    R.font.kopubbatang
            )
        }
        for (btn in colorButtons) {
            btn.typeface = kopub
        }
        // A tap on the user-image thumbnail goes to ShareViewClickListener mode 2; a long press
        // selects the stored user image directly.
        thumbnailImage.setOnClickListener(ShareViewClickListener(self, 2))
        thumbnailImage.setOnLongClickListener {
            if (null != userImagePath) {
                selectedImageSource = userImagePath as String
                // Index 0 is this item itself, so the old marker is cleared only when another
                // image was selected.
                if (0 != selectedImageIndex) {
                    hideSelectedMarker(selectedImageIndex)
                }
                Glide.with(self).setDefaultRequestOptions(
                        mainRequestOptions
                ).load(
                        Uri.parse(selectedImageSource)
                ).into(backgroundImage)
                selectedImageIndex = 0
                itemLayout.findViewById<View>(R.id.share_item_iv_selected).visibility =
                        View.VISIBLE
            }
            true
        }

        // textAlign
        val justifyTypes = intArrayOf(0, 1, 2, 3)
        val justifyButtons = arrayOf<ImageView>(
                findViewById(R.id.share_btn_justify_inter_word),
                findViewById(R.id.share_btn_justify_left),
                findViewById(R.id.share_btn_justify_center),
                findViewById(R.id.share_btn_justify_right)
        )
        // The stored justify index 0 to 3 picks the selected button and the body mode; title and
        // author are left-aligned for 0 and 1, centred for 2 and right-aligned for 3.
        val lastTextJustify = PrefUtil.getInt(self, "AL_LAST_TEXT_JUSTIFY")
        for (i in justifyButtons.indices) {
            justifyButtons[i].setSelected(false)
        }
        justifyButtons[lastTextJustify].isSelected = true
        bodyText.setJustifyMode(justifyTypes.get(lastTextJustify))
        val textWidth = bodyText.measuredWidth
        bodyText.setWidth(textWidth)
        if (lastTextJustify == 0 || lastTextJustify == 1) {
            titleText.gravity = Gravity.LEFT
            authorText.gravity = Gravity.LEFT
        } else if (lastTextJustify == 2) {
            titleText.gravity = Gravity.CENTER
            authorText.gravity = Gravity.CENTER
        } else if (lastTextJustify == 3) {
            titleText.gravity = Gravity.RIGHT
            authorText.gravity = Gravity.RIGHT
        }
        for (i in justifyButtons.indices) {
            // The justify buttons get ShareImageClickListener codes 10 to 13 in button order.
            justifyButtons[i].setOnClickListener(ShareImageClickListener(self, 10 + i))
        }

        // 그림자
        val shadowOnoffContainer = findViewById<LinearLayout>(R.id.share_ll_shadow_onoff)
        val shadowOnoffText = findViewById<TextView>(R.id.share_tv_shadow_onoff)
        // The stored shadow flag sets the check icon, the label's selected state and the body
        // text's shadow together.
        val lastTextEffect = PrefUtil.getBoolean(self, "AL_LAST_TEXT_EFFECT")
        val shadowOnoffButton = findViewById<ImageView>(R.id.share_btn_shadow_onoff)
        shadowOnoffButton.setSelected(lastTextEffect)
        shadowOnoffButton.setImageResource(
                if (lastTextEffect) R.drawable.vic_circle_check else R.drawable.vic_circle_non_check
        )
        shadowOnoffText.isSelected = lastTextEffect
        bodyText.setShadowLayer(lastTextEffect)
        // The whole shadow row, not just the icon, is the click target, with
        // ShareImageClickListener code 5.
        shadowOnoffContainer.setOnClickListener(ShareImageClickListener(self, 5))

        for (i in fontSizeButtons.indices) {
            fontSizeButtons.get(i)!!.isSelected = false
        }
        fontSizeButtons[fontSizeIndex + 2]!!.isSelected = true
        for (i in fontSizeButtons.indices) {
            // Every size button except the middle one gets the nanumgothic font.
            if (i != 2) {
                (fontSizeButtons[i] as TextView?)!!.typeface =
                        ResourcesCompat.getFont(self, R.font.nanumgothic)
            }
        }
        // The size buttons' ShareImageClickListener codes, from smallest to biggest, are 15, 2,
        // 14, 3, 4.
        for (i in fontSizeButtons.indices) {
            fontSizeButtons[i]
                    ?.setOnClickListener(ShareImageClickListener(self, intArrayOf(15, 2, 14, 3, 4)[i]))
        }

        // 사용자 이미지가 존재하면 썸네일 활성화
        userImagePath = PrefUtil.getString(self, "AL_USER_IMAGE")
        // A stored user image fills the thumbnail item, which is inserted at strip position 1
        // ahead of the bundled thumbnails added below.
        if (null != userImagePath) {
            Glide.with(self).setDefaultRequestOptions(
                    thumbnailRequestOptions
            ).load(
                    Uri.parse(userImagePath as String?)
            ).into(thumbnailImage)
            if (!listAdded) {
                imageListLayout.addView(itemLayout, 1)
                listAdded = true
            }
            userImageMarker.visibility = View.VISIBLE
        } else {
            userImageMarker.visibility = View.GONE
        }
        // Built so thumbnailLayouts[k] is image k: itemLayout goes to slot 0, and each bundled
        // item is added at ++i, so the first drawable lands in slot 1.
        thumbnailLayouts = ArrayList()
        thumbnailLayouts.add(0, itemLayout)
        var i = 0
        while (i < backgroundDrawables.size) {
            val item = itemInflater.inflate(
                    R.layout.item_horizon_background_list,
                    null
            ) as ConstraintLayout
            val imageView = item.findViewById<ImageView>(R.id.share_item_iv_thumbnail)
            Glide.with(self).setDefaultRequestOptions(
                    thumbnailRequestOptions
            ).load(backgroundDrawables[i]).into(imageView)
            thumbnailLayouts.add(++i, item)
            // The test reduces to i == selectedImageIndex; a restored index 4 marks the fourth
            // bundled thumbnail, and index 0 (user image) matches none.
            if (i - 1 == selectedImageIndex - 1) {
                item.findViewById<View>(R.id.share_item_iv_selected)
                        .setVisibility(
                                View.VISIBLE
                        )
            }
            // The listener gets i - 1, the zero-based drawable index, one below the item's
            // thumbnailLayouts slot.
            imageView.setOnClickListener(BackgroundItemClickListener(self, i - 1, item, 0))
            imageListLayout.addView(item)
        }
        // Posted so ScrollPostRunnable mode 2 runs after the strip has been laid out.
        findViewById<View>(R.id.share_scroll_horizon)
                .post(ScrollPostRunnable(self, 2))

        // Reloads share records from earlier sessions that the server never accepted, so
        // recordShare sends them again with the next export.
        val json = PrefUtil.getString(
                self,
                "SHARE_IMAGE_LOG_HISTORY"
        )
        shareLogHistory = ArrayList<Any>()
        if (null != json) {
            val gson = GsonBuilder().create()
            // Records come back as generic Gson values, not ShareList objects, and recordShare
            // serialises them back as they are.
            val array = gson.fromJson(json, Array<Any>::class.java)
            shareLogHistory = ArrayList(listOf(*array))
            shareLogHistory.size
        }
    }

    /**
     * Handles size and orientation changes in place. Large screens only switch the frame height by
     * orientation; smaller screens resize the preview like updateLayoutSizes, but from the
     * display's pixel width and without rescaling text, logo or padding.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newSwDp = newConfig.smallestScreenWidthDp
        // A smallest width of 0 or below from the new configuration is ignored.
        if (screenWidthDp != newSwDp && newSwDp > 0) {
            screenWidthDp = newSwDp
        }
        if (screenWidthDp >= 720) {
            val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = DeviceUtil.getLandscapeViewHeight(self)
            } else {
                layoutParams.height = resources.getDimensionPixelOffset(R.dimen.share_view_h)
            }
            frameLayout.layoutParams = layoutParams;
        } else {
            var ratio = 1f
            if (cropStyle == 2) {
                ratio = 0.75f
            }
            val backParam = backgroundImage.layoutParams as RelativeLayout.LayoutParams
            val containerParam = containerLayout.layoutParams as LinearLayout.LayoutParams
            val mScreenSize = Point()
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            mScreenSize.x = metrics.widthPixels
            mScreenSize.y = metrics.heightPixels
            viewWidth = metrics.widthPixels
            containerParam.width = (viewWidth * ratio).toInt()
            containerParam.height = viewWidth
            containerParam.gravity = Gravity.CENTER_HORIZONTAL
            backParam.width = (viewWidth * ratio).toInt()
            backParam.height = viewWidth
            backgroundImage.layoutParams = backParam
            containerLayout.layoutParams = containerParam
            loadBackgroundImage(backParam.width, backParam.height)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // While a share is pending, the pause is recorded for onActivityResult.
        if (awaitingShareResult) {
            pausedWhileSharing = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Returning to the foreground during a share clears both marks.
        if (awaitingShareResult) {
            pausedWhileSharing = false
            stoppedWhileSharing = false
        }
    }

    override fun onStop() {
        super.onStop()
        // While a share is pending, the stop is recorded; together with a recorded pause it makes
        // the share result close the screen.
        if (awaitingShareResult) {
            stoppedWhileSharing = true
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs the sizing pass each time the window gains focus, such as after the chooser or a
        // dialog closes.
        if (hasFocus) {
            updateLayoutSizes()
        }
    }

    override fun onBackPressed() {
        saveSettingsAndFinish()
    }

    fun loadBackgroundImage(w: Int, h: Int) {
        if (selectedImageSource!!.contains("file://")) {
            Glide.with(self).setDefaultRequestOptions(
                    mainRequestOptions
            ).load(selectedImageSource).override(w, h)
                    .into(backgroundImage)
        } else {
            Glide.with(self).setDefaultRequestOptions(RequestOptions()).load(
                    resources.getIdentifier(selectedImageSource, "drawable", packageName)
            ).override(w, h)
                    .into(backgroundImage)
        }
    }

    /**
     * Draws the layout at its measured size into an ARGB bitmap, then redraws that bitmap onto a
     * 1080 px wide output whose height follows the crop style. A 750 × 1000 preview with cropStyle
     * 2 scales by 1080 / 750 = 1440 / 1000 = 1.44 to 1080 × 1440, and a 1000 × 1000 square by 1.08
     * to 1080 × 1080. The layout must be measured first, since createBitmap rejects zero sizes.
     */
    fun captureBitmap(layout: RelativeLayout): Bitmap {
        val saveWidth = 1080
        val saveHeight: Int
        saveHeight = if (cropStyle == 2) {
            1440
        } else {
            1080
        }
        val canvasImg = Bitmap.createBitmap(
                layout.measuredWidth, layout.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(canvasImg)
        canvas.drawBitmap(
                canvasImg, 0f, 0f,
                Paint(Paint.FILTER_BITMAP_FLAG)
        )
        layout.draw(canvas)
        val viewImage = Bitmap.createBitmap(
                saveWidth, saveHeight, Bitmap.Config.ARGB_8888
        )
        val scaleX = saveWidth / canvasImg.width.toFloat()
        val scaleY = saveHeight / canvasImg.height.toFloat()
        val matrix = Matrix()
        // Scaling about the origin with bitmap filtering makes the capture fill the output from
        // corner to corner.
        matrix.setScale(scaleX, scaleY, 0f, 0f)
        val viewCanvas = Canvas(viewImage)
        viewCanvas.setMatrix(matrix)
        viewCanvas.drawBitmap(
                canvasImg, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return viewImage
    }

    /**
     * Logs the save as platform 0, captures the preview and writes it as a PNG named with the
     * current time in milliseconds. The folder is under the first external media dir when
     * DeviceUtil says so, otherwise on external storage, and it is created if missing.
     */
    fun saveImageToGallery() {
        recordShare(0)
        containerLayout.isDrawingCacheEnabled = true
        val bitmap = captureBitmap(containerLayout)
        var new_dirPath = Environment.getExternalStorageDirectory()
                .toString() + "/Example Reader"
        if (DeviceUtil.useExternalMediaDirs()) {
            new_dirPath = externalMediaDirs[0].toString() + "/shareImage"
        }
        val dir = File(new_dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val filename = "shareImage_" + System.currentTimeMillis() + ".png"
        val saveFile = File(
                new_dirPath + (
                        File.separator + filename
                )
        )
        try {
            val out = FileOutputStream(saveFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
            // The toast appears only when writing and closing succeed; errors are printed and the
            // method carries on.
            ALToast.longMSG(self, R.string.toast_message_completed_save)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        containerLayout.isDrawingCacheEnabled = false
        // The media scanner broadcast makes the new file show up in gallery apps.
        if (saveFile.exists()) {
            sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile))
            )
        }
    }

    /**
     * Logs the share as platform 1, writes the capture as a JPEG temp file in the cache folder and
     * sends it through the system chooser under ACTVTITY_REQUEST_SHARE. If the temp file can't be
     * created, drawing cache is turned off and nothing is shared.
     */
    fun shareImage() {
        var shareIntent: Intent? = null
        var imageFile: File? = null
        var storageDir: String? = null
        var imageUri: Uri? = null
        recordShare(1)
        containerLayout.isDrawingCacheEnabled = true
        val bitmap: Bitmap
        bitmap = captureBitmap(containerLayout)
        storageDir = DeviceUtil.getCachePath(self, Environment.getExternalStorageDirectory(), "/cache")
        try {
            imageFile = File.createTempFile("shareImage_", ".jpg", File(storageDir))
        } catch (e: IOException) {
            e.printStackTrace()
            imageFile = null
            containerLayout.isDrawingCacheEnabled = false
            return
        }
        try {
            val out: OutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        containerLayout.isDrawingCacheEnabled = false
        imageUri = FileUriUtil.getUri(self, imageFile)
        // Set before the chooser opens so the lifecycle callbacks begin tracking pauses and stops.
        awaitingShareResult = true
        shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Example Reader 공유")
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "[Example Reader] $bookTitle - $authorName"
        )
        // The URI goes in EXTRA_STREAM and in ClipData, and read/write grants go to each activity
        // that can take the intent as well as onto the intent itself, so whichever target is
        // picked can open it.
        shareIntent.clipData = ClipData.newUri(contentResolver, "label", imageUri)
        val resInfoList = packageManager
                .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                    packageName,
                    imageUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        shareIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        startActivityForResult(
                Intent.createChooser(shareIntent, "Example Reader 공유"), ACTVTITY_REQUEST_SHARE
        )

        // cache 이미지 삭제
        val files: Array<File>? = File(storageDir).listFiles(CacheFileFilter(1))
        for (file in files!!) {
            if (file != imageFile) {
                file.delete()
            }
        }
    }

    /**
     * Handles results by request code: a gallery pick starts a crop, a share result settles the
     * lifecycle marks, a crop result becomes the user background, and request 100 starts a copy. A
     * cancelled result or result code 1105 returns before any branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED || resultCode == 1105) {
            return
        }
        if (requestCode == ACTVTITY_REQUEST_FILE_PICKER && data != null) { // 갤러리
            val sourceFile = data.data
            // The crop aspect follows the crop style, 1:1 for style 1 and 3:4 for style 2 to match
            // the 0.75 preview ratio; any other style starts no crop. Both go to CropImageActivity
            // under request 6709.
            when (cropStyle) {
                1 -> {
                    val cropNormalIntent = Intent()
                    cropNormalIntent.data = sourceFile
                    cropNormalIntent.putExtra("output", null as Parcelable?)
                    cropNormalIntent.putExtra("aspect_x", 1)
                    cropNormalIntent.putExtra("aspect_y", 1)
                    cropNormalIntent.setClass(self, CropImageActivity::class.java)
                    startActivityForResult(cropNormalIntent, 6709)
                }
                2 -> {
                    val cropLongIntent = Intent()
                    cropLongIntent.data = sourceFile
                    cropLongIntent.putExtra("output", null as Parcelable?)
                    cropLongIntent.putExtra("aspect_x", 3)
                    cropLongIntent.putExtra("aspect_y", 4)
                    cropLongIntent.setClass(self, CropImageActivity::class.java)
                    startActivityForResult(cropLongIntent, 6709)
                }
            }
        } else if (requestCode == ACTVTITY_REQUEST_SHARE) {
            // A pause with no stop only resets the pause mark; a pause followed by a stop saves
            // the settings and closes the screen.
            awaitingShareResult = false
            if (pausedWhileSharing && !stoppedWhileSharing) {
                pausedWhileSharing = false
            } else if (pausedWhileSharing && stoppedWhileSharing) {
                saveSettingsAndFinish()
            }
        } else if (requestCode == 6709 && resultCode == RESULT_OK && data != null) {
            try {
                val cropOutputFile: Uri? = data.getParcelableExtra("output")
                var cropUri = "file://"
                val cursor: Cursor? = contentResolver.query(cropOutputFile!!, null, null, null, null)
                cropUri += if (cursor == null) {
                    cropOutputFile.path
                } else {
                    cursor.moveToFirst()
                    val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val path = cursor.getString(idx)
                    cursor.close()
                    path
                }
                // The new image is stored, shown full size and as a thumbnail, and selected as
                // index 0; a previously selected bundled thumbnail loses its marker.
                userImagePath = cropUri
                // 사용자 이미지 저장
                PrefUtil.setString(
                        self,
                        "AL_USER_IMAGE",
                        userImagePath
                )

                Glide.with(self).setDefaultRequestOptions(mainRequestOptions)
                        .load(cropUri).into(backgroundImage)

                Glide.with(self).setDefaultRequestOptions(thumbnailRequestOptions)
                        .load(cropUri)
                        .into(thumbnailImage)
                userImageMarker.visibility = View.VISIBLE
                itemLayout.findViewById<View>(R.id.share_item_iv_selected).visibility = View.VISIBLE
                if (0 != selectedImageIndex) {
                    hideSelectedMarker(selectedImageIndex)
                    selectedImageIndex = 0
                }
                // The user thumbnail joins the strip at position 1 the first time a user image
                // appears.
                if (!listAdded) {
                    imageListLayout.addView(itemLayout, 1)
                    listAdded = true
                }
                selectedImageSource = cropUri
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 100 && data != null) {
            // Request 100 hands the picked URI to DispatchRunnable mode 0 while a wait dialog
            // shows.
            WaitDialog(self).wait(
                    "파일을 복사중입니다.",
                    DispatchRunnable(self, data.data!!, 0)
            )
        }
    }

    /**
     * Returns the typeface for a lowercased font key. Fonts that FontInfo.getBooleanDefaultFonts
     * reports as default map by substring to one of three bundled font resources, or to null when
     * none of the three names matches. Other fonts load from the local path of their fontStyles
     * entry, or from fi's path when the key is not in the map, so fi is needed for a new font.
     */
    fun resolveTypeface(fk: String, fi: FontInfo?): Typeface? {
        val tf: Typeface?
        tf = if (FontInfo.getBooleanDefaultFonts(fk)) {
            if (fk.contains("kopub 바탕")) {
                if (DeviceUtil.supportsFontResources()) {
                    resources.getFont(R.font.kopubworldbatang)
                } else {
                    ResourcesCompat.getFont(
                            self,
                            R.font.kopubworldbatang
                    )
                }
            } else if (fk.contains("나눔 고딕")) {
                if (DeviceUtil.supportsFontResources()) {
                    resources.getFont(R.font.nanumgothic)
                } else {
                    ResourcesCompat.getFont(
                            self,
                            R.font.nanumgothic
                    )
                }
            } else if (fk.contains("나눔 명조")) {
                if (DeviceUtil.supportsFontResources()) {
                    resources.getFont(R.font.nanummyeongjo)
                } else {
                    ResourcesCompat.getFont(
                            self,
                            R.font.nanummyeongjo
                    )
                }
            } else {
                null
            }
        } else {
            if (null != fontStyles[fk]) {
                Typeface.createFromFile(File(fontStyles[fk]!!.m_szFontLocalPath))
            } else {
                Typeface.createFromFile(File(fi!!.path))
            }
        }
        return tf
    }

    /**
     * Shows the first bundled background and records it as index 1 with source
     * imageshare2022_img01, the index formatted to two digits.
     */
    fun loadDefaultImage() {
        Glide.with(self).setDefaultRequestOptions(mainRequestOptions)
                .load(backgroundDrawables[0]).into(backgroundImage)
        selectedImageIndex = 1
        selectedImageSource =
                "imageshare2022_img" + String.format("%02d", selectedImageIndex)
    }

    /**
     * Hides the selected badge on thumbnailLayouts[idx]; idx 0 is the user-image item.
     */
    fun hideSelectedMarker(idx: Int) {
        thumbnailLayouts.get(idx).findViewById<View>(R.id.share_item_iv_selected)
                .visibility = View.GONE
    }

    /**
     * Acts only on message 101. An obj equal to permissions[0] (read storage) opens the image
     * picker under ACTVTITY_REQUEST_FILE_PICKER, and an obj equal to permissions[1] (write
     * storage) saves the image.
     */
    inner class PermissionHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 101) {
                val mediaPermission = permissions[0]
                val storagePermission = permissions[1]
                if (msg.obj != null && msg.obj == mediaPermission) {
                    val pickIntent = Intent()
                    pickIntent.action = Intent.ACTION_PICK
                    pickIntent.type = "image/*"
                    startActivityForResult(
                            pickIntent,
                            ACTVTITY_REQUEST_FILE_PICKER
                    )
                } else if (msg.obj != null && msg.obj == storagePermission) {
                    saveImageToGallery()
                }
            }
        }
    }

    /**
     * Opens ShareImageSettingDialog on the selected font's style, or on the first default font
     * when the key is not in fontStyles, passing a ReaderDispatcher in mode 0 along with it.
     */
    fun showFontDialog() {
        var style = fontStyles[selectedFontKey]
        BundleTextHelper.describe(style)
        if (style == null) {
            style = FontStyle(
                    FontInfo.DEFAULT_FONT_NAMES[0], FontInfo.DEFAULT_FONT_NAMES[0],
                    FontInfo.DEFAULT_FONT_PATHS[0]
            )
        }
        fontDialog = ShareImageSettingDialog(self, style, ReaderDispatcher(0, self))
        fontDialog.show()
    }

    inner class FontSelectCallback

    /**
     * Shows the selected font's name in its own typeface and attaches the tap
     * (ShareViewClickListener mode 3) and add-font (ShareActionClickListener mode 2) listeners;
     * selectedFontKey must be a key of fontStyles.
     */
    @SuppressLint("ResourceAsColor")
    fun refreshFontDisplay() {
        val fs = fontStyles[selectedFontKey]
        selectedFontText!!.text = fs!!.m_szFontName
        val tf: Typeface? =
                resolveTypeface(
                        fs.m_szFontName.lowercase(Locale.ROOT),
                        null
                )
        selectedFontText!!.typeface = tf
        selectedFontText!!.setOnClickListener(ShareViewClickListener(self, 3))
        val addFontButton =
                findViewById<View>(R.id.btn_add_font)
        addFontButton.setOnClickListener(ShareActionClickListener(self, 2))
    }

    /** Shows the size, shadow and justify choices that ShareImageClickListener stores. */
    fun refreshPreview() {
        // Size, shadow and justify are read back from preferences, and every affected button's
        // selection is recomputed so the controls match the preview.
        fontSizeIndex = PrefUtil.getInt(self, "AL_LAST_SELECTED_FONT_SIZE_2025")
        bodyText.setTextSizeType(sizeLevels[fontSizeIndex + 2])
        for (i in fontSizeButtons.indices) {
            fontSizeButtons[i]!!.isSelected = i == fontSizeIndex + 2
        }
        val effect = PrefUtil.getBoolean(self, "AL_LAST_TEXT_EFFECT")
        val shadowButton = findViewById<ImageView>(R.id.share_btn_shadow_onoff)
        shadowButton.isSelected = effect
        shadowButton.setImageResource(if (effect) R.drawable.vic_circle_check else R.drawable.vic_circle_non_check)
        findViewById<View>(R.id.share_tv_shadow_onoff).isSelected = effect
        bodyText.setShadowLayer(effect)
        val justify = PrefUtil.getInt(self, "AL_LAST_TEXT_JUSTIFY")
        bodyText.setJustifyMode(justify)
        // Same alignment rule as onCreate: 2 centres, 3 aligns right, anything else aligns left.
        val gravity = if (justify == 2) Gravity.CENTER else if (justify == 3) Gravity.RIGHT else Gravity.LEFT
        titleText.gravity = gravity
        authorText.gravity = gravity
        val justifyIds = intArrayOf(R.id.share_btn_justify_inter_word, R.id.share_btn_justify_left, R.id.share_btn_justify_center, R.id.share_btn_justify_right)
        for (i in justifyIds.indices) {
            findViewById<View>(justifyIds[i]).isSelected = i == justify
        }
    }

    /**
     * Alias of refreshPreview.
     */
    fun applyTextSettings() = refreshPreview()

    /** Saves the preview as a PNG in the gallery folder. */
    fun saveImage() = saveImageToGallery()

    /** Takes the stored crop style (1 square, 2 for 3:4) and resizes the preview. */
    fun updateCropView() {
        // Reads the crop style with PrefUtil and reruns updateLayoutSizes, which also reloads the
        // background at the new size.
        cropStyle = PrefUtil.getInt(self, "AL_LAST_SELECTED_CROP_STYLE")
        updateLayoutSizes()
    }

    /** Colours the quote, title and author with the stored colour button's colour. */
    fun updateTextColor() {
        // The stored index picks from textColorIds, so it has to be 0 to 6, in the same order as
        // the colour buttons.
        val color = getColor(textColorIds[PrefUtil.getInt(self, "AL_LAST_TEXT_COLOR")])
        bodyText.setTextColor(color)
        titleText.setTextColor(color)
        authorText.setTextColor(color)
    }

    /**
     * Adds a ShareList record for this export to shareLogHistory and stores the whole history as
     * JSON; saveImageToGallery passes 0 and shareImage passes 1. With a network it posts the
     * history with the customer key and device id. Only a reply with what 1 and resultCode 100
     * clears the history and the stored JSON, so records pile up until an upload is accepted.
     */
    fun recordShare(platform: Int) {
        val imageIndex = selectedImageIndex.toString()
        // The log's crop type is 0 for the square style and 1 for any other.
        val cropType = if (cropStyle == 1) 0 else 1
        val selectedFont = selectedFontText!!.text.toString()
        val fontSize = fontSizeIndex
        val textJustify = PrefUtil.getInt(self, "AL_LAST_TEXT_JUSTIFY")
        // The record's last field is the current time from TimeUtil.
        val reservedValue = TimeUtil.now()
        val shareList = ShareList(
                platform, imageIndex, cropType, selectedFont, fontSize,
                textJustify, reservedValue
        )
        shareLogHistory.add(shareList)

        // GSON
        val logData = shareLogHistory
        val json: String?

        json = try { // convert java object to JSON format,
            // and returned as JSON formatted string
            val gson: Gson = Gson()
            gson.toJson(logData)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        PrefUtil.setString(self, "SHARE_IMAGE_LOG_HISTORY", json)

        // 현재 네트워크 상태 확인
        if (!NetworkUtil.isNetworkAvailable(self)) return
        try {
            val userInfo: UserInfo = DBHelper.getInstance(self).al_selectUserInfo_forAladin()!!
            val shareMap: HashMap<String, Any> = HashMap<String, Any>()
            shareMap["custKey"] = userInfo.custKey()
            shareMap["deviceId"] = DeviceIdUtil.getDeviceId(self)
            // The JSON string is parsed back into a JSONArray so the history is sent as an array,
            // not as a quoted string.
            shareMap["shareList"] = JSONArray(json)
            val rb: String = JsonConverter.fromMap(shareMap)
            // Uses the main looper so the history is cleared on the UI thread.
            val responseHandler: Handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    if (msg.what == 1) {
                        val responseData: ImageShareLog = msg.obj as ImageShareLog
                        if (100 == responseData.resultCode) {
                            shareLogHistory.clear()
                            shareLogHistory = ArrayList()
                            PrefUtil.setString(
                                    self,
                                    "SHARE_IMAGE_LOG_HISTORY",
                                    null
                            )
                        }
                    }
                }
            }
            ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 60, ApiService::class.java)
                    .postImageShareLog(rb).enqueue(HandlerCallback(responseHandler))
        } catch (e: JSONException) {
            // Errors while building or sending are swallowed; the history stays stored for the
            // next attempt.
            e.message
        } catch (e: Exception) {
            e.message
        }
    }

    companion object {
        @JvmField
        val DEFAULT_TYPE = 0
        /**
         * Request code for the share chooser, matched in onActivityResult.
         */
        val ACTVTITY_REQUEST_SHARE = 1201
        /**
         * Request code for the gallery image picker started by PermissionHandler.
         */
        val ACTVTITY_REQUEST_FILE_PICKER = 1101

        /** The request the screen's image permission serves: picking the background from the gallery. */
        @JvmField
        val REQUEST_CODE = ACTVTITY_REQUEST_FILE_PICKER
        /**
         * Levels passed to setTextSizeType, from -2 (smallest) to 2 (biggest).
         */
        val SIZE_LEVEL_SMALLEST = -2
        val SIZE_LEVEL_SMALLER = -1
        val SIZE_LEVEL_BASIC = 0
        val SIZE_LEVEL_BIGGER = 1
        val SIZE_LEVEL_BIGGEST = 2
        @JvmField
        var instance: ShareImageActivity? = null
        /**
         * Index 0 and index 1 are compared with the message object in PermissionHandler to choose
         * between picking and saving.
         */
        @JvmField
        val permissions: Array<String?> = arrayOf<String?>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Applies a chosen font to the three texts and makes it the selected font. A font not yet
         * in fontStyles goes first, and if that leaves more than three entries, the last is
         * dropped: {a, b, c} plus d becomes {d, a, b}. The new list is saved with saveShareFonts,
         * then selectedFontKey and the label follow. If resolving throws, the texts get a null
         * typeface.
         */
        @JvmStatic
        fun applyFont(mself: ShareImageActivity, fk: String, fi: FontInfo?) {
            var fk: String = fk
            fk = fk.lowercase(Locale.ROOT)
            var currentTypeface: Typeface? = null
            try {
                currentTypeface = mself.resolveTypeface(fk, fi)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mself.bodyText!!.setTypeface(currentTypeface, Typeface.NORMAL)
            mself.titleText!!.setTypeface(currentTypeface, Typeface.NORMAL)
            mself.authorText!!.setTypeface(currentTypeface, Typeface.NORMAL)
            if (!mself.fontStyles.containsKey(fk)) {
                val tmp = FontStyle(
                        fi!!.fontName, fi.fontFamily,
                        fi.path
                )
                val tmpMap = LinkedHashMap<String, FontStyle>()
                tmpMap[fk] = tmp
                tmpMap.putAll(mself.fontStyles)
                if (tmpMap.size > 3) {
                    var lastEntry: Map.Entry<String, FontStyle>? =
                            null
                    for (entry in tmpMap.entries) {
                        lastEntry = entry
                    }
                    if (lastEntry != null) {
                        tmpMap.remove(lastEntry.key)
                    }
                }
                mself.fontStyles.clear()
                mself.fontStyles =
                        tmpMap.clone() as LinkedHashMap<String, FontStyle>
                if (mself.fontStyles.size > 0) {
                    val fontStyleList: ArrayList<FontStyle> =
                            ArrayList<FontStyle>()
                    for (entry in mself.fontStyles.entries) {
                        fontStyleList.add(
                                FontStyle(
                                        entry.value.m_szFontName,
                                        entry.value.m_szFontFace,
                                        entry.value.m_szFontLocalPath
                                )
                        )
                    }

                    // 폰트 저장
                    mself.fontStore.saveShareFonts(fontStyleList)
                }
            }
            // The key is rebuilt from the stored style's name, so it is the lowercased name of the
            // entry stored under fk.
            mself.selectedFontKey = mself.fontStyles[fk]!!.m_szFontName.lowercase(Locale.ROOT)
            mself.refreshFontDisplay()
        }
    }


    // members used by kr/co/belrolor/ebook/NoteDeleteClickListener.kt (mode 0)
    /**
     * Picks the background at thumbnailLayouts [index] (1 up: the bundled images; 0: the user's own
     * image) and, with [load], shows it; the previous pick loses its marker.
     */
    fun selectItem(index: Int, load: Boolean) {
        // The old marker is hidden only when the pick changes, so tapping the current pick keeps
        // its marker.
        if (selectedImageIndex != index) {
            hideSelectedMarker(selectedImageIndex)
        }
        selectedImageIndex = index
        if (index > 0) {
            // For example, index 3 becomes imageshare2022_img03.
            selectedImageSource = "imageshare2022_img" + String.format("%02d", index)
        } else if (userImagePath != null) {
            selectedImageSource = userImagePath
        }
        if (load) {
            // Reloads at the box's current layout size, as set by updateLayoutSizes.
            val params = backgroundImage.layoutParams
            loadBackgroundImage(params.width, params.height)
        }
    }
}
