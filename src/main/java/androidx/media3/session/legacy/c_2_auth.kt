package androidx.media3.session.legacy

// The sign-in SDK's error translation that sat among c_2's statics (c_2.R); nothing calls it.
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import retrofit2.HttpException

object c_2_auth {
    @JvmStatic
    fun R(e: HttpException): Throwable {
        // Never throws: a parsed body becomes an AuthError, and any failure, including a null
        // body, is returned as the Throwable itself.
        return try {
            val body = e.response()?.errorBody()?.string()
            val decoder = com.kakao.sdk.common.util.e_2.a
            val errorResponse =
                decoder.decode(
                    body!!,
                    AuthErrorResponse.Companion.serializer()
                ) as AuthErrorResponse
            // An unrecognized cause falls back to Unknown instead of failing the whole parse.
            val cause = runCatching {
                decoder.decode(
                    errorResponse.a(),
                    AuthErrorCause.Companion_2.serializer()
                ) as AuthErrorCause
            }.getOrDefault(AuthErrorCause.Unknown)
            AuthError(e.code(), cause, errorResponse)
        } catch (error: Throwable) {
            error
        }
    }

}
