/*
 * Routes SeekBar events from several screens through one listener, picking behavior by mode and
 * casting target to the type that mode expects. Mode 0 sets a ColorPickerDialog's opacity while
 * the user drags. Mode 1 previews pages in a MenuDialogFragment while dragging and jumps to a page
 * on release. Mode 2 sets brightness through a SettingDialogFragment. Any other mode sets
 * brightness through a SeekBarController's owner. In mode 1 the AppViewModel's initialized flag is
 * false during a user drag and is set back to true when the touch ends.
 */
package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.graphics.Bitmap
import android.view.View
import android.widget.SeekBar
import app.ui.binding.ColorPickerBinding
import kr.co.belrolor.ebook.cpviewer.dialog.MenuDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.PageSource
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.ebook.cpviewer.viewmodel.AppViewModel
import kr.co.belrolor.epubreader.readonbook.bookrender.SeekBarController
import kr.co.belrolor.epubreader.readonbook.bookrender.SeekBarHolder
import app.background.CommonUtils as PrefUtils
import app.binding.CardBinding

/**
 * 다양한 화면에서 사용되는 SeekBar 이벤트를 하나의 클래스에서 통합 처리하기 위해 작성.
 *
 * mode 값과 역할:
 * - 0: ColorPickerDialog 색상 투명도 조절
 * - 1: MenuDialogFragment 책 탐색 (페이지 미리보기 업데이트)
 * - 2: SettingDialogFragment 화면 밝기 조절
 * - 그 외: ReadONBook 렌더 화면 밝기 조절
 */
