package com.google.android.gms.measurement.internal

import listeners.SizeChangedListener

/**
 * A listener the reader's views start with before a real one is set: [kind] 12 is ReadOnView's
 * size listener and 26 the page-curl gesture handler's settings; neither acts on its own.
 */
class A_2(@JvmField val kind: Int) : SizeChangedListener {
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    }
}
