/*
 * Manages the signed-in account's local state. saveSnsLogin folds a successful auth response into
 * the stored SNS login, and saveDeviceList rewrites one store's device rows. logout clears the
 * account from the database, the provider SDKs, preferences and files, and on flagged device
 * models it also notifies the system. showLoginDialog reads the stored SNS login and the current
 * device's registration date to build a dialog whose buttons hand the success and failure
 * callbacks to listener objects. The stored SNS login and the DBHelper tables are the state these
 * methods share.
 */
package kr.co.belrolor.ebook.manager

import com.nhn.android.naverlogin.OAuthLogin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.kakao.sdk.user.UserApiClient

import app.account.SnsLoginStore
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import app.background.CommonUtils
import app.background.DeviceModel
import androidx.appcompat.app.AppCompatActivity as AppLockContext
import com.google.gson.Gson
import com.garvirio.crema.module.common.Const
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.DeviceInfo
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.databinding.AlertSnsLoginBinding
import app.book.query.BookDbSync

object AccountUtils {
/**
 * Failed responses are ignored, and nothing happens when no SNS login is stored, so a response
 * never creates a login record: it only updates the existing one through mergeResponse and writes
 * it back.
 */
@JvmStatic
fun saveSnsLogin(authResponse: Auth_Response) {
    if (!authResponse.isSuccess) return

    val currentLogin = SnsLoginStore.loadSnsLogin() ?: return
    currentLogin.mergeResponse(authResponse)

    SnsLoginStore.saveSnsLogin(currentLogin)
}

/**
 * The start-up device check answered OK for the stored user, so that user is the signed-in
 * account. A user other than the last one confirmed starts the purchase list afresh, as logout
 * leaves it.
 */
@JvmStatic
fun setLoginOK(activity: Activity, userId: String?, purchasePreferences: PurchasePreferences) {
    if (CommonUtils.getString("KEY_LOGIN_USERID") != userId) purchasePreferences.purchaseCurrentDateKEPUB = ""
    // The id is stored after the comparison, so the next call compares against this user.
    CommonUtils.putString("KEY_LOGIN_USERID", userId)
}

/**
 * The user row and the stored SNS login go first. Each provider SDK is then signed out without
 * waiting for a result, and after that the local reading, purchase-date, device, shelf, sync-date
 * and annotation data are cleared.
 */
@JvmStatic
fun logout(activity: Activity, dbHelper: DBHelper, storeId: String, purchasePreferences: PurchasePreferences) {
    dbHelper.deleteUserInfo(storeId)

    SnsLoginStore.saveSnsLogin(null)
    GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()

    OAuthLogin.getInstance().logout(activity)

    val userApi = UserApiClient.instance
    // The callback is empty, so the outcome of this sign-out is not checked before logout
    // continues.
    userApi.logout { }

    dbHelper.deleteReadingInfoAll()
    purchasePreferences.purchaseCurrentDateKEPUB = ""
    dbHelper.deleteDeviceInfoList(storeId)
    dbHelper.deleteBookShelf_noDefault()
    CommonUtils.putString("KEY_EBOOKCASE_LASTSYNCDATE", "")

    try {
        // A null external files directory makes the !! throw; that, like any failed delete, is
        // swallowed so logout goes on.
        val gf = File(activity.getExternalFilesDir(null)!!, "/bookshelf.json")
        if (gf.exists()) gf.delete()
    } catch (e: Exception) {}

    dbHelper.deleteAnnotationStoreAladin()

    // The account's purchases, categories, sets and reading records go with it.
    Thread {
        // These deletions run on their own thread, so logout returns before they finish.
        BookDbSync.bookInfoDatabase.recordDao().run {
            deletePurchaseAllAladin()
            deleteCategoryAll()
            deleteBundleAll()
            deleteReadingRecordAll()
        }
    }.start()

    // Only on models flagged by DeviceModel.isCremaNewModel is the system told of the removal.
    // First an activity is started for Const.REMOVE_ACCOUNT_ACTION, and any failure to start it is
    // ignored. Then a broadcast goes out with an empty ACC extra.
    if (DeviceModel.isCremaNewModel) {
        try {
            val intent = Intent()
            intent.setAction(Const.REMOVE_ACCOUNT_ACTION)
            activity.startActivity(intent)
        } catch (e: Exception) {}

        val intent = Intent()
        intent.setAction("kr.co.belrolor.receiver.AccountReceiver")
        intent.putExtra("ACC", "")
        intent.addFlags(32)
        activity.sendBroadcast(intent)
    }
}

/**
 * Builds one of two non-cancelable dialogs. An SNS variant appears when a stored login has a state
 * above 1 and a non-empty token and this is not an auto-login; it adds a neutral button leading to
 * SignInClickListener. Any other case gets the plain variant.
 */
@JvmStatic
fun showLoginDialog(context: AppLockContext, mainPreferences: MainPreferences, isRemember: Boolean = false, onSuccess: () -> Unit, onFail: (() -> Unit)? = null, isAutoLogin: Boolean = false) {
    val view = context.layoutInflater.inflate(R.layout.alert_sns_login, null, false)
    val binding = AlertSnsLoginBinding.bind(view)

    // Ticking the agreement box hides the guide text, and unticking shows it again.
    binding.agreeCheck.setOnCheckedChangeListener { _, isChecked -> binding.guideTxt.visibility = if (isChecked) View.GONE else View.VISIBLE }

    if (isRemember) binding.autoText.setVisibility(View.VISIBLE)

    // The holder starts empty and is filled once the dialog is shown, so the positive-button
    // listener built at the end can reach its own dialog.
    val alertDialog: Ref.ObjectRef<AlertDialog> = Ref.ObjectRef()

    val deviceInfo = DBHelper.getInstance(context).currentDeviceRegInfo(context)
    val synDateRaw = deviceInfo?.regDate
    var regDate = ""
    // A stored registration date that parses with the Korean-locale am/pm pattern is rewritten as
    // a year-month-day string. A blank date, a missing device row or any parse failure leaves
    // regDate empty.
    if (synDateRaw != null && synDateRaw.isNotBlank()) {
        try {
            val input = DateTimeFormatter.ofPattern("yyyy-MM-dd a h:mm:ss", Locale.KOREAN)
            val output = DateTimeFormatter.ofPattern("yyyy년 M월 d일", Locale.KOREAN)
            regDate = LocalDateTime.parse(synDateRaw, input).format(output)
        } catch (e: Exception) { regDate = "" }
    }

    if (regDate.length > 0) {
        // The leading "* " and trailing space let the date read as a prefix to the notice text; an
        // empty date adds no prefix.
        regDate = "* $regDate "
    }

    val snsLogin = SnsLoginStore.loadSnsLogin()
    val authResponse = snsLogin?.loginResult
    val token = authResponse?.Token

    // A missing login counts as state 0, which falls through to the plain dialog.
    val snsLoginState = snsLogin?.state ?: 0
    if (snsLogin != null
        && snsLoginState > 1
        && authResponse != null
        && token != null && token.length > 0 && !isAutoLogin) {
        // State codes 2, 5, 6 and 7 each pick a provider label. Any other state above 1 gives an
        // empty label, so the notice text keeps its layout default.
        val txt = when(snsLoginState){
            2 -> "네이버"
            5 -> "구글"
            6 -> "카카오"
            7 -> "삼성패스"
            else -> ""
        }

        if (txt.length > 0) {
            if (regDate.length == 0) regDate = ""

            binding.txtNotice.setText("$regDate$txt 계정으로 로그인")
        }

        binding.txtTitle.setText(context.getString(R.string.sns_login_title))

        binding.contentLayout.setVisibility(View.GONE)

        alertDialog.element = AlertDialog.Builder(context).apply {
            setView(view)
            setCancelable(false)

            // The negative button hands 0 to ActionClickListener here and 1 in the plain variant,
            // each time together with onFail.
            setNegativeButton("취소", ActionClickListener(0, onFail))

            setNeutralButton("책나무계정 인증", SignInClickListener(context, mainPreferences, isRemember, onSuccess, onFail))

            setPositiveButton("인증하기", null)
        }.show()
    } else {
        // Only state 1 gets a notice in the plain variant; every other case hides the notice.
        if (snsLogin != null && snsLogin.state == 1) {
            binding.txtNotice.setText("${regDate}책나무 계정으로 로그인")
        } else {
            binding.txtNotice.setVisibility(View.GONE)
        }

        alertDialog.element = AlertDialog.Builder(context).apply {
            setView(view)
            setCancelable(false)

            setNegativeButton("취소", ActionClickListener(1, onFail))

            setPositiveButton("인증하기", null)
        }.show()
    }

    // The positive button is wired after show() because getButton only returns a button once the
    // dialog exists. A listener attached this way replaces the builder's dismiss-on-click, so
    // closing the dialog is left to LoginButtonClickListener through the holder.
    alertDialog.element?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(
        LoginButtonClickListener(isAutoLogin, snsLogin, binding.guideTxt, context, mainPreferences, alertDialog, onSuccess)
    )
}

/**
 * Replaces rather than merges: all device rows for store_Id are deleted first. Each server entry
 * is then inserted with its deviceId passed through CommonUtils.encode and tagged with the given
 * store and user, so an empty list leaves the store with no device rows.
 */
@JvmStatic
fun saveDeviceList(dbHelper: DBHelper, user_No: String, store_Id: String, deviceList: ArrayList<Auth_Response.ResDeviceInfo>) {
    dbHelper.deleteDeviceInfoList(store_Id)

    for (deviceInfo in deviceList) {
        val info = DeviceInfo()
        info.deviceId = CommonUtils.encode(deviceInfo.deviceId)
        info.deviceType = deviceInfo.deviceType
        info.deviceName = deviceInfo.deviceName
        info.regDate = deviceInfo.regDate
        info.storeId = store_Id
        info.userNo = user_No
        dbHelper.insertDeviceInfo(info)
    }
}
}
