package app.render

import app.handler.ScoredEntry
import app.media.MediaFormat
import app.model.NamedNode
import app.model.Node
import app.page.list.SortableItem
import app.provider.ComicPager
import app.queue.QueuedItem
import app.ranking.RankEntry
import app.records.RecordLink
import app.records.TimedRecord
import app.storage.FileNaming
import app.text.TextComparison
import com.google.common.collect.U_2
import com.google.common.collect.W_2
import com.google.common.collect.e2_2
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.manager.EbookManager
import java.io.File
import java.text.Collator
import java.util.Collections
import org.jsoup.nodes.Entities

/**
 * `kind` 값에 따라 서로 다른 비교 규칙을 고르는 Comparator.
 */
class SortComparator<T>(val kind: Int) : Comparator<T> {
    override fun compare(a1: T, a2: T): Int {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as MediaFormat
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as MediaFormat
                // Higher priority sorts first.
                rhs.priority - lhs.priority
            }
            1 -> {
                val lhsI = a1 as Int
                val rhsI = a2 as Int
                when {
                    // -1 sorts before every other value: for 5, -1 and 2 the order is -1, 2, 5.
                    lhsI == -1 && rhsI == -1 -> 0
                    lhsI == -1 -> -1
                    rhsI == -1 -> 1
                    else -> lhsI - rhsI
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as List<PositionedEntry>
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as List<PositionedEntry>
                // Only the first element of each list is compared, so neither list may be empty.
                Integer.compare(lhs[0].position, rhs[0].position)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val lhsList = a1 as List<RenderTask>
                @Suppress("UNCHECKED_CAST")
                val rhsList = a2 as List<RenderTask>
                // Each list is reduced to its greatest task under kinds 6 and 7, and
                // Collections.max throws on an empty list, so both lists need at least one task.
                U_2
                    .g(
                        RenderTask.compareDefault(
                            Collections.max(lhsList, SortComparator<RenderTask>(6)),
                            Collections.max(rhsList, SortComparator<RenderTask>(6)),
                        ),
                    )
                    .a(lhsList.size, rhsList.size)
                    .c(
                        Collections.max(lhsList, SortComparator<RenderTask>(7)),
                        Collections.max(rhsList, SortComparator<RenderTask>(7)),
                        SortComparator<RenderTask>(7),
                    )
                    .f()
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val lhsList = a1 as List<RankedItem>
                @Suppress("UNCHECKED_CAST")
                val rhsList = a2 as List<RankedItem>
                // Collections.max uses the items' natural ordering and throws on an empty list.
                Collections.max(lhsList).compareRank(Collections.max(rhsList))
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as List<SortedItem>
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as List<SortedItem>
                // Only the first element is compared, so neither list may be empty.
                lhs[0].compareOrder(rhs[0])
            }
            6 -> {
                RenderTask.compareDefault(a1 as RenderTask, a2 as RenderTask)
            }
            7 -> {
                // 두 플래그가 모두 켜져 있으면 오름차순, 아니면 역순으로 비교
                val rawLhs = a1 as RenderTask
                val rawRhs = a2 as RenderTask
                // Direction and the sizeFirst setting are read from the left task only.
                val dir: e2_2 = if (rawLhs.isEligible && rawLhs.isSupported) TaskOrderings.ascending else TaskOrderings.ascending.g()
                var c = W_2.a
                if (rawLhs.settings.sizeFirst) {
                    c = c.c(rawLhs.size, rawRhs.size, TaskOrderings.ascending.g())
                }
                c.c(rawLhs.rank, rawRhs.rank, dir)
                    .c(rawLhs.size, rawRhs.size, dir)
                    .f()
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as ScoredEntry
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as ScoredEntry
                lhs.index - rhs.index
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as ScoredEntry
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as ScoredEntry
                lhs.weight.compareTo(rhs.weight)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as SortableItem
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as SortableItem
                val collator: Collator = ComicPager.collator
                // A null label is compared as an empty string.
                TextComparison.compare(lhs.label ?: "", rhs.label ?: "")
            }
            11 -> {
                val lhs = a1 as File
                val rhs = a2 as File
                val collator: Collator = ComicPager.collator
                TextComparison.compare(lhs.name, rhs.name)
            }
            12 -> {
                val lhs = a1 as ByteArray
                val rhs = a2 as ByteArray
                // A shorter array always sorts before a longer one, whatever its bytes.
                if (lhs.size != rhs.size) {
                    lhs.size - rhs.size
                } else {
                    for (i in lhs.indices) {
                        val l = lhs[i]
                        val r = rhs[i]
                        // Bytes are signed, so 0x80 (-128) sorts before 0x01.
                        if (l != r) return l - r
                    }
                    0
                }
            }
            13 -> {
                val lhs = a1 as File
                val rhs = a2 as File
                // Names in reverse lexicographic order.
                rhs.name.compareTo(lhs.name)
            }
            14 -> {
                val lhs = a1 as File
                val rhs = a2 as File
                val prefixLen = FileNaming.prefixLength
                // Only the first prefixLength characters decide the order, so files sharing that
                // prefix compare equal; a shorter name makes substring throw.
                lhs.name.substring(0, prefixLen)
                    .compareTo(rhs.name.substring(0, prefixLen))
            }
            15 -> {
                val lhs = a1 as File
                val rhs = a2 as File
                // Most recently modified file first.
                java.lang.Long.compare(rhs.lastModified(), lhs.lastModified())
            }
            16 -> {
                val lhs = a1 as Node
                val rhs = a2 as Node
                (lhs as NamedNode).name.compareTo((rhs as NamedNode).name)
            }
            17 -> {
                val lhs = a1 as QueuedItem
                val rhs = a2 as QueuedItem
                // Higher priority first.
                Integer.compare(rhs.priority, lhs.priority)
            }
            18 -> {
                val lhs = a1 as BookAnnotation
                val rhs = a2 as BookAnnotation
                // Ascending chapter number, returning only -1, 0 or 1.
                if (EbookManager.parseChapterNo(rhs) <= EbookManager.parseChapterNo(lhs)) {
                    if (EbookManager.parseChapterNo(rhs) == EbookManager.parseChapterNo(lhs)) 0 else 1
                } else -1
            }
            19 -> {
                val lhs = a1 as BookAnnotation
                val rhs = a2 as BookAnnotation
                lhs.chapterNo.toInt().compareTo(rhs.chapterNo.toInt())
            }
            20 -> {
                val lhs = a1 as RecordLink
                val rhs = a2 as RecordLink
                Integer.compare(lhs.record.position, rhs.record.position)
            }
            21 -> {
                val lhs = a1 as TimedRecord
                val rhs = a2 as TimedRecord
                java.lang.Long.compare(lhs.time, rhs.time)
            }
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as String
                val rhs = a2 as String
                Entities.EscapeMode.a(lhs, rhs)
            }
            23 -> {
                val lhs = a1 as RankEntry
                val rhs = a2 as RankEntry
                // secondaryScore descending; ties fall to name, then detail, both ascending.
                var r = Integer.compare(rhs.secondaryScore, lhs.secondaryScore)
                if (r == 0) {
                    r = lhs.name.compareTo(rhs.name)
                    if (r == 0) r = lhs.detail.compareTo(rhs.detail)
                }
                r
            }
            else -> {
                val lhs = a1 as RankEntry
                val rhs = a2 as RankEntry
                // Any other kind: primaryScore descending, with name and detail ties also
                // descending.
                var r = Integer.compare(rhs.primaryScore, lhs.primaryScore)
                if (r == 0) {
                    r = rhs.name.compareTo(lhs.name)
                    if (r == 0) r = rhs.detail.compareTo(lhs.detail)
                }
                r
            }
        }
    }
}
