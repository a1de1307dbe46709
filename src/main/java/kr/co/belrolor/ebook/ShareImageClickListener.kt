package kr.co.belrolor.ebook

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.background.CommonUtils as PrefUtils

/**
 * 공유 이미지 액티비티에서 사용하는 클릭 동작들을 처리하는 Listener
 *
 * - 이미지 저장 / 공유 / 기기 이미지 선택
 * - 텍스트 폰트 크기 / 효과 조정
 * - 텍스트 정렬 모드 저장
 * - 화면 닫기
 */
class ShareImageClickListener(
    private val activity: ShareImageActivity,
    private val mode: Int // 모드별 기능 구분
) : View.OnClickListener {

    /**
     * mode 값에 따라 onClick 동작 분기
     *
     * @param v 클릭된 View
     */
    override fun onClick(v: View) {
        // Font-size steps are split across modes: 15 and higher store -2, 2 stores -1, 14 stores
        // 0, 3 stores 1, and 4 stores 2. Modes 10 to 13 store justify modes 0 to 3.
        when (mode) {
            // Launched in lifecycleScope, so the save is cancelled if the activity is destroyed.
            0 -> {
                // 저장 버튼: 이미지 저장
                activity.lifecycleScope.launch { activity.saveImage() }
            }
            1 -> {
                // 공유 버튼: 캡처 → 저장 → 공유
                try {
                    val drawable1 = activity.backgroundImage.getDrawable()
                    val drawable1Bitmap = (drawable1 as? BitmapDrawable)?.bitmap

                    // The preview is captured, saved, and then shared. An exception in any of
                    // these three steps ends in the failure toast.
                    activity.shareImage()
                } catch (e: Exception) {
                    Toast.makeText(activity, "이미지 공유 실패", Toast.LENGTH_SHORT).show()
                }
                activity.lifecycleScope.launch { }
            }
            2 -> {
                // 폰트 크기 단계 -1 저장
                PrefUtils.writeInt(-1, "AL_LAST_SELECTED_FONT_SIZE_2025")
                activity.refreshPreview()
            }
            3 -> {
                // 폰트 크기 단계 1 저장
                PrefUtils.writeInt(1, "AL_LAST_SELECTED_FONT_SIZE_2025")
                activity.refreshPreview()
            }
            4 -> {
                // 폰트 크기 단계 2 저장
                PrefUtils.writeInt(2, "AL_LAST_SELECTED_FONT_SIZE_2025")
                activity.refreshPreview()
            }
            5 -> {
                // 텍스트 효과 토글 (켜기/끄기)
                PrefUtils.writeBoolean("AL_LAST_TEXT_EFFECT", !PrefUtils.readBoolean("AL_LAST_TEXT_EFFECT"))
                activity.refreshPreview()
            }
            6 -> {
                // 텍스트 설정 적용
                activity.applyTextSettings()
            }
            // Modes 6 and 7 both apply the text settings.
            7 -> {
                // 텍스트 설정 적용
                activity.applyTextSettings()
            }
            8 -> {
                // 기기에서 이미지 선택 (Pick Image)
                activity.PermissionHandler().obtainMessage(101, ShareImageActivity.permissions[0]).sendToTarget()
            }
            9 -> {
                // 닫기 버튼: 액티비티 종료
                activity.finish()
            }
            10 -> {
                // 텍스트 정렬 모드 0 저장
                PrefUtils.writeJustifyMode(0, "AL_LAST_TEXT_JUSTIFY")
                activity.refreshPreview()
            }
            11 -> {
                // 텍스트 정렬 모드 1 저장
                PrefUtils.writeJustifyMode(1, "AL_LAST_TEXT_JUSTIFY")
                activity.refreshPreview()
            }
            12 -> {
                // 텍스트 정렬 모드 2 저장
                PrefUtils.writeJustifyMode(2, "AL_LAST_TEXT_JUSTIFY")
                activity.refreshPreview()
            }
            13 -> {
                // 텍스트 정렬 모드 3 저장
                PrefUtils.writeJustifyMode(3, "AL_LAST_TEXT_JUSTIFY")
                activity.refreshPreview()
            }
            14 -> {
                // 폰트 크기 단계 0 저장
                PrefUtils.writeInt(0, "AL_LAST_SELECTED_FONT_SIZE_2025")
                activity.refreshPreview()
            }
            else -> {
                // 폰트 크기 단계 -2 저장
                PrefUtils.writeInt(-2, "AL_LAST_SELECTED_FONT_SIZE_2025")
                activity.refreshPreview()
            }
        }
    }
}
