/*
 * Carries three untyped arguments and a taskId, and run() picks one job by taskId. The jobs copy a
 * resized image into a given file, refresh a recommendation grid, check permissions, apply the
 * fold posture to the main screen, confirm an item action, report a login error, end
 * text-to-speech after a license failure, open share options, or send a memo log and post the
 * result back. The arguments are cast only inside the chosen branch. Branches 0 and 15 wait on
 * disk or network I/O on the calling thread. The other branches work directly on views and
 * activities.
 */
package app.background

import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.fragment.app.FragmentActivity
import apiclient.ApiClientFactory
import app.task.DispatchTask
import okhttp3.ResponseBody as HttpResponseBody
import image.ImageUrlResizer
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.DialogClickHandler
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.sync.`object`.LogServiceReq
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.MemoConfirmListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import net.ellazo.ApiService
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import coil.executeBlocking
import coil.request.ImageRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class MultiTaskRunnable : Runnable {

    /**
     * Each field's meaning depends only on taskId. For taskId 1 the three fields hold the grid
     * view, the view model and the activity.
     */
    @JvmField
    val firstArg: Any?
    @JvmField
    val secondArg: Any?
    @JvmField
    val thirdArg: Any?
    @JvmField
    val taskId: Int

    // 지정된 인자와 taskId를 전달하는 부 생성자
    constructor(firstParam: Any?, secondParam: Any?, thirdParam: Any?, taskIdParam: Int) : this(taskIdParam, firstParam, secondParam, thirdParam)

    // 첫 두 인자의 순서를 바꿔 저장하는 부 생성자
    constructor(firstParam: Any?, secondParam: String?, thirdParam: Any?, taskIdParam: Int) : this(taskIdParam, secondParam, firstParam, thirdParam)

    // 실제 데이터가 할당되는 곳
    private constructor(taskIdParam: Int, firstParam: Any?, secondParam: Any?, thirdParam: Any?) {
        // The private constructor takes taskId first, so its signature differs from the public
        // four-argument ones. A caller whose second argument is statically a String gets the
        // swapping overload, so that String is stored in firstArg, where branch 0 reads it.
        taskId = taskIdParam
        firstArg = firstParam
        secondArg = secondParam
        thirdArg = thirdParam
    }

    // Runnable의 오버라이딩 메소드, 모든 동작이 실행되는 부분
    override fun run() {
        // Each branch casts the three arguments to the types it expects, so a mismatch throws
        // ClassCastException only when the task runs. Any other taskId does nothing.
        when (taskId) {
            // Branch 0 fills the file in thirdArg with the image found at the URL that
            // ImageUrlResizer builds from the given URL with 200 and false. The image comes from
            // the disk cache when a cached file exists, and is fetched through Coil otherwise.
            0 -> {
                val url = firstArg as String
                val activity = secondArg as Service

                val resizedUrl: String
                val cacheFile: File
                val isCached: Boolean
                // If building the URL, finding the cache path or checking that it exists throws,
                // the task returns before touching the target file.
                try {
                    // 1) 리사이즈 URL 생성
                    resizedUrl = ImageUrlResizer.resize(url, 200, false)

                    // 2) 캐시 경로 계산 (IO 작업)
                    cacheFile = CommonUtils.getCacheFile(activity, resizedUrl)

                    // 3) 캐시 존재 여부 확인
                    isCached = cacheFile.exists()
                } catch (e: Exception) {
                    return
                }

                // This cast sits outside both try blocks, so a thirdArg that is not a File throws
                // out of run().
                val tempFile = thirdArg as File
                try {
                    // 디스크 캐시에서 복사
                    if (isCached) {
                        // use closes the input stream even when copying fails. An IOException ends
                        // the copy quietly.
                        try {
                            FileInputStream(cacheFile).use { inputStream ->
                                CommonUtils.copyToFile(inputStream, tempFile)
                            }
                        } catch (ex: IOException) {

                        }
                    } else {
                        // Coil로 이미지 요청
                        val imageLoader = CommonUtils.getImageLoader(activity)
                        // The request is built with the resized URL, not the original one, so a
                        // fetched image and its cache entry share one key.
                        val request = ImageRequest.Builder(activity)
                        request.data(resizedUrl)
                        request.allowConversionToBitmap(true)

                        // executeBlocking waits on this thread for the result. A null drawable
                        // gives a null bitmap to saveBitmap. A drawable of another class fails the
                        // cast, and the outer catch swallows that.
                        val drawable = imageLoader.executeBlocking(request.build()).drawable as BitmapDrawable?
                        val prevBitmap: Bitmap? = drawable?.bitmap

                        // 파일 저장
                        CommonUtils.saveBitmap(prevBitmap, tempFile.absolutePath)
                    }
                } catch (ex: Exception) {

                }
            }
            // Branch 1 always re-enables the grid. It schedules a refresh only when the user-based
            // tag is selected and either a load is running or a refresh is pending.
            1 -> {
                val recyclerView = firstArg as AutoFitGridRecyclerView
                recyclerView.isEnabled = true

                val viewModel = secondArg as AiRecommendViewModel
                val activity = thirdArg as FragmentActivity

                // 현재 선택된 태그가 ai_rec_by_user 인 경우에만 실행
                if (viewModel.selectedTag == activity.getString(R.string.ai_rec_by_user)) {
                    val loadingStatus = viewModel.isLoading
                    // Both flags are cleared after the refresh is posted. A second run before new
                    // data arrives therefore posts nothing.
                    if (loadingStatus.value == true || viewModel.needsRefresh) {

                        // 리스트 갱신 작업 예약
                        recyclerView.post(DispatchTask(8, recyclerView))

                        // 로딩 상태 종료
                        loadingStatus.setValue(false)

                        // `needsRefresh` 플래그를 false로 변경하여 추가 갱신 방지
                        viewModel.needsRefresh = false
                    }
                }
            }
            // Branch 9 only unpacks its arguments and hands them to MainActivity's permission
            // check.
            9 -> {
                val mainActivity = firstArg as MainActivity
                val mAuthResults = secondArg as ArrayList<Any>
                val callback = thirdArg as Runnable

                MainActivity.checkPermissions(mainActivity, mAuthResults, callback)
            }
            // Only the first display feature is read. When the list is empty, the stored
            // mFoldingFeature is kept, so the checks below use the last known hinge. A first
            // feature that is not a FoldingFeature fails the cast.
            10 -> {
                val windowLayoutInfo = firstArg as WindowLayoutInfo
                val mainActivity = secondArg as MainActivity
                val newFoldingFeature =
                    windowLayoutInfo.displayFeatures.firstOrNull() as FoldingFeature?
                if (newFoldingFeature != null) {
                    mainActivity.mFoldingFeature = newFoldingFeature
                }
    
                val tag = AppConstants.logLevel
                if (mainActivity.mFoldingFeature == null) {
                    // Not a folding feature.
                } else {
                    // Get the state of the folding feature.
                    val fold = (mainActivity.mFoldingFeature as FoldingFeature?)?.state

                    // A vertical half-open fold sets mISVeticalHalfOpen, a horizontal one sets
                    // mISHalfOpen, and a flat separating fold changes neither flag. No path here
                    // sets either flag to false.
                    if (fold == FoldingFeature.State.HALF_OPENED &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.orientation == FoldingFeature.Orientation.VERTICAL) {
                        mainActivity.mISVeticalHalfOpen = true
                    } else if (fold == FoldingFeature.State.HALF_OPENED &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.orientation == FoldingFeature.Orientation.HORIZONTAL) {
                        mainActivity.mISHalfOpen = true
                    } else if (fold == FoldingFeature.State.FLAT &&
                        (mainActivity.mFoldingFeature as FoldingFeature?)!!.isSeparating
                    ) {
                        if ((mainActivity.mFoldingFeature as FoldingFeature?)?.orientation == FoldingFeature.Orientation.VERTICAL) {
                        } else {
                        }
                    } else {
                    }
    
                    // 오디오 창이 열려 있으면 현재 상태를 반영
                    val audioWindow = mainActivity.audioWindow
                    // The audio window is updated only while it is showing. Its dismissOnOutside
                    // then takes the vertical half-open flag, and the drive cover is redrawn.
                    if (audioWindow != null &&
                        audioWindow.isShowing
                    ) {
                        audioWindow.dismissOnOutside = mainActivity.mISVeticalHalfOpen
                        mainActivity.audioPlayerLayout!!.updateDriveCover()
                    }
                }
            }
            // Branch 11 shows an OK/Cancel alert. OK goes to a DialogClickHandler built with the
            // item list, the callback and 3. Cancel only runs the callback.
            11 -> {
                val fragmentActivity = firstArg as FragmentActivity
                val itemList = secondArg as ArrayList<Any>
                val runnable = thirdArg as Runnable

                Alert.OKCancel(
                    fragmentActivity,
                    R.string.title_peek_permission,
                    DialogClickHandler(fragmentActivity, itemList, runnable, 3),
                    // Cancel keeps the books and ends the edit as a delete does.
                    { _, _ -> runnable.run() }
                )
            }
            // The ObjectRef holder is passed through unchanged, so whatever the callee reads or
            // writes in it stays visible to whoever created it.
            12 -> {
                val loginFragment = firstArg as LoginFragment
                val loginResult = secondArg as ALoginResult
                val ref = thirdArg as Ref.ObjectRef<String>

                LoginFragment.showSnsErrorWithToken(loginFragment, loginResult, ref)
            }
            // Branch 13 closes the loading dialog before anything else, so it closes even when the
            // later stopped check returns early.
            13 -> {
                val activity = secondArg as ReadONBookRenderActivity
                activity.dismissLoadingDialog()

                val resultCode = thirdArg as Int
                // Result code 2001 always shows the fixed retry text. Any other code uses the
                // message in firstArg and falls back to that text only when firstArg is null.
                val failure =
                    if (resultCode != 2001) {
                        firstArg as String?
                    } else {
                        null
                    }

                val serverMsg = failure ?: "다시 시도해주세요."

                // TTS is ended and the stored license key is cleared before the stopped check, so
                // both happen even when no toast follows.
                activity.endTTS(false, false, false)
                CommonUtils.setPreference("KEY_LICENSE_KEY", null)

                // The toast is shown only once the activity reports TTS as stopped.
                if (!activity.isTtsStopped) {
                    return
                }

                ALToast.longMSG(activity.context, serverMsg)

                val selectedTtsVoice = EbookConfig.rootPath
                if (!CommonUtils.hasTtsVoice()) {
                    androidx.media3.session.legacy.c_2.N(99)
                }
            }
            // Branch 14 passes firstArg and thirdArg to the share options unchanged, and either of
            // them may be null.
            14 -> {
                val ttsManager = firstArg as String?
                val readonBookRenderActivity = secondArg as ReadONBookRenderActivity
                val ttsToken = thirdArg as String?
                readonBookRenderActivity.showShareOptions(ttsManager, ttsToken)
            }
            // Branch 15 turns the log request into JSON and sends it through the service client
            // created with 120. The outcome goes back to the activity through its mainHandler2.
            15 -> {
                val memoListener = firstArg as MemoConfirmListener
                val request: AGsonObject = secondArg as LogServiceReq
                request.toJson()

                val tag = AppConstants.logLevel
                val activity = thirdArg as ReadONBookRenderActivity
                val apiService: ApiService = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
                val apiService2: ApiService = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)
                val jsonString = request.toJson()
                // execute() runs the call on the current thread and waits for the response before
                // the body is read.
                val response = apiService2.logError(jsonString).execute()

                val resultBody = response.body() as HttpResponseBody?
                val resultString: String = resultBody?.string() ?: ""
                // The match is a case-sensitive substring check on the raw body. A body such as
                // {"result":true} counts as success and posts action 28. A null body becomes an
                // empty string and takes the failure path.
                val isSuccess = resultString.contains("true", false)
                val handler = activity.mainHandler2
                if (isSuccess) {
                    handler.post(ActivityActionRunnable(activity, 28))
                } else {
                    val gson = Gson()
                    // On failure the body is parsed as a JSON object so that its resultCode and
                    // resultMessage fields can be read.
                    val resultObj = gson.fromJson(
                        resultString,
                        TypeToken.get(JsonObject::class.java)
                    ) as JsonObject
                    val members = resultObj.asMap()

                    try {
                        // A missing field makes the JsonElement cast throw, and the catch below
                        // swallows that. Only resultCode "-1" posts the memo listener with
                        // resultMessage, and any other code posts nothing.
                        val resultCode = (members.get("resultCode") as JsonElement).asString
                        val resultMsg = (members.get("resultMessage") as JsonElement).asString

                        if (resultCode == "-1") {
                            handler.post(ActivityActionRunnable(activity, memoListener, resultMsg))
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
        }

    }

}
