/*
 * Supplies CreationExtras for ViewModel creation: it resolves the lazy owner and uses that owner's
 * default extras when it implements HasDefaultViewModelProviderFactory, or CreationExtras.Empty
 * otherwise.
 */
package kr.co.belrolor.ebook.cpviewer

class CremaPdfCreationExtrasProvider(
    val lazyOwner: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> androidx.lifecycle.viewmodel.CreationExtras {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        val owner = lazyOwner.value
        val factoryOwner = owner as? androidx.lifecycle.HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelCreationExtras
            ?: androidx.lifecycle.viewmodel.CreationExtras.Empty
    }
}
