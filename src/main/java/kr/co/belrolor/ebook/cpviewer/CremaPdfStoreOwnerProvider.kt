/*
 * Exposes the fragment from CremaPdfFragmentOwner as a ViewModelStoreOwner, which Fragment
 * implements.
 */
package kr.co.belrolor.ebook.cpviewer

class CremaPdfStoreOwnerProvider(
    val ownerProvider: CremaPdfFragmentOwner
) : () -> androidx.lifecycle.ViewModelStoreOwner {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner = ownerProvider.invoke()
}
