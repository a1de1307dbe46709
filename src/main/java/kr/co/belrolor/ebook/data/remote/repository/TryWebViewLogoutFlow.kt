/*
 * Invoking always throws NullPointerException, so the collector never receives any value.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.flow.FlowCollector

class TryWebViewLogoutFlow {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        throw NullPointerException()
    }
}
