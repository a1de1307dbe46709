/*
 * Returns the held PDF fragment unchanged wherever a fragment supplier is expected.
 */
package kr.co.belrolor.ebook.cpviewer

import androidx.fragment.app.Fragment

class CremaPdfFragmentOwner(
    val fragment: CremaPDFMainFragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
