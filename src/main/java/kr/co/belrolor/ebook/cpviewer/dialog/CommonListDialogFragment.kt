/*
 * Shows a dialog that lists a book's table of contents, full-text search hits from a PDF document,
 * or drawing items, depending on what the secondary constructor receives. That constructor stores
 * the callbacks, book info, document, TOC source, search flag and current page. onViewCreated
 * reads them to choose search setup, TOC setup or annotation loading, and setMode builds the
 * matching RecyclerView adapter. Search scans every page on an IO coroutine, builds highlighted
 * snippets, and publishes them through the activity-scoped ListViewModel, whose items observer
 * passes them to CommonListSearchCallback. A searchGeneration counter ties each delivery to the
 * latest search, so results from older runs are dropped.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import androidx.viewbinding.ViewBinding as FragmentBinding

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.garvirio.crema.module.db.`object`.BookAnnotation
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import android.support.v4.media.EbookUtils

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.radaee.pdf.Document

import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.render.SortComparator
import app.book.query.BookInfoBundle
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import app.viewer.gesture.DividerDecoration
import app.binding.ListScreenBinding
import app.ui.binding.TempUpDownBinding

import kr.co.belrolor.ebook.cpviewer.MainFragmentCallbacks
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.TocBuilder
import kr.co.belrolor.ebook.cpviewer.adapter.ChapterListAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.cpviewer.viewmodel.ListViewModel
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.widget.ButtonHeader

/**
 * 목차, 검색 결과, 그리기 목록을 보여 주는 다이얼로그
 */
class CommonListDialogFragment()  :XBaseDialogFragment<FragmentBinding>() {

    /**
     * 1(검색)
     * 2(그리기)
     */
    val MODE_SEARCH = 1
    val MODE_DRAW = 2

    /**
     * Book info from the constructor. When it is null, onViewCreated calls dismissDialog;
     * otherwise its title fills counterText and its ebookId selects the annotations to load.
     */
    private var itemInfo: BookInfoBundle? = null

    /**
     * Stays null when only the no-arg constructor runs, and the !! in listener then throws, so the
     * secondary constructor must supply it before listener is read.
     */
    private var PFragment: MainFragmentCallbacks? = null
    val listener: MainFragmentCallbacks get() = PFragment!!
    private var document: Document? = null // 검색할 document 객체
    private var tocSource: TocBuilder? = null

    /**
     * Selects the search setup in onViewCreated, but only when a document is also present.
     */
    private var isSearchMode = false
    /**
     * Page index passed to titleAtPage in TOC mode to choose the highlighted chapter title.
     */
    var nowPage: Int = 0

    /**
     * Orders annotationList right after it is loaded from the database.
     */
    private val annotationComparator: SortComparator<BookAnnotation> = SortComparator(18)

    private var annotationList: ArrayList<BookAnnotation> = arrayListOf()

    /**
     * Supplied as the primary data of the adapter built in setMode(MODE_DRAW).
     */
    val drawItemList = ArrayList<Any>()
    /**
     * Incremented by each search that starts. A finished search publishes its results only if its
     * captured value still matches, so a slower earlier run cannot overwrite a newer one.
     */
    private var searchGeneration = 0
    /**
     * Assigned only in setMode(MODE_SEARCH); reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSearchListAdapter: MultiViewAdapter2
    /**
     * Passed to the search adapter when it is built. setSearchStart compares each new trimmed word
     * against it and ignores a repeat.
     */
    var searchWord = ""

    /**
     * Scoped to the activity, so selectedItems and items outlive this dialog and can be shared
     * with other fragments of the same activity.
     */
    val viewModel: ListViewModel by activityViewModels()

    /**
     * The system recreates fragments through the no-arg constructor, so after recreation these
     * fields are null. This constructor is the only shown code that fills them.
     */
    constructor(callback: MainFragmentCallbacks?, hdMode: BookInfoBundle?, selectedDocument: Document?, penDataStore: TocBuilder?, isSearchMode: Boolean, currentPageNo: Int) : this() {
        this.itemInfo = hdMode
        this.PFragment = callback
        this.document = selectedDocument
        this.tocSource = penDataStore
        this.isSearchMode = isSearchMode
        this.nowPage = currentPageNo
    }

