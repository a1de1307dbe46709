package kr.co.belrolor.ebook.ui.viewer

import F0.k_2
import app.account.SnsLoginStore
import androidx.lifecycle.U_2
import app.background.CommonUtils
import kr.co.belrolor.ebook.tts.ValueMapper
import navigation.backstack.b_2
import v6.B_2
import v6.f_2
import v6.r_2
import v6.u_2
import v6.y_2

class ViewerDependencyFactory(private val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Variants 3 to 6 and any unknown value return existing b instances instead of new
        // objects.
        return when (variant) {
            0 -> {
                val sns = SnsLoginStore.loadSnsLogin()
                // True only for a max user with status "1" whose expiry, parsed as
                // yyyy-MM-dd'T'HH:mm:ssZ, is now or later. A missing or unparseable date gives
                // false.
                sns?.loginResult?.isMaxUser == "true" &&
                        sns?.loginResult?.maxUserStatus == "1" &&
                        sns?.loginResult?.maxExpireDate?.let { expire ->
                            val current = CommonUtils.now()
                            val expDate = CommonUtils.parseDate(expire, "yyyy-MM-dd'T'HH:mm:ssZ")
                            expDate != null && expDate.time >= current.time
                        } ?: false
            }

            1 -> U_2()
            2 -> k_2(4).run {
                b(b_2::class, ValueMapper(15))
                c()
            }

            3 -> B_2.b
            4 -> u_2.b
            5 -> r_2.b
            6 -> y_2.b
            else -> f_2.b
        }
    }
}
