/*
 * Shows a short toast from a string resource id on the activity.
 */
package kr.co.belrolor.ebook

import kr.co.belrolor.lib.ui.ALToast

fun showNotFoundToast(activity: MainActivity) {
    ALToast.shortMSG(activity, 2132017846)
}