    /**
     * Inflates the layout by hand and looks up each required view, wrapping them in a
     * ListScreenBinding. The cast in listBinding relies on this exact return type.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding{
        val root: View = inflater.inflate(R.layout.dialogfragment_alllist, container, false)

        // 필수 뷰가 없으면 해당 ID 이름과 함께 예외를 던진다
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // Each lookup either returns the view or throws through missingView with the resource
        // name, so a layout that lacks any of these IDs fails here at inflation rather than later.
        val progressBar = root.findViewById<ProgressBar>(R.id.allList_progress) ?: missingView(R.id.allList_progress)
        val headerButton = root.findViewById<ButtonHeader>(R.id.button_close) ?: missingView(R.id.button_close)
        val toggleGroup = TempUpDownBinding.bind(root.findViewById<View>(R.id.button_container) ?: missingView(R.id.button_container))
        // Only checked for presence; this view is not passed into the binding.
        root.findViewById<Button>(R.id.button_debug) ?: missingView(R.id.button_debug)
        val actionButton = root.findViewById<Button>(R.id.button_edit) ?: missingView(R.id.button_edit)
        val list = root.findViewById<RecyclerView>(R.id.list) ?: missingView(R.id.list)
        val titleText = root.findViewById<TextView>(R.id.no_list) ?: missingView(R.id.no_list)
        val searchEdit = root.findViewById<EditText>(R.id.search_word_text) ?: missingView(R.id.search_word_text)
        val leftLayout = root.findViewById<LinearLayout>(R.id.searchword_allLayout) ?: missingView(R.id.searchword_allLayout)
        val leftButton = root.findViewById<LinearLayout>(R.id.searchword_container) ?: missingView(R.id.searchword_container)
        val leftDeleteWord = root.findViewById<AppCompatImageButton>(R.id.searchword_text_del_button) ?: missingView(R.id.searchword_text_del_button)
        val rightButton = root.findViewById<AppCompatImageButton>(R.id.searchword_text_icon) ?: missingView(R.id.searchword_text_icon)
        val counterText = root.findViewById<TextView>(R.id.text_title) ?: missingView(R.id.text_title)

        // Casts the root to FrameLayout, so the layout's top element must be a FrameLayout or a
        // ClassCastException is thrown.
        return ListScreenBinding(
            root as FrameLayout,
            progressBar,
            headerButton,
            toggleGroup,
            actionButton,
            list,
            titleText,
            searchEdit,
            leftLayout,
            leftButton,
            leftDeleteWord,
            rightButton,
            counterText
        )
    }

    val listBinding: ListScreenBinding get() = binding as ListScreenBinding

    /**
     * Takes one of three paths. With a document and isSearchMode set, it wires up search input and
     * returns. With a document otherwise, it loads the outline if needed and shows the TOC. With
     * no document but book info, it loads annotations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = AppConstants.BASE_CODE

        val item = itemInfo
        if(item == null){
            // dismissDialog does not return from this method, so the later steps still null-check
            // item.
            dismissDialog()
        }

        listBinding.header.setOnClickListener(CommonListClickListener(this, 2))
        listBinding.actionButton.visibility = View.GONE
        listBinding.actionButton.text = requireContext().getString(R.string.edit)

        if (item != null){
            listBinding.counterText.text = item.title
        }

        listBinding.progressBar.visibility = View.GONE

        val doc = document
        if(doc != null) {
            if (isSearchMode) {
                // In search mode the book title set above is replaced by the search label.
                listBinding.counterText.text =
                    requireContext().getString(R.string.viewerTopmenu_search)
                setSearchFocusBackground(false)
                // Only IME_ACTION_SEARCH starts a search, but the lambda returns true for every
                // action, so the IME never falls back to its own handling.
                listBinding.searchEdit.setOnEditorActionListener { v, actionId, event ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            setSearchStart(listBinding.searchEdit.text.toString())
                        }
                    }
                    true
                }
                listBinding.searchEdit.setOnFocusChangeListener { v, hasFocus ->
                    setSearchFocusBackground(hasFocus)
                }

                // Puts the last searched word back into the edit box, for example after
                // setSearchStart stores it. Null or blank values are skipped, so the field is
                // never cleared from here.
                viewModel.selectedItems.observe(viewLifecycleOwner, Observer {
                    if (!it.isNullOrBlank()) {
                        listBinding.searchEdit.setText(it)
                    }
                })

                listBinding.rightButton.setOnClickListener(CommonListClickListener(this, 3))

                // Each item list the ViewModel emits is handed to CommonListSearchCallback.
                viewModel.items.observe(viewLifecycleOwner, Observer  {
                    CommonListSearchCallback(this, 1).invoke(it)
                })
                // Creates mSearchListAdapter and shows the search bar.
                setMode(MODE_SEARCH)
                listBinding.leftDeleteWord.setOnClickListener(CommonListClickListener(this, 4))
                // Returns early, so the TOC setup below never runs in search mode.
                return
            }

            val t = tocSource
            if (t != null) {
                val entries = t.entries
                // The outline is loaded only when entries is non-null and empty. A null entries
                // list is left as it is.
                if (entries != null && entries.isEmpty()) {
                    t.loadOutline(doc)
                }
            }
            setMode(0)

        }else if (item != null){

            // Reads this book's annotations by ebookId and sorts them with annotationComparator.
            // An empty result reveals titleText.
            annotationList = dbHelper.al_selectBookAnnotationList_forCP(item.bookInfoRecord.ebookId)
            Collections.sort(annotationList, annotationComparator)
            if(annotationList.isEmpty()){
                listBinding.titleText.visibility = View.VISIBLE
            }
        }
    }

    // 데이터 모드 설정 화면을 구성
    // 0(목차)
    // 1(검색)
    // 2(그리기)
    /**
     * setMode는 모드를 활용하여 해당하는 목차, 검색, 그리기 리스트들의 화면을 구성
     */
    fun setMode(mode: Int) {
        // Each call adds a new divider decoration and replaces the adapter and layout manager
        // according to the mode.
        val code = AppConstants.BASE_CODE
        // 실제 구분선 색상을 적용시킨 DividerDecoration 객체 생성
        val color = requireContext().getColor(R.color.line_e5)
        val divider = DividerDecoration(color)

        if (mode == 0) {
            listBinding.actionButton.visibility = View.GONE

            val toc = tocSource
            var chapterAdapter: ChapterListAdapter? = null
            if (toc != null) {
                val rawTreeItems = toc.entries
                val currentTitle = toc.titleAtPage(nowPage)   // 현재 위치 하이라이트용

                val callback = FragmentHolder(this@CommonListDialogFragment)

                chapterAdapter = ChapterListAdapter().apply {
                    chapters = rawTreeItems
                    selectedTitle = currentTitle
                    this.callback = callback
                }
            }
            // When tocSource is null the adapter is null, so the list shows nothing.
            listBinding.recyclerView.adapter = chapterAdapter
            listBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
            listBinding.recyclerView.addItemDecoration(divider)

            listBinding.leftLayout.visibility = View.GONE
            setupButtons()

            // Comparing with true sends a null adapter or null chapters to the else branch, which
            // keeps the list visible.
            if (chapterAdapter?.chapters?.isEmpty() == true) {
                listBinding.recyclerView.visibility = View.GONE
                listBinding.titleText.visibility = View.VISIBLE
                listBinding.titleText.text = "목차가 없습니다."
            } else {
                listBinding.recyclerView.visibility = View.VISIBLE
                listBinding.titleText.visibility = View.GONE
            }

            // Scrolls to the chapter whose title equals the highlighted one. indexOfFirst gives -1
            // when nothing matches, and that value is passed on; only a null adapter or chapters
            // falls back to 0.
            listBinding.recyclerView.scrollToPosition(
                chapterAdapter?.chapters?.indexOfFirst {
                    it.title == chapterAdapter?.selectedTitle
                } ?: 0
            )
        }
        else if (mode == MODE_SEARCH){
            listBinding.actionButton.visibility = View.GONE
            val valuesList = searchWord
            val callback = FragmentHolder(this@CommonListDialogFragment)
            // A new adapter is built each time this mode is set, using the current searchWord.
            mSearchListAdapter = MultiViewAdapter2(valuesList, callback)

            listBinding.recyclerView.adapter = mSearchListAdapter
            listBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)

            listBinding.recyclerView.addItemDecoration(divider)

            listBinding.leftLayout.visibility = View.VISIBLE
            setupButtons()

            listBinding.titleText.visibility = View.GONE
            // The list is made visible only when the fresh adapter already has items; otherwise
            // its visibility stays as it was.
            if (mSearchListAdapter.itemCount != 0) {
                listBinding.recyclerView.visibility = View.VISIBLE
                return
            }
        }
        else if (mode == MODE_DRAW){
            val items = drawItemList
            val callback = FragmentHolder(this@CommonListDialogFragment)

            // The adapter receives drawItemList as primary data and a FragmentHolder as secondary;
            // this mode never touches actionButton or titleText.
            val adapter = MultiViewAdapter()
            adapter.primary = items
            adapter.secondary = callback

            listBinding.recyclerView.adapter = adapter
            listBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)

