package kr.co.belrolor.ebook.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.login.LoginCallback
import java.io.File
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig

/**
 * The storage-folder picker of the settings: browses the folders below [rootDir], starting at
 * [currentDir]. The rows come from [entries] through [adapter]; "OK" stores the shown folder as the
 * download path and tells [selectListener], "Cancel" closes the picker.
 */
class FileExplorerFragment : DialogFragment(), View.OnClickListener {
    /** One row: its [title] and its kind in [position] (0 the parent folder, 1 a folder, 2 a file). */
    class Entry(val title: String, val position: Int)

    lateinit var mActivity: Activity
    var rootDir: File = File("/")
    var currentDir: File = File("/")
    lateinit var adapter: FileExplorerAdapter
    var selectListener: LoginCallback? = null
    var entries: ArrayList<Entry>? = null
    private var pathText: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = mActivity.layoutInflater.inflate(R.layout.fragment_file_explorer, null)
        pathText = view.findViewById(R.id.path_text)
        view.findViewById<ListView>(R.id.file_list).adapter = adapter
        loadEntries()
        return AlertDialog.Builder(mActivity)
            .setTitle(R.string.setting_storage_path)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                EbookConfig.setEbookPath(mActivity, currentDir.absolutePath)
                selectListener?.onSuccess()
            }
            .setNegativeButton(android.R.string.cancel, ExplorerDialogClickListener(this, 2))
            .create()
    }

    /** A row's tag is its index in [entries]: the parent row goes up, a folder row opens it. */
    override fun onClick(v: View) {
        val entry = entries?.getOrNull(v.tag as Int) ?: return
        currentDir = if (entry.position == 0) currentDir.parentFile ?: rootDir else File(currentDir, entry.title)
        loadEntries()
    }

    private fun loadEntries() {
        val list = ArrayList<Entry>()
        if (currentDir != rootDir && currentDir.parentFile != null) list.add(Entry("..", 0))
        currentDir.listFiles()?.filter { !it.isHidden }?.sortedWith(compareBy({ !it.isDirectory }, { it.name }))?.forEach {
            list.add(Entry(it.name, if (it.isDirectory) 1 else 2))
        }
        entries = list
        pathText?.text = currentDir.absolutePath
        adapter.notifyDataSetChanged()
    }
}
