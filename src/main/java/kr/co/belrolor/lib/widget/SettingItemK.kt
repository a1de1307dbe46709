/*
 * A settings row built as a LinearLayout that inflates one ConstraintLayout child and reaches its
 * parts through the ConstraintPanelBinding field. In that binding, tertiaryText holds the title,
 * primaryText the sub text and secondaryText a selected value, while icon and toggle are optional
 * and divider is a click-eating overlay. Both constructors call init first, since every other
 * member reads binding, and the attribute constructor then applies XML styling on top. Callers can
 * also pass a string array and a position so that secondaryText shows that entry. The toggle's
 * listener is remembered so that setChecked can change the switch state without firing it.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.ConstraintPanelBinding
import kr.co.belrolor.ebook.ui2.AppResourceIds

class SettingItemK : LinearLayout {
    private var mContext: Context? = null
    var mArrayString: Array<String>? = null
    private var mOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Assigned only in init, which either fills it or throws, so any constructed instance has it
     * set.
     */
    lateinit var binding: ConstraintPanelBinding

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(context)

        // Each attribute below is applied only when present: a missing string stays null and a
        // missing size or color comes back as its 0 or -1 default, leaving the layout's own
        // styling untouched.
        val a = context.obtainStyledAttributes(attrs, AppResourceIds.styleable.SettingItemK)

        var strTitle = a.getString(AppResourceIds.styleable.SettingItemK_textTitle)
        if (strTitle != null) binding.tertiaryText.setText(strTitle)

        var titleSize: Int = a.getDimensionPixelSize(AppResourceIds.styleable.SettingItemK_textTitleSize, 0)
        // getDimensionPixelSize already converts to pixels, so the size is set in PX units;
        // passing it as SP would scale it a second time.
        if (0 != titleSize) binding.tertiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())

        // textColor is a framework attribute outside the SettingItemK styleable, so it is read
        // through its own one-entry TypedArray, where index 0 is that attribute.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        var titleColor: Int = ta.getColor(0, -1)
        if (-1 != titleColor) binding.tertiaryText.setTextColor(titleColor)
        ta.recycle()

        if (a.getBoolean(AppResourceIds.styleable.SettingItemK_titleBold, false)) binding.tertiaryText.setTypeface(
            null,
            Typeface.BOLD
        )

        var strSub = a.getString(AppResourceIds.styleable.SettingItemK_textSub)
        if (strSub != null) {
            binding.primaryText.visibility = View.VISIBLE
            binding.primaryText.text = strSub
        }

        titleSize = a.getDimensionPixelSize(AppResourceIds.styleable.SettingItemK_textSubSize, 0)
        if (0 != titleSize) binding.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())

        val strSubSelect = a.getString(AppResourceIds.styleable.SettingItemK_textSubSelect)
        if (strSubSelect != null) {
            binding.secondaryText.visibility = View.VISIBLE
            binding.secondaryText.text = strSubSelect
        }

        titleColor = a.getColor(AppResourceIds.styleable.SettingItemK_textSubColor, -1)
        if (-1 != titleColor) binding.primaryText.setTextColor(titleColor)

        // selectMode and checkMode can only reveal icon and toggle; when they are false, the views
        // keep whatever visibility the layout gives them.
        if (a.getBoolean(AppResourceIds.styleable.SettingItemK_selectMode, false)) binding.icon.visibility = View.VISIBLE
        if (a.getBoolean(AppResourceIds.styleable.SettingItemK_checkMode, false)) binding.toggle.visibility = View.VISIBLE
        // Starting with the overlay gone means disable reads false for a freshly built row.
        binding.divider.visibility = View.GONE

        // The disable overlay swallows clicks while it is shown
        binding.divider.setOnClickListener { }
        a.recycle()
    }

    private fun init(context: Context) {
        // The view is inflated without attaching and then added, so root becomes a child of this
        // LinearLayout and is the view later cast to ConstraintLayout.
        val root = LayoutInflater.from(context).inflate(AppResourceIds.layout.widget_setting, this, false)
        addView(root)

        // missingId is updated before each lookup, so when the chain breaks it still holds the id
        // that was not found; for example, if txt_sub is absent, the img_select and switch_check
        // lookups pass and the exception names txt_sub.
        var missingId = AppResourceIds.id.img_select
        val icon = ViewBindings.findChildViewById<View>(root, missingId) as AppCompatImageView?
        if (icon != null) {
            missingId = AppResourceIds.id.switch_check
            val toggle = ViewBindings.findChildViewById<View>(root, missingId) as SwitchCompat?
            if (toggle != null) {
                missingId = AppResourceIds.id.txt_sub
                val primaryText = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                if (primaryText != null) {
                    missingId = AppResourceIds.id.txt_sub2
                    val secondaryText = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                    if (secondaryText != null) {
                        missingId = AppResourceIds.id.txt_title
                        val tertiaryText = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                        if (tertiaryText != null) {
                            missingId = AppResourceIds.id.view_disable
                            val divider = ViewBindings.findChildViewById<View>(root, missingId)
                            if (divider != null) {
                                missingId = AppResourceIds.id.view_setting
                                // view_setting must exist, but it is not kept in the binding.
                                if ((ViewBindings.findChildViewById<View>(root, missingId) as LinearLayout?) != null) {
                                    this.binding = ConstraintPanelBinding(
                                        root as ConstraintLayout,
                                        icon,
                                        toggle,
                                        primaryText,
                                        secondaryText,
                                        tertiaryText,
                                        divider
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun setArray(arrayId: Int) {
        mArrayString = resources.getStringArray(arrayId)
    }

    /**
     * Does nothing until an array is set; position must lie inside the array, otherwise indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    private fun setArraySelectText(position: Int) {
        if (mArrayString != null) {
            binding.secondaryText.visibility = View.VISIBLE
            binding.secondaryText.text = mArrayString!![position]
        }
    }

    /**
     * Returns null before any array is set and follows the same bounds rule as setArraySelectText;
     * with the array A, B, C, position 2 gives C.
     */
    fun getArraySelectText(position: Int): String? {
        return if (mArrayString != null) {
            mArrayString!![position]
        } else {
            null
        }
    }

    /**
     * Reads the switch state even when toggle is hidden.
     */
    val checked : Boolean
        get() {
            return binding.toggle.isChecked
        }
     /**
      * Backed only by the overlay's visibility, so it also reflects the constructor's default and
      * any direct change to binding.divider.
      */
     var disable: Boolean
        get () {
            return binding.divider.visibility == View.VISIBLE

        }
        set(value: Boolean) {
            binding.divider.visibility = if (value) View.VISIBLE else View.GONE

        }


    /**
     * Null and empty strings hide primaryText rather than showing a blank line.
     */
    fun setSubText(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            binding.primaryText.visibility = View.VISIBLE
            binding.primaryText.text = str
        } else {
            binding.primaryText.visibility = View.GONE
        }
    }

    /**
     * getDimension returns the resource in pixels, hence the PX unit.
     */
    fun setSubTextSize(resId: Int) {
        binding.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId))
    }

    /**
     * Places the drawable on the right side; the zeros clear the other sides, and passing 0
     * removes the right one as well.
     */
    fun setSubTextRightImage(resId: Int) {
        binding.primaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }

    /**
     * False gives font_sub. True gives font_black or font_blue, depending on e-ink mode.
     */
    fun setSubTextColorBlue(isSubtextClick: Boolean = false) {
        binding.primaryText.setTextColor(
            if (isSubtextClick) if (EbookUtils.isEinkMode()) getContext().getColor(AppResourceIds.color.font_black) else getContext().getColor(
                AppResourceIds.color.font_blue
            ) else getContext().getColor(AppResourceIds.color.font_sub)
        )
    }

    fun setTitleTextSize(resId: Int) {
        binding.tertiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId))
    }

    /**
     * Only the title fades; the row, the switch and the sub texts keep their own alpha.
     */
    override fun setAlpha(alpha: Float) {
        binding.tertiaryText.setAlpha(alpha)
    }

    /**
     * The order matters, because setArraySelectText does nothing while mArrayString is still null.
     */
    fun setArrayAndSelect(arrayId: Int, position: Int) {
        setArray(arrayId)
        setArraySelectText(position)
    }

    fun setTitleText(text: String?) {
        if (binding != null && text != null) {
            binding.tertiaryText.setText(text)
        }
    }

    fun setTitleText(resId: Int) {
        binding.tertiaryText.setText(resId)
    }

    /**
     * With withoutListener true, the listener is detached for the change and
     * mOnCheckedChangeListener is reattached afterwards, so no callback fires; a listener set
     * directly on binding.toggle instead of through setCheckListener would be replaced by the
     * stored one.
     */
    fun setChecked(checked: Boolean, withoutListener: Boolean = false) {
        if (withoutListener) binding.toggle.setOnCheckedChangeListener(null)
        binding.toggle.isChecked = checked
        if (withoutListener) binding.toggle.setOnCheckedChangeListener(mOnCheckedChangeListener)
    }

    /**
     * Stores the listener so that setChecked can restore it after a silent change.
     */
    fun setCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        mOnCheckedChangeListener = listener
        binding.toggle.setOnCheckedChangeListener(listener)
    }

    /**
     * The click listener goes on the switch only, not on the whole row.
     */
    fun setClickListener(listener: View.OnClickListener) {
        binding.toggle.setOnClickListener(listener)
    }

    /**
     * Unlike setSubText, null leaves secondaryText as it is instead of hiding it.
     */
    fun setSubSelectText(str: String?) {
        if (str != null) {
            binding.secondaryText.visibility = View.VISIBLE
            binding.secondaryText.text = str
        }
    }

    fun setSubTextClickListener(listener: View.OnClickListener?) {
        binding.primaryText.setOnClickListener(listener)
    }

    companion object {
        /** Click on the disable overlay: taken so that it does not reach the row under it. */
        @JvmStatic
        fun onViewClicked(v: View) {
        }
    }
}
