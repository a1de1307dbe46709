package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * KeyboardLayoutListener - 소프트 키보드 노출/숨김 시 FontSettingDialog 창 크기를 조정한다.
 *
 * 역할:
 * - 레이아웃이 바뀔 때마다 colorPickerScrollView 의 가시 영역을 확인한다.
 * - 키보드가 올라오면 Dialog 높이를 -abs(키보드 높이) 로 설정한다.
 * - 키보드가 내려가면 Dialog 높이를 저장해 둔 값으로 복원한다.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog activity;

    /**
     * @param activity 연결할 FontSettingDialog 인스턴스
     */
    public KeyboardLayoutListener(FontSettingDialog activity) {
        this.activity = activity;
    }

    /**
     * 레이아웃이 바뀔 때마다 호출된다.
     * 가시 영역 하단과 루트 뷰 전체 높이의 차이로 키보드 노출 여부를 판정한다.
     */
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass, so the early return below keeps repeat passes cheap.
        FontSettingDialog fsd = activity;

        // 화면에 노출된 영역 (Rect) 계산
        Rect rect = new Rect();
        fsd.colorPickerScrollView.getWindowVisibleDisplayFrame(rect);

        // 루트 뷰의 전체 높이와 rect.bottom 차이 = 키보드가 차지하는 높이
        int totalHeight = fsd.colorPickerScrollView.getRootView().getHeight();
        // The window's bottom minus the visible frame's bottom. For example, a 2000 px root with
        // the visible bottom at 1200 gives 800.
        int keyboardHeight = Math.abs(totalHeight - rect.bottom);

        // 키보드 높이가 이전과 같으면 처리 불필요
        if (fsd.lastFontSizeIndex == keyboardHeight) {
            return;
        }

        WindowManager.LayoutParams attrs = fsd.getWindow().getAttributes();
        // Above 15% of the root height counts as a keyboard. With 2000 px the threshold is 300, so
        // 800 counts as shown.
        if (keyboardHeight > totalHeight * 0.15) {
            // 키보드가 표시됨 → 현재 높이를 저장하고 Dialog 높이를 음수로 설정
            fsd.lastLineHeightIndex = attrs.height;
            attrs.height = -keyboardHeight;
            fsd.getWindow().setAttributes(attrs);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. While the keyboard is up, the dialog is
            // full width and wraps its content.
            fsd.getWindow().setLayout(-1, -2);
        } else {
            // 키보드가 숨겨짐 → Dialog 를 원래 크기로 복원
            attrs.height = fsd.lastLineHeightIndex;
            fsd.getWindow().setAttributes(attrs);
            // Back to MATCH_PARENT in both directions once the keyboard is gone.
            fsd.getWindow().setLayout(-1, -1);
        }

        // 이번 키보드 높이 값을 기록해 다음 호출 시 중복 처리를 방지
        fsd.lastFontSizeIndex = keyboardHeight;
    }
}