class SeekBarListener(
    private val mode: Int,
    private val target: Any?
) : SeekBar.OnSeekBarChangeListener {

    /**
     * - onStartTrackingTouch(seekBar)
     *   SeekBar 위에서 사용자가 드래그를 시작하는 시점에 호출된다.
     *
     * @param seekBar SeekBar 객체
     *
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 -> {}

            1 -> {
                seekBar.progress
            }

            else -> {}
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        when (mode) {
            // 색상 투명도 조절
            0 -> {
                if (fromUser) {
                    val dialog = target as ColorPickerDialog
                    dialog.opacity = progress
                    (dialog.binding as ColorPickerBinding).valueText.text = "${dialog.opacity}%"
                    // Progress is read as a percentage: at 50 the label shows "50%", and the alpha
                    // becomes 50 * 255 / 100 = 127 after integer division, which withAlpha applies
                    // to the current selected color.
                    dialog.selectedColor = PrefUtils.withAlpha(dialog.selectedColor, dialog.opacity * 255 / 100)
                    dialog.applySelectedColor()
                }
            }

            1 -> {
                val mListener: PageSource?
                val isYRTL: Boolean
                val isDetail: Boolean
                val iProgress: Int
                var nPage: Int
                val nSize: Int

                // The flag is written before the fromUser check, so a programmatic progress change
                // marks the view model initialized and a user drag clears it.
                val reference = target as MenuDialogFragment?
                (reference!!.viewModelValue.value as AppViewModel).initialized = !fromUser

                if (!fromUser) {
                    return
                }

                mListener = reference.menuEventListener
                isYRTL = mListener!!.isYRTL()
                isDetail = mListener.isDetail()
                iProgress = seekBar.progress


                // In right-to-left books the bar runs backwards: with pageTotal 100, progress 0
                // maps to page index 99 and progress 99 to index 0.
                nPage = if (isYRTL) {
                    (reference.pageTotal - (iProgress + 1))
                } else {
                    iProgress
                }

                // In two-page view an odd index moves down to the even page that starts the
                // spread, so index 5 becomes 4 and the label reads "5-6 " before " / " and the
                // total.
                if (isDetail && nPage != 0 && nPage % 2 == 1) {
                    nPage--
                }


                val thumbText: String = if (isDetail) {
                    "${(nPage + 1)}-${(nPage + 2)} "
                } else {
                    "${(nPage + 1)} "
                }

                val textBuilder =
                    reference.buildPageText(thumbText, " / " + reference.pageTotal)

                (reference.binding as CardBinding).cover.pageText.text = textBuilder

                reference.requireActivity()
                // On e-ink displays only the page label is updated and no thumbnails are rendered.
                if (EbookUtils.isEinkMode()) {
                    return
                }

                val binding = reference.binding as CardBinding
                val mCover = binding.badgeView
                // badgeView is hidden first because single-page preview uses only cardView and
                // iconView; a null bitmap hides the whole card.
                mCover.visibility = View.GONE

                val bmp: Bitmap? =
                    mListener.renderBitmap(nPage, reference.savedLayoutWidth)
                if (!isDetail) {
                    if (bmp != null) {
                        binding.cardView.visibility = View.VISIBLE
                        binding.iconView.setImageBitmap(bmp)
                    } else {
                        binding.cardView.visibility = View.GONE
                    }
                    return
                }

                nSize = reference.savedLayoutWidth

                // Two-page view also renders the following page at the same saved layout width.
                val bmp2: Bitmap? = mListener.renderBitmap(nPage + 1, nSize)

                // 두 쪽 보기: 두 썸네일을 모두 표시
                mCover.visibility = View.VISIBLE
                binding.iconView.visibility = View.VISIBLE
                binding.cardView.visibility = View.VISIBLE
                // Left-to-right spreads put the first page in iconView and the second in
                // badgeView, while right-to-left spreads swap them; a null bitmap hides only its
                // own view.
                if (!isYRTL) {
                    if (bmp != null) {
                        binding.iconView.setImageBitmap(bmp)
                    } else {
                        binding.iconView.visibility = View.GONE
                    }
                    if (bmp2 != null) {
                        mCover.setImageBitmap(bmp2)
                    } else {
                        mCover.visibility = View.GONE
                    }
                    return
                } else {
                    if (bmp != null) {
                        mCover.setImageBitmap(bmp)
                    } else {
                        mCover.visibility = View.GONE
                    }
                    if (bmp2 != null) {
                        binding.iconView.setImageBitmap(bmp2)
                    } else {
                        binding.iconView.visibility = View.GONE
                    }
                    return
                }
            }

            // 화면 밝기 조절
            2 -> {
                if (!fromUser) {
                    return
                }
                val activity =
                    (target as SettingDialogFragment?)!!.viewerActivity
                activity.setBrightness(progress)
                // The activity always receives the new value, but while system brightness is in
                // use the dialog window's own brightness is left unchanged.
                if (PrefUtils.isSystemBrightness()) {
                    return
                }
                val dialog = (target as SettingDialogFragment?)!!.dialog
                val window = dialog?.window
                if (window == null) {
                    return
                }
                val layoutParams = window.attributes
                // Progress is divided by 255, so 128 gives about 0.502; a result of 0 or less is
                // written as 0.01 rather than 0.
                val brightness = progress.toFloat() / 255.0f
                if (brightness <= 0.0f) {
                    layoutParams.screenBrightness = 0.01f
                } else {
                    layoutParams.screenBrightness = brightness
                }
                window.attributes = layoutParams
            }

            // 밝기 조절
            else -> if (fromUser) {
                // Each user move stores the value in the owner's prefs and applies it through the
                // settings listener's activity; every link in that chain is asserted non-null.
                val replicLoader = ((target as SeekBarHolder?)!! as SeekBarController).owner
                replicLoader!!.prefs.brightness = progress
                val commFunc = replicLoader.settingListener
                commFunc!!.activity!!.setScreenBrightness(progress)
            }
        }
    }

    /**
     * - onStopTrackingTouch(seekBar)
     *   SeekBar 위에서 사용자가 손가락을 떼는 시점에 호출된다.
     *   각 화면(mode)별로 SeekBar 종료 시 동작을 정의한다.
     *
     * 1) MenuDialogFragment (mode=1)
     *    - 쪽 번호 변경 처리
     * 2) 그 외 (mode=0, 2 제외)
     *    - 밝기 값 저장 및 적용
     *
     * @param seekBar SeekBar 객체
     *
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Modes 0 and 2 do nothing on release; their changes were already applied during the drag.
        when (mode) {
            0 -> {}

            1 -> {
                // The page is selected with the raw progress value, not with the right-to-left or
                // two-page index computed for the preview.
                seekBar.progress
                // 쪽이동한다.
                val mListener: PageSource?

                val reference: MenuDialogFragment? =
                    target as MenuDialogFragment?
                mListener = reference!!.menuEventListener
                // 선택한 페이지로 이동
                mListener!!.select(seekBar.progress)
                reference.refreshIfShowing()

                val binding = reference.binding as CardBinding
                // After the jump the preview caption and thumbnail card are hidden and the view
                // model is marked initialized again.
                binding.captionText.visibility = View.GONE
                binding.cardView.visibility = View.GONE

                (reference.viewModelValue.value as AppViewModel).initialized = true
            }

            2 -> {}
            else -> {
                // The released position is stored in prefs and applied to the screen brightness
                // through the owner's settings listener.
                val t22 = seekBar.progress

                // 화면 밝기 조절
                val replicLoader = ((target as SeekBarHolder?)!! as SeekBarController).owner
                replicLoader!!.settingListener!!.activity!!.setScreenBrightness(t22)

                replicLoader.prefs.brightness = t22
                replicLoader.settingListener!!.activity!!.setScreenBrightness(t22)
            }
        }
    }
}
