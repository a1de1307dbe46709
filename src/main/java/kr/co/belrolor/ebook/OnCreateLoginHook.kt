/*
 * Calls onComplete on e_2.a and is skipped entirely when e_2.a is null.
 */
package kr.co.belrolor.ebook

import com.bumptech.glide.e_2

fun onCreateLoginHook() {
    e_2.a?.onComplete()
}
