/*
 * Produces one of several dependencies chosen by the constructor's variant, returned as Any? so
 * callers must cast the result. Variant 0 gives a Boolean membership check read from the stored
 * SNS login. Variants 1 and 2 build ViewModel factories, and the rest hand back JSON serializer
 * descriptors.
 */
package kr.co.belrolor.ebook.ui.viewer

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder as k_2
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.SnsLoginStore
import androidx.lifecycle.SavedStateViewModelFactory as U_2
import app.background.CommonUtils
import kr.co.belrolor.ebook.tts.ValueMapper
import navigation.backstack.SavedStateViewModel as b_2
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ViewerDependencyFactory(private val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Variants 3 to 6 and any unknown value return existing serializer descriptors instead of
        // new objects.
        return when (variant) {
            0 -> {
                val sns = SnsLoginStore.loadSnsLogin()
                // True only if isMaxUser is "true", maxUserStatus is "1", and maxExpireDate parses
                // and is not before now. A missing login, a missing date or an unparseable date
                // gives false. An expiry exactly equal to now still counts, since the test is >=.
                sns?.loginResult?.isMaxUser == "true" &&
                        sns?.loginResult?.maxUserStatus == "1" &&
                        sns?.loginResult?.maxExpireDate?.let { expire ->
                            val current = CommonUtils.now()
                            val expDate = CommonUtils.parseDate(expire, "yyyy-MM-dd'T'HH:mm:ssZ")
                            expDate != null && expDate.time >= current.time
                        } ?: false
            }

            1 -> U_2()
            2 -> k_2().run {
                @Suppress("UNCHECKED_CAST")
                addInitializer(b_2::class, ValueMapper(15) as CreationExtras.() -> b_2)
                build()
            }

            // The element descriptors of a JSON element (primitive, null, literal, object, array).
            3 -> JsonPrimitive.serializer().descriptor
            4 -> JsonNull.serializer().descriptor
            5 -> JsonPrimitive.serializer().descriptor
            6 -> JsonObject.serializer().descriptor
            else -> JsonArray.serializer().descriptor
        }
    }
}
