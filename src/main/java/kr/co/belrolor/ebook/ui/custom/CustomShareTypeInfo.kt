/*
 * A compound view that inflates a share-type layout into itself, sets a label from the
 * share_type_tv XML attribute, and shows either an image or a text view above it. The constructor
 * reads the attributes once and sets upperIsImage before calling setShareTypeUpper, which reads
 * that flag to choose which upper child is visible.
 */
package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kr.co.belrolor.ebook.ui2.R

class CustomShareTypeInfo: ConstraintLayout {
    private val shareTypeTv: TextView
    private val shareTypeUpperIv: ImageView
    private val shareTypeUpperTv: TextView

    /**
     * Set in the constructor from whether share_type_upper_iv is present. Later setShareTypeUpper
     * calls keep using it, so an image id passed after construction is applied only if this was
     * true then.
     */
    private var upperIsImage = true

    constructor(context: Context, attr: AttributeSet) : super(context,attr){
        val view = inflate(context,R.layout.customview_share_type_info,this)
        shareTypeTv = view.findViewById(R.id.share_type_tv)
        shareTypeUpperIv = view.findViewById(R.id.share_type_upper_iv)
        shareTypeUpperTv = view.findViewById(R.id.share_type_upper_tv)

        // This must come after the findViewById lookups, because the setters it triggers write
        // into those child views.
        val typedArray = context.theme.obtainStyledAttributes(attr, R.styleable.ShareTypeInfo,0,0)
        try {
            setShareTypeTv(typedArray.getString(R.styleable.ShareTypeInfo_share_type_tv))

            val typedArray2 = context.obtainStyledAttributes(attr,R.styleable.ShareTypeInfo)
            // A resource id of 0 means the attribute was not given. For example, no icon in the
            // XML sets upperIsImage to false and shows the upper text view instead.
            if(typedArray2.getResourceId(R.styleable.ShareTypeInfo_share_type_upper_iv,0) != 0){
                upperIsImage = true
                setShareTypeUpper(typedArray2.getResourceId(R.styleable.ShareTypeInfo_share_type_upper_iv,0) )
            }else{
                upperIsImage = false
                setShareTypeUpper(typedArray2.getResourceId(R.styleable.ShareTypeInfo_share_type_upper_iv,0) )
            }
            typedArray2.recycle()

        } finally {
            typedArray.recycle()
        }
    }

    fun setShareTypeTv(str: String?) {
        shareTypeTv.text = str
        invalidate()
        requestLayout()
    }

    /**
     * Swaps visibility between the two upper children based on upperIsImage. In the text case,
     * resourceId is ignored.
     */
    fun setShareTypeUpper(resourceId: Int) {
        if(upperIsImage) {
            shareTypeUpperIv.visibility = View.VISIBLE
            shareTypeUpperTv.visibility = View.GONE
            shareTypeUpperIv.setImageResource(resourceId)
        }else{
            shareTypeUpperIv.visibility = View.GONE
            shareTypeUpperTv.visibility = View.VISIBLE
        }
        invalidate()
        requestLayout()
    }
}
