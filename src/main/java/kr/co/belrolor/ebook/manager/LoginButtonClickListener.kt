package kr.co.belrolor.ebook.manager

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.localdata.LoginState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.preference.MainPreferences

/**
 * The login dialog's "authenticate" button: the stored login is checked with the server again
 * (this device registered anew). On success the dialog closes and [onSuccess] runs; without a
 * stored login, or when the server refuses it, the login screen opens.
 */
class LoginButtonClickListener(
    private val isAutoLogin: Boolean,
    private val snsLogin: LoginState?,
    private val guideTxt: TextView,
    private val context: AppCompatActivity,
    private val mainPreferences: MainPreferences,
    private val alertDialog: Ref.ObjectRef<AlertDialog>,
    private val onSuccess: () -> Unit,
) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.element?.dismiss()
        val toLogin = { (context as? MainActivity)?.loginMove(R.id.settingFragment) }
        if (snsLogin?.loginResult == null) {
            toLogin()
            return
        }
        context.lifecycleScope.launch {
            MaxUtil.checkAndUpdate(context, { toLogin() }, onSuccess)
        }
    }
}
