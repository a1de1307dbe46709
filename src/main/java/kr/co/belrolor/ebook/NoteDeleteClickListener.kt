package kr.co.belrolor.ebook

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ShareItemBinding
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.audiobook.DialogClickListener
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.MenuDescriptionPopup
import app.pelronex.PelroNexAdapter
import app.pelronex.PelroNexDialog
import app.background.CommonUtils as PrefUtils

/**
 * 메모/이미지 선택 관련 클릭 리스너
 *
 * mode 값에 따라 동작:
 *   0 → ShareImageActivity : 이미지 선택 시 배경 변경 및 선택표시 처리
 *   1 → 도서 아이템 클릭 : 도서 열기
 *   2 → 메뉴 아이템 선택 : 메뉴 항목 클릭 핸들링
 *   그 외 → 리더 노트 삭제 : 삭제 확인 다이얼로그 호출
 */
class NoteDeleteClickListener : View.OnClickListener {
    private val position: Int
    private val mode: Int
    /**
     * mode 값에 따라 서로 다른 타입의 객체를 참조하므로 [Any]로 저장.
     *
     * - 0(이미지 선택): [ShareImageActivity] / [ShareItemBinding]
     * - 1(도서 클릭): [ItemClickDispatcher] / [BookInfoBundle]
     * - 2(메뉴 선택): [MenuDescriptionPopup] / [MenuDescriptionPopup.OnItemSelectedListener]
     * - 그 외(노트 삭제): [PelroNexAdapter] / [ConstraintLayout]
     */
    private val value0: Any?
    private val value1: Any?

    override fun onClick(v: View) {

        // value0 and value1 are cast to the types listed above for the current mode. A mismatch
        // throws ClassCastException.
        when (mode) {
            // ─────────────────────────────────────────────
            // mode 0: 이미지 선택 (ShareImageActivity)
            // ─────────────────────────────────────────────
            0 -> {
                // In this mode the activity must be non-null, because the !! below throws
                // otherwise.
                val activity = value0 as ShareImageActivity?
                val selectedItemView = value1 as ShareItemBinding

                // 1) 선택 항목 적용 및 인덱스 저장
                activity!!.selectItem(position, true)
                // The value comes first and the key second, the same order as every other writeInt
                // call here.
                PrefUtils.writeInt(position, "AL_LAST_SELECTED_IMAGE_2025")

                // 2) 하단 레이아웃 내 이미지 선택 뷰 초기화(모두 비선택 처리)
                val itemCount = activity.thumbnailLayouts.size
                // Every child's marker is hidden before the clicked item's marker is shown, so
                // only one marker stays visible. Children without that view are skipped by the
                // null-safe call.
                for (i in 0..<itemCount) {
                    val child = activity.thumbnailLayouts[i]
                    val imageView =
                        child.findViewById<View>(R.id.share_item_iv_selected)
                    imageView?.visibility = View.GONE
                }

                // 3) 현재 클릭한 아이템만 선택 상태 표시
                selectedItemView.selectedIcon.visibility =
                    View.VISIBLE
            }

            // ─────────────────────────────────────────────
            // mode 1: 도서 썸네일/아이템 클릭 → 책 열기
            // ─────────────────────────────────────────────
            1 -> {
                // A null dispatcher or a null bundle makes the click do nothing.
                val item = value0 as ItemClickDispatcher?
                if (item != null) {
                    val info = value1 as BookInfoBundle?
                    if (info != null) item.dispatchClick(info, position, BookShelfViewModel.ClickType.OPEN, false)
                }
            }

            // ─────────────────────────────────────────────
            // mode 2: 메뉴 팝업 아이템 클릭 처리
            // ─────────────────────────────────────────────
            2 -> {
                // Both the popup and the listener must be non-null, because the !! calls throw
                // otherwise.
                val menu = value0 as MenuDescriptionPopup?
                val listener = value1 as MenuDescriptionPopup.OnItemSelectedListener?
                MenuDescriptionPopup.handleItemClick(menu!!, position, listener!!, v)
            }

            // ─────────────────────────────────────────────
            // default 모드: 리더 노트 삭제 확인 다이얼로그
            // ─────────────────────────────────────────────
            else -> {
                // The adapter must be non-null. Its dialog provides the owner activity and the
                // resources for the prompt.
                val adapter = value0 as PelroNexAdapter?
                val dialog = adapter!!.dialog

                // The container may be null. It is passed unchecked to both the yes callback and
                // the DialogClickListener.
                val containerView = value1 as ConstraintLayout?

                val yesCallback = com.canhub.cropper.l_2(8, containerView)

                // 다이얼로그 표시 (삭제 확인용 Alert)
                Alert.alert(
                    PelroNexDialog.getOwnerActivity(dialog),
                    "",
                    PelroNexDialog.getParentActivity(dialog).resources.getString(R.string.al_readers_note_delete_question),
                    DialogClickListener(adapter, position, containerView, 2),
                    yesCallback
                )
            }
        }
    }

    /**
     * The caller picks the mode and must pass value0 and value1 of the types that mode casts to.
     */
    constructor(value0: Any?, position: Int, value1: Any?, mode: Int) {
        this.mode = mode
        this.value0 = value0
        this.position = position
        this.value1 = value1
    }

    /**
     * Shorthand for mode 1. A null item makes every click a no-op.
     */
    constructor(item: ItemClickDispatcher?, bundle: BookInfoBundle?, position: Int) {
        this.mode = 1
        this.value0 = item
        this.position = position
        this.value1 = bundle
    }
}
