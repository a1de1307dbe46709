/*
 * Shows the free-book list in a dialog fragment, either as a full-screen three-column grid
 * (app-start mode) or as a plain vertical list. onViewCreated reads the app-start flag from the
 * arguments and sets up the header, footer and layout manager. If the network is up, it fetches
 * the list on an IO coroutine, parses the JSON with Gson and sets a MultiViewAdapter on the main
 * thread. onResume relies on appStart already being set, because onViewCreated runs before it.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.databinding.ListPanelBinding
import debug.Debugger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.PurchaseFreeItemListTypeToken
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.lib.ui.NetworkUtil

class PurchaseFreeFragment : XBaseDialogFragment<ListPanelBinding>() {
    /**
     * Defaults to false and is set only from the "ARG_KEY_APPSTART" argument; it decides both the
     * window setup and the layout.
     */
    var appStart = false

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
        return ListPanelBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (!appStart) {
            // Outside app-start mode the window is stretched to fill the screen, with a
            // transparent background and no dim layer behind it.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            binding.itemList.setPadding(0,0,0,0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appStart = arguments?.getBoolean("ARG_KEY_APPSTART") ?: false

        val ctx = requireContext()
        PurchaseUtils.logEvent(ctx, "Shopping_Free")
        if (appStart) {
            binding.header.setRightCloseView()
            binding.header.setTitle("")
            binding.button.setOnClickListener {
                // Dismisses every DialogFragment held by the parent fragment manager, including
                // this one.
                parentFragmentManager.fragments.forEach {
                    if (it is DialogFragment)
                        it.dismiss()
                }
            }
        } else {
            // 다이얼로그 모드에서는 하단 영역과 버튼을 숨긴다
            binding.footerLayout.visibility = View.GONE
            binding.button.visibility = View.GONE
        }

        // App-start mode shows three columns; the other mode shows one vertical column.
        binding.itemList.layoutManager = if (appStart) GridLayoutManager(activity, 3) else LinearLayoutManager(context)

        binding.header.setOnCloseListener { dismiss() }
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            CoroutineScope(Dispatchers.IO).launch {

                delay(100L)

                // If the fragment has lost its context, adapterList is null, so no adapter is set
                // and the progress bar stays visible.
                val adapterList = context?.let {
                    val result = RemoteApiRepository(it, null).fetchResultWithParam("RequestEbookFreeBookList", null)
                    var list = arrayListOf<Any>()
                    // A negative Result skips parsing, so the adapter gets an empty list and the
                    // progress bar is still hidden.
                    if (result.Result >= 0) {
                        try {
                            // Gson 객체와 목록 타입 생성
                            val gson = Gson()
                            val type = PurchaseFreeItemListTypeToken().type
                            // JSON 문자열을 ArrayList로 변환
                            list = gson.fromJson(result.content, type)
                        } catch (ex: Exception) {
                            // A JSON parse failure is only logged, and the empty list is used.
                            Debugger.w(ex.toString())
                        }
                    }
                    list
                }

                val imgServerUrl = EbookConfig.rootPath
                CoroutineScope(Dispatchers.Main).launch {
                    // The binding is touched only when isSafe() passes, since the response can
                    // arrive after the view is gone.
                    if (isSafe()) {
                        adapterList?.let {
                            binding.itemList.adapter = MultiViewAdapter(this@PurchaseFreeFragment, it)

                            binding.progressBar.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
