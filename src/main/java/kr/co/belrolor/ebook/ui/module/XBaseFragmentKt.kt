/*
 * Extension that repeats popBackStack(resId, inclusive) until nothing more is popped, clearing
 * every entry for that destination.
 */
@file:JvmName("XBaseFragmentKt")

package kr.co.belrolor.ebook.ui.module

import androidx.navigation.NavController

fun NavController.popBackStackAllInstances(
    resId: Int,
    inclusive: Boolean
): Boolean {
    var popped: Boolean
    do {
        popped = popBackStack(resId, inclusive)
    } while (popped)
    return popped
}
