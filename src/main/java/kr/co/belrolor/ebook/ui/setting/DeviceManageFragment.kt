/*
 * Shows the devices stored in the local database and lets the user rename or remove one through
 * server requests. onViewCreated reads the arguments and calls refresh, which builds the list
 * adapter from dbHelper. A rename or delete records which kind it is and shows the loading dialog.
 * It then sends its request on an IO coroutine and hands the AResult to connectionSuccess on the
 * main thread. connectionSuccess either finishes the calling flow or saves the returned device
 * list and reloads it, and on an auth failure it repeats the last request kind.
 */
package kr.co.belrolor.ebook.ui.setting

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.garvirio.crema.module.db.`object`.DeviceInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.databinding.FullHeadListBinding
import app.account.SnsLoginStore
import app.background.CommonUtils
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.FirebaseMessagingService
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter
import kr.co.belrolor.ebook.data.local.model.ALUserInfo
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.AuthManager
import kr.co.belrolor.ebook.manager.AccountUtils
import kr.co.belrolor.lib.ui.Alert

@AndroidEntryPoint
class DeviceManageFragment : Hilt_DeviceManageFragment<FullHeadListBinding>() {

    @Inject
    lateinit var mainPreferences: MainPreferences

    /**
     * The user whose id and name go into both requests; it is set only from ARG_KEY_USERINFO, and
     * without it neither request is sent nor is connectionSuccess reached.
     */
    var mALUserInfo: ALUserInfo? = null
    /**
     * True when this screen opened because the login device limit was hit; success then returns
     * ApplyResult.OK through PurchaseUtils, and failure navigates up before the error is shown.
     */
    var mIsLoginDeviceMax: Boolean = false

    // true : 마이페이지-설정에서 진입
    var mIsMyDevice = false

    /**
     * Set before each request is launched and read by the auth-failure retry in connectionSuccess
     * to pick update or delete.
     */
    private var mLastRequestIsUpdate = false


