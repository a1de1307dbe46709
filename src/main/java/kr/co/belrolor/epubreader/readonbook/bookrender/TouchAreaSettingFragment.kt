/*
 * A dialog fragment that lets the user choose the touch area mode from a radio grid. It is shown
 * full screen on phones, and on tablets only when useFullScreen is set. onCreateView inflates the
 * layout, sets the title and wires the back header button to SwitchClickListener with 12. It then
 * preselects the radio position derived from mDirection and attaches TouchAreaCheckListener.
 * mListener is never assigned here, and the four key overrides do nothing.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.background.CommonUtils
import app.ui.postit.SwitchClickListener
import kr.co.belrolor.ebook.ui.module.BaseDialogFragment
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.widget.ButtonHeader
import kr.co.belrolor.lib.widget.RadioGridGroup

class TouchAreaSettingFragment(
    val mDirection: String,
    val useFullScreen: Boolean
) : BaseDialogFragment() {
    lateinit var mView: View
    lateinit var mBackBtn: ButtonHeader
    lateinit var mTouchMoveRadioGroup: RadioGridGroup
    var mListener: PageSelectionListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!CommonUtils.isTablet() || useFullScreen) {
            // Style 1 is DialogFragment.STYLE_NO_TITLE, used with the FullScreenDialog theme;
            // setStyle has to run in onCreate, before the dialog is built.
            setStyle(1, R.style.FullScreenDialog)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null root, so layout parameters on the layout's root are not resolved
        // against a parent here.
        val view = inflater.inflate(R.layout.inpage_touch_area_selection_view, null)
        view.apply {
            findViewById<TextView>(R.id.text_title).apply {
                setText(R.string.al_envsetting_touchmode)
            }
            mBackBtn = findViewById<ButtonHeader>(R.id.button_back).apply {
                apply {
                    setVisibility(View.VISIBLE)
                    setOnClickListener(
                        SwitchClickListener(
                            12,
                            this@TouchAreaSettingFragment
                        )
                    )
                }
            }
            mView = findViewById<View>(R.id.list_touch_area_selection_view)
            mTouchMoveRadioGroup = mView.findViewById<RadioGridGroup>(R.id.touch_area_radio_group)
        }
        context
        // The initial position is applied before the check listener is attached below.
        val pos = androidx.media3.session.legacy.c_2.A(mDirection)
        mTouchMoveRadioGroup.apply {
            checkPosition(pos)
            setOnCheckedIndexListener(TouchAreaCheckListener(this@TouchAreaSettingFragment))
        }
        return view
    }
    override fun setKeyUp() {}
    override fun setKeyUpTop() {}
    override fun setKeyDown() {}
    override fun setKeyDownBottom() {}
}
