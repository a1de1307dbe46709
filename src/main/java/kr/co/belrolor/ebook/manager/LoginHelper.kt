/*
 * Signs the user in to the app's server with a token from Google, Kakao or Naver sign-in, and
 * compares dotted version strings. Each login method puts a method name and the provider's token
 * fields into a Properties object and posts it to applogin.aspx through RemoteApiRepository. It
 * then reads the reply in two passes: first as AResult to get the Result code, then, only when
 * that code is 1, as a full ALoginResult. Failures come back as an ALoginResult built locally
 * rather than as an exception. saveGoogleToken only writes the token to shared preferences, and
 * nothing in this object reads it back.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import request.RequestDataBuilder
import java.util.Properties

object LoginHelper {
    /** The OAuth scope of the Google access token the store's login takes. */
    const val GOOGLE_TOKEN_SCOPE = "oauth2:email"
    private const val TAG = "LoginHelper"

    /** Keeps the Google access token where the logins read it ("google_acess"). */
    fun saveGoogleToken(context: Context, token: String?) {
        context.getSharedPreferences("google_acess", Context.MODE_PRIVATE).edit().putString("google_token", token).apply()
    }

    // 구글로그인시 얻은 정보로 알라딘 API를 사용하기 위한 알라딘 로그인!
    fun loginWithGoogle(context: Context?, googleAccessToken: String?): ALoginResult {
        // Returned unchanged when anything in the try throws, so callers get its default Result
        // and ErrMsg values on a network or parse failure.
        val result = ALoginResult()
        try {
            var resultXml: String? = null
            // With a null context nothing is fetched and resultXml stays null. Gson gives no
            // object for a null string, so reading its Result throws into the catch and the
            // default result is returned.
            if (context != null) {
                val api = RemoteApiRepository(context, EbookApiType.WWW, 0)
                val param = Properties()
                param.setProperty("method", "GoogleLogin")
                // Properties is a Hashtable and rejects null values, so a null token throws here
                // and also ends in the default result.
                param.setProperty("GoogleToken.Access_Token", googleAccessToken)

                resultXml = api.fetchMobileService("applogin.aspx", RequestDataBuilder.makeRequestData(context, param, true))
            }

            // api result check
            val apiResult = Gson().fromJson(resultXml, AResult::class.java)
            // A code of 1 counts as success, and the same reply is parsed again as the full login
            // result. Any other code is copied with its message into the local result.
            if (apiResult.Result == 1) {
                val gson = Gson()
                return gson.fromJson(resultXml, ALoginResult::class.java)
            } else {
                result.Result = apiResult.Result
                result.ErrMsg = apiResult.ErrMsg
            }
        } catch (e: Exception) {
        }

        return result
    }

    // 카카오로그인시 얻은 정보로 알라딘 API를 사용하기 위한 알라딘 로그인!
    fun loginWithKakao(context: Context?, kakaoAccessToken: String?, kakaoRefreshToken: String?): ALoginResult {
        val result = ALoginResult()
        try {
            var resultXml: String? = null
            if (context != null) {
                val api = RemoteApiRepository(context, EbookApiType.WWW, 0)
                val param = Properties()
                param.setProperty("method", "KakaoLogin")
                param.setProperty("KakaoToken.Access_Token", kakaoAccessToken)
                param.setProperty("KakaoToken.Refresh_Token", kakaoRefreshToken)
                // The token type is fixed to bearer here, while the Naver login passes the
                // caller's type and expiry through.
                param.setProperty("KakaoToken.Token_type", "bearer")

                resultXml = api.fetchMobileService("applogin.aspx", RequestDataBuilder.makeRequestData(context, param, true))
            }

            // api result check
            val apiResult = Gson().fromJson(resultXml, AResult::class.java)
            if (apiResult.Result == 1) {
                val gson = Gson()
                return gson.fromJson(resultXml, ALoginResult::class.java)
            } else {
                result.Result = apiResult.Result
                result.ErrMsg = apiResult.ErrMsg
            }
        } catch (e: Exception) {
        }

        return result
    }

    // 네이버로그인시 얻은 정보로 알라딘 API를 사용하기 위한 알라딘 로그인!
    fun loginWithNaver(context: Context?, naverAccessToken: String?, naverRefreshToken: String?, naverTokenType: String?, naverExpiresIn: String?): ALoginResult {
        val result = ALoginResult()
        try {
            var resultXml: String? = null
            if (context != null) {
                val api = RemoteApiRepository(context, EbookApiType.WWW, 0)
                val param = Properties()
                param.setProperty("method", "NaverLogin")
                param.setProperty("NaverToken.Access_Token", naverAccessToken)
                param.setProperty("NaverToken.Refresh_Token", naverRefreshToken)
                param.setProperty("NaverToken.Token_type", naverTokenType)
                param.setProperty("NaverToken.Expires_In", naverExpiresIn)

                resultXml = api.fetchMobileService("applogin.aspx", RequestDataBuilder.makeRequestData(context, param, true))
            }

            // api result check
            val apiResult = Gson().fromJson(resultXml, AResult::class.java)
            if (apiResult.Result == 1) {
                val gson = Gson()
                return gson.fromJson(resultXml, ALoginResult::class.java)
            } else {
                result.Result = apiResult.Result
                result.ErrMsg = apiResult.ErrMsg
            }
        } catch (e: Exception) {
        }

        return result
    }

    fun isOlderVersion(currentVersion: String?, newVersion: String): Boolean {
        try {
            val currentVersions: List<String> =
                currentVersion!!.split(".")

            val newVersions: List<String> =
                newVersion!!.split(".")

            Log.d(TAG, newVersions[0])
            Log.d(TAG, newVersions.getOrNull(1).toString())

            val current = intArrayOf(
                currentVersions[0].toInt(),
                if (currentVersions.size > 1) currentVersions[1].toInt() else 0,
                if (currentVersions.size > 2) currentVersions[2].toInt() else 0
            )
            val newest = intArrayOf(
                newVersions[0].toInt(),
                if (newVersions.size > 1) newVersions[1].toInt() else 0,
                if (newVersions.size > 2) newVersions[2].toInt() else 0
            )

            // Lexicographic order: a later part is compared only when all earlier parts are equal.
            if (current[0] < newest[0] ||
                current[0] == newest[0] && current[1] < newest[1] ||
                current[0] == newest[0] && current[1] == newest[1] && current[2] < newest[2]
            ) return true
        } catch (e: Exception) {
            // A null currentVersion, or a part that is not an integer such as "1.2b" or the empty
            // part in "1..2", lands here and the method answers false.
            Log.d(TAG, e.toString())
        }

        return false
    }
}
