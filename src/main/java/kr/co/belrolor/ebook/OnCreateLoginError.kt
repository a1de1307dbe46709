/*
 * Forwards the exception to onError on e_2.a and does nothing when e_2.a is null.
 */
package kr.co.belrolor.ebook

import com.bumptech.glide.e_2

fun onCreateLoginError(ped: Exception) {
    e_2.a?.onError(ped)
}
