/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call triggers the Lazy
 * initializer.
 */
package kr.co.belrolor.ebook.cpviewer

class CremaPdfViewModelStoreProvider(
    val lazyOwner: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore = lazyOwner.value.viewModelStore
}