    companion object {
        const val TAG = "AL_DeviceManageFragment"

        /**
         * Read in onViewCreated; a missing ARG_KEY_LOGIN_DEVICE_MAX counts as false.
         */
        const val ARG_KEY_LOGIN_DEVICE_MAX = "ARG_KEY_LOGIN_DEVICE_MAX"
        const val ARG_KEY_USERINFO = "ARG_KEY_USERINFO"

        /** The rename dialog's OK: the typed name is sent for this device. */
        @JvmStatic
        fun `onDeviceRenameClick$lambda$1`(fragment: DeviceManageFragment, deviceInfo: DeviceInfo, editText: EditText, dialog: DialogInterface, which: Int) {
            // The name is written into the same DeviceInfo, so connectionSuccess and any retry
            // carry the new name.
            deviceInfo.deviceName = editText.text.toString()
            fragment.requestDeviceUpdate(deviceInfo)
        }
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FullHeadListBinding {
        return FullHeadListBinding.inflate(inflater, container, false)
    }

    /**
     * 기기 요청 결과 처리
     */
    private fun connectionSuccess(result: AResult, deviceInfo: DeviceInfo?) {

        // When isSafe() is false nothing runs, not even dismissing the loading dialog.
        if (!isSafe()) return
        dismissLoadingDialog()

        // Result 0 means content holds an Auth_Response JSON; any other value shows ErrMsg alone.
        if (result.Result == 0) {
            val response = Gson().fromJson(result.content, Auth_Response::class.java)

            if (response.isSuccess()) {

                // The device-limit case is checked first, so it wins even when mIsMyDevice is also
                // true.
                if(mIsLoginDeviceMax) {
                    PurchaseUtils.returnResult(findNavController(), ApplyResult.OK, true)
                } else if (mIsMyDevice) {
                    // 마이페이지 > 설정 에서 호출된 경우
                    setFragmentResult("req_setting",
                        bundleOf("setting_logout" to true))
                    // The req_setting result is posted before leaving, so the settings screen gets
                    // setting_logout set to true.
                    findNavController().navigateUp()
                } else {

                    // 디바이스목록 갱신
                    AccountUtils.saveDeviceList(dbHelper, response.userNo, response.storeId, response.deviceList)

                    // 다시 로드
                    this.refresh()
                }
            } else {
                // 실패
                if(mIsLoginDeviceMax) {
                    findNavController().navigateUp()
                }

                // For -106 and -105, confirming the auth dialog retries the rename, or the delete with no user
                // name.
                when(response.resultCode) {
                    -106, -105 -> {
                        // The login dialog needs an activity, so with mActivity null nothing is
                        // shown and nothing is retried.
                        mActivity?.let {
                            AccountUtils.showLoginDialog(it, mainPreferences
                                , onSuccess = {
                                    if (mLastRequestIsUpdate) deviceInfo?.let { info -> requestDeviceUpdate(info) }
                                    else requestDeviceDelete(deviceInfo)
                                }
                                , onFail = {})
                        }
                    }
                    -102 -> {
                        // -102 shows the fixed delete-error string and ignores the server message.
                        Alert.OK(mActivity, resources.getString(R.string.err_device_delete))
                    }
                    else -> {
                        // Every other code is turned into text by AppUtils.errorMessage, which
                        // receives the code and the server message.
                        Alert.OK(mActivity
                            , AppUtils.errorMessage(response.resultCode, resources, response.resultMessage)
                        )
                    }
                }
            }
        } else {
            Alert.OK(mActivity, result.ErrMsg)
        }
    }


    /**
     * With an SNS login type above 1, the stored login token is passed as the user-name argument,
     * so type 2 with a saved login calls requestDeviceDelete(info, token). With type 2 and no
     * saved login, nothing happens. Lower types ask for the user name in a dialog first.
     */
    fun deviceRemove(deviceInfo: DeviceInfo) {
        val snsType = CommonUtils.getInt("key_acc_sns_type")

        if (snsType > 1) {

            val snsLogin = SnsLoginStore.loadSnsLogin()

            if (snsLogin != null) {
                requestDeviceDelete(deviceInfo, snsLogin.loginResult?.Token)
            }
        } else {
            val view = mActivity?.layoutInflater?.inflate(R.layout.dialog_userinfo, null)
            val userName = view?.findViewById<View>(R.id.edit_name) as EditText


            // The name is read when OK is pressed, not when the dialog opens.
            val dialogListener = DialogInterface.OnClickListener { _, _ ->
                requestDeviceDelete(deviceInfo, userName.text.toString())
            }

            Alert.OKCancel(
                mActivity
                , -1, R.string.msg_device_input_user_name, view, dialogListener
            )
        }
    }

    /**
     * Reads only the local database, which is why connectionSuccess saves the server's device list
     * before calling this; a new adapter replaces the old one each time.
     */
    private fun refresh() {

        // 연결기기 리스트 조회
        val devList = dbHelper.selectDeviceInfoList()
        val adapter = MultiViewAdapter(this, devList)

        binding.list.adapter = adapter
    }


    /**
     * Builds an AuthReq from the user's id, name and push token, then posts it to the device
     * update endpoint.
     */
    fun requestDeviceUpdate(deviceInfo: DeviceInfo) {

        mLastRequestIsUpdate = true
        showLoadingDialog()

        CoroutineScope(Dispatchers.IO).launch {

            mALUserInfo?.let {  userInfo ->

                val context = requireContext()
                val pushToken = FirebaseMessagingService.getPushToken(requireContext(), mainPreferences)
                SnsLoginStore.loadSnsLogin()

                val req = AuthReq(context
                    , userInfo.userId
                    , userInfo.userName
                    , null
                    , pushToken
                    , null)

                // These fields are overwritten so that the request names the selected device, with
                // its id passed through CommonUtils.formatDeviceId.
                req.deviceInfo.deviceId = CommonUtils.formatDeviceId(deviceInfo.deviceId)
                req.deviceInfo.deviceType = deviceInfo.deviceType
                req.deviceInfo.deviceName = deviceInfo.deviceName

                val result = RemoteApiRepository(context, null).post("api/v2/device/update", req.toJson())

                // Switches to the main thread because connectionSuccess dismisses dialogs, shows
                // alerts and navigates.
                CoroutineScope(Dispatchers.Main).launch {
                    connectionSuccess(result, deviceInfo)
                }
            }
        }
    }

    /**
     * userName is null for SNS-less retries and for the login-dialog retry, and holds the typed
     * name or the SNS token when called from deviceRemove.
     */
    fun requestDeviceDelete(deviceInfo: DeviceInfo?, userName: String? = null) {

        mLastRequestIsUpdate = false
        showLoadingDialog()

        CoroutineScope(Dispatchers.IO).launch {

            mALUserInfo?.let {  userInfo ->

                val result = AuthManager.unregisterDevice(requireContext()
                    , userInfo.userId
                    , userInfo.userName
                    , userName
                    , deviceInfo)
                CoroutineScope(Dispatchers.Main).launch {
                    connectionSuccess(result, deviceInfo)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // R.bool.deviceTab picks the layout mode: as a tab only the header's close view is set,
        // and otherwise the dialog window is adjusted.
        if (resources.getBoolean(R.bool.deviceTab)) {
            // 탭인 경우
            binding.head.setRightCloseView()
        } else {
            // 팝업으로 보여지는 경우는
            // 다이얼로그 사이즈 세팅
            dialog?.window?.setLayout(-1, -1)

            // 배경 제거
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 다이얼로그 뒤쪽 procings dim 없애기
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mIsLoginDeviceMax = arguments?.getBoolean(DeviceManageFragment.ARG_KEY_LOGIN_DEVICE_MAX) ?: false
        if (arguments?.containsKey(ARG_KEY_USERINFO) == true) {

            mALUserInfo = arguments?.getSerializable(ARG_KEY_USERINFO) as ALUserInfo
        }


        // The header's close button leaves the screen the same way onCloseClick does.
        binding.head.setOnCloseListener {
            findNavController().navigateUp()
        }

        // The first list comes from the database as it stands, before any request is made.
        this.refresh()
    }

    /** The header's close button as app.ui.postit.SwitchClickListener (9) hands it on. */
    fun onCloseClick(v: View?) {
        findNavController().navigateUp()
    }
}
