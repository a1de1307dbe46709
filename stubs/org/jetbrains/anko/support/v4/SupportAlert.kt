// Stand-in for Anko's support-fragment alert (Anko is not served by any registry here).
package org.jetbrains.anko.support.v4

import androidx.fragment.app.Fragment
import org.jetbrains.anko.AlertBuilder

fun Fragment.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(requireActivity()).apply(init)
