/*
 * Shows the notification list and lets the user delete one notice or all of them. onCreate reads
 * the user number from the local DBHelper and strips a leading "A" to get the customer key. It
 * then starts fetchNotiList on the IO dispatcher with read-marking on. Deletes go through the
 * companion's removeNotiItems, which sends the chosen ids to deleteNotiMessage and, on success,
 * refetches the list without marking it read. onViewCreated wires the header buttons and observes
 * notiResult and listLiveData, which both the fetch and the delete update through the
 * activity-scoped view model.
 */
package kr.co.belrolor.ebook.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope

import app.databinding.ProgressListBinding

import com.garvirio.crema.module.db.DBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.belrolor.ebook.FunctionObserver
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.ApiStatus
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem
import kr.co.belrolor.ebook.data.remote.model.noti.NotiReq
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.lib.ui.ALToast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import itemtouch.ItemDragListener

import app.background.CommonUtils
import util.eLog

class NotiListFragment : XBaseFragment<ProgressListBinding>(), ItemDragListener {

    /**
     * Scoped to the activity, so the list and status survive this fragment's view being rebuilt
     * and are shared with the activity's other fragments.
     */
    private val viewModel : NotiListViewModel by activityViewModels()
    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Does nothing until itemTouchHelper has been assigned.
     */
    override fun onStartDrag(viewHolder : RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressListBinding {
        return ProgressListBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dbHelper: DBHelper = DBHelper.getInstance(context)
        val al_appDefine = dbHelper.al_selectUserInfo_forAladin()
        // "A1024" becomes "1024", a number without the prefix is kept as is, and a missing user
        // row means no fetch starts.
        val custKey = al_appDefine?.userNo?.removePrefix("A")
        custKey?.let {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.fetchNotiList(it, true)
            }
        }
    }

    companion object {
        /** The trash button's confirm: every loaded notice is deleted. */
        @JvmStatic
        fun removeAllNotiItems(fragment: NotiListFragment) = fragment.removeNotiItems(realDelete = true)

        /** A notice row's action: type 1 deletes the notice. */
        @JvmStatic
        fun requestNotiUpdate(fragment: NotiListFragment, notiId: String?, type: Int) {
            // Any other type is ignored.
            if (type == 1) fragment.removeNotiItems(false, notiId)
        }

        // realDelete removes every loaded notification; otherwise only the given id is removed
        internal fun NotiListFragment.removeNotiItems(realDelete : Boolean = false, id: String? = null) {
            // Ids are collected on the calling thread from the list loaded at that moment, before
            // the background work starts.
            val deleteItems = ArrayList<String>()

            if (realDelete) {
                // Null entries and null ids are skipped.
                viewModel.listLiveData.value?.notiMessageList?.forEach { it ->
                    it?.notiId?.let {
                        deleteItems.add(it)
                    }
                }
            } else id?.let { deleteItems.add(it) }

            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.notiResult.postValue(ApiStatus.LOADING)

                val dbHelper = DBHelper.getInstance(viewModel.appContext)
                val appDefine = dbHelper.al_selectUserInfo_forAladin()
                val params = NotiReq()
                params.custKey = appDefine?.userNo?.removePrefix("A")
                params.deviceId = CommonUtils.getDeviceId(viewModel.appContext)


                deleteItems.forEach {
                    params.notiMessageList.add(NotiItem(it))
                }

                try {
                    params.toJson().eLog()
                    val response = deleteNotiMessage(params)

                    // A positive resultCode counts as success; the refetch passes shouldRead false
                    // so the remaining notices keep their read state.
                    if (response != null && response.resultCode > 0) {
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            params.custKey?.let {
                                viewModel.viewModelScope.launch(Dispatchers.IO) {
                                    viewModel.fetchNotiList(it, false)
                                }
                            }
                        }
                    } else {
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            // The server's resultMessage is appended to the fixed failure text
                            // shown in the toast.
                            ALToast.shortMSG(viewModel.appContext, "진행되지 않았습니다." + response?.resultMessage)
                        }
                    }
                } catch (e: Exception) {
                    e.toString().eLog()
                }

                // Posted whatever the outcome; after a successful delete, the refetch posts its
                // own LOADING and DONE afterwards.
                viewModel.notiResult.postValue(ApiStatus.DONE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as ProgressListBinding).header.setOnCloseListener(NotiListClickListener(this, 0))
        (binding as ProgressListBinding).header.setRightImageAndListener(R.drawable.a3_trash_icon, NotiListClickListener(this, 1))

        // Status changes reach NotiListObserver with code 0 and list changes with code 1, both
        // tied to the view lifecycle so they stop when the view is destroyed.
        viewModel.notiResult.observe(viewLifecycleOwner, FunctionObserver(5, NotiListObserver(this, 0)))
        (binding as ProgressListBinding).emptyText.visibility = View.GONE

        viewModel.listLiveData.observe(viewLifecycleOwner, FunctionObserver(5, NotiListObserver(this, 1)))
    }
}
