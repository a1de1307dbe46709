/*
 * Decides how a loaded cover is scaled, then shows it only if the ImageView still belongs to the
 * same item. Coil calls onSuccess after loading, and by then a recycled row may show another book.
 * So the view's tag is compared with the item id taken from source before the drawable is handed
 * to load.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.load
import androidx.recyclerview.widget.RecyclerView
import coil.target.Target
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem

/**
 * 표지 비율에 따라 scaleType을 정하고, ImageView 태그가 항목과 같을 때만 이미지를 표시한다.
 */
class CoverImageTarget(
    holder: RecyclerView.Adapter<*>,
    itemRef: Ref.ObjectRef<*>,
    val ratio: Float,
    val imageView: ImageView,
    val source: Any,
    val kind: Int   // 0 = LocalProductListItem을 담은 Ref, 그 외 = PurchaseRecord
) : Target {

    override fun onSuccess(_drawable: Drawable) {
        when (kind) {
            0 -> {
                // The cover's width-to-height ratio is compared with ratio. With ratio 0.7, a
                // 600x1000 cover (0.6) gets CENTER_CROP and an 800x1000 one (0.8) gets FIT_END. A
                // zero height gives an infinite or NaN ratio, which fails the test and also gets
                // FIT_END.
                if (ratio > _drawable.intrinsicWidth.toFloat() / _drawable.intrinsicHeight) {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    imageView.scaleType = ImageView.ScaleType.FIT_END
                }
                val tag = imageView.tag
                // With kind 0, source must be a Ref holding a LocalProductListItem, or the cast
                // throws. An empty Ref yields a null id, which matches only an untagged view.
                val tagId = (source as Ref.ObjectRef<*>).element as LocalProductListItem?
                if (tag == tagId?.itemId) {
                    imageView.load(_drawable)
                }
            }

            else -> {
                if (ratio > _drawable.intrinsicWidth.toFloat() / _drawable.intrinsicHeight) {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    imageView.scaleType = ImageView.ScaleType.FIT_END
                }
                val tagId = (source as PurchaseRecord).itemId
                if (imageView.tag == tagId) {
                    imageView.load(_drawable)
                }
            }
        }
    }

    override fun onError(errorDrawable: Drawable?) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onStart(placeholderDrawable: Drawable?) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    private fun applyPlaceholder(ph: Drawable) {

    }

    private fun applyError(er: Drawable) {

    }
}
