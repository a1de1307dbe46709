/*
 * Routes Handler messages to one of four behaviours picked by v0, with w0 as the object acted on.
 * With v0 of 0 it applies list edits to an o_2: what codes 1 to 4 update the order t and the
 * holder list n and end with D(null), 5 calls E and 6 calls B. With 1 it reports a Cancelled error
 * to a CustomTabLauncherActivity. With 2 it flushes pending events to the callbacks of a
 * DispatchRunnable. Any other v0 sends what codes 1 to 4 to one of a WrappedExecutor's four
 * listeners.
 */
package androidx.media3.exoplayer.source

import android.os.Handler
import android.os.Message
import com.kakao.sdk.auth.CustomTabLauncherActivity
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.util.d_2
import app.ui.Holder
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.max
import kotlin.math.min
import util.ActionListener
import util.ButtonClickListener
import util.ChangeListener
import util.DispatchCallback
import app.handler.DispatchRunnable
import util.SelectionListener
import app.concurrent.wrap.WrappedExecutor

class i(
    @JvmField val v0: Int,
    @JvmField val w0: Any?
) : Handler.Callback {

    /**
     * Returning true stops Handler from running its own handleMessage; only the last branch
     * returns false, for an unknown what, while branch 0 throws instead.
     */
    override fun handleMessage(message: Message): Boolean {
        when (v0) {
            0 -> {
                val policy = w0 as o_2
                when (message.what) {
                    1 -> {
                        val insertion = message.obj as n_2
                        val firstIndex =
                            insertion.a
                        val sources = insertion.b as Collection<Nothing>
                        // The order t is widened first, then x inserts the sources at the same
                        // index.
                        policy.t = policy.t.b(firstIndex, sources.size)
                        policy.x(insertion.a, sources)
                        policy.D(null)
                    }

                    2 -> {
                        val removal = message.obj as n_2
                        val firstIndex =
                            removal.a
                        val lastIndexExclusive = removal.b as Int
                        // Removing the whole list resets the order with a() rather than cutting
                        // out a range.
                        if (firstIndex == 0 && lastIndexExclusive == policy.t.b.size) {
                            policy.t = policy.t.a()
                        } else {
                            policy.t = policy.t.c(firstIndex, lastIndexExclusive)
                        }
                        // Runs from the top down, so each removeAt leaves the lower indices still
                        // to be removed in place; removing 2 until 5 takes 4, then 3, then 2.
                        for (index in lastIndexExclusive - 1 downTo firstIndex) {
                            val holder = policy.n.removeAt(index) as m_2
                            policy.p.remove(holder.b)
                            policy.z(
                                index,
                                -1,
                                -holder.a.o.b.o()
                            )
                            // f is set before C receives the holder.
                            holder.f = true
                            policy.C(holder)
                        }
                        policy.D(null)
                    }

                    3 -> {
                        val move = message.obj as n_2
                        policy.t = policy.t.c(move.a, move.a + 1)
                        val newIndex = move.b as Int
                        policy.t = policy.t.b(newIndex, 1)
                        val currentIndex = move.a
                        val startIndex = min(
                            currentIndex,
                            newIndex
                        )
                        val endIndex = max(
                            currentIndex,
                            newIndex
                        )
                        // Starts from the old e of the first affected slot, then renumbers d and
                        // re-accumulates e across startIndex..endIndex; moving 1 to 3 rewrites
                        // slots 1, 2 and 3 and leaves the rest alone.
                        var windowOffsetUpdate = (policy.n[startIndex] as m_2).e
                        policy.n.add(newIndex, policy.n.removeAt(currentIndex) as m_2)
                        for (index in startIndex..endIndex) {
                            val holder = policy.n[index] as m_2
                            holder.d = index
                            holder.e = windowOffsetUpdate
                            windowOffsetUpdate += holder.a.o.b.o()
                        }
                        policy.D(null)
                    }

                    4 -> {
                        val shuffleUpdate = message.obj as n_2
                        // Replaces the order wholesale with the one carried in the message.
                        policy.t = shuffleUpdate.b as U_2
                        policy.D(null)
                    }

                    5 -> {
                        policy.E()
                    }

                    6 -> {
                        policy.B(message.obj as Set<Nothing>)
                    }

                    else -> throw IllegalStateException()
                }
                return true
            }

            1 -> {
                val playerActivityHolder = w0 as CustomTabLauncherActivity
                d_2.c("handle delay message")
                playerActivityHolder.g(ClientError(ClientErrorCause.Cancelled))
                return true
            }

            2 -> {
                val wrapper = w0 as DispatchRunnable
                val context = wrapper.finishedCallback!!
                val iterator = (wrapper.callbacks as CopyOnWriteArraySet<*>).iterator()

                while (iterator.hasNext()) {
                    val dispatchCallback = iterator.next() as DispatchCallback
                    // Released callbacks and those with nothing pending are skipped; the builder
                    // is replaced and needsEvent cleared before onFinished, so anything flagged
                    // during the callback goes into a fresh builder.
                    if (!dispatchCallback.released && dispatchCallback.needsEvent) {
                        val settings = dispatchCallback.flagsBuilder.build()
                        dispatchCallback.flagsBuilder = Holder(7)
                        dispatchCallback.needsEvent = false
                        context.onFinished(dispatchCallback.listener, settings)
                    }

                    // Checked after each callback; once a what-1 message is queued the loop stops,
                    // and callbacks not yet reached keep needsEvent set.
                    if (wrapper.handlerWrapper.handler.hasMessages(1)) {
                        break
                    }
                }
                return true
            }

            else -> {
                val holder = w0 as WrappedExecutor
                when (message.what) {
                    1 -> (holder.buttonClickListener as ButtonClickListener).onClick()
                    2 -> (holder.changeListener as ChangeListener).onChange()
                    3 -> (holder.selectionListener as SelectionListener).onSelect()
                    4 -> (holder.actionListener as ActionListener).onAction()
                    else -> return false
                }
                return true
            }
        }
    }
}
