/*
 * Builds the list of fonts offered for share images and publishes it through fonts. loadFonts
 * starts from the default fonts, keyed by lowercased name. It then reads up to three saved share
 * fonts from SettingManager preferences and keeps those that are defaults or whose file still
 * exists. If some were dropped it saves the pruned list back, and if nothing was saved it stores
 * the defaults instead. fonts has no value until loadFonts has run once.
 */
package kr.co.belrolor.ebook

import android.content.Context
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle
import settings.SettingManager
import strings.StringUtils

class ShareFontViewModel: ViewModel() {
    private val _fonts = MutableLiveData<List<FontStyle>>()
    /**
     * fonts is the same MutableLiveData instance as _fonts, so callers can also write to it.
     */
    val fonts: MutableLiveData<List<FontStyle>> = _fonts

    private val _selectedFont = MutableLiveData<FontStyle>() //선택된 폰트
    private val _downloadState = MutableLiveData<Any>()
    private val _imageState = MutableLiveData<Any>()

    val imageStateView :  MutableLiveData<Any> = _imageState

    init {
        MutableLiveData<Any>()
    }

    private val imageResIds = arrayOf(
        R.drawable.imageshare2022_img01,
        R.drawable.imageshare2022_img02,
        R.drawable.imageshare2022_img03,
        R.drawable.imageshare2022_img04,
        R.drawable.imageshare2022_img05,
        R.drawable.imageshare2022_img06,
        R.drawable.imageshare2022_img07,
        R.drawable.imageshare2022_img08,
        R.drawable.imageshare2022_img09,
        R.drawable.imageshare2022_img10,
        R.drawable.imageshare2022_img11
    )
    private val imageFlags = intArrayOf(
        1, 0, 0, 0,
        1, 1, 1, 1 ,1,
        0, 0)
    private val colorIds = intArrayOf(
        R.color.al_color_w,
        R.color.back_b,
        R.color.annotation_color_1_y_font,
        R.color.annotation_color_2_g_font,
        R.color.annotation_color_3_b_font,
        R.color.annotation_color_4_p_font,
        R.color.annotation_color_5_v_font

    )
    val styleIndexes = arrayOf(0,1,2,3)
    private var fontHelper: SettingManager? = null

    private var fontMap: LinkedHashMap<String, FontStyle>? = null

    // font 로드
    fun loadFonts(context: Context) {
        if (fontHelper == null) {
            // The SettingManager is created on the first call only; later calls reuse it and
            // ignore their context.
            fontHelper = SettingManager(context, 7)
        }

        // The map is rebuilt on each call, so fonts from an earlier load do not carry over.
        fontMap = LinkedHashMap()

        for (i in FontInfo.DEFAULT_FONT_NAMES.indices) {
            val defaultFontName = FontInfo.DEFAULT_FONT_NAMES[i]
            val fs = FontStyle(defaultFontName,defaultFontName,FontInfo.DEFAULT_FONT_PATHS[i])
            // Keys are lowercased, so a saved font with a default font's name replaces that entry
            // in place, and LinkedHashMap keeps the default's original position.
            val key = fs.m_szFontName.lowercase()

            fontMap?.put(key,fs)
        }
        // [하나씩 등록 확인하기]
        val ids = loadPrefShareFonts(fontHelper)
        var refresh = false
        // A null result (no helper, or a missing saved entry) is handled like an empty list, so
        // the saved list is overwritten with all default fonts.
        if (ids == null || ids.isEmpty()) {
            // add defaults
            fontMap?.let { it1 -> ArrayList<FontStyle>(it1.values) }?.let { fontHelper?.saveShareFonts(it) }
        }
        else {
            val checkFonts = ArrayList<FontStyle>()
            for (fs in ids) {
                // check and load
                val key = fs.m_szFontName.lowercase()
                val exists: Boolean
                // Default fonts skip the file check because they are not looked up as local files
                // here.
                if (FontInfo.getBooleanDefaultFonts(key)) {
                    exists = true
                } else {
                    val file = File(fs.m_szFontLocalPath)
                    exists = file.exists()
                    if (!exists) {
                        // A font whose file is gone is left out of the map, and refresh makes the
                        // shortened list get saved back.
                        refresh = true
                    }
                }
                if (exists) {
                    fontMap?.put(key,fs)
                    checkFonts.add(fs)
                }
            }
            if(refresh){ // 폰트 새로고침
                fontHelper?.saveShareFonts(checkFonts)
            }
        }


        // The published order is the defaults in DEFAULT_FONT_NAMES order, then new saved fonts in
        // saved order.
        _fonts.value = fontMap?.values?.toList() ?: emptyList()

    }

    /**
     * Returns null if fontHelper is null or any of the three indexed preference keys is missing;
     * otherwise it returns the saved styles whose name matches a database font.
     */
    private fun loadPrefShareFonts(fontHelper: SettingManager?): java.util.ArrayList<FontStyle>? {
        var ary: java.util.ArrayList<FontStyle>? = null
        fontHelper?.let { fontHelper ->
            val handler = DBHelper.getInstance(fontHelper.context)
            val userFonts = handler.selectFontInfoList()
            val userFontMap = HashMap<String,FontInfo>()
            //동일한 폰트를 가져오기 위함
            for (fi in userFonts) {
                // A later row with the same fontName overwrites an earlier one.
                userFontMap[fi.fontName] = fi
            }
            val max = 3 //만큼 반복
            val shareFonts = java.util.ArrayList<FontStyle>()
            for (i in 0 until max) {
                val gson = Gson()
                val savedKey = StringUtils.indexedKey(i, "SharedImageFonts")
                // a missing entry means no saved list at all
                val json = fontHelper.prefs.getString(savedKey, null) ?: return null

                val style: FontStyle = gson.fromJson(json, FontStyle::class.java)

                //동일한 폰트가 있는지 확인
                if (userFontMap.containsKey(style.m_szFontName)) {
                    shareFonts.add(style)
                }
            }
            ary = shareFonts
        }

        return ary
    }

}
