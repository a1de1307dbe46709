package app.book.query

import android.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTagDao_Impl
import app.background.AppConstants
import app.cache2.CacheLock
import app.coroutines.DefaultDispatcherHolder
import app.dispatch.MainThreadTask
import navigation.backstack.NavBackStackEntry
import app.navigation.NavController
import app.navigation.NavDestination
import app.navigation.NavGraph
import app.navigation.NavOptions
import app.navigation.NavOptionsBuilder
import app.navigation.Navigator
import app.render.ExchangeTracker
import app.sql.SqlDatabase
import app.ui.actions.DialogActionListener
import app.workmodel.Dependency
import app.workmodel.Preference
import app.workmodel.SystemIdInfo
import app.workmodel.WorkName
import app.workmodel.WorkTag
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl
import kr.co.belrolor.ebook.tts.ValueMapper
import kr.co.belrolor.ebook.ui.main.BookShelfController
import kr.co.belrolor.ebook.ui.main.BookShelfAdapter
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.readonbook.bookrender.BookActionTask
import kr.co.belrolor.epubreader.readonbook.bookrender.DialogClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kotlin.jvm.internal.Ref.IntRef

/**
 * `type` 값에 따라 서로 다른 동작을 수행하는 콜백.
 */
class SwitchingCallback(
    val type: Int,
    val receiver: Any?,
    val argument: Any?
) : (Any?) -> Any? {

    /**
     * Fixes type to 24. The fragment parameter is not stored; case 24 reaches the fragment through
     * adapter.fragment instead.
     */
    constructor(
        fragment: BookShelfController,
        adapter: BookShelfAdapter,
        clickedBookInfo: BookInfoBundle
    ) : this(24, adapter, clickedBookInfo)

    /**
     * Each branch casts receiver, argument and p1 to the types its code expects, so a mismatched
     * combination fails with ClassCastException when invoked, not when constructed.
     */
    override fun invoke(p1: Any?): Any? {
        when (type) {
            // Types 0 to 13 hand the database in p1 to a RecordDao_Impl writer and return its
            // result unchanged.
            0 -> {
                return RecordDao_Impl.writeBundleRecords(receiver as RecordDao_Impl, argument as Array<BundleRecord>, p1 as SqlDatabase)
            }
            1 -> {
                return RecordDao_Impl.writePurchaseRecords(receiver as RecordDao_Impl, argument as Array<PurchaseRecord>, p1 as SqlDatabase)
            }
            2 -> {
                return RecordDao_Impl.writePurchaseRecord(receiver as RecordDao_Impl, argument as PurchaseRecord, p1 as SqlDatabase)
            }
            3 -> {
                return RecordDao_Impl.writeBookInfoRecords(receiver as RecordDao_Impl, argument as Array<BookInfoRecord>, p1 as SqlDatabase)
            }
            4 -> {
                return RecordDao_Impl.writeBundleRecord(receiver as RecordDao_Impl, argument as BundleRecord, p1 as SqlDatabase)
            }
            5 -> {
                return RecordDao_Impl.writeBookSyncRecords(receiver as RecordDao_Impl, argument as Array<BookSyncRecord>, p1 as SqlDatabase)
            }
            6 -> {
                return RecordDao_Impl.writeBookSyncRecord(receiver as RecordDao_Impl, argument as BookSyncRecord, p1 as SqlDatabase)
            }
            7 -> {
                return RecordDao_Impl.writeBookInfoBundle(receiver as RecordDao_Impl, argument as BookInfoBundle, p1 as SqlDatabase)
            }
            // Types 8 and 13 take a String as receiver rather than the DAO.
            8 -> {
                return RecordDao_Impl.executeWithIds(receiver as String, argument as IntArray, p1 as SqlDatabase)
            }
            9 -> {
                return RecordDao_Impl.writeDownCompleteRecords(receiver as RecordDao_Impl, argument as Array<DownCompleteRecord>, p1 as SqlDatabase)
            }
            10 -> {
                return RecordDao_Impl.writeReadingRecords(receiver as RecordDao_Impl, argument as Array<ReadingRecord>, p1 as SqlDatabase)
            }
            11 -> {
                return RecordDao_Impl.writeBookInfoRecord(receiver as RecordDao_Impl, argument as BookInfoRecord, p1 as SqlDatabase)
            }
            12 -> {
                return RecordDao_Impl.writeCategoryRecords(receiver as RecordDao_Impl, argument as Array<CategoryRecord>, p1 as SqlDatabase)
            }
            13 -> {
                return RecordDao_Impl.executeWithArgs(receiver as String, argument as String, p1 as SqlDatabase)
            }
            14 -> {
                val cacheLock = receiver as CacheLock
                val tracker = argument as ExchangeTracker

                // Detaching while holding the CacheLock serializes it with any other code
                // synchronized on the same lock object.
                synchronized(cacheLock) {
                    tracker.detach()
                }
                return Unit
            }
            15 -> {
                // Types 15 to 21 follow the same pattern as 0 to 13, with p1 as the database.
                // Types 19 and 20 take a String as argument.
                return DependencyDao_Impl.b(receiver as DependencyDao_Impl, argument as Dependency, p1 as SqlDatabase)
            }
            16 -> {
                return PreferenceDao_Impl.c(receiver as PreferenceDao_Impl, argument as Preference, p1 as SqlDatabase)
            }
            17 -> {
                return SystemIdInfoDao_Impl.e(receiver as SystemIdInfoDao_Impl, argument as SystemIdInfo, p1 as SqlDatabase)
            }
            18 -> {
                return WorkNameDao_Impl.c(receiver as WorkNameDao_Impl, argument as WorkName, p1 as SqlDatabase)
            }
            19 -> {
                return WorkSpecDao_Impl.R(receiver as androidx.work.g_2, argument as String, p1 as SqlDatabase)
            }
            20 -> {
                return WorkSpecDao_Impl.d(receiver as WorkInfo.State, argument as String, p1 as SqlDatabase)
            }
            21 -> {
                return WorkTagDao_Impl.a(receiver as WorkTagDao_Impl, argument as WorkTag, p1 as SqlDatabase)
            }
            22 -> {
                val job = receiver as kotlinx.coroutines.p0_2
                val channel = argument as kotlinx.coroutines.channels.q
                job.c(null)
                channel.o(p1 as androidx.work.impl.constraints.c_2)
                return Unit
            }
            23 -> {
                (receiver as kotlinx.coroutines.sync.e_2).a(null)
                return Unit
            }
            // Type 24 does not act on the ApplyResult; it only asks the shelf fragment to reload
            // the bookshelf of the updated book.
            24 -> {
                val applyResult = p1 as ApplyResult
                applyResult.toString()
                val base = AppConstants.BASE_CODE
                val adapter = receiver as BookShelfAdapter
                val updated = argument as BookInfoBundle


                adapter.fragment.checkReload(updated.bookInfoRecord.bookshelfId)
                return Unit
            }
            25 -> {
                val updated = argument as BookInfoBundle
                return SetBookshelfFragment.onBookinfoResult(receiver as SetBookshelfFragment, updated, p1 as ApplyResult)
            }
            26 -> {
                val activity = receiver as ReadONBookRenderActivity


                // p1 must be a non-null Boolean. True asks for confirmation before editing, with
                // the IntRef in argument passed to the positive-button listener. False runs the
                // book action directly.
                if ((p1 as Boolean).equals(true))
                {
                    var builder: AlertDialog.Builder = AlertDialog.Builder(activity.context)
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false)
                    builder.setMessage(R.string.highlightAmemo_edit)
                    builder.setPositiveButton("변경", DialogActionListener(15, activity, argument as IntRef))
                    builder.setNegativeButton("취소", DialogClickListener(activity, 4))

                    builder.create()
                    builder.show()
                } else
                {
                    activity.bookCtrl.openBookAction(BookActionTask(activity, 13))
                    // Page state is cleared only after the action task has been handed to
                    // openBookAction.
                    activity.bookCtrl.clearPageState()
                }
                return Unit

            }
            27 -> {
                (receiver as DefaultDispatcherHolder).handler.removeCallbacks(argument as MainThreadTask)
                return Unit
            }
            28 -> {
                // Type 28 sets the enter and exit animations to 0 on every call, whatever the
                // destination.
                val builder = p1 as NavOptionsBuilder
                val anim = builder.anim
                anim.enter = 0
                anim.exit = 0
                val destination = receiver as NavDestination
                // popUpTo is only considered for a NavGraph destination. If the sequence from it
                // reaches the parent of the current destination, the loop stops and popUpTo is
                // left unset. Otherwise popUpTo takes an id from the controller's graph sequence,
                // with inclusive set.
                if (destination is NavGraph) {
                    val it = kotlin.sequences.k_2.W(destination, ValueMapper(9)).iterator()
                    val navController = argument as NavController
                    // 계층 어디에도 현재 목적지의 parent 가 없으면 popUpTo 를 설정한다.
                    while (true) {
                        if (!it.hasNext()) {
                            builder.popUpToId = (kotlin.sequences.k_2.Y(
                                kotlin.sequences.k_2.W(navController.impl.graph(), ValueMapper(10))
                            ) as NavDestination).impl.id
                            builder.inclusive = true
                            break
                        }
                        val next = it.next() as NavDestination
                        // When there is no current destination the right side is null, so no
                        // element matches and popUpTo is always set.
                        if (next == navController.impl.currentDestination()?.parent) {
                            break
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Any other type navigates to the entry's destination with a copy of its
                // arguments. Returns null when the entry has no destination or the navigator
                // returns null.
                val navigator = (receiver as Navigator)

                val backStackEntry = p1 as NavBackStackEntry
                val destination2 = (backStackEntry.destination as NavDestination?)
                    ?: return null
                val arg = backStackEntry.impl.copyArguments()
                val options = argument as NavOptions

                val target = navigator.navigate(destination2, arg, options) ?: return null

                // The same destination reuses the given entry. A different one gets a new entry
                // with its default arguments added to a fresh argument copy.
                return if (target == destination2) {
                    backStackEntry
                } else {
                    navigator.state().createBackStackEntry(target, target.addDefaultArguments(backStackEntry.impl.copyArguments()))
                }
            }
        }
    }
}
