/*
 * Builds and shows a scrollable font picker. setup stores the activity, style and listener, then
 * either wires an overlay's caption, check and selected-item views to open the list (mode 0) or
 * opens it at once. Opening the list reuses a tagged subview in mode 0 or inflates a new list view
 * into the container, after loadFontList builds the names from preference-backed defaults, the
 * font database and fixed head and tail entries. The name list and a name-keyed info map are
 * handed to the adapter. The reset, scroll and download calls later change what the adapter
 * highlights or shows, and setup must run before any of them.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls

import gesture.GestureHelper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo

import java.io.File
import java.util.LinkedList

import app.background.AppConstants
import app.reader.ReaderScrollListener

import fontpicker.FontAdapter

import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle

/**
 * 글꼴 선택 화면 관련 클래스
 */
class FontSelectionPanel : View.OnClickListener {
    /**
     * Nullable, but loadFontList and resetFont dereference it with !!, so setup must be given a
     * non-null activity before either runs.
     */
    var activity: Activity? = null
    /**
     * lateinit like fontStyle and listViewAdapter: calling any other method before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: FontControlListener
    private var container: ViewGroup? = null
    lateinit var fontStyle: FontStyle

    private var fontList: LinkedList<String?>? = null
    /**
     * Keyed by display name, so a later entry with the same name replaces the earlier one's info.
     */
    var fontInfoMap: HashMap<String?, FontInfo>? = null
    /**
     * 0 means the list is opened from overlay clicks; SELECTION_MODE_SINGLE (1) changes where
     * database fonts with the marker substring are placed.
     */
    var selectionMode = 0
    private var subviewHolder: GestureHelper? = null
    private val SELECTION_MODE_SINGLE = 1
    /**
     * Holds the view this panel inflated; showFontList's local of the same name may instead be a
     * reused subview.
     */
    private var fontListView: View? = null
    private var listView: ListView? = null
    lateinit var listViewAdapter: FontAdapter

    fun setup(
        activity: Activity?, selectionMode: Int, container: ViewGroup?,
        overlay: View?, subviewHolder: GestureHelper?, fontStyle: FontStyle,
        listener: FontControlListener
    ) {
        this.activity = activity
        this.listener = listener
        this.container = container
        this.fontStyle = fontStyle
        this.selectionMode = selectionMode
        // The listener hears the current font before any list exists, so its state matches
        // fontStyle from the start.
        listener.onFontSelected(selectionMode, this.fontStyle.m_szFontName)

        //load font list
        fontList = LinkedList<String?>()
        fontInfoMap = HashMap<String?, FontInfo>()
        // The adapter gets both this panel and the listener, so row events can reach either.
        listViewAdapter = FontAdapter(
            this@FontSelectionPanel.activity,
            FontListenerPair(this, listener)
        )

        //setup main control views
        if (this.selectionMode == 0) {
            this.subviewHolder = subviewHolder
            val fontC = overlay?.findViewById<View>(R.id.ep_selection_view_item_caption) as TextView?
            if (fontC != null)
                fontC.text = this.activity!!.resources.getString(R.string.title_font_selection)
            fontC?.setOnClickListener(this)

            // Caption, check and selected-item views all route to onClick, which opens the list.
            overlay?.findViewById<View>(R.id.ep_selection_view_check)?.setOnClickListener(this)
            overlay?.findViewById<View>(R.id.ep_selection_view_selected_item)?.setOnClickListener(this)
        } else {
            showFontList()
        }
    }

