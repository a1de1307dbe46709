/*
 * Signs the user into the store account, either with a typed id and password or through Naver
 * OAuth, Google Sign-In or Kakao. Typed credentials pass through login() to loginAladin, which
 * posts the auth request on an IO coroutine and hands the AResult to loginResult on the main
 * thread. SNS logins first go through snsLoginResult, which exchanges the provider token via
 * LoginHelper and keeps the outcome in authInfo_SNS. An accepted SNS account then reaches
 * loginAladin with its e-mail and token. loginResult stores the login state, user and device rows
 * and push settings, then leaves through closeAndLoginOK; a device-limit answer instead routes
 * through device management and retries the login.
 */
package kr.co.belrolor.ebook.ui.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.account.SnsLoginStore
import app.localdata.LoginState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import com.garvirio.crema.module.common.Const
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import app.background.CommonUtils
import app.background.DeviceModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.LoginBinding as FragmentLoginBinding
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.CremaLinkActivity
import kr.co.belrolor.ebook.FirebaseMessagingService
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.saveGoogleToken
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.audiobook.ConfirmClickListener
import kr.co.belrolor.ebook.data.local.model.ALUserInfo
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.model.auth.AuthPushSetting
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.AccountUtils
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.LoginHelper
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog

@AndroidEntryPoint
class LoginFragment: Hilt_LoginFragment<FragmentLoginBinding>() {
    /**
     * Source of the push token and of the three push flags sent after login; also takes the
     * setCremaToAccount mark on new Crema models.
     */
    @Inject
    lateinit var mainPreferences: MainPreferences

    /**
     * Only handed to AccountUtils.logout when the server answers -104.
     */
    @Inject
    lateinit var purchasePreferences: PurchasePreferences

    /**
     * Item id taken from the "item_id" argument; when set, a successful login adds this item as a
     * free book before OK is returned.
     */
    var freeItemSelect: String? = null
    /**
     * SNS login in progress. A state above 1 (2, 5 or 6) marks an SNS login, and null means a
     * plain id/password login. Each SNS button, onLogoutSuccess, a refused login and a cancelled
     * device-limit retry clear it.
     */
    private var authInfo_SNS: LoginState? = null

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    /**
     * With get false it just navigates up with no result. Otherwise it returns ApplyResult.OK,
     * first adding freeItemSelect as a free book under userNo. The only caller strips one leading
     * "A", so "A1234" arrives as "1234".
     */
    private fun closeAndLoginOK(get: Boolean = true, userNo: String) {
        if (get) {
            freeItemSelect?.let { itemId ->
                showLoadingDialog()
                // addFreeBook runs off the main thread, and the Main launch starts only after it
                // returns, so the result is reported after the book is added.
                CoroutineScope(Dispatchers.IO).launch {
                    context?.let { EbookManager.addFreeBook(it, userNo, itemId) }
                    CoroutineScope(Dispatchers.Main).launch {
                        // The fragment may have been detached while the book was added; navigation
                        // and dialog calls need it still attached.
                        if (!isSafe) return@launch
                        dismissLoadingDialog()
                        PurchaseUtils.returnResult(findNavController(), ApplyResult.OK, true)
                    }
                }
            } ?: run {
                // launchWhenCreated holds the result back until the lifecycle is at least CREATED.
                lifecycleScope.launchWhenCreated {
                    PurchaseUtils.returnResult(findNavController(), ApplyResult.OK, true)
                }
            }
        } else findNavController().navigateUp()
    }

