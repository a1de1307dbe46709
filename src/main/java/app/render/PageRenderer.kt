package app.render

import android.graphics.Point
import app.media.FormatGroup
import app.background.DrawingPalette
import app.util.MathUtil
import com.google.common.collect.ImmutableList
import com.radaee.reader.DrawType
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * 생성자에 따라 그리기 색상 선택 처리(`goToPage`) 또는 렌더 작업 목록 생성(`buildTasks`)에 쓰인다.
 */
class PageRenderer : RenderTaskFactory {
    /**
     * Fields are untyped because each constructor stores different types; goToPage only works on
     * an instance from the second constructor and buildTasks only on one from the first, otherwise
     * the casts throw.
     */
    val config: Any?
    val cacheKey: String
    val indexes: Serializable
    val target: Any?

    constructor(config: RenderParameters, cacheKey: String, indexes: IntArray, target: Point?) {
        this.config = config
        this.cacheKey = cacheKey
        this.indexes = indexes
        this.target = target
    }

    constructor(cacheKey: String, config: DrawType, indexes: Ref.IntRef, target: CremaPDFMainFragment) {
        this.cacheKey = cacheKey
        this.config = config
        this.indexes = indexes
        this.target = target
    }

    fun goToPage(color: Int) {
        val cacheUid = cacheKey
        // If no palette is loaded, nothing is saved.
        val palette = DrawingPalette.loadPalette(cacheUid)
        palette?.apply {
            val mutable = toMutableList()
            // The color is inserted at the front only when absent, so re-picking an existing color
            // neither reorders nor duplicates it.
            if (!mutable.contains(color)) {
                mutable.add(0, color)
                DrawingPalette.savePalette(cacheUid, mutable)
            }
        }
        val drawType = DrawType.DRAW
        val type = config as DrawType
        val fragment = target as CremaPDFMainFragment
        if (type === drawType) {
            val selected = indexes as Ref.IntRef
            val current = selected.element
            // In draw mode, switching to a different color commits the current drawing before the
            // new mode is set.
            if (current != color) {
                fragment.commitDrawing()
                val panel = fragment.penPanel
                if (panel != null) {
                    panel.applyButton.callOnClick()
                }
            }
        }
        fragment.setDrawMode(type, color, true)
    }

    override fun buildTasks(target: Int, group: FormatGroup, cropRects: IntArray): List<Any?> {
        // indexes needs an entry for every target passed in.
        val started = (indexes as IntArray)[target]
        val builder = ImmutableList.builder<Any>()
        val cfg = config as RenderParameters
        val viewport = this.target as Point?
        // 설정에서 viewport 크기와 회전 여부 추출
        val vpW = if (viewport != null) viewport.x else cfg.viewportWidth
        val vpH = if (viewport != null) viewport.y else cfg.viewportHeight
        val rotate = cfg.allowRotation
        // fitLimit becomes the smallest pixel area among pages that nearly fill the viewport, or
        // MAX_VALUE when the viewport is unbounded or no page qualifies.
        val fitLimit = if (vpW != Int.MAX_VALUE && vpH != Int.MAX_VALUE) {
            var best = Int.MAX_VALUE
            for (i in 0 until group.count) {
                val page = group.formats[i]
                val pw = page.width
                // Pages with unknown or non-positive size cannot be candidates.
                if (pw <= 0) continue
                val ph = page.height
                if (ph <= 0) continue
                val vpAxis: Int
                val pageAxis: Int
                // When rotation is allowed and page and viewport orientations differ, the axes are
                // swapped.
                val skipRotate = rotate && (pw > ph) != (vpW > vpH)
                if (skipRotate) {
                    vpAxis = vpW
                    pageAxis = vpH
                } else {
                    vpAxis = vpH
                    pageAxis = vpW
                }
                // Example: 1080x1920 viewport, 1000x2000 page: 1,920,000 < 2,160,000, so the fit
                // is 960x1920; the page exceeds 98% of both, giving a candidate area of 2,000,000.
                val scaledW = pw * vpAxis
                val scaledH = ph * pageAxis
                val fitScale: Point = if (scaledW >= scaledH) {
                    // width-bound
                    Point(pageAxis, MathUtil.divide(scaledH, pw))
                } else {
                    // height-bound
                    Point(MathUtil.divide(scaledW, ph), vpAxis)
                }
                val fw = fitScale.x
                val fh = fitScale.y
                // 페이지 크기가 fit 크기의 98% 이상인 경우만 후보로 고려
                val pageW = page.width
                val ratio = pageW * ph
                if (pageW >= (fw * 0.98f).toInt() && ph >= (fh * 0.98f).toInt() && ratio < best) {
                    best = ratio
                }
            }
            best
        } else {
            Int.MAX_VALUE
        }
        for (i in 0 until group.count) {
            val page = group.formats[i]
            val pageW = page.width
            val pageH = page.height
            // 크기를 모르면 -1
            val origPixels = if (pageW == -1 || pageH == -1) -1 else pageW * pageH
            // With a limit, only pages of known size whose area is at most fitLimit warm up; an
            // unknown size never does.
            val shouldWarmUp = fitLimit == Int.MAX_VALUE || (origPixels != -1 && origPixels <= fitLimit)
            builder.add(
                RenderTask(
                    target,
                    group,
                    i,
                    cfg,
                    cropRects[i],
                    cacheKey,
                    started,
                    shouldWarmUp,
                ),
            )
        }
        return builder.build()
    }
}