            listBinding.recyclerView.addItemDecoration(divider)
            listBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the four scroll buttons only in e-ink mode, each with its own CommonListClickListener
     * code; otherwise the whole group is hidden.
     */
    fun setupButtons() {
        val ctx = AppPrefs.appContext
        if(EbookUtils.isEinkMode()) {
            listBinding.toggleGroup.layout.visibility = View.VISIBLE

            listBinding.toggleGroup.upTopButton.setOnClickListener(CommonListClickListener(this, 5))
            listBinding.toggleGroup.downButton.setOnClickListener(CommonListClickListener(this, 6))
            listBinding.toggleGroup.downBottomButton.setOnClickListener(CommonListClickListener(this, 0))
            listBinding.toggleGroup.upButton.setOnClickListener(CommonListClickListener(this, 1))


        }else{
            listBinding.toggleGroup.layout.visibility = View.GONE
        }
    }

    /**
     * In e-ink mode the focused background is used regardless of focus; otherwise the background
     * follows editFocused.
     */
    fun setSearchFocusBackground(editFocused: Boolean) {
        val context = context
        val viewerMode = EbookUtils.isEinkMode()
        if (viewerMode) {
            listBinding.leftButton.setBackgroundResource(R.drawable.rounded_corner_rect_search_bar_focused)
            return
        }
        val drawableId =
            if (editFocused) R.drawable.rounded_corner_rect_search_bar_focused
            else R.drawable.rounded_corner_rect_search_bar
        listBinding.leftButton.setBackgroundResource(drawableId)
    }
    /**
     * 검색할 조건에 대한 구문을 지정하여 텍스트 탐색을 통해 검색 수행
     */
    fun setSearchStart(searchWord: String) {
        val trimmedWordString = searchWord.trim()

        // Blank input, or the same word as searchWord, does nothing.
        if(this.searchWord == trimmedWordString || trimmedWordString.isBlank())
            return

        // Words shorter than two characters after trimming are rejected with a toast; for example
        // "a " trims to length 1.
        if(trimmedWordString.length < 2){
            ALToast.shortMSG(mActivity, "두 자 이상 입력하십시오.")
            return
        }


        CommonUtils.hideKeyboard(mActivity, listBinding.searchEdit)
        // Storing the word in selectedItems lets the observer in onViewCreated restore it to the
        // edit box.
        viewModel.selectedItems.value = trimmedWordString

        val code = AppConstants.BASE_CODE

        // 검색 시작을 사용자에게 알리기 위해 ProgressBar 표시
        listBinding.progressBar.visibility = View.VISIBLE
        // The incremented value is captured before launch, so this run stays identifiable even if
        // another search starts while it is still scanning.
        val generation = ++searchGeneration
        // Clears the previous results before the new scan begins.
        viewModel.setItems(null)
        listBinding.titleText.visibility = View.GONE

        // The page scan runs on the IO dispatcher in a scope not tied to the fragment, so each
        // page checks isSafe and the loop stops as soon as that check fails.
        CoroutineScope(Dispatchers.IO).launch {
            val currentDoc = document
            // With no document, pageCount is 0, the loop is skipped, and an empty result is
            // delivered.
            val pageCount = currentDoc?.GetPageCount() ?: 0

            val searchTextChunkList = ArrayList<SpanInfo>()

            for (pno in 0 until pageCount) {
                if(isSafe().not())
                    break

                val bookpage = document?.GetPage(pno)

                if (bookpage != null) {
                    // Called before FindOpen, ObjsGetCharCount and ObjsGetString on this page.
                    bookpage.ObjsStart()
                    val wordFinder = bookpage.FindOpen(trimmedWordString, false, false)
                    if (wordFinder.GetCount() > 0) {
                        val pageEndChar = bookpage.ObjsGetCharCount()
                        // Every hit on a page shares that page's chapter title.
                        val chapterTitle: String? = tocSource?.titleAtPage(pno)
                        val maxCount = wordFinder.GetCount()

                        for (count in 0 until maxCount) {

                            // 검색어 앞뒤로 20자씩 잘라 미리보기 문장을 만든다
                            val sbeforePos = 20
                            val safterPos = 20

                            // Example: a hit spanning chars 5 to 9 with pageEndChar 100 gives the
                            // window 0 to 29; a hit ending at 95 gives 115, which is clamped to
                            // 99.
                            var sphoto = wordFinder.GetFirstChar(count) - sbeforePos
                            if (sphoto < 0) sphoto = 0
                            var ephoto = wordFinder.GetEndChar(count) + safterPos
                            if (ephoto > pageEndChar) ephoto = pageEndChar - 1
                            val query = bookpage.ObjsGetString(sphoto, ephoto)
                            // Strips tabs, carriage returns and newlines so the snippet fits on
                            // one line, then trims control and space characters from both ends.
                            val str = query!!.replace(Regex("\t"), "").replace("\r", "").replace("\n", "")
                            val trimmedStr = str.trim { it <= ' ' }

                            val spannableTheStr = SpannableStringBuilder(trimmedStr)
                            var lastIndex = 0
                            val hWordLen = trimmedWordString.length
                            // Case-insensitive scan. lastIndex grows by one per pass regardless of
                            // where the match was, so a match is found again until lastIndex moves
                            // past it, and spans are set on each pass. For "aa" in "aaa", passes
                            // start at 0, 1 and 2 and find 0, 1, then nothing.
                            while (true) {
                                val startIndex = trimmedStr.lowercase(Locale.getDefault())
                                    .indexOf(trimmedWordString.lowercase(Locale.getDefault()), lastIndex++)
                                if (startIndex < 0) break

                                val endIndex = startIndex + hWordLen
                                spannableTheStr.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    startIndex,
                                    endIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                spannableTheStr.setSpan(
                                    ForegroundColorSpan(
                                        mActivity!!.getColor(R.color.font_black)
                                    ), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            // SpanInfo fields are reused here: startIndex holds the page number,
                            // endIndex the hit's first character, and style its end character.
                            val spanInfo = SpanInfo()
                            spanInfo.spannable = spannableTheStr
                            spanInfo.text = chapterTitle
                            spanInfo.startIndex = pno
                            spanInfo.endIndex = wordFinder.GetFirstChar(count)
                            spanInfo.style = wordFinder.GetEndChar(count)
                            searchTextChunkList.add(spanInfo)
                        }
                    }
                    // The finder and the page are closed after each page, whether or not it had
                    // hits.
                    wordFinder.Close()
                    bookpage.Close()
                }
            }

            // Results are published on the main thread. They are dropped if the fragment is no
            // longer safe or a newer search has changed searchGeneration.
            CoroutineScope(Dispatchers.Main).launch {
                if (isSafe().not() || generation != searchGeneration) {
                    return@launch
                }

                viewModel.setItems(searchTextChunkList)
                // An empty result shows the no-results message in titleText.
                if (searchTextChunkList.isEmpty()) {
                    listBinding.titleText.visibility = View.VISIBLE
                    listBinding.titleText.text = "검색 결과가 없습니다."
                } else listBinding.titleText.visibility = View.GONE

                setSearchFocusBackground(false)
                listBinding.progressBar.visibility = View.GONE
                ALToast.shortMSG(mActivity, "검색이 완료되었습니다.")
            }
        }
    }

    /**
     * On phones the dialog uses a full-screen style with no title and the activity status bar
     * turns black; tablets keep the default style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!CommonUtils.isTablet()) {
            setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)

            val window = mActivity?.window
            window?.statusBarColor = Color.BLACK
        }
    }

    /**
     * With a dialog, its window drops the title and goes full screen before super builds the
     * content. Without one, FLAG_FULLSCREEN is added to the activity window instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            CommonUtils.setFullScreenWindow(dialog!!.window)
        } else {
            mActivity!!.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
