package settings

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import database.DatabaseSet
import fontpicker.ConnectivityHelper
import kr.co.belrolor.epubreader.definition.FontStyle

/**
 * The EPUB reader's stored settings: the font style ("font_setting", or a book's own row in the
 * paging database), the environment settings ("epub_env_setting") and the fonts offered for
 * shared quote images.
 */
class SettingManager(val context: Context, val mode: Int) {
    /** Font style of all books, and the share-image fonts. */
    val prefs: SharedPreferences = context.getSharedPreferences("font_setting", Context.MODE_PRIVATE)
    val envPrefs: SharedPreferences = context.getSharedPreferences(ConnectivityHelper.EPUB_SETTING, Context.MODE_PRIVATE)

    /** The environment settings as stored now. */
    val envSetting: ConnectivityHelper
        get() = loadEnvSetting()

    fun loadEnvSetting(): ConnectivityHelper = ConnectivityHelper().loadFrom(envPrefs)

    /** The style saved for this book, else the style of all books. */
    fun getFontStyle(bookId: String?): FontStyle {
        val style = FontStyle()
        val row = if (bookId != null) DatabaseSet.pageInfoDao.find(bookId) else null
        if (row != null) {
            style.loadFontStyle(prefs, context)
            style.m_szFontName = row.fontName
            style.m_szFontFace = row.fontFace
            style.m_szFontLocalPath = row.fontLocalPath
            style.mFontSizeLevel = row.fontSizeLevel
            style.mLineHeightLevel = row.lineHeightLevel
            style.mMarginLevel = row.marginLevel
            style.mParagraphHeightLevel = row.paragraphHeightLevel
            style.mTextIndentLevel = row.textIndentLevel
            style.mTextAlign = row.textAlign
            style.mBackgroundColor = row.backgroundColor
            style.mForegroundColor = row.foregroundColor
            style.mColorMode = row.colorMode
            style.mTextBold = row.textBold == 1
            // The sizes the levels stand for, as the row keeps them.
            style.mFontSize = row.fontSize
            style.mLineHeight = row.lineHeight
            style.mMargin = row.margin
            style.mParagraphHeight = row.paragraphHeight
            style.mTextIndent = row.textIndent
        } else {
            style.loadFontStyle(prefs, context)
        }
        return style
    }

    /** Keeps up to three fonts for the share-image screen, as JSON under SharedImageFonts0..2. */
    fun saveShareFonts(fonts: List<FontStyle>) {
        val editor = prefs.edit()
        val gson = Gson()
        for (i in 0 until 3) {
            if (i < fonts.size) {
                editor.putString("SharedImageFonts$i", gson.toJson(fonts[i]))
            } else {
                editor.remove("SharedImageFonts$i")
            }
        }
        editor.commit()
    }
}
