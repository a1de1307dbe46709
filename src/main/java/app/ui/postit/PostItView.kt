package app.ui.postit

import android.graphics.Color
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.background.CommonUtils
import app.binding.DrawingBinding
import com.google.gson.Gson
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.reader.InkManager
import collection.CollectionItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kr.co.belrolor.ebook.cpviewer.FragmentListCallback
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.ViewerActivity

/**
 * Drawing overlay for one page. With type 1 the given drawings are restored. With type 0 every
 * save gets a fresh annotation id.
 */
class PostItView(context: ViewerActivity, val pageNum: Int, val type: Int, drawingList: ArrayList<BookDrawing>, val listener: FragmentListCallback) :
    ConstraintLayout(context) {
    /**
     * The layout is inflated without attaching and then added by hand, so the binding wraps the
     * child just added.
     */
    val binding = DrawingBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_pdf_postit, this, false).apply { addView(this) })

    private var annotationId = ""
    val inkManager = InkManager()
    private var color = Color.BLACK
    private var width = 5f

    companion object {
        @JvmStatic
        fun parseStrokes(data: String): ArrayList<FloatArray> {
            val parsedList: List<List<Float>> = Gson().fromJson(data, FloatListTypeToken().type)
            return ArrayList(parsedList.map { it.toFloatArray() })
        }
    }

    init {
        binding.closeBtn.setOnClickListener (
            SwitchClickListener(0, this)
        )

        val postItYellowColor = context.getColor(R.color.post_it_yellow)

        binding.seekBar.apply {
            setOnSeekBarChangeListener(ColorSeekListener(postItYellowColor, this@PostItView))
            max = 205
            progress = 205
        }

        binding.drawingView.setListener(CollectionItem(this))

        if (type == 1 && drawingList.isNotEmpty()) {
            drawingList.forEach { drawing ->
                annotationId = drawing.annotationId
                // These locals shadow the fields. Restored strokes use their stored style, and the
                // current pen is left unchanged.
                val color = drawing.getColor()
                val width = drawing.getWidth()

                // data takes precedence over strokes. strokes is first converted to the same JSON
                // form.
                val pathList: ArrayList<FloatArray>? = if (!drawing.data.isNullOrEmpty()) {
                    parseStrokes(drawing.data)
                } else if (!drawing.strokes.isNullOrEmpty()) {
                    parseStrokes(CommonUtils.convertStrokes(drawing.strokes))
                } else {
                    null
                }

                if (!pathList.isNullOrEmpty()) {
                    pathList.forEach { points ->
                        if (points.size > 2) {
                            if (points[0] == 0f) {
                                binding.drawingView.startStroke(points[1], points[2], width, color)
                            }
                            if (points[0] == 1f) {
                                binding.drawingView.continuePath(points[1], points[2])
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * All ink is saved as a single record. The ink manager is cleared even when nothing was saved.
     */
    fun saveDrawings() {
        val strokes : MutableList<FloatArray> = mutableListOf()
        val strokeDataMap = inkManager.getAllData()

        if (!strokeDataMap.isNullOrEmpty()) {
            // Type 0 always gets a new id and so a new record. Type 1 reuses the restored id.
            if (annotationId.isEmpty() || type == 0) {
                annotationId = UUID.randomUUID().toString()
            }

            strokeDataMap.forEach {
                it.value.getHashInkCollections().forEach {
                    strokes.addAll(it.value.getPathList())
                }
            }

            if (strokes.size > 0) {
                // The strokes are written as nested arrays, for example "[[0.0, 1.0, 2.0], [1.0,
                // 3.0, 4.0]]", which parseStrokes can read back.
                val strokeString = strokes.map { points ->
                    points.contentToString()
                }.toTypedArray().contentToString()

                // The whole record takes the current pen color and width, not a style per stroke.
                val inkData = BookDrawing(pageNum, annotationId, 1, color, width, strokeString)

                val beforeBookDrawing = listener.fragment.viewerActivity.getDBHelper().selectBookDrawing(inkData.annotationId)
                // Z writes the offset without a colon, such as +0900, in the default time zone.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

                // "C" marks a newly inserted record and "U" an update of an existing id.
                if (beforeBookDrawing == null) {
                    inkData.ebookId = listener.fragment.viewerViewModel.getBookData().book.ebookId
                    inkData.lastSyncDate = format.format(Date(System.currentTimeMillis()))
                    inkData.statusCd = "C"

                    listener.fragment.viewerActivity.getDBHelper().insertBookDrawing(inkData)
                } else {
                    inkData.ebookId = listener.fragment.viewerViewModel.getBookData().book.ebookId
                    inkData.lastSyncDate = format.format(Date(System.currentTimeMillis()))
                    inkData.statusCd = "U"

                    listener.fragment.viewerActivity.getDBHelper().updateBookDrawing(inkData)
                }
            }
        }
        inkManager.clear()
    }

    /** Closes the page's drawing: its ink is saved and the view leaves the page. */
    fun release() {
        saveDrawings()
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    fun setColor (c: Int) {
        color = c
        binding.drawingView.setColor(c)
    }

    fun setWidth (w: Float) {
        width = w
        binding.drawingView.setWidth(w)
    }

    fun setEraserMode (eraserMode: Boolean) {
        binding.drawingView.setEraserMode(eraserMode)
    }

    fun setEraserWidth (eraserWidth: Float) {
        binding.drawingView.setEraserWidth(eraserWidth)
    }

    fun setIsPenOnlyDraw (state: Boolean){
        binding.drawingView.setIsPenOnlyDraw(state)
    }

}
