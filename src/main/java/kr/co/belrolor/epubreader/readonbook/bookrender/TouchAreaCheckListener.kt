package kr.co.belrolor.epubreader.readonbook.bookrender

import androidx.media3.session.legacy.c_2
import kr.co.belrolor.lib.widget.RadioGridGroup

class TouchAreaCheckListener(val fragment: TouchAreaSettingFragment) : RadioGridGroup.OnCheckedIndexListener {
    override fun onCheckedChanged(index: Int) {
        fragment.getContext()
        // Passes the index and the fragment's direction key to c_2.P, then reports the same index to the
        // listener.
        c_2.P(index, fragment.mDirection)
        fragment.mListener?.onPageSelected(index)
    }
}