    private fun login() {
        // trim with it <= ' ' strips spaces and control characters at both ends, so input of only
        // blanks counts as empty.
        val userId = binding.idInput.text.toString().trim { it <= ' ' }
        val password = binding.passwordInput.text.toString().trim { it <= ' ' }
        if (userId.isEmpty()) {
            ALToast.longMSG(context, R.string.login_id)
            return
        }
        if (password.isEmpty()) {
            ALToast.longMSG(context, R.string.login_password)
            return
        }
        // Supported models get an OK/Cancel alert whose OK opens the Wi-Fi settings; other models
        // rely on the default toast from isNetworkAvailableDefaultToast and simply do nothing.
        if (DeviceModel.isSupportedModel) {
            if (NetworkUtil.isNetworkAvailable(requireContext())) loginAladin(
                userId,
                password
            ) else Alert.OKCancel(
                context,
                R.string.login_network_alert
            ) { _, _ ->
                val intent = Intent("android.settings.WIFI_SETTINGS")
                // NEW_TASK and CLEAR_TOP open the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        } else {
            if (NetworkUtil.isNetworkAvailableDefaultToast(requireContext())) loginAladin(
                userId,
                password
            )
        }
    }

    /**
     * Serves both typed logins and accepted SNS accounts, where id is the SNS e-mail and pass the
     * token from getTK(). The push token is fetched first so it travels in the same request.
     */
    private fun loginAladin(id: String, pass: String) {
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val pushToken = FirebaseMessagingService.getPushToken(mActivity, mainPreferences)
            val activity = mActivity
            val authReq = AuthReq(activity, id, null, pass, pushToken, null)
            // fetchResult is called on the IO dispatcher. In the returned AResult, a Result of 0
            // means the call went through (see loginResult).
            val result = RemoteApiRepository(activity, null).fetchResult("api/v2/auth", authReq.toJson())
            // loginResult touches dialogs, views and navigation, so it is moved onto the main
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                loginResult(result, id, pass, pushToken)
            }
        }
    }

    /**
     * A Result other than 0 only shows ErrMsg. Otherwise the content is parsed as Auth_Response
     * and split into success, -103 and other codes. Any exception thrown while parsing or handling
     * is sent to Crashlytics and shown as a database error.
     */
    private fun loginResult(result: AResult, id: String, pw: String, pushToken: String?) {
        // Returns early when the fragment is no longer safe to touch; in that case the loading
        // dialog is left as it is.
        if (!isSafe) return
        dismissLoadingDialog()
        if (result.Result == 0) {
            try {
                val response = Gson().fromJson(result.content, Auth_Response::class.java)
                if (response.isSuccess) {
                    val userId = response.userId
                    val userNo = response.userNo

                    // Keeps the SNS login type and the encrypted login result in the preferences
                    val snsInfo = authInfo_SNS
                    // A pending SNS login is updated from the response and saved. Without one, a
                    // non-empty response token starts a fresh LoginState, so plain logins are
                    // stored too.
                    if (snsInfo != null && snsInfo.state > 1) {
                        LoginState.updateFromResponse(snsInfo, response)

                        // authInfo_SNS here is the same object as snsInfo, which was just updated.
                        SnsLoginStore.saveSnsLogin(authInfo_SNS)
                    } else if (!TextUtils.isEmpty(response.token)) {
                        val a = LoginState()
                        LoginState.startFromResponse(a, response)
                        SnsLoginStore.saveSnsLogin(a)
                    }

                    // Bookshelf upload and web-view login are started in the background and not
                    // awaited; the empty collectLatest only drives the flow to its end.
                    CoroutineScope(Dispatchers.IO).launch {
                        BookshelfSync.uploadBookshelf(mActivity, "F", response.userNo, null, false, mainPreferences)
                        MaxUtil.tryWebViewLogin(mActivity, response.userId, response.userNo).collectLatest {
                        }
                    }

                    val dbHelper = DBHelper.getInstance(mActivity)
                    // The stored user for this storeId is removed before the new row is inserted.
                    dbHelper.deleteUserInfo(response.storeId)
                    dbHelper.insertUserInfo(UserInfo(userId, userNo, response.storeId))

                    // The activity is told about the new user only when it is a MainActivity.
                    if (mActivity is MainActivity) (mActivity as MainActivity).setAladinInfoAndNoti(
                        userId,
                        userNo
                    )

                    // The device list and the push settings go out in the background, and the
                    // UpdatePushSetting answer is not read.
                    CoroutineScope(Dispatchers.IO).launch {
                        val dbHelper = DBHelper.getInstance(mActivity)
                        AccountUtils.saveDeviceList(
                            dbHelper,
                            response.userNo,
                            response.storeId,
                            response.deviceList
                        )

                        val setting = AuthPushSetting(
                            mActivity,
                            response.userId,
                            response.userNo,
                            mainPreferences.settingPushRent,
                            mainPreferences.settingPushReading,
                            mainPreferences.settingPushReport
                        )
                        RemoteApiRepository(mActivity, null).fetchResult(
                            "UpdatePushSetting",
                            setting.toJson()
                        )
                    }

                    // New Crema models also start ADD_ACCOUNT_ACTION and send an encrypted account
                    // broadcast. Each step has its own try, so a failure in the first still lets
                    // the second run. Regex("A").replace drops every "A", unlike removePrefix at
                    // the close: "A12A" becomes "12" here but "12A" there.
                    if (DeviceModel.isCremaNewModel) {
                        mainPreferences.setCremaToAccount()

                        try {
                            val b = Bundle()
                            b.putString("deviceId", CommonUtils.deviceId(mActivity))
                            b.putString("userNo", Regex("A").replace(response.userNo, ""))
                            val i = Intent(Const.ADD_ACCOUNT_ACTION)
                            i.putExtras(b)
                            mActivity.startActivity(i)
                        } catch (e: Exception) {
                            e.toString()
                        }

                        try {
                            val acc =
                                "${response.userId},$pw,${Regex("A").replace(response.userNo, "")},${response.token}"
                            val accEnc = CommonUtils.encryptAccount(acc)
                            val i = Intent()
                            i.action = "kr.co.belrolor.receiver.AccountReceiver"
                            i.putExtra("ACC", accEnc)
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps that are
                            // in the stopped state.
                            i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                            mActivity.sendBroadcast(i)
                        } catch (e: Exception) {
                        }
                    }

                    // get keeps its default of true, so the OK result (and any free book) path is
                    // taken.
                    closeAndLoginOK(userNo = response.userNo.removePrefix("A"))

                } else if (response.resultCode == -103) {
                    val userNo = response.userNo
                    val dbHelper = DBHelper.getInstance(mActivity)
                    AccountUtils.saveDeviceList(dbHelper, response.userNo, "keph_aladin", response.deviceList)

                    Alert.OK(
                        mActivity,
                        R.string.login_sns_link_guide,
                        ConfirmClickListener(this, id, pw, userNo, 1)
                    )
                } else {
                    // Any other refusal drops the pending SNS state, so the next attempt starts
                    // clean.
                    authInfo_SNS = null

                    val message = AppUtils.errorMessage(
                        response.resultCode,
                        resources,
                        response.resultMessage
                    )
                    // -104 also logs the account out locally before the alert; 0 shows the generic
                    // server error; other codes show the text built by AppUtils.errorMessage.
                    when (response.resultCode) {
                        -104 -> {
                            val activity = mActivity
                            AccountUtils.logout(activity, DBHelper.getInstance(mActivity), response.storeId, purchasePreferences)
                            Alert.OK(mActivity, message)
                        }
                        0 -> Alert.OK(mActivity, R.string.server_error)
                        else -> Alert.OK(mActivity, message, null)
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Alert.OK(mActivity, R.string.db_error)
            }
        } else {
            // A Result other than 0 means the call itself failed; its ErrMsg is shown as given.
            Alert.OK(mActivity, result.ErrMsg)
        }
    }

    /**
     * Runs only on new Crema models, showing a long toast. Naver calls it after its network check,
     * Google before.
     */
    private fun loginStartDeviceCheck() {
        if (DeviceModel.isCremaNewModel) {
            ALToast.longMSG(
                mActivity,
                "SNS \ub85c\uadf8\uc778 \uc2dc, \uc54c\ub77c\ub518 \uc1fc\ud551\uc571 \uc790\ub3d9 \ub85c\uadf8\uc778\uc744 \uc9c0\uc6d0\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the arguments, then wires the close, submit and SNS listeners; each LoginClickListener
     * takes a number that picks its action.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header is hidden only when the host is CremaLinkActivity and eink_device_start is
        // true.
        if (activity is CremaLinkActivity) {
            if (arguments?.getBoolean("eink_device_start") == true) binding.header.visibility = View.GONE
        }
        // Read on every view creation, so a missing argument resets it to null.
        freeItemSelect = arguments?.getString("item_id")

        binding.apply {
            header.setOnCloseListener(LoginClickListener(this@LoginFragment, 0))
            // The IME Done action hides the keyboard and logs in only with a non-empty password;
            // it is consumed either way, and any other action is passed on.
            passwordInput.setOnEditorActionListener { v, actionId, event ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonUtils.hideKeyboard(mActivity, binding.passwordInput)

                    if (binding.passwordInput.text.toString().isNotEmpty()) login()
                    handled = true
                }
                handled
            }
            // Checked shows the password as plain text using the e-mail variation, unchecked masks
            // it. Each branch puts the cursor back at the end after the type change.
            autoLoginCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    passwordInput.text?.let { passwordInput.setSelection(it.length) }
                } else {
                    passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    passwordInput.text?.let { passwordInput.setSelection(it.length) }
                }
            }
            submitButton.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
            // Supported models hide snsLoginButton1, so its listener below can never fire there.
            if (DeviceModel.isSupportedModel) {
                snsLoginButton1.visibility = View.GONE
            }
            snsLoginButton3.setOnClickListener(LoginClickListener(this@LoginFragment, 2))
            snsLoginButton1.setOnClickListener(LoginClickListener(this@LoginFragment, 3))
            snsLoginButton2.setOnClickListener(LoginClickListener(this@LoginFragment, 4))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_GOOGLE_SIGN_IN) return
        // The signed-in account's access token is kept (saveGoogleToken), then the store login runs.
        if (GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful) {
            // saveGoogleToken runs on IO. snsLoginResult(5) then runs on Main and reads the token
            // it stored in "google_acess". A sign-in that did not succeed ends here silently.
            CoroutineScope(Dispatchers.IO).launch {
                saveGoogleToken(mActivity)
                CoroutineScope(Dispatchers.Main).launch { snsLoginResult(5) }
            }
        }
    }

    // state: 2 = OAuth SDK login, 5 = Google login, 6 = Kakao login
    fun snsLoginResult(state: Int, response: OAuthToken? = null) {
        // Work inside this block that touches the UI goes through mHandler.post.
        WaitDialog(mActivity).wait(R.string.wait) {
            // Each state turns its provider tokens into an ALoginResult through LoginHelper; any
            // other state gives null, which leads to the error toast.
            val result: ALoginResult? = when (state) {
                2 -> {
                    val activity = mActivity
                    // OAuthLogin is a singleton that holds the Naver session after
                    // startOauthLoginActivity; the expiry value is passed on as a string.
                    val accessToken = OAuthLogin.getInstance().getAccessToken(mActivity)
                    val refreshActivity = mActivity
                    val refreshToken = OAuthLogin.getInstance().getRefreshToken(refreshActivity)
                    val typeActivity = mActivity
                    LoginHelper.loginWithNaver(
                        activity,
                        accessToken,
                        refreshToken,
                        OAuthLogin.getInstance().getTokenType(typeActivity),
                        "${OAuthLogin.getInstance().getExpiresAt(mActivity)}"
                    )
                }
                5 -> {
                    val activity = mActivity
                    // A missing stored token becomes "" and is still sent to loginWithGoogle.
                    val token = mActivity.getSharedPreferences("google_acess", Context.MODE_PRIVATE)
                        .getString("google_token", "")
                    LoginHelper.loginWithGoogle(activity, token ?: "")
                }
                // With no OAuthToken, both Kakao tokens are passed as null.
                6 -> LoginHelper.loginWithKakao(mActivity, response?.accessToken, response?.refreshToken)
                else -> null
            }

            if (result != null) {
                // Result 1 is an accepted SNS account. The new LoginState is stored in
                // authInfo_SNS before the runnable is posted, so the later loginResult sees a
                // state above 1 and updates it.
                if (result.Result == 1) {
                    val info = LoginState()
                    authInfo_SNS = info
                    info.state = state
                    info.loginResult = result.LoginResult
                    mHandler.post(LoginResultRunnable(result, this@LoginFragment))
                } else {
                    // accToken stays "" and is wrapped in an ObjectRef only for
                    // showSnsErrorWithToken.
                    var accToken = ""
                    when (result.Result) {
                        -101 -> mHandler.post {
                            val activity = mActivity
                            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                            OAuthLogin.getInstance().logout(activity)
                            UserApiClient.instance.logout { }
                            Alert.OK(mActivity, 2132017740)
                        }
                        -102 -> mHandler.post {
                            val activity = mActivity
                            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                            OAuthLogin.getInstance().logout(activity)
                            UserApiClient.instance.logout { }
                            Alert.OK(mActivity, 2132017758)
                        }
                        -105 -> mHandler.post {
                            val activity = mActivity
                            GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                            OAuthLogin.getInstance().logout(activity)
                            UserApiClient.instance.logout { }
                            val message = mActivity.resources.getString(2132017740)
                            Alert.OK(mActivity, result.ErrMsg + message)
                        }
                        -3 -> mHandler.post {
                            ALToast.longMSG(mActivity, 2132017362)
                        }
                        else -> mHandler.post {
                            showSnsErrorWithToken(this@LoginFragment, result, Ref.ObjectRef<String>().also { it.element = accToken })
                        }
                    }
                }
            } else {
                mHandler.post {
                    ALToast.longMSG(mActivity, 2132017741)
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult reacts only to this request code.
         */
        const val REQUEST_GOOGLE_SIGN_IN = 9001

        // ---- entries of the numbered helpers (LoginClickListener, LoginRunnable, LoginResultRunnable, ConfirmClickListener) ----

        @JvmStatic fun `onViewCreated$lambda$0`(f: LoginFragment, v: View) {
            // Closing the header leaves without any result.
            f.findNavController().navigateUp()
        }

        @JvmStatic fun `onViewCreated$lambda$1`(f: LoginFragment, v: View) = f.login()

        /** Naver sign-in. */
        @JvmStatic fun `onViewCreated$lambda$2`(f: LoginFragment, v: View) {
            with(f) {
                // Checks run in order (network, then Naver support on supported models), and each
                // failure ends the tap with its own message.
                if (!NetworkUtil.isNetworkAvailableDefaultToast(requireContext())) return@with
                if (DeviceModel.isSupportedModel && !DeviceModel.supportsNaverLogin) {
                    Alert.OK(mActivity, 2132017743)
                    return@with
                }
                loginStartDeviceCheck()
                // Cleared before sign-in so a stale SNS state cannot reach loginResult.
                authInfo_SNS = null
                val activity = mActivity
                OAuthLogin.getInstance().startOauthLoginActivity(mActivity, object : OAuthLoginHandler() {
                    override fun run(success: Boolean) {
                        // Only a successful OAuth run continues to snsLoginResult(2); failure
                        // shows nothing.
                        if (success) snsLoginResult(2)
                    }
                })
            }
        }

        /** Google sign-in, where Play services are there. */
        @JvmStatic fun `onViewCreated$lambda$3`(f: LoginFragment, v: View) {
            with(f) {
                loginStartDeviceCheck()
                if (!NetworkUtil.isNetworkAvailableDefaultToast(requireContext())) return@with
                authInfo_SNS = null
                // Sign-in starts only when Play services report SUCCESS; any other status shows
                // the alert instead.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
                    `startGoogleLogin$lambda$42`(this)
                } else {
                    `onGooglePlayServiceError$lambda$39`(null, this)
                }
            }
        }

        /** Kakao sign-in. */
        @JvmStatic fun `onViewCreated$lambda$4`(f: LoginFragment, v: View) {
            with(f) {
                if (!NetworkUtil.isNetworkAvailableDefaultToast(requireContext())) return@with
                authInfo_SNS = null
                `startKakaoLogin$lambda$14`(this)
            }
        }

        @JvmStatic fun `startGoogleLogin$lambda$42`(f: LoginFragment) {
            with(f) {
                // E-mail is requested on top of the default options; the answer comes back through
                // onActivityResult with REQUEST_GOOGLE_SIGN_IN.
                val client = GoogleSignIn.getClient(mActivity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
                startActivityForResult(client.signInIntent, REQUEST_GOOGLE_SIGN_IN)
            }
        }

        @JvmStatic fun `onGooglePlayServiceError$lambda$39`(result: ALoginResult?, f: LoginFragment) {
            with(f) {
                Alert.OK(
                    mActivity,
                    "\uae30\uae30\uc5d0 Google Play \uc11c\ube44\uc2a4\uac00 \uc124\uce58\ub418\uc5b4 \uc788\uc5b4\uc57c  \uad6c\uae00 \ub85c\uadf8\uc778\uc774 \uc2e4\ud589\ub429\ub2c8\ub2e4."
                )
            }
        }

        /** Kakao Talk when it is installed, else the Kakao account page; the token goes on to snsLoginResult(6). */
        @JvmStatic fun `startKakaoLogin$lambda$14`(f: LoginFragment) {
            with(f) {
                val context: Context = requireContext()
                // An error ends the attempt without any message; a token continues to
                // snsLoginResult(6).
                val callback: (OAuthToken?, Throwable?) -> Unit = { token, error ->
                    if (error != null) {
                        error.toString()
                    } else if (token != null) {
                        snsLoginResult(6, token)
                    }
                }
                // Kakao Talk login is used when the app can serve it, otherwise the Kakao account
                // login.
                if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
                    UserApiClient.instance.loginWithKakaoTalk(context, callback = callback)
                } else {
                    UserApiClient.instance.loginWithKakaoAccount(context, callback = callback)
                }
            }
        }

        /** Any other refusal of the SNS account: all SNS sessions are signed out and the answer is shown. */
        @JvmStatic fun showSnsErrorWithToken(f: LoginFragment, result: ALoginResult, accToken: Ref.ObjectRef<String>) {
            // The alert joins the generic text, ErrMsg, the result code and accToken. With code -7
            // and no token, it ends in "result = -7" and an empty accToken line.
            with(f) {
                val activity = mActivity
                GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                OAuthLogin.getInstance().logout(activity)
                UserApiClient.instance.logout { }
                Alert.OK(
                    mActivity,
                    getString(2132017741) + "\n" + result.ErrMsg + "\nresult = " + result.Result +
                            "\naccToken = " + accToken.element
                )
            }
        }

        /**
         * Same as starting the Kakao login directly.
         */
        @JvmStatic fun `kakaoLogin$lambda$24`(f: LoginFragment) = `startKakaoLogin$lambda$14`(f)

        /** After a sign-out of the SNS account the pending SNS login is dropped. */
        @JvmStatic fun `onLogoutSuccess$lambda$21`(f: LoginFragment) {
            f.authInfo_SNS = null
        }

        /** The SNS account was accepted: the store login runs with its e-mail and token. */
        @JvmStatic fun `execAladinSnsLogin$lambda$13$lambda$12`(result: ALoginResult, f: LoginFragment) {
            with(f) {
                // A result without LoginResult does nothing.
                result.LoginResult?.let { loginAladin(it.Email, it.getTK()) }
            }
        }

        /**
         * The device limit was reached: OK opens device management with the account (the SNS e-mail
         * and token, or the typed id and password) and signs in again once a device was removed.
         */
        @JvmStatic fun onLoginDeviceLimitConfirm(f: LoginFragment, id: String, pw: String, userNo: String, dialog: DialogInterface, which: Int) {
            with(f) {
                // ALUserInfo fields carry the account under these names: userId holds the id or
                // SNS e-mail, userEmail the password or token, and userName the userNo.
                val info = ALUserInfo()
                val sns = authInfo_SNS
                if (sns != null && sns.state > 1) {
                    info.userId = sns.loginResult?.Email
                    info.userEmail = sns.loginResult?.Token
                    info.userName = userNo
                } else {
                    info.userId = id
                    info.userEmail = pw
                    info.userName = userNo
                }
                // ARG_KEY_LOGIN_DEVICE_MAX set to true opens the destination in its device-limit
                // mode.
                navigate(
                    2131363002,
                    bundleOf("ARG_KEY_LOGIN_DEVICE_MAX" to true, "ARG_KEY_USERINFO" to info)
                )
                // The observer is bound to viewLifecycleOwner, so it stops when the view is
                // destroyed.
                PurchaseUtils.observeResult(
                    findNavController(),
                    viewLifecycleOwner,
                    2131363006,
                    2131363002
                ) { applyResult ->
                    if (applyResult == ApplyResult.OK) {
                        // authInfo_SNS is read again when the result arrives rather than reusing
                        // the earlier snapshot.
                        val current = authInfo_SNS
                        if (current != null && current.state > 1) {
                            current.loginResult?.let { loginAladin(it.Email, it.getTK()) }
                        } else {
                            loginAladin(id, pw)
                        }
                    } else {
                        // On any result other than OK, prefs are reloaded, and the SNS state is
                        // dropped when the stored key_acc_sns_type is above 1.
                        CommonUtils.initPrefs()
                        if (CommonUtils.loadInt("key_acc_sns_type") > 1) authInfo_SNS = null
                    }
                }
            }
        }
    }
}
