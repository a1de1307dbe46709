/*
 * Supplies the CalendarTimestampViewModel for the month fragment. It builds a ViewModelProvider
 * from the fragment's store, default factory and creation extras, then requests the model under
 * the default-style key, so repeat calls on the same store return the same instance.
 */
package kr.co.belrolor.ebook.ui.calendar


class CalendarViewModelFactory(
    val fragment: CalendarMonthFragment
) : () -> Any? {

    override fun invoke(): Any {
        val viewModelStore = fragment.viewModelStore
        val defaultViewModelProviderFactory = fragment.defaultViewModelProviderFactory
        val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
        val provider = androidx.lifecycle.ViewModelProvider(
            viewModelStore
        , defaultViewModelProviderFactory
        , defaultViewModelCreationExtras
        )
        val modelClass = CalendarTimestampViewModel::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass.java)
    }
}
