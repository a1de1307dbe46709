/*
 * A drawing overlay that turns touch events into paths, paints them, erases parts of them, and
 * passes finished pen strokes on to the page's ink manager. onTouchEvent drives the flow:
 * ACTION_DOWN calls startStroke, ACTION_MOVE calls continuePath, and ACTION_UP passes the
 * collected ink to the listener's page. strokes and currentPath/currentPaint are the state that
 * onDraw paints. Pen color, width and eraser settings only take effect when startStroke builds the
 * next Paint.
 */
package kr.co.belrolor.ebook.cpviewer.postit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.RegionIterator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.radaee.pdf.AlInk
import com.radaee.pdf.Ink

import app.background.AppConstants
import app.background.CommonUtils
import app.ui.postit.DrawingListener
import app.ui.postit.PathData
import collection.CollectionItem

class DrawingView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Painted in list order by onDraw; each eraser move replaces its entries.
     */
    val strokes = mutableListOf<PathData>()
    /**
     * Stays set after ACTION_UP, so onDraw keeps painting it until the next stroke replaces it.
     */
    var currentPath: Path? = null
    var currentCanvas: Canvas? = null
    private var currentPaint: Paint? = null
    private var color = Color.BLACK
    private var eraserMode = false
    private var penOnlyDraw = false
    private var penWidth: Float = 5f
    private var eraserWidth = 10f
    /**
     * Both ink objects are recreated on every stroke and receive the same down, move and up
     * points.
     */
    private var ink: Ink? = null
    private var alInk: AlInk? = null

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)  // GPU 렌더링 활성화
    }

    private var listener: DrawingListener? = null

    /**
     * In eraser mode the paint is transparent with CLEAR blending and eraserWidth; otherwise it
     * uses the given color and width.
     */
    fun startStroke(x: Float, y: Float, strokeWidth: Float, color: Int) {
        val paint = Paint().apply {
            this.color = if (eraserMode) Color.TRANSPARENT else color
            style = Paint.Style.STROKE
            this.strokeWidth = if (eraserMode) eraserWidth else strokeWidth
            isAntiAlias = true
            if (eraserMode) {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }
        currentPaint = paint
        currentPath = Path().apply { moveTo(x, y) }

        // Built from the pen width and color even when erasing, so they never use eraserWidth.
        this.ink = Ink(strokeWidth, color)
        this.alInk = AlInk(strokeWidth, color)

        // An eraser path is not stored; it is only drawn as the current path while its moves cut
        // into strokes.
        if (!eraserMode) {
            currentPath?.let { currentPaint?.let { it1 -> strokes.add(PathData(it, it1)) } }
        }
        invalidate()
    }

    fun getInkProgressData(): AlInk? {
        return this.alInk
    }

    fun continuePath(x: Float, y: Float) {
        currentPath?.lineTo(x, y)

        // 지우개 모드: 충돌 영역을 지우는 기능
        if (eraserMode) {
            val region = Region()

            // 지우개 경로가 현재 지우개 위치와 겹치는 부분을 구함
            currentPath?.let {
                // The eraser path becomes a region clipped to the view's bounds, so an empty or
                // zero-sized view gives an empty region.
                region.setPath(it, Region(0, 0, width, height))

                // 기존 strokes에서 겹치는 부분을 제거
                val updatedStrokes = mutableListOf<PathData>()

                strokes.forEach { pathData ->
                    val pathRegion = Region()
                    pathRegion.setPath(pathData.path, Region(0, 0, width, height))

                    // 충돌이 있을 경우, 충돌 영역만 제거
                    if (Region(pathRegion).op(region, Region.Op.INTERSECT)) {
                        pathRegion.op(region, Region.Op.DIFFERENCE)  // 충돌 영역만 제거

                        val updatedPath = Path()
                        // The remaining region is rebuilt as a union of rectangles, so an erased
                        // stroke becomes blocks drawn with its original paint.
                        val iterator = RegionIterator(pathRegion)
                        val rect = Rect()
                        while (iterator.next(rect)) {
                            updatedPath.addRect(RectF(rect), Path.Direction.CW)
                        }

                        // 충돌 영역이 제거된 경로를 strokes에 추가
                        updatedStrokes.add(PathData(updatedPath, pathData.paint))
                    } else {
                        // 충돌이 없으면 기존 경로를 그대로 추가
                        updatedStrokes.add(pathData)
                    }
                }

                // strokes 리스트 업데이트
                strokes.clear()
                // The list is swapped only after the loop, so strokes is not changed while it is
                // being iterated.
                strokes.addAll(updatedStrokes)
            }
        }
        invalidate()
    }

    /**
     * Stored strokes are painted first, and the active path is drawn on top of them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach {
            canvas.drawPath(it.path, it.paint)
        }
        currentPath?.let { p ->
            currentPaint?.let {
                canvas.drawPath(p, it)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Non-stylus touches are consumed but ignored when pen-only drawing is on.
        if (penOnlyDraw && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            return true
        }

        if (!CommonUtils.isDrawingEnabled()) {
            return true
        }

        val x = event.x
        val y = event.y
        // Any action except down, move and up returns false without redrawing.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {      // 펜이 화면에 닿았을 때
                startStroke(x, y, penWidth, color)
                ink?.OnDown(x, y)
                alInk?.OnDown(x, y)
                return true
            }
            MotionEvent.ACTION_MOVE -> {    // 펜이 화면 위에서 움직일 때
                continuePath(x, y)
                ink?.OnMove(x, y)
                alInk?.OnMove(x, y)
            }
            MotionEvent.ACTION_UP -> {      // 펜이 화면에서 떨어졌을 때
                ink?.OnUp(x, y)
                alInk?.OnUp(x, y)

                // Only pen strokes are saved. The listener must be a CollectionItem or the cast
                // throws.
                if (ink != null && listener != null && !eraserMode) {
                    val cpPage = (listener as CollectionItem).postItView;
                    // The ink is read through the page's own drawing view, not through this
                    // instance.
                    val data = cpPage.binding.drawingView.getInkProgressData()

                    if (data != null) {
                        val color = data.color
                        val baseCode = AppConstants.BASE_CODE

                        // Throws if pageNum is null.
                        cpPage.inkManager.addItemCurrentDraw(cpPage.pageNum!!, data.width, data.color, data, ink!!)
                    }
                }
            }

            else -> return false
        }
        invalidate()
        return true
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setEraserMode(eraserMode: Boolean) {
        this.eraserMode = eraserMode
    }

    fun setEraserWidth(eraserWidth: Float) {
        this.eraserWidth = eraserWidth
    }

    fun setIsPenOnlyDraw(penOnlyDraw: Boolean) {
        this.penOnlyDraw = penOnlyDraw
    }

    fun setListener(listener: DrawingListener) {
        this.listener = listener
    }

    fun setWidth(width: Float) {
        this.penWidth = width
    }
}
