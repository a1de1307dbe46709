/*
 * Packs several unrelated deferred tasks into one callable whose three captured values are cast
 * differently for each kind, so a mismatched value fails with ClassCastException only when
 * invoked.
 */
package net.eltaria

import http.Headers
import http.RequestConfig
import http.TextProcessorHolder
import network.NetworkCallback
import android.net.ConnectivityManager
import androidx.fragment.app.G_2
import androidx.fragment.app.L_2
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.A_2
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import queue.QueueDispatcher
import queue.QueueItem
import logging.DebugLogger

/** Deferred work selected by [kind]; each case casts the captured values to what it needs. */
class DeferredAction(
  val receiver: Any?,
  val subject: Any?,
  val extra: Any?,
  val kind: Int,
) : () -> Any? {
  /**
   * Builds the kind 3 task, with the dispatcher as receiver, the logger as subject and the host as
   * extra.
   */
  constructor(item: QueueItem, dispatcher: QueueDispatcher, logger: DebugLogger, host: G_2) :
    this(dispatcher, logger, host, 3)

  override operator fun invoke(): Any {
    return when (kind) {
      // A null preprocessor throws NullPointerException here.
      0 -> (receiver as TextProcessorHolder).preprocessor!!.process(
        (extra as RequestConfig).settings.locale, (subject as Headers).values())
      1 -> {
        // Kind 1 unregisters the callback only when the flag holds; otherwise nothing happens.
        if ((receiver as BooleanRef).element) {
          androidx.work.t_2.a()
          androidx.work.impl.constraints.k_2.a
          (subject as ConnectivityManager).unregisterNetworkCallback(extra as NetworkCallback)
        }
        Unit
      }
      2 -> {
        (receiver as MaxProductDetailFragment).productInfo().productId.toString().let {
          DownAndOpenFileDialog(subject as L_2, it, 4, null,
            extra as String).show()
        }
        Unit
      }
      else -> {
        // Every kind other than 0, 1 and 2 lands here and dispatches each stored item, whether or
        // not logging is enabled.
        val dispatcher = receiver as QueueDispatcher
        ((dispatcher.store.flow as A_2).h() as Iterable<QueueItem>).forEach {
          if ((subject as DebugLogger).isEnabled()) {
                it.toString()
                (extra as G_2?).toString()
          }
          dispatcher.dispatch(it)
        }
        Unit
      }
    }
  }
}
