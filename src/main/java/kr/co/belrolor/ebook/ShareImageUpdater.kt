package kr.co.belrolor.ebook

import com.garvirio.crema.module.db.`object`.FontInfo
import app.background.CommonUtils as PrefUtils

/**
 * ShareImage 액티비티의 UI 상태(텍스트, 폰트, 색상, 크기 등)를
 * 콜백 시점에 맞춰 화면에 반영하는 Updater.
 *
 * - mode=0  → 텍스트 내용/제목/저자 업데이트
 * - mode=1  → 폰트 리스트 변경 콜백
 * - mode=2  → 텍스트 색상 변경
 * - 그 외   → 텍스트 크기 변경
 */
class ShareImageUpdater(
    private val activity: ShareImageActivity,
    private val mode: Int // 0: content update, 1: font, 2: color, else: size
) : (Any?) -> Unit {

    /**
     * The expected argument type depends on mode: TextContent, List, or Int. Any other type fails
     * the cast with ClassCastException.
     */
    override operator fun invoke(arg1: Any?) {
        when (mode) {
            0 -> {
                // ✅ 텍스트/정보 갱신
                val content = arg1 as TextContent
                activity.binding.bodyText.apply { text = content.text }
                activity.binding.footerText1.text = content.title
                activity.binding.headerView.text = content.author
            }

            1 -> {
                // ✅ 폰트 목록 갱신 시 마지막으로 선택한 폰트 적용
                val list = arg1 as List<*>

                // 저장된 폰트 스타일 복원
                val lastFontEng = PrefUtils.readString("AL_LAST_SELECTED_FONT_TYPE_2022") ?: run {
                    // When no font name is stored yet, the first default name is saved and used,
                    // so later reads find a value.
                    PrefUtils.writeString(
                        "AL_LAST_SELECTED_FONT_TYPE_2022",
                        FontInfo.DEFAULT_FONT_NAMES[0]
                    )
                    FontInfo.DEFAULT_FONT_NAMES[0]
                }

                // The stored name is lowercased before the lookup. A null style map or a missing
                // key both fall through to the default branch.
                val styleInfo = activity.fontStyleSource().fontStyles?.get(lastFontEng.lowercase())

                if (styleInfo != null) {
                    activity.binding.footerText2.text = styleInfo.m_szFontName
                    activity.applyFont(
                        fontName = styleInfo.m_szFontName,
                        typefaceFile = null
                    )
                } else {
                    // An unknown stored name is replaced by the first default name, so the next
                    // callback finds that name instead.
                    activity.binding.footerText2.text = FontInfo.DEFAULT_FONT_NAMES[0]
                    PrefUtils.writeString(
                        "AL_LAST_SELECTED_FONT_TYPE_2022",
                        FontInfo.DEFAULT_FONT_NAMES[0]
                    )
                }
            }

            2 -> {
                // ✅ 텍스트 색 업데이트
                val color = arg1 as Int
                activity.binding.bodyText.setTextColor(color)
            }

            else -> {
                // ✅ 텍스트 크기 업데이트
                val textSize = arg1 as Int
                // Sets the size through TextView.setTextSize(float), which treats the value as sp
                // units.
                activity.binding.bodyText.textSize = textSize.toFloat()
            }
        }
    }
}
