/*
 * Handles a failed add call by only clearing the loading state.
 */
package kr.co.belrolor.ebook.ui.max

internal fun MaxProductDetailViewModel.addMaxFailure(): kotlin.Unit = setLoading(false)
