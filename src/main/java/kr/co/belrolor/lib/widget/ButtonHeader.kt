/*
 * Provides a header button made of an icon, a title and three dividers, with icon and tint chosen
 * from XML attributes according to e-ink mode. The attribute constructor decides whether the title
 * and dividers show, stores the normal, e-ink and disabled icons and tints, and then calls
 * setImage. setEnable and setDisable swap the icon or tint and update isLayoutEnabled, which
 * isEnabled returns instead of the View's own flag. setSelected and setNoneSelect move selection
 * and enable state together. On paper models a touch listener darkens the background while the
 * button is pressed.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.v4.media.EbookUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import graphics.EditableVectorDrawable
import graphics.VectorPath
import kr.co.belrolor.ebook.ui2.AppResourceIds
import app.background.DeviceModel
import app.ui.binding.SimpleListItemBinding

class ButtonHeader : LinearLayoutCompat {
    /**
     * Icon resources from the buttonIcon attributes for the normal, e-ink and disabled states; 0
     * means not set.
     */
    var imageOrg = 0
    var imageOrg_eink = 0
    var imageOrg_disable = 0

    lateinit var binding: SimpleListItemBinding

    /**
     * Tint colors from the imageFilter attributes; 0 means no tint for that state.
     */
    var colorFilter = 0
    var colorFilter_eink = 0
    var colorFilter_disable = 0
    /**
     * Read once in the attribute constructor; the one-argument constructor leaves it false.
     */
    var isEink = false

    /**
     * Only inflates the layout; no attributes, icon or tint are applied until setImageResource is
     * called.
     */
    constructor(context: Context) : super(context) {
        init(context)

    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init(context)
        // Recycled at the end of this constructor, so every read must stay above that call.
        val a = context.obtainStyledAttributes(attr, AppResourceIds.styleable.ButtonHeader)
        var isExtend = false
        isEink = EbookUtils.isEinkMode()
        // The title and dividers start hidden and are shown below only for a header with text.
        binding.titleText.visibility = View.GONE
        binding.secondDivider.visibility = View.GONE
        binding.thirdDivider.visibility = View.GONE
        binding.firstDivider.visibility = View.GONE

        // A literal string is set here. A string reference resolves here as well and is then set
        // again from its resource id below. Either form marks the header as extended.
        val isText = a.getString(AppResourceIds.styleable.ButtonHeader_buttonText)
        if (isText != null) {
            binding.titleText.text = isText
            isExtend = true
        }
        val isResId = a.getResourceId(AppResourceIds.styleable.ButtonHeader_buttonText, -1)
        if (isResId != -1) {
            binding.titleText.setText(isResId)
            isExtend = true
        }
        val textWith = a.getBoolean(AppResourceIds.styleable.ButtonHeader_textWith, false)
        // Reads as (not tablet720 and not textWith) or not extended. Example: a header with no
        // text is always icon only. A header with text shows its title on a tablet720 device, and
        // on other devices only when textWith is true.
        if (!context.resources.getBoolean(AppResourceIds.bool.isTablet720) && !textWith || !isExtend) {
            // icon only: apply the phone width
            val size = a.getDimensionPixelSize(AppResourceIds.styleable.ButtonHeader_phoneWidth, 0)
            if (size != 0) {
                binding.icon.layoutParams.width = size
            }
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.secondDivider.visibility = View.VISIBLE
            binding.thirdDivider.visibility = View.VISIBLE
            binding.firstDivider.visibility = View.VISIBLE
            val color =
                a.getColor(AppResourceIds.styleable.ButtonHeader_buttonTextColor, -0x1000000)
            val colorEink =
                a.getColor(AppResourceIds.styleable.ButtonHeader_buttonTextColor_eink, -0x1000000)
            // The e-ink color is used in e-ink mode, the normal color otherwise.
            binding.titleText.setTextColor(if (isEink) colorEink else color)
        }
        imageOrg =
            a.getResourceId(AppResourceIds.styleable.ButtonHeader_buttonIcon, 0)
        imageOrg_eink =
            a.getResourceId(AppResourceIds.styleable.ButtonHeader_buttonIcon_eink, 0)
        imageOrg_disable =
            a.getResourceId(AppResourceIds.styleable.ButtonHeader_buttonIcon_disable, 0)
        colorFilter =
            a.getColor(AppResourceIds.styleable.ButtonHeader_imageFilter, 0)
        colorFilter_eink =
            a.getColor(AppResourceIds.styleable.ButtonHeader_imageFilter_eink, 0)
        colorFilter_disable =
            a.getColor(AppResourceIds.styleable.ButtonHeader_imageFilter_disable, 0)
        // Runs after all icon and tint fields are read, because setImage decides from them.
        setImage()
        a.recycle()
    }

    /**
     * Inflates the header layout without attaching it and adds it as the only child, then looks up
     * the icon, the title and the three divider views in turn. id always holds the id being looked
     * up, so when a lookup returns null the exception names that first missing view. On success,
     * the inflated root cast to LinearLayout and the five views go into the binding.
     */
    private fun init(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(AppResourceIds.layout.widget_button_header, this, false)
        addView(view)
        var id: Int = AppResourceIds.id.buttonHeader_ImageView
        val icon = view.findViewById<ImageView>(id)
        if (icon != null) {
            id = AppResourceIds.id.buttonHeader_TextView
            val titleText = view.findViewById<TextView>(id)
            if (titleText != null) {
                id = AppResourceIds.id.buttonHeader_view_centerMargin
                val firstDivider = view.findViewById<View>(id)
                if (firstDivider != null) {
                    id = AppResourceIds.id.buttonHeader_view_leftMargin
                    val secondDivider = view.findViewById<View>(id)
                    if (secondDivider != null) {
                        id = AppResourceIds.id.buttonHeader_view_rightMargin
                        val thirdDivider = view.findViewById<View>(id)
                        if (thirdDivider != null) {
                            binding = SimpleListItemBinding(
                                view as LinearLayout,
                                icon,
                                titleText,
                                firstDivider,
                                secondDivider,
                                thirdDivider
                            )
                            return
                        }
                    }
                }
            }
        }
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Applies imageOrg and then lets the e-ink settings override it: an e-ink icon replaces the
     * image; otherwise the e-ink tint, or the font_black color, tints it. Outside e-ink the normal
     * tint applies only when it is set. With imageOrg 0 the icon is left untouched. On paper
     * models this also clears the background and installs the press listener, replacing any
     * earlier touch listener.
     */
    private fun setImage() {
        if (imageOrg != 0) {
            binding.icon.setImageResource(imageOrg)
            if (isEink && imageOrg_eink != 0) {
                binding.icon.setImageResource(imageOrg_eink)
            } else if (isEink) {
                if (colorFilter_eink != 0) {
                    binding.icon.setColorFilter(colorFilter_eink)
                } else {
                    binding.icon.setColorFilter(context.getColor(AppResourceIds.color.font_black))
                }
            } else if (colorFilter != 0) {
                binding.icon.setColorFilter(colorFilter)
            }
        }
        if (DeviceModel.isPaperModel) {
            setBackgroundColor(Color.argb(0, 0, 0, 0))
            // darken the background while the button is pressed
            setOnTouchListener { v, event -> onImageTouch(this, v, event) }
        }
    }

    /**
     * Starts false, so isEnabled reports false until setEnable runs; the View's own enabled flag
     * is not consulted.
     */
    var isLayoutEnabled = false
    override fun isEnabled(): Boolean {
        return isLayoutEnabled
    }

    /**
     * With a disabled icon configured this restores imageOrg. Otherwise it resets the tint to
     * font_black in e-ink mode and to no tint outside it, so a normal imageFilter tint is not
     * applied again.
     */
    fun setEnable() {
        isLayoutEnabled = true
        if (imageOrg_disable != 0) {
            binding.icon.setImageResource(imageOrg)
        } else {
            if (isEink) {
                binding.icon.setColorFilter(context.getColor(AppResourceIds.color.font_black))
            } else {
                binding.icon.colorFilter = null
            }
        }
    }

    fun setText(resText: Int) {
        binding.titleText.setText(resText)
    }

    /**
     * A null or empty text leaves the current title as it is.
     */
    fun setText(text: String?) {
        if (text == null || text.isEmpty()) {
            return
        }
        binding.titleText.text = text
    }

    fun setEnable(isEnable: Boolean) {
        if (isEnable) {
            setEnable()
        } else {
            setDisable()
        }
    }

    /**
     * Shows the disabled icon when one is configured and tints with back_f8 otherwise, then sets
     * imageOrg again as an editable vector, which replaces that image on the icon.
     */
    fun setDisable() {
        isLayoutEnabled = false
        if (imageOrg_disable != 0) {
            binding.icon.setImageResource(imageOrg_disable)
        } else {
            binding.icon.setColorFilter(context.getColor(AppResourceIds.color.back_f8))
        }

        // load the vector again without caching and clear the fill of its background paths
        var originalDrawable = EditableVectorDrawable.create(
            getContext().getResources(), imageOrg
        )
        originalDrawable.allowCaching = false
        binding.icon.setImageDrawable(originalDrawable)

        originalDrawable = EditableVectorDrawable.create(
            getContext().getResources(), imageOrg
        )
        originalDrawable.allowCaching = false
        binding.icon.setImageDrawable(originalDrawable)
        // A path named background1 or background2 gets fill color 0. When the vector has no such
        // path, or it is not a VectorPath, the exception is swallowed and that fill is kept.
        try {
            val background1 =
                originalDrawable.state.renderer.targetsMap["background1"] as VectorPath
            background1.fillColor = 0
        } catch (ignored: Exception) {
        }
        try {
            val background2 =
                originalDrawable.state.renderer.targetsMap["background2"] as VectorPath
            background2.fillColor = 0
        } catch (ignored: Exception) {
        }
        // Redraws the icon after the path fills were changed in place.
        binding.icon.invalidate()
    }

    fun setImageColorFilter(color: Int, mode: PorterDuff.Mode?) {
        binding.icon.setColorFilter(color, mode)
    }

    /**
     * The drawable is set in every mode. In e-ink mode with an e-ink icon configured it is set
     * again without a tint; otherwise the e-ink tint or font_black is applied. Outside e-ink the
     * normal tint applies only when it is set.
     */
    fun setImageDrawable(resId: Drawable) {
        binding.icon.setImageDrawable(resId)
        if (isEink) {
            if (imageOrg_eink != 0) {
                binding.icon.setImageDrawable(resId)
            } else if (colorFilter_eink != 0) {
                binding.icon.setColorFilter(colorFilter_eink)
            } else {
                binding.icon.setColorFilter(this.context.getColor(AppResourceIds.color.font_black))
            }
        } else {
            if (colorFilter != 0) {
                binding.icon.setColorFilter(colorFilter)
            }
        }
    }

    /**
     * Replaces the base icon and reruns setImage, which also reinstalls the paper-model background
     * and touch listener.
     */
    fun setImageResource(resId: Int) {
        imageOrg = resId
        setImage()
    }

    /**
     * In e-ink mode this clears the root background; in every mode it unselects and disables.
     */
    fun setNoneSelect() {
        if (isEink) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
        }
        isSelected = false
        setEnable(false)
    }

    /**
     * In e-ink mode this gives the root a drawable background; in every mode it selects and
     * enables.
     */
    fun setSelected() {
        if (isEink) {
            binding.root.setBackgroundResource(AppResourceIds.drawable.al_draw_black_whiteback)
        }
        isSelected = true
        setEnable(true)
    }

    companion object {
        var SELECTED_STATE_NONE = 0
        var SELECTED_STATE_SELECTED = 1

        /** The paper-model touch listener of setImage; PageTouchListener kind 1 calls it too. */
        @JvmStatic
        fun onImageTouch(header: ButtonHeader, v: View, event: MotionEvent): Boolean {
            // Down, move and any other action give the header a translucent dark background, while
            // up or cancel clears it. The header is painted, not v.
            if (event.action == MotionEvent.ACTION_UP ||
                event.action == MotionEvent.ACTION_CANCEL
            ) {
                header.setBackgroundColor(Color.argb(0, 0, 0, 0))
            } else {
                header.setBackgroundColor(Color.argb(0x22, 0, 0, 0))
            }
            // Returning false leaves the event unconsumed, so click handling still runs.
            return false
        }
    }
}