    private fun showFontList() {
        var fontListView: View? = null
        if (selectionMode == 0) {
            // reuse the font list view if it is already among the subviews
            for (subview in subviewHolder!!.subviews as Array<View?>) {
                if (subview != null && subview.tag != null && subview.tag.equals("SUBVIEWTAG_FONTILIST")) {
                    fontListView = subview
                    break
                }
            }
        }

        if (fontListView == null) {
            loadFontList()

            // loadFontList already pushes the same data to the adapter, so these three calls
            // repeat that state.
            listViewAdapter.setFontList(ArrayList(fontList!!))
            listViewAdapter.setFontInfoMap(fontInfoMap)
            listViewAdapter.setFontName(fontStyle.m_szFontName)

            this.fontListView = LayoutInflater.from(activity).inflate(R.layout.inpage_fontlist, null)
            listView = this.fontListView?.findViewById<View>(R.id.listFontList) as ListView?
            listView?.adapter = listViewAdapter
            listView?.setOnScrollListener(ReaderScrollListener(1, this))
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            container?.addView(this.fontListView, ViewGroup.LayoutParams(-1, -2))
            this.fontListView?.visibility = View.VISIBLE
            fontListView = this.fontListView
        }
        // Called whether the view was reused or just inflated.
        listener.onFontViewClicked(fontListView)
    }

    fun loadFontList() {
        // Clears in place rather than replacing, so any holder of the old references sees the
        // refill.
        if (fontList != null) fontList!!.clear() else fontList = LinkedList<String?>()
        if (null != fontInfoMap) fontInfoMap!!.clear() else fontInfoMap = HashMap<String?, FontInfo>()

        // Only mode 0 gets this head entry, so indexes below are shifted by one in that mode.
        if (selectionMode == 0) {
            fontList!!.add("원본 글꼴")
            val originFont = FontInfo()
            originFont.fontPosType = "in_app"
            fontInfoMap!!["원본 글꼴"] = originFont
        }

        val prefs = activity!!.getSharedPreferences("fontInfo", Context.MODE_PRIVATE)

        for (p in FontInfo.DEFAULT_FONT_NAMES.indices) {
            // The fallbacks come from the index-p entry of three parallel default arrays, so each
            // must be at least as long as DEFAULT_FONT_NAMES.
            val fontName = prefs.getString("FONT_NAME", FontInfo.DEFAULT_FONT_NAMES[p])
            val fontFamily = prefs.getString("FONT_FontFace", FontInfo.DEFAULT_FONT_FAMILIES[p])
            val fontFilePath = prefs.getString("FONT_LOCAL_PATH", FontInfo.DEFAULT_FONT_PATHS[p])
            fontList!!.add(fontName)

            val fontInfo = FontInfo()
            fontInfo.fontName = fontName
            fontInfo.fontFamily = fontFamily
            fontInfo.path = fontFilePath
            fontInfo.downloaded = "false"
            fontInfo.fontPosType = "in_app"
            fontInfoMap!![fontName] = fontInfo
        }

        val foundList = DBHelper.getInstance(activity).selectFontInfoList()
        val removeList = ArrayList<FontInfo>()
        for (fontInfo in foundList) {
            var isExists = true
            // Only non-default fonts of type "fontcustom" are checked on disk; a missing file
            // sends the row to removeList and keeps it out of the list.
            if (!FontInfo.getBooleanDefaultFonts(fontInfo.fontName) && fontInfo.fontPosType == "fontcustom") {
                isExists = File(fontInfo.path).exists()
                if (!isExists) {
                    AppConstants.BASE_CODE
                    removeList.add(fontInfo)
                }
            }
            if (isExists) {
                if (!fontList!!.contains(fontInfo.fontName)) {
                    // Marker-named fonts go to index 1, after the head entry in mode 0, or are
                    // left out of the list when the mode is SELECTION_MODE_SINGLE; other new names
                    // are appended.
                    if (!fontInfo.fontName.contains("기본 글꼴", false)) {
                        fontList!!.add(fontInfo.fontName)
                    } else if (selectionMode != SELECTION_MODE_SINGLE) {
                        fontList!!.add(1, fontInfo.fontName)
                    }
                }
                // Runs even when the name was already listed, so database info replaces the
                // default entry built above.
                fontInfoMap!![fontInfo.fontName] = fontInfo
            }
        }

        // Stale rows are deleted by name only after the scan, leaving foundList intact while it is
        // iterated.
        if (!removeList.isEmpty()) {
            AppConstants.BASE_CODE
            val dbHelper = DBHelper.getInstance(activity)
            for (fontInfo in removeList) {
                dbHelper.deleteFontInfo(fontInfo.fontName)
            }
        }

        // The divider gets a map entry but no list entry; the add-font entry below gets both and
        // is always last.
        var tmp = FontInfo()
        tmp.fontPosType = "in_app"
        tmp.downloaded = "false"
        tmp.fontFamily = "divider"
        tmp.fontName = "divider"
        fontInfoMap!!["divider"] = tmp
        fontList?.add("폰트 추가")
        tmp = FontInfo()
        tmp.fontPosType = "in_app"
        tmp.downloaded = "false"
        tmp.fontFamily = "폰트 추가"
        tmp.fontName = "폰트 추가"
        fontInfoMap?.put("폰트 추가", tmp)

        listViewAdapter.setFontList(ArrayList(fontList!!))
        listViewAdapter.setFontInfoMap(fontInfoMap)
        listViewAdapter.setFontName(fontStyle.m_szFontName)
        // Invalidated, not just changed, because the whole data set was rebuilt.
        listViewAdapter.notifyDataSetInvalidated()
    }

