/*
 * Runs the settings tab: each row and switch gets a numbered listener from this package, and that
 * listener calls one of the static entries in the companion, which save a preference, show a
 * dialog or call back into a fragment method. The account is kept in mUserInfo. accountSetting
 * reads it on a worker thread and posts a SettingRunnable through mHandler, so setLoginUI or
 * setLogoutUI touch the views away from that worker. Sign-out, device checks and push settings
 * post JSON to the server on IO coroutines and switch to Main for the answer, while shelf sync and
 * data reset run on plain threads and post their progress and result steps. Push hours take two
 * pickers, start then end, and the end step also turns the push-hours switch on.
 */
package kr.co.belrolor.ebook.ui.setting

import androidx.fragment.app.setFragmentResultListener
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.account.SnsLoginStore
import app.background.CommonUtils
import app.databinding.FragmentSettingBinding
import app.ui.actions.DialogActionListener
import app.ui.actions.ViewActionListener
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.Gson
import com.kakao.sdk.user.UserApiClient
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AppLockActivity
import kr.co.belrolor.ebook.FirebaseMessagingService
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.AccountUtils
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.sync.`object`.AResultBase
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog

/**
 * The settings tab: the signed-in account (login, logout, registered devices), notices and push
 * settings with the push hours, bookshelf and note sync, app lock, storage path, data reset, the
 * reading options kept as app settings, the licence text and the web site. Its views are wired
 * through the numbered listeners of this package (SettingClickListener, SettingCheckedChangeListener,
 * SettingDialogClickListener, SettingRunnable, SettingTimeSetListener, SettingDialogButtonListener),
 * which call the static entries below.
 */
@AndroidEntryPoint
class SettingFragment : Hilt_SettingFragment<FragmentSettingBinding>() {
    /**
     * Hilt injects it before onViewCreated reads it. It holds the push flags, the push hours,
     * bookshelfSync and rentAutoDelete that the switches show and save.
     */
    @Inject
    lateinit var mainPreferences: MainPreferences

    /**
     * Used here only to hand to AccountUtils.logout when the account is cleared.
     */
    @Inject
    lateinit var purchasePreferences: PurchasePreferences

    /** The signed-in store account, null when nobody is signed in. */
    var mUserInfo: UserInfo? = null

    /**
     * Inflates with attachToParent false because the fragment host adds the returned view itself.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingBinding =
        FragmentSettingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The number is not a view position: SettingClickListener uses it to choose which
            // companion entry runs, so two rows share a number only if they should do the same
            // thing.
            loginButton.setOnClickListener(SettingClickListener(this@SettingFragment, 1))
            logoutButton.setOnClickListener(SettingClickListener(this@SettingFragment, 2))
            itemDevice.setOnClickListener(SettingClickListener(this@SettingFragment, 13))
            itemNotice.setOnClickListener(SettingClickListener(this@SettingFragment, 19))
            itemNotiSetting.setOnClickListener(SettingClickListener(this@SettingFragment, 20))
            itemPushTime.setOnClickListener(SettingClickListener(this@SettingFragment, 3))
            itemSync.setOnClickListener(SettingClickListener(this@SettingFragment, 4))
            itemAppLock.setOnClickListener(SettingClickListener(this@SettingFragment, 5))
            itemCoverSize.setOnClickListener(SettingClickListener(this@SettingFragment, 6))
            itemStoragePath.setOnClickListener(SettingClickListener(this@SettingFragment, 7))
            itemDataReset.setOnClickListener(SettingClickListener(this@SettingFragment, 8))
            itemNotiPermission.setOnClickListener(SettingClickListener(this@SettingFragment, 9))
            itemLicense.setOnClickListener(SettingClickListener(this@SettingFragment, 10))
            itemWebsite.setOnClickListener(SettingClickListener(this@SettingFragment, 11))
            itemTheme.setOnClickListener(SettingClickListener(this@SettingFragment, 12))
            itemOrderList.setOnClickListener(SettingClickListener(this@SettingFragment, 14))
            itemScreenLock.setOnClickListener(SettingClickListener(this@SettingFragment, 15))
            itemMax.setOnClickListener(SettingClickListener(this@SettingFragment, 16))
            itemVersion.setOnClickListener(SettingClickListener(this@SettingFragment, 17))
            itemCalendar.setOnClickListener(SettingClickListener(this@SettingFragment, 18))
            itemHelp.setOnClickListener(SettingClickListener(this@SettingFragment, 0))

            // Each switch first shows its stored value and then gets its listener, so the handlers
            // that save values or call sendPushSetting do not fire while the screen is being
            // filled.
            bindSwitch(itemPushOn, mainPreferences.settingPushOn, 17)
            bindSwitch(itemPushTimeCheck, mainPreferences.settingPushTimeCheck, 18)
            bindSwitch(itemPushReading, mainPreferences.settingPushReading, 0)
            bindSwitch(itemPushRent, mainPreferences.settingPushRent, 1)
            bindSwitch(itemPushReport, mainPreferences.settingPushReport, 2)
            bindSwitch(itemBookshelfSync, mainPreferences.bookshelfSync, 3)
            // Note sync is read with CommonUtils.readFlag, and its switch handler saves it under
            // the same key with saveBoolean.
            bindSwitch(itemNoteSync, CommonUtils.readFlag(KEY_NOTE_SYNC), 4)
            bindSwitch(itemRentAutoDelete, mainPreferences.rentAutoDelete, 5)
            bindSwitch(itemAppLockOnlyStart, EbookUtils.isAppLockOnlyStart(), 6)
            bindSwitch(itemAutoReadComplete, CommonUtils.getBoolean(KEY_AUTO_READCOMPLETE), 7)
            // The header image defaults to on unless e-ink mode is set, and stays on in e-ink mode
            // only when the e-ink background type is 21. For example, e-ink on with type 5 and no
            // stored value shows the switch off.
            bindSwitch(itemHeadImage, CommonUtils.getBoolean(KEY_HEADIMAGE, !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21), 8)
            bindSwitch(itemBookshelfBundle, CommonUtils.getBoolean(KEY_BOOKSHELF_BUNDLE), 19)
            bindSwitch(itemOnlyCover, CommonUtils.getBoolean(KEY_ONLYCOVER_BUNDLE), 9)
            bindSwitch(itemViewerNegative, CommonUtils.getBoolean(KEY_VIEWER_NEGATIVE), 10)
            bindSwitch(itemViewerStatus, CommonUtils.getBoolean(KEY_VIEWER_STATUSON), 11)
            bindSwitch(itemViewerSoftKey, CommonUtils.getBoolean(KEY_VIEWER_SOFTKEYOFF), 12)
            bindSwitch(itemViewerTts, CommonUtils.getBoolean(KEY_VIEWER_TTSHIDDEN), 13)
            bindSwitch(itemContinueTts, CommonUtils.getBoolean(KEY_CONTINUE_TTS), 14)
            bindSwitch(item3gLte, EbookUtils.is3gLteSetting(), 15)
            bindSwitch(itemEinkMode, EbookUtils.isEinkMode(), 16)

            // The version name, which may be null, is shown as the subtext of the version row.
            itemVersion.setSubText(appVersion())
        }
        // The push-hours text is filled before the account is known, because the hours come only
        // from local preferences.
        setPushTimeText()
        // Starts the account read on a worker thread; the account rows stay in their layout state
        // until its posted step runs.
        accountSetting()
        // The Devices screen removed this device on the server (its own row): sign out here, as SIGN OUT does once the server answers.
        setFragmentResultListener("req_setting") { _, result -> if (result.getBoolean("setting_logout")) setLogoutRefresh() }
    }

    /**
     * App lock and storage path are refreshed on each resume, because both are changed in other
     * screens (the lock activity, the lock settings and the folder dialog) and the user comes back
     * here.
     */
    override fun onResume() {
        super.onResume()
        // An empty stored lock password means the lock is off.
        binding.itemAppLock.setSubText(if (EbookUtils.getAppLockPassword().isEmpty()) getString(R.string.setting_off) else getString(R.string.setting_on))
        binding.itemStoragePath.setSubText(EbookConfig.getEbookPath(mActivity))
    }

