/*
 * Wraps Toast creation. The plain short and long helpers build and show a new toast on each call.
 * The resource-id variants look up the string first, and do nothing when the context is null. The
 * staticShortMSG pair reuses one toast kept in staticToast and only swaps its text, so repeated
 * calls update a single toast.
 */
package kr.co.belrolor.lib.ui

import android.content.Context
import android.widget.Toast

object ALToast {
    private var staticToast: Toast? = null
    
    @JvmStatic
    fun longMSG(context: Context?, msg: String?) {
        makeText(context, msg, Toast.LENGTH_LONG).show()
    }
    
    @JvmStatic
    fun shortMSG(context: Context?, msg: String?) {
        makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
    
    @JvmStatic
    fun longMSG(context: Context?, msgId: Int) {
        context?.let {
            longMSG(it, it.getString(msgId))
        }
    }
    
    @JvmStatic
    fun shortMSG(context: Context?, msgId: Int) {
        context?.let {
            shortMSG(it, it.getString(msgId))
        }
    }
    
    @JvmStatic
    fun staticShortMSG(context: Context?, msg: String?) {
        // The first call's context creates the kept toast. Later calls reuse it and ignore their
        // own context.
        if (staticToast == null) {
            staticToast = makeText(context, msg, Toast.LENGTH_SHORT)
        } else {
            staticToast?.setText(msg)
        }
        staticToast?.show()
    }
    
    @JvmStatic
    fun staticShortMSG(context: Context?, msgId: Int) {
        staticShortMSG(context, context?.getString(msgId))
    }
    
    @JvmStatic
    fun makeText(context: Context?, msg: String?, length: Int): Toast {
        return Toast.makeText(context, msg, length)
    }
}