    fun resetFont() {
        AppConstants.BASE_CODE
        // Picks the reset target by the activity's simple class name: that one activity gets the
        // first default font, all others the mode-0 head entry.
        if (TextUtils.equals(
                activity!!.javaClass.simpleName,
                "ShareImageActivity"
            )
        ) {
            listener.onFontSelected(selectionMode, FontInfo.DEFAULT_FONT_NAMES[0])

            fontStyle = FontStyle(
                FontInfo.DEFAULT_FONT_NAMES[0], FontInfo.DEFAULT_FONT_NAMES[0],
                FontInfo.DEFAULT_FONT_PATHS[0]
            )

            // Passes the adapter its own list and map back; only the highlighted name really
            // changes.
            listViewAdapter.setFontList(listViewAdapter.getFontList())
            listViewAdapter.setFontInfoMap(listViewAdapter.getFontInfoMap())
            listViewAdapter.setFontName("kopub 바탕")
        } else {
            listener.onFontSelected(selectionMode, "원본 글꼴")

            listViewAdapter.setFontList(listViewAdapter.getFontList())
            listViewAdapter.setFontInfoMap(listViewAdapter.getFontInfoMap())
            listViewAdapter.setFontName("원본 글꼴")
        }
        listViewAdapter.notifyDataSetChanged()
    }

    fun scrollForward(atStart: Boolean) {
        if (atStart) {
            listView?.setSelection(listViewAdapter.getFontList().size - 1)
        } else {
            // A null listView counts as position 0.
            var firstVisible = listView?.firstVisiblePosition ?: 0
            // Treating 0 as -1 makes the jump land on 4 instead of 5; from 10 it lands on 15.
            if (firstVisible == 0) firstVisible = -1
            AppConstants.BASE_CODE
            listView?.setSelection(firstVisible + 5)
        }
    }

    fun scrollBackward(atStart: Boolean) {
        if (atStart) {
            listView?.setSelection(0)
        } else {
            var firstVisible = listView?.firstVisiblePosition ?: 0

            AppConstants.BASE_CODE
            // Steps back three rows, clamped at 0: from 2, -1 becomes 0.
            firstVisible -= 3
            listView?.setSelection(if (firstVisible > 0) firstVisible else 0)
        }
    }

    override fun onClick(v: View) {
        showFontList()
    }

    /** The activity the panel shows in (the font downloader's dialogs and database use it). */
    val context: Context?
        get() = activity

    /** A font finished downloading: the list is read again, so it shows as downloaded. */
    fun onFontDownloaded() {
        // Rebuilding also resets the highlighted name to fontStyle's current font.
        loadFontList()
        listViewAdapter.notifyDataSetChanged()
    }

    /** Nothing is marked as chosen in the list any more (the style was reset). */
    fun clearSelection() {
        listViewAdapter.setFontName(null)
        listViewAdapter.notifyDataSetChanged()
    }
}
