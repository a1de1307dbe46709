/*
 * Invoking always throws NullPointerException; nothing is ever emitted to the collector.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.flow.FlowCollector

class TryWebViewLoginFlow {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        throw NullPointerException()
    }
}
