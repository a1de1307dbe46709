package app.book.query

import androidx.lifecycle.Lifecycle
import app.fragmentnav.DebugLogger
import navigation.backstack.NavBackStackEntry
import app.sql.SqlDatabase
import kotlin.Pair
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl
import kr.co.belrolor.ebook.ui.setting.LoginFragment

/**
 * Type 0 writes book info and sync records in a single database call with p1 as the database. Type
 * 1 passes both strings and the result to LoginFragment.
 */
class ActionCallback(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val type: Int
) : (Any?) -> Any? {


    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                return RecordDao_Impl.writeBookInfoAndSync(
                    receiver as RecordDao_Impl, first as BookInfoBundle, second as BookAndSyncRecord, p1 as SqlDatabase
                )
            }
            1 -> {
                return LoginFragment.applyResult(receiver as LoginFragment, first as String, second as String, p1 as ApplyResult)
            }
            else -> {
                // Any other type adds an observer to the fragment's view lifecycle only when p1 is
                // non-null, no pending entry carries the fragment's tag, and the lifecycle value
                // is at least CREATED.
                val p = receiver as DebugLogger
                val owner = p1 as androidx.lifecycle.u_2?

                val map = p.pendingOps
                val fragment = first as androidx.fragment.app.G_2
                // Every pendingOps element must be a Pair, or the cast throws.
                val isPending = map.any { (it as Pair<*, *>).first == fragment.tag }

                if (owner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    if (lifecycle.b() >= Lifecycle.State.CREATED) {
                        lifecycle.a(
                            p.observerFactory.invoke(
                                second as NavBackStackEntry
                            ) as androidx.lifecycle.t_2
                        )
                    }
                }

                return Unit
            }
        }
    }
}
