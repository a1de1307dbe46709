/*
 * Shows the user's purchased-book list and keeps it in step with the server. onViewCreated checks
 * storage, network and login through MainActivity, then either redraws a kept adapter or loads
 * local purchase records, and starts either a forced list reload or initStartCheck. initStartCheck
 * runs on an IO coroutine: it reads the local user, may ask the server to delete ended rentals,
 * sends a device authentication request, and then returns to Main to reload the list through
 * PurchaseListRequester, prompt for login, log out or show an error. Tab, search text, view type
 * and record data live in the fragment-scoped PurchaseViewModel. The sort index lives in
 * purchasePreferences, and the one-shot reload flag lives in the activity-scoped MainViewModel.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import net.ellazo.ApiService
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import dagger.hilt.android.AndroidEntryPoint
import app.book.query.BookDbSync as DatabaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.FirebaseMessagingService
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.BookshelfViewModel as MainViewModel
import app.background.AppPrefs
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import kr.co.belrolor.ebook.data.remote.model.purchase.UpdateDeleteList
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.AccountUtils
import kr.co.belrolor.ebook.manager.DownloadDebug
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.PendingPurchaseManager
import kr.co.belrolor.ebook.manager.PurchaseListRequester
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import app.account.SnsLoginStore
import apiclient.ApiClientFactory
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.background.CommonUtils
import web.WebUtils as BrowserUtils
import javax.inject.Inject

@AndroidEntryPoint
class PurchaseFragment : Hilt_PurchaseFragment() {

    companion object {
        const val TAG = "PurchaseFragment"
    }

    /**
     * Holds the pending purchase product id and custKey, which processPendingPurchaseFromReferrer
     * reads and then always clears.
     */
    @Inject
    lateinit var installReferrerManager: PendingPurchaseManager

    // 초기화 체크 및 서버 인증
    fun initStartCheck(forceLoad: Boolean) {
        // Without a network connection the check ends before any database or server work, and the
        // helper gets the given string resource.
        if (!NetworkUtil.isNetworkAvailableToast(mActivity, 2132017361)) return

        DownloadManager.prepare(activity, null, -1, false)

        // Database reads and the blocking repository calls run on this IO coroutine, and every UI
        // change is posted back through a separate Main-scope launch.
        CoroutineScope(Dispatchers.IO).launch {
            val user = DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin()
            // With no stored user there is nothing to authenticate, so only the refresh indicator
            // and loading dialog are cleared.
            if (user == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    dismissLoadingAndRefresh()
                }
                return@launch
            }

            // 대여 만료 체크 및 자동 삭제
            val now = CommonUtils.getCurrentDate()
            // The non-null assertion throws if getCurrentDate returns null, which ends this
            // coroutine. isEnd reports whether any purchased rental has ended as of now.
            val isEnd = DatabaseProvider.bookInfoDatabase.recordDao().isPurchaseRentEndCheck(now!!)
            // Ended rentals are sent for deletion only when the auto-delete preference is on and
            // the DAO found at least one.
            if (mainPreferences.rentAutoDelete && isEnd) {
                val endList = DatabaseProvider.bookInfoDatabase.recordDao().isPurchaseRentEndList(now)
                if (endList.isNotEmpty()) {
                    val custKey: String = user.custKey()
                    try {
                        val reqBody: AGsonObject = UpdateDeleteList(
                            custKey, mActivity, endList
                        )
                        reqBody.toJson()
                        val repo = RemoteApiRepository(mActivity, null)
                        val now1 = repo.requestRespBase("UpdateDeleteList", reqBody.toJson())
                        now1.toJson()
                        // A failed response and a thrown exception both fall back to
                        // setServerTimeBeforeCheckDevice, so the outcome is the same either way.
                        if (!now1.isSuccess) {
                            mainPreferences.setServerTimeBeforeCheckDevice()
                        }
                    } catch (e: Exception) {
                        e.toString()
                        mainPreferences.setServerTimeBeforeCheckDevice()
                    }
                }
            }

            // 서버 디바이스 인증
            val deviceToken = FirebaseMessagingService.getPushToken(mActivity, mainPreferences)
            // The date saved by an earlier purchase load goes to the server along with the push
            // token in the auth request.
            val serverDate = purchasePreferences.purchaseCurrentDateKEPUB
            val loginData = SnsLoginStore.loadSnsLogin()
            // With no saved SNS login the custKey sent is empty, while the third argument still
            // gets the raw nullable Custkey.
            val custKey = loginData?.loginResult?.Custkey ?: ""
            val authReq: AGsonObject = AuthReq(mActivity, custKey, loginData?.loginResult?.Custkey, null, deviceToken, serverDate)

            // The repository call is synchronous here and blocks this IO coroutine until the
            // device check returns.
            val authResult = RemoteApiRepository(mActivity, null).requestResult("api/v2/device", authReq.toJson())
            // Result >= 0 means the call itself returned. The body's isSuccess then picks success
            // or failure handling. If content fails to parse, authResp stays null and only the
            // loading state is cleared on Main.
            if (authResult.Result >= 0) {
                var authResp: Auth_Response? = null
                try {
                    authResp = Gson().fromJson(authResult.content, Auth_Response::class.java)
                } catch (e: Exception) { }

                authResp?.let { resp ->
                    if (resp.isSuccess) {
                        // The login is saved and isNeedUpdate is copied on the IO thread before
                        // the switch to Main, so only a Boolean is carried across.
                        AccountUtils.saveSnsLogin(resp)
                        val isNeedUpdate = resp.isNeedUpdate
                        CoroutineScope(Dispatchers.Main).launch {
                            onAuthSuccess(isNeedUpdate, forceLoad)
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            handleAuthFailure(resp, user, forceLoad)
                        }
                    }
                } ?: CoroutineScope(Dispatchers.Main).launch {
                    dismissLoadingAndRefresh()
                }
            } else {
                // A negative Result means the call itself failed, and its ErrMsg is shown instead
                // of any body handling.
                CoroutineScope(Dispatchers.Main).launch {
                    showResultError(authResult)
                }
            }
        }
    }

    // 인증 성공 후 구매 목록 갱신 또는 DB 로드
    private fun onAuthSuccess(isNeedUpdate: Boolean, forceLoad: Boolean) {
        // Re-reads the user on the main thread into mUserInfo, which requestGetPurchaseList and
        // processPendingPurchaseFromReferrer read later. If there is no user, nothing else
        // happens.
        mUserInfo = DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin()
        if (mUserInfo == null) return

        // Because && binds tighter than ||, a reload runs when forceLoad is set, or when no full
        // load has been recorded, or when downloads are idle and the server asks for an update.
        // For example, forceLoad false, purchaseFullLoad true and isNeedUpdate true during a
        // download leads to the else branch.
        if (DownloadManager.isIdle() && isNeedUpdate || forceLoad || !purchasePreferences.purchaseFullLoad) {
            showLoadingDialog("", true)
            try {
                ViewModelProvider(requireActivity())[MainViewModel::class.java]
            } catch (e: Exception) { }
            requestGetPurchaseList(forceLoad)
        } else if (isSafe) {
            binding.refreshLayout.isRefreshing = false
            dismissLoadingDialog()
            val recordData = viewmodel.purchaseRecordData.value
            if (recordData != null) {
                if (recordData.array?.isEmpty() == true) {
                    getPurchaseLoadDB()
                }
            } else {
                getPurchaseLoadDB()
            }
        }
    }

    /**
     * Picks the reaction by server result code. -106 and -105 open a login dialog that retries the
     * list request on success, -104 logs the user out and leaves the screen, and any other code
     * shows the message built by AppUtils.errorMessage.
     */
    private fun handleAuthFailure(resp: Auth_Response, user: UserInfo, forceLoad: Boolean) {
        dismissLoadingDialog()
        when (resp.resultCode) {
            -106, -105 -> {
                AccountUtils.showLoginDialog(
                    activity as AppCompatActivity, mainPreferences,
                    onSuccess = { requestGetPurchaseList(forceLoad) },
                    onFail = { }
                )
            }
            -104 -> {
                AccountUtils.logout(
                    mActivity, DBHelper.getInstance(mActivity), user.storeId, purchasePreferences
                )
                Alert.OK(mActivity, 2132017576)
                // findNavController needs an attached fragment, so the pop runs only while the
                // fragment is still added to its activity.
                if (isAdded && activity != null) findNavController().popBackStack()
            }
            else -> {
                Alert.OK(mActivity, AppUtils.errorMessage(resp.resultCode, resources, resp.resultMessage), null)
            }
        }
    }

    /**
     * The error alert is always shown, but the refresh indicator and loading dialog are touched
     * only when isSafe holds.
     */
    private fun showResultError(result: AResult) {
        Alert.OK(mActivity, result.ErrMsg)
        if (isSafe) {
            binding.refreshLayout.isRefreshing = false
            dismissLoadingDialog()
        }
    }

    private fun dismissLoadingAndRefresh() {
        if (isSafe) {
            binding.refreshLayout.isRefreshing = false
            dismissLoadingDialog()
        }
    }

    /**
     * Opens a purchase saved from the install referrer only when its stored custKey equals the
     * current user's key. mUserInfo is filled by onAuthSuccess, so before that the current key is
     * null and any pending purchase is discarded.
     */
    fun processPendingPurchaseFromReferrer() {
        val pendingProductId = installReferrerManager.preferences.pendingPurchaseProductId
        if (!pendingProductId.isNullOrEmpty()) {
            val currentUser = mUserInfo
            val currentCustKey = currentUser?.custKey()
            val pendingCustKey = installReferrerManager.preferences.pendingPurchaseCustKey
            if (pendingCustKey.isNullOrEmpty() || pendingCustKey != currentCustKey) {
                installReferrerManager.clearPendingPurchase()
                return
            }
            // Every path clears the pending entry before the dialog is shown, so each stored
            // purchase opens at most once.
            val productId = installReferrerManager.preferences.pendingPurchaseProductId
            if (!productId.isNullOrEmpty()) {
                installReferrerManager.clearPendingPurchase()
                val dialog = DownAndOpenFileDialog(mActivity, productId)
                dialog.show()
            } else {
                installReferrerManager.clearPendingPurchase()
            }
        }
    }

    private fun renderAdapterList() {
        renderPurchaseInfoList(null, false)
    }

    /**
     * Sends the stored image-share history as a JSON array together with custKey and deviceId, and
     * returns early when offline or when the history is missing or empty. A malformed stored
     * string throws JSONException, which is caught, and the history stays stored.
     */
    private fun sendImageShareLog() {
        if (!NetworkUtil.isNetworkAvailable(requireContext())) return
        val jsonString = CommonUtils.getPrefString("SHARE_IMAGE_LOG_HISTORY") ?: return
        if (jsonString.isEmpty()) return

        try {
            val userInfo = DBHelper.getInstance(requireContext()).al_selectUserInfo_forAladin()
            val map = HashMap<String, Any>()
            map["custKey"] = userInfo.custKey()
            map["deviceId"] = CommonUtils.getDeviceId(requireContext())
            map["shareList"] = JSONArray(jsonString)
            val param = CommonUtils.toJson(map)
            ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 30).create(ApiService::class.java)
            // The request is queued asynchronously with a 120-second timeout client, and both
            // callbacks go to onImageShareLogResult.
            val service = ApiClientFactory.getRetrofit(EbookApiType.EBOOK_SERVICE, 120).create(ApiService::class.java)
            service.postImageShareLog(param)
                .enqueue(object : Callback<ImageShareLog> {
                    // response.body() is null for an unsuccessful HTTP response, and in that case
                    // the history is kept.
                    override fun onResponse(call: Call<ImageShareLog>, response: Response<ImageShareLog>) {
                        onImageShareLogResult(response.body())
                    }

                    override fun onFailure(call: Call<ImageShareLog>, t: Throwable) {
                        onImageShareLogResult(null)
                    }
                })
        } catch (e: JSONException) {
            e.message
        } catch (e: Exception) {
            e.message
        }
    }

    // 전송 성공(100) 시 저장된 공유 기록 삭제
    fun onImageShareLogResult(log: ImageShareLog?) {
        // Only resultCode 100 clears the history. Any other outcome keeps it, so it is sent again
        // the next time the view is created.
        if (log != null && log.resultCode == 100) {
            CommonUtils.setPrefString("SHARE_IMAGE_LOG_HISTORY", null)
        }
    }

    /**
     * The single stored sort index is looked up in maxSortItems when tab 1 is selected and in
     * purchaseSortItems otherwise, so the label follows whichever tab is showing.
     */
    fun setFilterText() {
        val sortTypeIndex = purchasePreferences.purchaseSortBookinfo
        val maxTab = 1

        val sortText = if (viewmodel.selectedTabIndex.value == maxTab) {
            AppPrefs.maxSortItems[sortTypeIndex]
        } else {
            AppPrefs.purchaseSortItems[sortTypeIndex]
        }
        binding.sortSelector.setText(sortText as String)
    }

    fun dbLoad() {
        viewmodel.purchaseInfoLoad()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Scoped to the fragment rather than its view, so tab, search text and record data survive
        // view recreation when the user returns from the back stack.
        viewmodel = ViewModelProvider(this)[PurchaseViewModel::class.java]
        isBottomTabNavigated = true

        AppUtils.logScreen(requireContext(), "ShoppingList")

        // Tab 1 is selected only when the moveMaxTab argument exists and is true.
        arguments?.takeIf { it.getSerializable("moveMaxTab") != null && it.getBoolean("moveMaxTab") }?.let {
            viewmodel.selectTab(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // 가드 조건 확인
        if (!(activity as MainActivity).checkStorageWriteForPurchase()) {
            findNavController().popBackStack()
            return
        }
        if (!(activity as MainActivity).checkNetworkForPurchase()) {
            findNavController().popBackStack()
            return
        }
        if (!(activity as MainActivity).setLoginCheckAndMove(false, 2131363015)) {
            findNavController().popBackStack()
            return
        }

        // FragmentResultListener 등록 (req_purchase)
        setFragmentResultListener("req_purchase") { _, _ ->
            mAdapter = null
        }

        // 공유 ViewModel
        val mainViewModel: MainViewModel by activityViewModels()

        binding.titleText.text = "구매목록"

        binding.storeButton.setOnClickListener { onStoreClick() }
        binding.navigateButton.setOnClickListener { onNavigateClick() }
        binding.sortSelector.setOnClickListener { showSortDialog() }

        setFilterText()

        // TabLayout 설정
        binding.tabLayout.visibility = View.VISIBLE
        // Restores the saved tab. The purchase header is visible only when tab 0 is selected.
        viewmodel.selectedTabIndex.value?.let { binding.tabLayout.selectTab(binding.tabLayout.getTabAt(it)) }
        binding.purchaseTabHeader.visibility = if (binding.tabLayout.selectedTabPosition == 0) View.VISIBLE else View.GONE
        binding.tabLayout.addOnTabSelectedListener(PurchaseTabSelectedListener(this))

        // Pull-to-refresh
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested() }

        // 리스트형/그리드형 토글
        binding.iconButton6.setImageResource(if (viewmodel.isViewTypeList()) 2131231810 else 2131231808)
        binding.iconButton6.setOnClickListener { onViewTypeToggleClick() }

        // 기존 어댑터 복원 or DB 로드
        if (mAdapter != null && mAdapter!!.items.size > 0) {
            mAdapter!!.notifyDataSetChanged()
            renderAdapterList()
            if (viewmodel.searchText.value != null && viewmodel.searchText.value!!.length > 0) {
                binding.layoutSearch.visibility = View.VISIBLE
            }
            return
        }
        // Runs a main-thread DAO query. Only when purchase records exist locally does a
        // search_text argument open the search bar, and local data is loaded when the view model
        // holds none or an empty array.
        if (DatabaseProvider.bookInfoDatabaseMainThread.recordDao().hasPurchaseRecords()) {
            arguments?.getString("search_text").takeIf { !it.isNullOrEmpty() }?.let { text ->
                binding.layoutSearch.visibility = View.VISIBLE
                binding.headerLayout.visibility = View.GONE
                binding.searchView.setText(text)
                viewmodel.searchText.value = text
            }
            viewmodel.purchaseRecordData.value?.let { recordData ->
                if (recordData.array?.isEmpty() == true) {
                    getPurchaseLoadDB(false)
                }
            } ?: getPurchaseLoadDB(false)
        }

        // 사용자 정보 확인
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userInfo = DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin()
                // 사용자 ID가 없으면 NullPointerException
                val userId: String = userInfo.userId
            } catch (e: NullPointerException) { }
        }

        // 서버 동기화 + 초기 설정 시작
        showLoadingDialog("", true)
        // The reload flag is reset before the request so it triggers only one forced reload, and
        // later visits go through initStartCheck.
        if (mainViewModel.needPurchaseReload) {
            mainViewModel.needPurchaseReload = false
            requestGetPurchaseList(true)
        } else {
            initStartCheck(false)
        }

        // The share-log upload runs independently of authentication and does not wait for it.
        sendImageShareLog()
    }

    private fun onStoreClick() {
        BrowserUtils.openUrl(mActivity, "https://www.bookstore.example/m/main.aspx?tab=ebook&start=ViewerTop")
    }

    private fun onNavigateClick() {
        findNavController().navigate(2131363017)
    }

    private fun onDebugDownloadToggleClick() {
        if (!DownloadDebug.fakeDownload) {
            DownloadDebug.fakeDownload = true
            binding.debugDownloadButton.text = "디버그\n가짜다운"
            binding.debugDownloadButton.setTextColor(requireContext().getColor(android.R.color.holo_red_light))
            return
        }
        DownloadDebug.fakeDownload = false
        binding.debugDownloadButton.text = "디버그\n일반다운"
        binding.debugDownloadButton.setTextColor(requireContext().getColor(android.R.color.black))
    }

    /**
     * Preselects the stored index. Picking an item saves it, updates the label, closes the dialog
     * and reloads local data under the new order.
     */
    private fun showSortDialog() {
        val sortTypeIndex = purchasePreferences.purchaseSortBookinfo
        val maxTab = 1

        val sortArray = if (viewmodel.selectedTabIndex.value == maxTab) {
            AppPrefs.maxSortItems
        } else {
            AppPrefs.purchaseSortItems
        }

        val builder = AlertDialog.Builder(mActivity)
        builder.setSingleChoiceItems(sortArray, sortTypeIndex) { dialog, which ->
            purchasePreferences.purchaseSortBookinfo = which
            setFilterText()
            dialog.dismiss()
            getPurchaseLoadDB()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Flips the view type in the view model, swaps the icon to match, and reloads local data so
     * the list is redrawn in the new layout.
     */
    private fun onViewTypeToggleClick() {
        viewmodel.setViewTypeList(!viewmodel.isViewTypeList())
        binding.iconButton6.setImageResource(
            if (viewmodel.isViewTypeList()) 2131231810 else 2131231808
        )
        getPurchaseLoadDB()
    }

    /**
     * A pull-to-refresh forces initStartCheck only when there is a network connection and
     * downloads are idle, and the loading dialog takes the place of the swipe indicator. During a
     * download an alert is shown and nothing is reloaded.
     */
    fun onRefreshRequested() {
        if (NetworkUtil.isNetworkAvailableToast(mActivity, 2132017361)) {
            if (DownloadManager.isIdle()) {
                initStartCheck(true)
                binding.refreshLayout.isRefreshing = false
                showLoadingDialog("", true)
            } else {
                Alert.OK(mActivity, 2132017986)
                binding.refreshLayout.isRefreshing = false
            }
        } else {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * 구매 목록 서버 요청 (PurchaseCallback 사용)
     */
    @Synchronized
    fun requestGetPurchaseList(forceLoad: Boolean) {
        val requester = PurchaseListRequester(mActivity, mUserInfo, PurchaseCallback(this), purchasePreferences)
        requester.requestPurchaseList(forceLoad, mainPreferences)
    }

    /**
     * These key handlers only delegate to the base class implementations.
     */
    override fun setKeyDown() {
        super.setKeyDown()
    }

    override fun setKeyDownBottom() {
        super.setKeyDownBottom()
    }

    override fun setKeyUp() {
        super.setKeyUp()
    }

    override fun setKeyUpTop() {
        super.setKeyUpTop()
    }
}
