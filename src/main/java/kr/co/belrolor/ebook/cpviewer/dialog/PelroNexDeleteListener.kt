/*
 * Confirms the delete-all alert: it passes the state list to showAnnotations, cuts the list to its
 * first entry, refreshes the adapter and leaves edit mode.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.DialogInterface

class PelroNexDeleteListener(
    val fragment: PelroNexFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.listener.showAnnotations(
            fragment.viewModel.state.value!!
        );
        // Keep only the first entry of the list
        fragment.viewModel.state.value?.let { data ->
            val first = data[0];
            data.clear();
            data.add(0, first);
        }
        fragment.mAdapter.notifyDataSetChanged()
        fragment.exitEditMode()
    }
}
