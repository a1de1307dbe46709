/*
 * Builds the Max screen ViewModels, giving each one only the repositories its constructor takes
 * from a set held by the factory. The secondary constructor creates one ProductRepository, one
 * ProductDetailRepository and one AIRecommendRepository, calling MaxApiProvider.provideMaxApi()
 * once for each. As a result, every ViewModel built by one factory shares the same repository
 * instances. create checks the requested class against the candidates in a fixed order and throws
 * IllegalArgumentException when none match.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.MaxApiProvider
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.data.remote.repository.AIRecommendRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository

class ViewModelFactory(
    val application: AladinEbookApplication,
    private val productRepository: ProductRepository,
    private val productDetailRepository: ProductDetailRepository,
    private val aiRecommendRepository: AIRecommendRepository,
) : ViewModelProvider.Factory {

    /** The store's repositories on the Max API, as the app's providers build them. */
    constructor(application: AladinEbookApplication) : this(
        application,
        ProductRepository(MaxApiProvider.provideMaxApi()),
        ProductDetailRepository(MaxApiProvider.provideMaxApi()),
        AIRecommendRepository(MaxApiProvider.provideMaxApi())
    )
    /**
     * isAssignableFrom asks whether the requested class is a supertype of each candidate. A
     * request for a shared base type therefore gets whichever candidate comes first in this order.
     * The unchecked cast holds because the object built is exactly the matched class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            modelClass.isAssignableFrom(AiRecommendViewModel::class.java) -> {
                return AiRecommendViewModel(
                    application = application,
                    aiRecommendRepository = aiRecommendRepository
                ) as T
            }

            modelClass.isAssignableFrom(MaxSearchDialogViewModel::class.java) -> {
                return MaxSearchDialogViewModel(
                    app = application,
                    productRepository = productRepository,
                ) as T
            }

            // The detail ViewModel is the only one here that gets two repositories.
            modelClass.isAssignableFrom(MaxProductDetailViewModel::class.java) -> {
                return MaxProductDetailViewModel(
                    app = application,
                    productDetailRepository = productDetailRepository,
                    productRepository = productRepository
                ) as T
            }

            // MaxStatusViewModel takes only the application and none of the repositories.
            modelClass.isAssignableFrom(MaxStatusViewModel::class.java) -> {
                return MaxStatusViewModel(
                    application = application
                ) as T
            }

            modelClass.isAssignableFrom(MaxMoreInfoDialogViewModel::class.java) -> {
                return MaxMoreInfoDialogViewModel(
                    app = application,
                    repository = productRepository
                ) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