    /**
     * PackageManager.getPackageInfo throws NameNotFoundException for an unknown package, but here
     * it asks for the app's own package name.
     */
    private fun appVersion(): String? = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0).versionName

    /**
     * Shared by every switch bound in onViewCreated. The id tells SettingCheckedChangeListener
     * which save handler to call.
     */
    private fun bindSwitch(item: kr.co.belrolor.lib.widget.SettingItemK, checked: Boolean, id: Int) {
        item.setChecked(checked, true)
        item.setCheckListener(SettingCheckedChangeListener(this, id))
    }

    /** Reads the signed-in account and shows the matching rows. */
    fun accountSetting() {
        // The database read stays off the main thread. mUserInfo is written here and read later on
        // the main thread, after the posted runnable runs.
        Thread {
            mUserInfo = DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin()
            // Runnable id 5 is used when an account row exists and 2 when none does. For example,
            // a fresh install with no account posts 2.
            mHandler.post(SettingRunnable(this, if (mUserInfo != null) 5 else 2))
        }.start()
    }

    fun setLoginUI() {
        // The posted step can arrive after the user has left the screen. isSafe keeps binding from
        // being used then.
        if (!isSafe) return
        // A null account or userId leaves the account text empty rather than showing the
        // need-login message.
        binding.accountText.text = mUserInfo?.userId
        binding.loginButton.visibility = View.GONE
        binding.logoutButton.visibility = View.VISIBLE
        binding.itemDevice.visibility = View.VISIBLE
    }

    fun setLogoutUI() {
        // Same guard as setLoginUI. This is also reached from setLogoutRefresh.
        if (!isSafe) return
        binding.accountText.setText(R.string.setting_need_login)
        binding.loginButton.visibility = View.VISIBLE
        binding.logoutButton.visibility = View.GONE
        binding.itemDevice.visibility = View.GONE
    }

    /** After a logout (or a refused session) the account is cleared here and on the shelf. */
    fun setLogoutRefresh() {
        // With no account loaded, for example when the Devices screen signs this device out, the
        // fixed STORE_ID is passed to AccountUtils.logout instead.
        val storeId = mUserInfo?.storeId ?: STORE_ID
        // The local account, its purchases state and its shelf data are cleared first. Then
        // mUserInfo is nulled, so later taps (sync, calendar, device) treat the user as signed
        // out.
        AccountUtils.logout(mActivity, DBHelper.getInstance(mActivity), storeId, purchasePreferences)
        mUserInfo = null
        setLogoutUI()
        (mActivity as? MainActivity)?.fragmentReload()
    }

    /** The subscription rows follow the stored Max state. */
    fun setMaxUI() {
        if (!isSafe) return
        // The on or off label follows SnsLoginStore.isMaxUserActive as stored, with no server call
        // here.
        binding.itemMax.setSubText(if (SnsLoginStore.isMaxUserActive) getString(R.string.setting_on) else getString(R.string.setting_off))
    }

    fun logout() {
        // The OK button goes through SettingDialogClickListener with id 0, which leads on to
        // doLogout.
        Alert.OKCancel(mActivity, R.string.logout_confirm, SettingDialogClickListener(this, 0))
    }

    /**
     * Unregisters this device with the stored SNS token (an account login sends none; the server
     * asks for the password when it needs it). Offline, the user may sign out on this device only.
     */
    fun doLogout() {
        // When offline, the user is asked before being signed out locally (id 7). Then nothing is
        // sent, and the server still lists this device.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Alert.OKCancel(mActivity, R.string.logout_local_confirm, SettingDialogClickListener(this, 7))
            return
        }
        // A stored SNS login counts only when its state is above 1 and it has a token. For
        // example, state 2 with token "t" sends "t", while state 1 or a null token sends null.
        val login = SnsLoginStore.loadSnsLogin()
        val token = login?.loginResult?.getTK()
        if (login != null && login.state > 1 && !token.isNullOrEmpty()) requestLogout(token)
        else requestLogout(null)
    }

    fun requestLogout(password: String?) {
        // With no account loaded, the server is skipped and the local sign-out runs at once.
        val user = mUserInfo ?: return setLogoutRefresh()
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val req = AuthReq(mActivity, user.userId, user.userNo, password, null, null)
            // The device entry is deleted on the server with the account ids and the optional
            // token as the password argument.
            val result = RemoteApiRepository(mActivity, null).fetchResult("api/v2/device/delete", req.toJson())
            CoroutineScope(Dispatchers.Main).launch {
                // A negative Result means the request failed, and the error path gets the raw
                // result. Otherwise the body is parsed as AResultBase and handed to
                // handleLogoutResponse.
                if (result.Result < 0) {
                    showLogoutErrorMessage(this@SettingFragment, result)
                } else {
                    handleLogoutResponse(this@SettingFragment, Gson().fromJson(result.content, AResultBase::class.java))
                }
            }
        }
    }

    /** Registered devices: the account is checked with the server first (SNS accounts sign in again). */
    fun onClickDeviceManage() {
        // Offline, this returns after the default toast and nothing else happens.
        if (!NetworkUtil.isNetworkAvailableDefaultToast(mActivity)) return
        // A missing stored login counts as state 0 and takes the plain branch.
        val type = SnsLoginStore.loadSnsLogin()?.state ?: 0
        // States 2 and 5 check the SNS login again on IO before the device list opens.
        if (type == 2 || type == 5) {
            showLoadingDialog()
            CoroutineScope(Dispatchers.IO).launch { loginSnsDeviceCheck(type) }
        } else if (type == 6) {
            // State 6 first asks the user to confirm; its OK goes on with SettingLoginListener
            // mode 1.
            Alert.OKCancel(mActivity, R.string.login_sns_device_change_confirm, DialogActionListener(11, this, SettingLoginListener(this, 1)))
        } else {
            // Any other state, including 0, posts runnable 8 without a server check.
            mHandler.post(SettingRunnable(this, 8))
        }
    }

    /** Re-registers this device with the stored token; the answer opens device management. */
    fun requestDeviceCheck() {
        // Without an account nothing is sent and no loading dialog appears.
        val user = mUserInfo ?: return
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val token = SnsLoginStore.loadSnsLogin()?.loginResult?.getTK()
            // The push token is sent with the SNS token, so the server's device entry also gets
            // this device's push target.
            val pushToken = FirebaseMessagingService.getPushToken(mActivity, mainPreferences)
            val req = AuthReq(mActivity, user.userId, user.userNo, token, pushToken, null)
            val result = RemoteApiRepository(mActivity, null).fetchResult("api/v2/device", req.toJson())
            // The answer goes back to the main thread before handleDeviceCheckResult uses the
            // views.
            CoroutineScope(Dispatchers.Main).launch { handleDeviceCheckResult(this@SettingFragment, result) }
        }
    }

    fun loginSNSAladinForDeviceCheck(mode: Int) {
        showLoadingDialog()
        // The mode is passed through unchanged to the IO step, and the loading dialog is shown
        // before that work starts.
        CoroutineScope(Dispatchers.IO).launch { loginSnsAladinForDeviceCheck(mode) }
    }

    fun loginNaver() {
        // The Naver result is reported through SettingLoginListener mode 1, the same mode the
        // state 6 confirm uses. Google sign-in uses mode 0.
        OAuthLogin.getInstance().startOauthLoginActivity(mActivity, object : OAuthLoginHandler() {
            override fun run(success: Boolean) {
                // On failure, the SDK's last error text is passed to onFailure.
                if (success) SettingLoginListener(this@SettingFragment, 1).onSuccess()
                else SettingLoginListener(this@SettingFragment, 1).onFailure(OAuthLogin.getInstance().getLastErrorDesc(mActivity))
            }
        })
    }

    fun loginGoogle() {
        // The sign-in requests the email as well as the default profile. The result comes back in
        // onActivityResult under REQUEST_GOOGLE_SIGN_IN.
        val client = GoogleSignIn.getClient(mActivity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
        startActivityForResult(client.signInIntent, REQUEST_GOOGLE_SIGN_IN)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are left to the super call.
        if (requestCode != REQUEST_GOOGLE_SIGN_IN) return
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        if (task.isSuccessful) {
            // The Google token is saved on IO before onSuccess runs on Main, so the listener finds
            // it already stored.
            CoroutineScope(Dispatchers.IO).launch {
                kr.co.belrolor.ebook.saveGoogleToken(mActivity)
                CoroutineScope(Dispatchers.Main).launch { SettingLoginListener(this@SettingFragment, 0).onSuccess() }
            }
        } else {
            // A failed task with no exception still reaches onFailure, with an empty Exception.
            SettingLoginListener(this@SettingFragment, 0).onFailure(task.exception ?: Exception())
        }
    }

    /** Push hours: the start is picked first, then the end. */
    fun onClickPushEndTime() {
        val start = mainPreferences.getSettingPushTimeStartDate()
        // The picker opens at the stored start hour and minute, in 24-hour mode. Listener id 1
        // leads on to the end picker.
        TimePickerDialog(mActivity, SettingTimeSetListener(this, 1), start[0], start[1], true).show()
    }

    fun pushEndTimeSet() {
        val end = mainPreferences.getSettingPushTimeEndDate()
        // Listener id 0 saves the end time and finishes the two-step choice.
        TimePickerDialog(mActivity, SettingTimeSetListener(this, 0), end[0], end[1], true).show()
    }

    private fun setPushTimeText() {
        val start = mainPreferences.getSettingPushTimeStartDate()
        val end = mainPreferences.getSettingPushTimeEndDate()
        // The stored hour and minute pairs are shown zero-padded. For example, start [9, 5] and
        // end [22, 0] show "09:05 ~ 22:00".
        binding.itemPushTime.setSubText(String.format("%02d:%02d ~ %02d:%02d", start[0], start[1], end[0], end[1]))
    }

    /** Sends the push choices for this device to the server. */
    fun sendPushSetting() {
        // Without an account, push choices stay local only.
        val user = mUserInfo ?: return
        CoroutineScope(Dispatchers.IO).launch {
            // Only the rent, reading and report flags are sent. The request is not awaited, and
            // its result is not checked.
            val setting = kr.co.belrolor.ebook.data.remote.model.auth.AuthPushSetting(
                mActivity, user.userId, user.userNo,
                mainPreferences.settingPushRent, mainPreferences.settingPushReading, mainPreferences.settingPushReport
            )
            RemoteApiRepository(mActivity, null).fetchResult("UpdatePushSetting", setting.toJson())
        }
    }

    fun onClickSyncSetting() {
        // Without an account, MainActivity opens the login screen with this fragment as the place
        // to return to. This cast assumes the host is MainActivity.
        if (mUserInfo == null) return (mActivity as MainActivity).loginMove(R.id.settingFragment)
        Alert.OKCancel(mActivity, R.string.synch_alert, SettingDialogClickListener(this, 8))
    }

    /** Shelf sync now: uploads and fetches the shelves, then reports the result. */
    fun doAutoSync() {
        // The progress dialog is posted before the worker starts, so it shows while the sync runs.
        mHandler.post(SettingRunnable(this, 3))
        Thread {
            // The sync runs with mode "S" and no extra argument.
            val code = BookshelfSync.syncBookshelf(mActivity, "S", null, mainPreferences)
            // Return codes 100 and 1 count as success (runnable 1). Any other code, for example 0,
            // reports failure (runnable 6).
            mHandler.post(SettingRunnable(this, if (code == 100 || code == 1) 1 else 6))
        }.start()
    }

    fun onClickAppLock() {
        // With no PIN set, the lock activity opens to set one. With a PIN, the lock settings
        // screen opens instead.
        if (EbookUtils.getAppLockPassword().isEmpty()) {
            startActivity(Intent(mActivity, AppLockActivity::class.java).putExtra("type", AppLockActivity.TYPE_SET))
        } else {
            navigate(R.id.appLockSettingFragment)
        }
    }

    /** The download folder: the app's own folder or a folder on the SD card. */
    fun onClickSdPathChanger() {
        // The buttons are placed in a vertical layout used as the dialog's own view.
        val buttons = LinearLayout(mActivity).apply { orientation = LinearLayout.VERTICAL }
        // The dialog is created before its buttons, so each button's listener can dismiss it.
        val dialog = AlertDialog.Builder(mActivity).setTitle(R.string.setting_storage_path).setView(buttons).create()
        buttons.addView(Button(mActivity).apply {
            setText(R.string.setting_storage_default)
            setOnClickListener(SettingDialogButtonListener(this@SettingFragment, dialog, 0))
        })
        buttons.addView(Button(mActivity).apply {
            setText(R.string.setting_storage_sdcard)
            setOnClickListener {
                dialog.dismiss()
                // A missing SD card path shows the removed-card message. Otherwise the SD choice
                // goes on through DialogActionListener id 2 as if item 0 were clicked.
                if (EbookConfig.getSdCardPath(mActivity) == null) onSdcardError()
                else app.listeners.DialogActionListener(2, this@SettingFragment).onClick(dialog, 0)
            }
        })
        dialog.show()
    }

    fun onSdcardError() {
        val close = Button(mActivity).apply { setText(android.R.string.ok) }
        // The OK button is the dialog's view, and listener id 1 only dismisses the dialog.
        val dialog = AlertDialog.Builder(mActivity).setMessage(R.string.alert_message_in_sdcard_removed).setView(close).create()
        close.setOnClickListener(SettingDialogButtonListener(this, dialog, 1))
        dialog.show()
    }

    /** Shows the new download folder after a change. */
    fun setSDRefresh() {
        binding.itemStoragePath.setSubText(EbookConfig.getEbookPath(mActivity))
    }

    fun showDataResetDialog() {
        Alert.OKCancel(mActivity, R.string.data_reset_confirm, SettingDialogClickListener(this, 4))
    }

    /** Deletes the downloaded books, the shelves and notes, and the reading data of this device. */
    fun dataReset() {
        // The loading dialog stays up until the posted done step (id 4) dismisses it.
        showLoadingDialog()
        Thread {
            val db = DBHelper.getInstance(mActivity)
            // Deletes the whole download folder tree at the current path. A folder that is already
            // missing changes nothing.
            java.io.File(EbookConfig.getEbookPath(mActivity)).deleteRecursively()
            db.deleteReadingInfoAll()
            // Shelves are deleted except the default one, so the shelf screen still has one to
            // show.
            db.deleteBookShelf_noDefault()
            db.deleteAnnotationStoreAladin()
            // The last shelf sync date is cleared along with the shelves it refers to.
            CommonUtils.saveString("KEY_EBOOKCASE_LASTSYNCDATE", "")
            mHandler.post(SettingRunnable(this, 4))
        }.start()
    }

    fun requestNotificationPermission() {
        // If notifications are already allowed, only a toast is shown. Otherwise the user is asked
        // before the system settings open (id 2).
        if (NotificationManagerCompat.from(mActivity).areNotificationsEnabled()) {
            ALToast.shortMSG(mActivity, R.string.noti_permission_on)
        } else {
            Alert.OKCancel(mActivity, R.string.noti_permission_confirm, SettingDialogClickListener(this, 2))
        }
    }

    fun fetchLicenseDescription() {
        // Any failure to open or read the asset shows the license_none text instead.
        val text = try {
            mActivity.assets.open("license.txt").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            getString(R.string.license_none)
        }
        Alert.OK(mActivity, text, SettingDialogClickListener(this, 3))
    }

    fun onClickCheckWebsite() {
        // Offline, only the default toast shows. Online, runnable 0 asks before the site opens.
        if (NetworkUtil.isNetworkAvailableDefaultToast(mActivity)) mHandler.post(SettingRunnable(this, 0))
    }

    private fun openUrl(url: String) {
        try {
            // Without a browser, ActivityNotFoundException is caught and a toast is shown instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ALToast.shortMSG(mActivity, R.string.no_browser)
        }
    }

    /** A choice among [labels] stored under [key]; the chosen index is saved by onChoiceSelected. */
    private fun showChoiceDialog(title: Int, labels: Array<String>, key: String) {
        // The key and the labels travel together in the ref, so the selection handler knows where
        // to save the index.
        val ref = Ref.ObjectRef<Array<Any>>()
        ref.element = arrayOf(key, labels)
        AlertDialog.Builder(mActivity)
            .setTitle(title)
            .setSingleChoiceItems(labels, CommonUtils.getInt(key).coerceIn(0, labels.size - 1), DialogActionListener(10, this, ref))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Static entries reached through the numbered listeners, plus the preference keys that other
     * screens read too. Changing a key's string loses values already saved under it.
     */
    companion object {
        /**
         * The store id used when clearing a local account if none is loaded.
         */
        const val STORE_ID = "keph_aladin"
        /**
         * Matched in onActivityResult to pick out the Google sign-in result.
         */
        const val REQUEST_GOOGLE_SIGN_IN = 9001
        const val KEY_NOTE_SYNC = "KEY_SYNC_ONOFF_151106"
        const val KEY_AUTO_READCOMPLETE = "KEY_AUTO_READCOMPLETE"
        const val KEY_HEADIMAGE = "KEY_BOOKSHELF_HEADIMAGE"
        const val KEY_ONLYCOVER_BUNDLE = "KEY_BOOKSHELF_ONYLCOVER_BUNDLE"
        /** Sets grouped into one row on the shelf and in the purchase list (read by the shelf, its adapter and the purchase list). */
        const val KEY_BOOKSHELF_BUNDLE = "KEY_BOOKSELFBUNDLE"
        const val KEY_VIEWER_NEGATIVE = "KEY_VIEWER_NEGATIVE"
        const val KEY_VIEWER_STATUSON = "KEY_VIEWER_STATUSON"
        const val KEY_VIEWER_SOFTKEYOFF = "KEY_VIEWER_SOFTKEYOFF"
        const val KEY_VIEWER_TTSHIDDEN = "KEY_VIEWER_TTSHIDDEN"
        const val KEY_CONTINUE_TTS = "KEY_VIEWER_CONTINUE_READING_AUDIOBOOK_TTS"
        const val KEY_SCREENLOCKOFF = "KEY_VIEWER_SCREENLOCKOFF"
        const val URL_WEBSITE = "https://www.bookstore.example/m/main.aspx?tab=ebook"
        const val URL_ORDER_LIST = "https://www.bookstore.example/m/maccount.aspx?pType=ebookorderlist"
        const val URL_HELP = "https://www.bookstore.example/m/mhelp.aspx"

        // ---- clicks (SettingClickListener) ----

        @JvmStatic fun `onViewCreated$lambda$0`(f: SettingFragment, v: View) = f.navigate(R.id.action_global_loginFragment)
        /**
         * Entries from here to the help link each run one row tap, with the fragment passed in
         * explicitly.
         */
        @JvmStatic fun `onViewCreated$lambda$1`(f: SettingFragment, v: View) = f.logout()
        @JvmStatic fun `onViewCreated$lambda$2`(f: SettingFragment, v: View) = f.onClickDeviceManage()
        @JvmStatic fun `onViewCreated$lambda$3`(f: SettingFragment, v: View) = f.navigate(R.id.notiListFragment)
        @JvmStatic fun `onViewCreated$lambda$4`(f: SettingFragment, v: View) = f.navigate(R.id.notiSettingFragment)
        @JvmStatic fun `onViewCreated$lambda$10`(f: SettingFragment, v: View) = f.onClickPushEndTime()
        @JvmStatic fun `onViewCreated$lambda$11`(f: SettingFragment, v: View) = f.onClickSyncSetting()
        @JvmStatic fun `onViewCreated$lambda$12`(f: SettingFragment, v: View) = f.onClickAppLock()
        @JvmStatic fun `onViewCreated$lambda$13`(f: SettingFragment, v: View) = f.navigate(R.id.settingCoverSizeFragment)
        @JvmStatic fun `onViewCreated$lambda$14`(f: SettingFragment, v: View) = f.onClickSdPathChanger()
        @JvmStatic fun `onViewCreated$lambda$15`(f: SettingFragment, v: View) = f.showDataResetDialog()
        @JvmStatic fun `onViewCreated$lambda$16`(f: SettingFragment, v: View) = f.requestNotificationPermission()
        @JvmStatic fun `onViewCreated$lambda$17`(f: SettingFragment, v: View) = f.fetchLicenseDescription()
        @JvmStatic fun `onViewCreated$lambda$18`(f: SettingFragment, v: View) = f.onClickCheckWebsite()

        /** Theme: the labels go with the view, the choice comes back through onThemeClick. */
        @JvmStatic fun `onViewCreated$lambda$19`(f: SettingFragment, v: View) {
            // The theme labels come from resources, and ViewActionListener id 16 leads to
            // onThemeClick.
            val colors = f.resources.getStringArray(R.array.setting_theme_modes)
            ViewActionListener(16, f, colors).onClick(v)
        }

        @JvmStatic fun `onViewCreated$lambda$20`(f: SettingFragment, v: View) = f.openUrl(URL_ORDER_LIST)

        /** Screen lock while reading: a choice saved as an index, handed on through onChoiceDialogClick. */
        @JvmStatic fun `onViewCreated$lambda$21`(f: SettingFragment, v: View) {
            // The key and labels go in the ref for ViewActionListener id 15, which hands them to
            // onChoiceDialogClick.
            val ref = Ref.ObjectRef<Array<Any>>()
            ref.element = arrayOf(KEY_SCREENLOCKOFF, f.resources.getStringArray(R.array.setting_screen_lock_times))
            ViewActionListener(15, f, ref).onClick(v)
        }

        /** Subscription: the stored Max state is checked with the server before the Max tab opens. */
        @JvmStatic fun `onViewCreated$lambda$22`(f: SettingFragment, v: View) {
            // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed. The check
            // finishes before the row is relabelled and the Max tab opens.
            f.lifecycleScope.launch {
                runMaxUiStartCheck(f)
                f.setMaxUI()
                f.navigate(R.id.navigation_max)
            }
        }

        @JvmStatic fun `onViewCreated$lambda$23`(f: SettingFragment, v: View) {
            // The dialog shows the same version name as the version row's subtext.
            Alert.OK(f.mActivity, f.getString(R.string.setting_version_info, f.appVersion()))
        }

        /** The reading calendar needs an account. */
        @JvmStatic fun `onViewCreated$lambda$24`(f: SettingFragment, v: View) {
            // A signed-in user gets runnable 7. Otherwise, OK on the prompt (id 9) goes to login
            // with the calendar as the place to return to.
            if (f.mUserInfo != null) f.mHandler.post(SettingRunnable(f, 7))
            else Alert.OKCancel(f.mActivity, R.string.a3_msg_need_to_login, SettingDialogClickListener(f, 9))
        }

        @JvmStatic fun `onViewCreated$lambda$75`(f: SettingFragment, v: View) = f.openUrl(URL_HELP)

        // ---- switches (SettingCheckedChangeListener) ----

        @JvmStatic fun `onViewCreated$lambda$5`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // The system permission is checked only when push is turned on. The server update is
            // sent either way.
            f.mainPreferences.settingPushOn = isChecked
            if (isChecked) (f.mActivity as? MainActivity)?.checkNotiPermissionStatus()
            f.sendPushSetting()
        }

        @JvmStatic fun `onViewCreated$lambda$9`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // Push hours on or off are saved locally only, with nothing sent to the server.
            f.mainPreferences.settingPushTimeCheck = isChecked
        }

        @JvmStatic fun `onViewCreated$lambda$25`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // The reading, rent and report switches each save their flag and then send all three
            // flags together.
            f.mainPreferences.settingPushReading = isChecked
            f.sendPushSetting()
        }

        @JvmStatic fun `onViewCreated$lambda$26`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            f.mainPreferences.settingPushRent = isChecked
            f.sendPushSetting()
        }

        @JvmStatic fun `onViewCreated$lambda$27`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            f.mainPreferences.settingPushReport = isChecked
            f.sendPushSetting()
        }

        /** Turning shelf sync on asks to sync now (onBookshelfSyncConfirmed). */
        @JvmStatic fun `onViewCreated$lambda$28`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // The choice is saved first, so cancelling the prompt leaves sync on without syncing
            // now. Only a signed-in user turning it on is asked.
            f.mainPreferences.bookshelfSync = isChecked
            if (isChecked && f.mUserInfo != null) Alert.OKCancel(
                f.mActivity, R.string.synch_alert,
                DialogInterface.OnClickListener { _, _ -> onBookshelfSyncConfirmed(f, true) }
            )
        }

        @JvmStatic fun `onViewCreated$lambda$29`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_NOTE_SYNC, isChecked)

        @JvmStatic fun `onViewCreated$lambda$30`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            f.mainPreferences.rentAutoDelete = isChecked
        }

        @JvmStatic fun `onViewCreated$lambda$31`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // Handed to onSwitchChanged, which stores the start-only lock choice.
            onSwitchChanged(f, isChecked)
        }

        @JvmStatic fun `onViewCreated$lambda$32`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_AUTO_READCOMPLETE, isChecked)
        @JvmStatic fun `onViewCreated$lambda$33`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_HEADIMAGE, isChecked)
        @JvmStatic fun `onViewCreated$lambda$34`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_ONLYCOVER_BUNDLE, isChecked)
        /** The shelf and the purchase list keep the value read once (pendingIndex): -1 has them read it again. */
        @JvmStatic fun onBookshelfBundleChanged(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // The new value is saved before pendingIndex is reset, so the screens that read again
            // see it.
            CommonUtils.saveBoolean(KEY_BOOKSHELF_BUNDLE, isChecked)
            kr.co.belrolor.ebook.data.NotificationChannels.pendingIndex = -1
        }
        @JvmStatic fun `onViewCreated$lambda$35`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_VIEWER_NEGATIVE, isChecked)
        @JvmStatic fun `onViewCreated$lambda$36`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_VIEWER_STATUSON, isChecked)
        @JvmStatic fun `onViewCreated$lambda$37`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_VIEWER_SOFTKEYOFF, isChecked)
        @JvmStatic fun `onViewCreated$lambda$38`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_VIEWER_TTSHIDDEN, isChecked)
        @JvmStatic fun `onViewCreated$lambda$39`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(KEY_CONTINUE_TTS, isChecked)
        /**
         * The mobile data choice is stored under the key that EbookUtils itself defines.
         */
        @JvmStatic fun `onViewCreated$lambda$40`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) = CommonUtils.saveBoolean(EbookUtils.KEY_3G_LTE_ALERT, isChecked)

        /** E-ink mode changes the theme, so the window is built again. */
        @JvmStatic fun `onViewCreated$lambda$45`(f: SettingFragment, b: CompoundButton, isChecked: Boolean) {
            // The value is saved before recreate, so the rebuilt activity reads the new mode.
            CommonUtils.saveBoolean(EbookUtils.KEY_EINK_MODE, isChecked)
            f.mActivity.recreate()
        }

        /** The app lock only at start (the PIN itself is set in the lock screen). */
        @JvmStatic fun onSwitchChanged(f: SettingFragment, isChecked: Boolean): Any {
            // The choice goes through EbookUtils with the fragment's context. The function returns
            // Unit typed as Any.
            EbookUtils.setAppLockOnlyStart(f.context, isChecked)
            return Unit
        }

        // ---- dialogs (SettingDialogClickListener) ----

        @JvmStatic fun `logout$lambda$29$lambda$28`(f: SettingFragment, d: DialogInterface, i: Int) = f.doLogout()

        /** A result handed back by the login screen: the account rows are read again. */
        @JvmStatic fun `logout$lambda$26`(f: SettingFragment, key: String, bundle: Bundle): Any {
            // Re-reads the account on a worker thread, which then posts the matching account rows.
            f.accountSetting()
            return Unit
        }

        @JvmStatic fun `onClickCheckWebsite$lambda$38`(f: SettingFragment, d: DialogInterface, i: Int) = f.openUrl(URL_WEBSITE)

        @JvmStatic fun `requestNotificationPermission$lambda$44`(f: SettingFragment, d: DialogInterface, i: Int) {
            // API 26 and later open this app's own notification settings. Earlier versions open
            // its app details page.
            val intent = if (Build.VERSION.SDK_INT >= 26) Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, f.mActivity.packageName)
            else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + f.mActivity.packageName))
            f.startActivity(intent)
        }

        @JvmStatic fun `fetchLicenseDescription$lambda$31`(f: SettingFragment, d: DialogInterface, i: Int) = d.dismiss()

        /** Data reset: a signed-in user is asked again, since notes not yet synced are lost. */
        @JvmStatic fun `showDataResetDialog$lambda$15`(f: SettingFragment, d: DialogInterface, i: Int) {
            // Id 6 leads to the same reset as the no-account branch, but only after the second
            // warning.
            if (f.mUserInfo != null) Alert.OKCancel(f.mActivity, R.string.data_reset_sync_warning, SettingDialogClickListener(f, 6))
            else f.dataReset()
        }

        @JvmStatic fun `showDataResetDialog$lambda$17$lambda$16`(f: SettingFragment, d: DialogInterface, i: Int) = f.dataReset()

        /**
         * After the reset is confirmed as done, the host reloads its fragments so the shelves show
         * the emptied data.
         */
        @JvmStatic fun `showDataResetDialog$lambda$20$lambda$19`(f: SettingFragment, d: DialogInterface, i: Int) {
            (f.mActivity as? MainActivity)?.fragmentReload()
        }

        /** Offline sign-out: the account is signed out on this device only. */
        @JvmStatic fun `doLogout$lambda$36`(f: SettingFragment, d: DialogInterface, i: Int) = f.setLogoutRefresh()

        /**
         * The shelf sync runs only after the user confirms the sync alert.
         */
        @JvmStatic fun `onClickSyncSetting$lambda$12`(f: SettingFragment, d: DialogInterface, i: Int) = f.doAutoSync()

        /**
         * Opens the login screen with the calendar as the place to return to. This assumes the
         * host is MainActivity.
         */
        @JvmStatic fun isRequestTodayRead(f: SettingFragment, d: DialogInterface, i: Int) =
            (f.mActivity as MainActivity).loginMove(R.id.calendarMainFragment)

        // ---- deferred steps (SettingRunnable) ----

        @JvmStatic fun `onClickCheckWebsite$lambda$34`(f: SettingFragment) =
            Alert.OKCancel(f.mActivity, R.string.website_confirm, SettingDialogClickListener(f, 1))

        /**
         * Shows the progress dialog with the sync message before the worker thread starts.
         */
        @JvmStatic fun `doAutoSync$lambda$8`(f: SettingFragment) = f.showLoadingDialog(f.getString(R.string.sync_progress))

        /**
         * Success and failure differ only in the message passed to showBookshelfSyncResult.
         */
        @JvmStatic fun `doAutoSync$lambda$9`(f: SettingFragment) =
            showBookshelfSyncResult(f.getString(R.string.sync_completed), f)

        @JvmStatic fun `doAutoSync$lambda$10`(f: SettingFragment) =
            showBookshelfSyncResult(f.getString(R.string.sync_fail), f)

        /**
         * The subscription row is relabelled only once an account is shown.
         */
        @JvmStatic fun `accountSetting$lambda$22`(f: SettingFragment) {
            f.setLoginUI()
            f.setMaxUI()
        }

        @JvmStatic fun `accountSetting$lambda$25`(f: SettingFragment) = f.setLogoutUI()

        /**
         * Ends the reset: the loading dialog is dismissed and the done alert is shown, whose OK
         * (id 5) reloads the host.
         */
        @JvmStatic fun `dataReset$lambda$13`(f: SettingFragment) {
            f.dismissLoadingDialog()
            Alert.OK(f.mActivity, R.string.data_reset_done, SettingDialogClickListener(f, 5))
        }

        @JvmStatic fun `isRequestTodayRead$lambda$41`(f: SettingFragment) = f.navigate(R.id.calendarMainFragment)

        // ---- time pickers (SettingTimeSetListener) ----

        @JvmStatic fun `onClickPushEndTime$lambda$42`(f: SettingFragment, t: TimePicker?, hour: Int, minute: Int) {
            // The start is saved, and then the end picker opens, so a cancelled end picker leaves
            // the old end with the new start.
            f.mainPreferences.setSettingPushTimeStartDate(intArrayOf(hour, minute))
            f.pushEndTimeSet()
        }

        @JvmStatic fun `pushEndTimeSet$lambda$43`(f: SettingFragment, t: TimePicker?, hour: Int, minute: Int) {
            // Saving the end also turns push hours on, in both the preference and the switch, and
            // then the text shows the new range.
            f.mainPreferences.setSettingPushTimeEndDate(intArrayOf(hour, minute))
            f.mainPreferences.settingPushTimeCheck = true
            f.binding.itemPushTimeCheck.setChecked(true, true)
            f.setPushTimeText()
        }

        // ---- SD path dialog buttons (SettingDialogButtonListener) ----

        /** Back to the app's own folder. */
        @JvmStatic fun `onClickSdPathChanger$lambda$12$lambda$11`(f: SettingFragment, dialog: AlertDialog, v: View) {
            // The path is set back to the app's own download folder, and the row shows the new
            // path at once.
            dialog.dismiss()
            EbookConfig.setEbookPath(f.mActivity, EbookConfig.getEbookDir(f.mActivity))
            f.setSDRefresh()
        }

        @JvmStatic fun `onSdcardError$lambda$58`(f: SettingFragment, dialog: AlertDialog, v: View) = dialog.dismiss()

        // ---- choices, theme and sync (app.ui.actions, app.dispatch, ebook.SettingDialogClickListener) ----

        /** A choice from showChoiceDialog: ref holds the key and the labels. */
        @JvmStatic fun onChoiceSelected(f: SettingFragment, ref: Ref.ObjectRef<*>, dialog: DialogInterface, which: Int) {
            // The ref's first element is the preference key and its second is the labels.
            @Suppress("UNCHECKED_CAST")
            val choice = ref.element as Array<Any>
            // The value comes first and the key second in this saveInt call. The chosen item's
            // index is what gets stored.
            CommonUtils.saveInt(which, choice[0] as String)
            dialog.dismiss()
            // Only a theme choice rebuilds the activity so the new theme applies; other choices
            // are just saved.
            if (choice[0] == EbookUtils.KEY_THEME_MODE) f.mActivity.recreate()
        }

        @JvmStatic fun onChoiceDialogClick(f: SettingFragment, ref: Ref.ObjectRef<*>, view: View) {
            @Suppress("UNCHECKED_CAST")
            val choice = ref.element as Array<Any>
            @Suppress("UNCHECKED_CAST")
            f.showChoiceDialog(R.string.setting_screen_lock, choice[1] as Array<String>, choice[0] as String)
        }

        /**
         * The theme labels are shown with the theme key, so the chosen index is stored there.
         */
        @JvmStatic fun onThemeClick(f: SettingFragment, colors: Array<String>, view: View) =
            f.showChoiceDialog(R.string.setting_theme, colors, EbookUtils.KEY_THEME_MODE)

        @JvmStatic fun showBookshelfSyncResult(message: String, f: SettingFragment) {
            // The loading dialog is dismissed even when the fragment is no longer safe. The result
            // alert is shown only when it is.
            f.dismissLoadingDialog()
            if (f.isSafe) Alert.OK(f.mActivity, message)
        }

        /** Shelf sync was turned on or asked for: the shelves are synced now. */
        @JvmStatic fun onBookshelfSyncConfirmed(f: SettingFragment, fromSwitch: Boolean) = f.doAutoSync()
    }
}
