/*
 * Fetches an OAuth token for the last signed-in Google account and stores it, with the account
 * email, in the private "google_acess" preferences. GoogleAuthUtil.getToken blocks, so this cannot
 * run on the main thread. Failures are swallowed and leave the stored values unchanged.
 */
package kr.co.belrolor.ebook

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.manager.LoginHelper

fun saveGoogleToken(activity: Context) {
    try {
        val context: Context = activity
        try {
            val signInAccount = GoogleSignIn.getLastSignedInAccount(context)
            if (signInAccount != null) {
                val email = signInAccount.email
                // With no email the account is null and the !! below throws; the inner catch
                // absorbs this, so nothing is saved.
                val account = if (email != null) Account(email, "com.google") else null
                val token = GoogleAuthUtil.getToken(context, account!!, LoginHelper.GOOGLE_TOKEN_SCOPE)
                if (!TextUtils.isEmpty(token)) {
                    val savedEmail = signInAccount.email
                    val editor = context.getSharedPreferences("google_acess", 0).edit()
                    editor.putString("google_token", token)
                    if (savedEmail != null) {
                        editor.putString("google_email", savedEmail)
                    }

                    // commit writes synchronously, so the values are stored by the time this
                    // returns.
                    editor.commit()
                }
            }
        } catch (e: Exception) {
        }

        CoroutineScope(Dispatchers.Main).launch { }
    } catch (e: Exception) {
        CoroutineScope(Dispatchers.Main).launch {
            e.printStackTrace()
        }
    }
}
