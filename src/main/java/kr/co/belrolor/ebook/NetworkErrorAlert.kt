package kr.co.belrolor.ebook

import android.content.Context
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.Alert

/**
 * 네트워크 연결 실패 알림 표시
 * 알림 표시 후 콜백 호출
 * @param context 컨텍스트
 * @param callback 알림 표시 후 실행되는 콜백
 */
class NetworkErrorAlert(
    private val context: Context,
    private val callback: (() -> Unit)?,
) {
    /**
     * Alert.OK is called first, so the callback runs only after it returns.
     */
    suspend operator fun invoke(): Unit? {
        Alert.OK(context, R.string.max_network_error)
        // Returns null if no callback was set; otherwise the callback's Unit.
        return callback?.invoke()
    }
}
