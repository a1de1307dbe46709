/*
 * Builds raw SQLite query strings for purchase, downloaded-book, bundle and category lists, runs
 * them through the record DAO of a BookDbSync database instance, and maps or re-sorts the rows it
 * gets back. Each filter builder appends terms to one where string. A hasWhere flag decides
 * whether " AND " goes before the next term, so the order of the filter blocks fixes the order of
 * the terms. orderByClause supplies the ORDER BY tail for queryPurchases and queryBookInfo. For
 * title, author and volume orders, those two functions also re-sort the fetched rows in memory
 * with comparator chains whose second key compares titles or names. Text values are placed in
 * literals with single quotes doubled, and category lists are reduced to comma-joined integers
 * before they are inlined.
 */
package app.book.query

import android.database.Cursor
import kr.co.belrolor.ebook.data.local.dao.Order
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import androidx.sqlite.db.SimpleSQLiteQuery
import sorting.ComparatorChain

/**
 * A null itemId returns null without touching the database. Otherwise the DAO result from the
 * main-thread instance is returned as is.
 */
fun findPurchaseByItemId(itemId: String?): PurchaseRecord? {
    return itemId?.let { BookDbSync.bookInfoDatabaseMainThread.recordDao().getPurchaseItemIdOne(it) }
}

/**
 * Only the first row is read. Columns 0 to 8 must follow the BundleRecord constructor order, and a
 * stored 0 in column 4 becomes true. A null or empty cursor returns null, and the cursor is closed
 * on both paths.
 * The set screen calls this on the main thread, so it uses the main-thread instance.
 */
fun findBundle(bundleCode: String): BundleRecord? {
    val c = BookDbSync.bookInfoDatabaseMainThread.recordDao().getBundleAndLock(bundleCode)
    if (c != null && c.moveToFirst()) {
        val bundle = BundleRecord(
            c.getString(0)!!,
            c.getString(1),
            c.getInt(2),
            c.getInt(3),
            c.getInt(4) == 0,
            c.getString(5),
            c.getString(6),
            c.getString(7),
            c.getString(8)
        )
        // Column 9 only replaces the title when it is non-null and non-empty, so an empty column
        // keeps whatever value BundleRecord was constructed with.
        val title = c.getString(9)
        if (title != null && title.isNotEmpty()) bundle.title = title
        c.close()
        return bundle
    }
    if (c != null) {
        c.close()
    }

    return null
}

/**
 * Reads every bundle row through the non-main-thread instance, keyed by column 0 and using the
 * same column layout as findBundle. A null or empty cursor yields an empty map, never null.
 * LinkedHashMap keeps cursor order. A repeated code replaces the earlier value but keeps the first
 * insertion position.
 */
fun getAllBundles(): LinkedHashMap<String, BundleRecord> {
    val c = BookDbSync.bookInfoDatabase.recordDao().getBundleAndLockAll()
    var bundleMap = LinkedHashMap<String, BundleRecord>()
    if (c != null && c.moveToFirst()) {
        do {
            // Column 0 must be non-null in every row. A null code throws at the !! and ends the
            // whole load.
            val code = c.getString(0)!!
            var bundle  = BundleRecord(
                code,
                c.getString(1),
                c.getInt(2),
                c.getInt(3),
                c.getInt(4) == 0,
                c.getString(5),
                c.getString(6),
                c.getString(7),
                c.getString(8)
            )

            val title = c.getString(9)
            if (title != null && title.isNotEmpty()) bundle.title = title

            bundleMap.put(code, bundle)
        } while(c.moveToNext())
    }

    if (c != null) {
        c.close()
    }
    return bundleMap
}

/**
 * Counts BookInfoRecord rows. The LEFT JOIN keeps books that have no BookSyncRecord row, and the
 * INNER JOIN drops books whose uid has no PurchaseRecord.
 */
fun countBookInfo(
    bookshelf: Int,
    bookType: Int,
    contentsType: Int,
    bookshelfId: String?
): Int {
    var where: String
    var hasWhere: Boolean
    // Bookshelf code 1 selects finished books (completeReadingDate not empty). Code 2 selects
    // started but unfinished books (startPath set, no completion date). Code 3 selects books
    // neither started nor finished.
    if (bookshelf > 0) {
        where = when (bookshelf) {
            1 -> "BookSyncRecord.completeReadingDate !=''"
            2 -> "BookSyncRecord.startPath !='' AND (BookSyncRecord.completeReadingDate ='' or BookSyncRecord.completeReadingDate is null )"
            3 -> "BookSyncRecord.startPath ='' AND (BookSyncRecord.completeReadingDate ='' or BookSyncRecord.completeReadingDate is null )"
            else -> ""
        }
        hasWhere = true
    } else {
        hasWhere = false
        where = ""
    }

    // Example: bookshelf 0, bookshelfId "a'b", bookType 2 gives " BookInfoRecord.bookshelfId =
    // 'a''b' AND  PurchaseRecord.saleType = 2".
    if (bookshelfId != null && bookshelfId.isNotEmpty()) {
        if (hasWhere) where = where + " AND "
        where = where + " BookInfoRecord.bookshelfId = '" + escapeSqlText(bookshelfId) + "'"
        hasWhere = true
    }

    if (bookType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + " PurchaseRecord.saleType = $bookType"
        hasWhere = true
    }

    if (contentsType > 0) {
        if (hasWhere) where = where + " AND "

        // Each literal carries its own closing quote, and the next statement opens it. For
        // example, contentsType 2 gives "PurchaseRecord.contentsType = 'PDF'".
        val contentTypes = when (contentsType) {
            1 -> "EPUB'"
            2 -> "PDF'"
            3 -> "EPUB_COMIC'"
            4 -> "AUDIO'"
            else -> ""
        }

        where = where + "PurchaseRecord.contentsType = '" + contentTypes
        hasWhere = true
    }

    // Both branches use the same joins and differ only in the WHERE part. The count is read
    // through getBookInfoQueryCount on the non-main-thread instance.
    val query = if (hasWhere)
        "SELECT COUNT(*) FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE " + where + " "
    else
        "SELECT COUNT(*) FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid "

    return BookDbSync.bookInfoDatabase.recordDao().getBookInfoQueryCount(SimpleSQLiteQuery(query))
}

/**
 * With bundleAll true, the clause names the alias columns that the union queries expose
 * (sortTitle, sortAuthor, sortPayDate, sortLastReadDate). Otherwise it names
 * purchaseRecord-qualified columns of a plain query. queryPurchases passes isMainBundle here, and
 * queryBookInfo passes allBook.
 */
fun orderByClause(
    order: Order,
    bundleAll: Boolean
): String {
    val titleField = if (bundleAll) "sortTitle" else "purchaseRecord.title"
    val bundleNumberField = if (bundleAll) "bundleNumber" else "purchaseRecord.bundleNumber"
    when (order) {
        Order.TITLE -> {
            return "ORDER BY $titleField"
        }
        Order.LAST_READ_DATE -> {
            if (bundleAll) {
                return "ORDER BY sortLastReadDate desc, sortPayDate DESC, $titleField"
            }
            return "ORDER BY lastReadDate desc, purchaseRecord.payDate DESC, $titleField"
        }
        Order.AUTHOR -> {
            val authorField = if (bundleAll) "sortAuthor" else "purchaseRecord.author"
            return "ORDER BY $authorField, $titleField "
        }
        Order.ORDER_DATE -> {
            // Rows without a bundleNumber sort by title inside the same key as numbered rows, so a
            // number and a title are compared against each other. The trailing title term breaks
            // ties between rows with equal keys.
            return """
                ORDER BY 
                    CASE 
                        WHEN $bundleNumberField IS NULL OR $bundleNumberField = '' THEN $titleField
                        ELSE $bundleNumberField
                    END ASC, 
                    $titleField ASC
                """.trimIndent()
        }
        // Uses the same key as ORDER_DATE, with the condition written the other way round, and
        // sorts both terms descending.
        Order.ORDER_DATE_REVERSE -> {
            return """
                ORDER BY 
                    CASE 
                        WHEN $bundleNumberField IS NOT NULL AND $bundleNumberField <> '' THEN $bundleNumberField
                        ELSE $titleField
                    END DESC, 
                    $titleField DESC
                """.trimIndent()
        }
        // Newest payment first. Rows with the same pay date fall back to ascending title.
        Order.DATE -> {
            val payDateField = if (bundleAll)
                "sortPayDate DESC "
            else
                "purchaseRecord.payDate DESC"
            return "ORDER BY $payDateField, $titleField "
        }
        Order.DATE_ASC -> {
            val payDateField = if (bundleAll)
                "sortPayDate"
            else
                "purchaseRecord.payDate"
            return "ORDER BY $payDateField , $titleField "
        }
        // downloadDate is left unqualified in both modes, so the query being ordered must expose
        // exactly one column with that name.
        Order.DOWNLOAD_DATE -> {
            val payDateField = if (bundleAll)
                "sortPayDate"
            else
                "purchaseRecord.payDate"
            return "ORDER BY downloadDate desc, $payDateField DESC, $titleField"
        }
        // The first CASE puts rows into groups. Group 1 is non-saleType-1 rows with an end date,
        // group 2 is non-downloaded rentals without one, group 3 is saleType 1, and group 4 is
        // everything else. The second CASE orders only group 1 by soonest rentEndDate, and is NULL
        // elsewhere. The third key is payDate descending in every branch. Example: saleType 2 with
        // rentEndDate set and rentIsDownload 0 lands in group 1, because the first WHEN wins.
        Order.RENT_ENDDATE -> {
            return "ORDER BY\n" +
                    "    CASE \n" +
                    "        WHEN rentEndDate IS NOT NULL AND saleType != 1 THEN 1\n" +
                    "        WHEN rentIsDownload = 0 AND saleType != 1 THEN 2\n" +
                    "        WHEN saleType = 1 THEN 3\n" +
                    "        ELSE 4\n" +
                    "    END,\n" +
                    "    CASE\n" +
                    "        WHEN rentEndDate IS NOT NULL AND saleType != 1 THEN rentEndDate\n" +
                    "        ELSE NULL\n" +
                    "    END ASC,\n" +
                    "    CASE\n" +
                    "        WHEN rentIsDownload = 0 AND saleType != 1 THEN payDate\n" +
                    "        WHEN saleType = 1 THEN payDate\n" +
                    "        ELSE payDate\n" +
                    "    END DESC\n"
        }
        // maxExpirySoon is computed in queryPurchases as 0 when rentEndDate is today or later and
        // 1 otherwise. Unexpired rentals therefore come first, then later end dates, then newer
        // payments.
        Order.MAX_EXPIRY_SOON -> {
            return "ORDER BY maxExpirySoon, rentEndDate DESC, ${if (bundleAll) "sortPayDate" else "purchaseRecord.payDate"} DESC"
        }
        // The shelf's read order and the set screen's volume orders use the clauses above.
        Order.READ_DATE -> return orderByClause(Order.LAST_READ_DATE, bundleAll)
        Order.SERIALNUMBER -> return orderByClause(Order.ORDER_DATE, bundleAll)
        Order.SERIALNUMBER_DESC -> return orderByClause(Order.ORDER_DATE_REVERSE, bundleAll)
        else -> {
            return ""
        }
    }
}

/**
 * Doubling keeps the value inside one SQL string literal. For example, O'Neil becomes O''Neil.
 */
private fun escapeSqlText(value: String): String = value.replace("'", "''")

/**
 * Example: " 3, x,,12 " gives "3,12". Empty and non-numeric parts are dropped, and input with no
 * numbers gives "". Callers check for "" before adding an IN term.
 */
private fun integerListClause(value: String): String =
    value.split(",")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .mapNotNull { it.toLongOrNull() }
        .joinToString(",")

/**
 * With bundleAll, bundleGroupCount counts the grouped rows whose bundleCode is non-null, because
 * COUNT skips NULL. Otherwise bundleNumber is copied under the same alias, so both arms of the
 * union in queryBookInfo expose matching columns.
 */
fun selectPurchaseColumns(bundleAll: Boolean): String = " PurchaseRecord.*, " + (if (bundleAll) "COUNT(PurchaseRecord.bundleCode) as bundleGroupCount" else "bundleNumber as bundleGroupCount") + " "

/**
 * The column is unqualified, so the query must resolve contentsType to a single table. Example: 3
 * gives "contentsType = 'EPUB_COMIC'". Callers only pass values above 0.
 */
fun contentsTypeClause(contentsType: Int): String {

    val contentTypes = when (contentsType) {
        1 -> "EPUB'"
        2 -> "PDF'"
        3 -> "EPUB_COMIC'"
        4 -> "AUDIO'"
        else -> ""
    }

    val sqlClause = "contentsType = '$contentTypes"

    return sqlClause
}

/**
 * Two query shapes are possible. When isMainBundle holds, a UNION ALL yields one row per
 * non-bundle item plus one row per bundleCode. Otherwise a correlated subquery keeps one preferred
 * row per itemId. The ORDER BY from orderByClause is appended either way. For title, author and
 * volume orders, the rows are then re-sorted in memory.
 */
fun queryPurchases(
    bundleAll: Boolean = false,
    searchText: String? = null,
    bundleCode: String = "",
    bookshelf: Int = 0,
    contentsType: Int = 0,
    bookType: Int = 0,
    cat1: String? = null,
    mainlyBook: Boolean,
    order: Order?
): List<PurchaseRecord> {
    // bundleAll forces mode 2 whatever bookshelf holds. Mode 1 inner-joins BookInfoRecord, and any
    // higher mode left-joins it. Mode 2 also adds the item exclusion below.
    val pos = if (bundleAll) 2 else bookshelf
    val searchTextTemp = searchText?.replace("'", "''")
    val bundleCodeTemp = bundleCode
    val cat1Temp = cat1?.let { integerListClause(it) }
    // The union path is only used for the main list. That means mainlyBook is set, bundleAll is
    // off, and there is no bundleCode filter.
    val isMainBundle = mainlyBook && !bundleAll && bundleCodeTemp.isEmpty()
    // Excludes every item that has a purchase row of the chosen saleType whose uid is in
    // BookInfoRecord. Example: bookType 1 drops items with a saleType 1 purchase present in
    // BookInfoRecord. With bookType 0, the test becomes saleType != 4.
    val saleTypeNot1Clause =
        "purchaseRecord.itemId NOT IN (SELECT d.itemId FROM purchaseRecord d INNER JOIN (SELECT uid FROM BookInfoRecord) bb ON d.uid = bb.uid WHERE " +
                (if (bookType > 0) "saleType = $bookType" else "saleType != 4") + ") "
    var where = ""
    var joinTemplate = ""
    var table = "purchaseRecord"
    var hasWhere = false

    if (pos > 0) {
        // The %s placeholder is filled by String.format with each alias in turn (pr1, pr2,
        // purchaseRecord). This lets every arm and subquery join BookInfoRecord on its own table
        // alias.
        joinTemplate = (if (pos == 1) "INNER " else "LEFT OUTER ") + " JOIN (SELECT uid FROM BookInfoRecord) b ON %s.uid = b.uid"
        table = "purchaseRecord "
        if (pos == 2) {
            where = where + saleTypeNot1Clause
            hasWhere = true
        }
    }

    if (contentsType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + contentsTypeClause(contentsType)
        hasWhere = true
    }

    // bookType 0 hides saleType 4 rows. A negative bookType adds no saleType term at all.
    if (bookType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + " saleType = $bookType"
        hasWhere = true
    } else if (bookType == 0) {
        if (hasWhere) where = where + " AND "
        where = where + " saleType != 4"
        hasWhere = true
    }

    if (!searchTextTemp.isNullOrEmpty()) {
        if (hasWhere) where = where + " AND "
        where = where +
                "(purchaseRecord.title LIKE '%" + searchTextTemp + "%' OR " +
                "purchaseRecord.publisher LIKE '%" + searchTextTemp + "%'  OR " +
                "purchaseRecord.author LIKE '%" + searchTextTemp + "%') "
        hasWhere = true
    }

    if (bundleCodeTemp.isNotEmpty()) {
        if (hasWhere) where = where + " AND "
        where = where + " bundleCode = '" + escapeSqlText(bundleCodeTemp) + "'"
        hasWhere = true
    }

    if (!cat1Temp.isNullOrEmpty()) {
        if (hasWhere) where = where + " AND "
        where = where + " cat1 IN ($cat1Temp)"
        hasWhere = true
    }

    // isUserBook = 0 always closes the clause, so where is never empty. The templates below can
    // therefore write "AND $where" and "WHERE $where" safely.
    if (hasWhere) where = where + " AND "

    where = where + " isUserBook = 0"

    var query: String
    if (isMainBundle) {
        // bookType 2 or 3 skips the saleType 1 arm, and bookType 1 skips the second arm. Any other
        // bookType keeps all three arms. The bundle group arm is always present.
        val contains = listOf(2, 3).contains(bookType)
        val includeSaleType1 = bookType == 1

        // Keeps the latest-payDate row per itemId among non-bundle saleType 1 purchases. This arm
        // builds its own filters instead of reusing where. For a given order, each arm adds the
        // same optional extra column, because UNION ALL needs equal column counts in every arm.
        val saleType1Template = if (!contains) {
            val orderBooks = when (order) {
                Order.RENT_ENDDATE -> ", pr1.rentEndDate AS rentEndDate"
                Order.AUTHOR         -> ", pr1.author AS sortAuthor"
                Order.MAX_EXPIRY_SOON -> ", CASE WHEN date(pr1.rentEndDate) >= date('now') THEN 0 ELSE 1 END AS maxExpirySoon"
                else         ->  ""
            }

            val template1 = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "pr1") else ""
            val template2 = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "purchaseRecord") else ""

            val contentsClause = if (contentsType > 0) {
                "AND " + contentsTypeClause(contentsType)
            } else { "" }

            val where1Search = if(!cat1Temp.isNullOrEmpty()) {
                "AND cat1 IN ($cat1Temp)"
            } else { "" }

            val where2Search = if (!searchTextTemp.isNullOrEmpty()) {
                ("AND (title LIKE '%" + searchTextTemp + "%' OR "
                        + "publisher LIKE '%" + searchTextTemp + "%' OR "
                        + "author LIKE '%" + searchTextTemp + "%')")
            } else { "" }

            // In mode 2, both the grouping subquery and the outer filter drop items whose saleType
            // 1 purchase has a BookInfoRecord row.
            val saleTypeNot1ClauseTemp = if (pos == 2) {
                "AND itemId NOT IN (SELECT d.itemId FROM purchaseRecord d INNER JOIN (SELECT uid FROM BookInfoRecord) bb ON d.uid = bb.uid WHERE d.saleType = 1) "
            } else { "" }

            val saleTypeclause = if (bookType == 4) "4" else "1"
            val saleTypeNot1ClauseTemp1 = if (pos == 2) {
                "AND pr1.itemId NOT IN (SELECT d.itemId FROM purchaseRecord d INNER JOIN (SELECT uid FROM BookInfoRecord) bb ON d.uid = bb.uid WHERE d.saleType = 1) "
            } else { "" }

            """
                    -- 1-1) 번들 없는: saleType = 1 우선 (itemId별 payDate 최신)
                    SELECT pr1.*, pr1.payDate AS sortPayDate, pr1.title AS sortTitle
                    $orderBooks
                    FROM purchaseRecord pr1
                    $template1
                    INNER JOIN (
                        SELECT itemId, MAX(payDate) AS maxPayDate
                        FROM purchaseRecord $template2
                        WHERE bundleCode IS NULL AND saleType = 1 AND isUserBook = 0
                        $contentsClause
                        $where1Search
                        $where2Search
                        $saleTypeNot1ClauseTemp
                        GROUP BY itemId
                    ) AS grp1
                    ON pr1.itemId = grp1.itemId AND pr1.payDate = grp1.maxPayDate
                    WHERE pr1.bundleCode IS NULL
                        AND pr1.saleType = $saleTypeclause
                        $saleTypeNot1ClauseTemp1
                    """
        } else ""

        // Keeps the latest-payDate row per itemId among non-bundle rows that pass the full where.
        // When the saleType 1 arm is also present, items with a non-bundle saleType 1 purchase are
        // excluded here, so no item comes from both arms. If two rows of one itemId share the
        // latest payDate, both match the join and both are returned.
        val grTemplate = if (!includeSaleType1) {
            val grClause = if (contains) "대여 아이템" else "saleType = 1 없는 itemId"

            val orderBook = when (order) {
                Order.RENT_ENDDATE -> ", pr2.rentEndDate AS rentEndDate"
                Order.AUTHOR         -> ", pr2.author AS sortAuthor"
                Order.MAX_EXPIRY_SOON -> ", CASE WHEN date(pr2.rentEndDate) >= date('now') THEN 0 ELSE 1 END AS maxExpirySoon"
                else         -> ""
            }

            val template = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "pr2") else ""
            val withTable = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "purchaseRecord") else ""

            // 대여 아이템이 아니면 saleType = 1 인 itemId 제외
            val notSaleType1Clause = if (!contains) """
                            AND itemId NOT IN (
                                SELECT itemId FROM purchaseRecord
                                WHERE bundleCode IS NULL AND saleType = 1
                            )
                        """ else ""

            """
                    -- 1-2) $grClause 중 payDate 최신 한 건
                    SELECT pr2.*, pr2.payDate AS sortPayDate, pr2.title AS sortTitle
                    $orderBook
                    FROM $table AS pr2
                    $template
                    INNER JOIN (
                        SELECT itemId, MAX(payDate) AS maxPayDate
                        FROM $table $withTable
                        WHERE bundleCode IS NULL AND $where
                        $notSaleType1Clause
                        GROUP BY itemId
                    ) AS grp2
                    ON pr2.itemId = grp2.itemId AND pr2.payDate = grp2.maxPayDate AND pr2.bundleCode IS NULL
                    """
        } else ""

        // The group arm returns one row per bundleCode. sortTitle is the row's own title when the
        // bundle has a single row, otherwise the smallest bundleName. RENT_ENDDATE takes the
        // earliest end date in the group. The non-aggregated purchaseRecord.* columns come from
        // one row of the group, as SQLite allows bare columns.
        val sortAuthor = when (order) {
            Order.RENT_ENDDATE -> ", MIN(purchaseRecord.rentEndDate) AS rentEndDate"
            Order.AUTHOR         -> ", purchaseRecord.author AS sortAuthor"
            Order.MAX_EXPIRY_SOON -> ", CASE WHEN date(purchaseRecord.rentEndDate) >= date('now') THEN 0 ELSE 1 END AS maxExpirySoon"
            else         -> ""
        }
        val join = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "purchaseRecord") else ""
        val groupTemplate = """
                    -- 2) 번들 있는 경우: bundleCode별 그룹핑
                    SELECT purchaseRecord.*,
                        MAX(purchaseRecord.payDate) AS sortPayDate,
                        CASE
                            WHEN COUNT(*) = 1 THEN MAX(purchaseRecord.title)
                            ELSE MIN(purchaseRecord.bundleName)
                        END AS sortTitle
                        $sortAuthor
                    FROM $table AS purchaseRecord
                    $join
                    LEFT JOIN BundleRecord ON BundleRecord.code = purchaseRecord.bundleCode
                    WHERE purchaseRecord.bundleCode IS NOT NULL AND $where
                    GROUP BY purchaseRecord.bundleCode
                """

        // Arms are joined with UNION ALL only when both sides are non-empty, and the bundle group
        // arm always comes last. Example: bookType 1 gives the saleType 1 arm, UNION ALL, then the
        // group arm.
        val unionBooks = buildString {
            if (saleType1Template.isNotEmpty()) {
                append(saleType1Template)
            }
            if (saleType1Template.isNotEmpty() && grTemplate.isNotEmpty()) {
                append(" UNION ALL ")
            }
            if (grTemplate.isNotEmpty()) {
                append(grTemplate)
            }
            if (saleType1Template.isNotEmpty() || grTemplate.isNotEmpty()) {
                append(" UNION ALL ")
            }
            append(groupTemplate)
        }.trimIndent()

        query = unionBooks

        // In SQLite, an ORDER BY on a compound SELECT may only name result columns, not
        // expressions. The CASE terms of the date orders therefore need the union wrapped
        // in a CTE and ordered as a plain SELECT.
        if (order != null) {
            query= """
                    WITH BookInfo AS ($unionBooks)
                    SELECT * FROM BookInfo
                    """.trimIndent()
        }
    } else {
        // 그외: 기존 쿼리 + MAX_EXPIRY_SOON일 때만 우선순위 컬럼 추가
        val sortAuthor = if (order == Order.MAX_EXPIRY_SOON)
            ", CASE WHEN date(rentEndDate) >= date('now') THEN 0 ELSE 1 END AS maxExpirySoon"
        else
            ""

        val join = if (joinTemplate.isNotEmpty()) String.format(joinTemplate, "purchaseRecord") else ""

        val notBundleJoinTemplate = if (joinTemplate.isNotEmpty()) {
            String.format(joinTemplate, "purchaseRecord")
        } else ""

        // A row survives only if its uid is the one the subquery picks for its itemId, giving one
        // row per item. The pick prefers the lowest saleType, then the lowest rentPeriod, then the
        // latest rentEndDate, then the highest orderNo. The subquery repeats where so that the
        // picked row also passes the filters.
        query = """
                        SELECT purchaseRecord.* $sortAuthor
                        FROM $table $join
                        WHERE $where
                          AND purchaseRecord.uid = (    
                                SELECT child.uid
                                FROM $table AS child $notBundleJoinTemplate
                                WHERE child.itemId      = purchaseRecord.itemId
                                  AND $where
                                ORDER BY  child.saleType    ASC,   -- ① 구매 우선
                                         child.rentPeriod  ASC,    -- ② rentPeriod 0 우선
                                         child.rentEndDate DESC,   -- ③·④ 최신 대여 종료일
                                         child.orderNo     DESC    -- ⑤ 최근 구매
                                LIMIT 1
                          )
                    """.trimIndent()

    }
    // isMainBundle selects the alias columns, because only the union path produces sortTitle and
    // sortPayDate.
    if (order != null) {
        query = query + " " + orderByClause(order, isMainBundle)
    }

    // These four orders load PurchaseSortRow rows and re-sort them in memory. The SQL ORDER BY
    // still runs first. Because sortedWith is stable, rows the comparator treats as equal keep
    // their SQL order.
    if (order == Order.TITLE || order == Order.AUTHOR || order == Order.ORDER_DATE || order == Order.ORDER_DATE_REVERSE) {
        val recs: List<PurchaseSortRow> =
            BookDbSync.bookInfoDatabase.recordDao().getPurchaseSortQuery(SimpleSQLiteQuery(query))

        // 1차 정렬기 + 2차(제목 정렬기)를 합성
        val titleComparator = BookComparator(0)
        // Inside this branch, else can only be ORDER_DATE_REVERSE. The title comparator is the
        // second key in every chain.
        val spec = when (order) {
            Order.AUTHOR -> ComparatorChain(BookComparator(1), titleComparator)
            Order.TITLE -> titleComparator
            Order.ORDER_DATE -> ComparatorChain(BookComparator(3), titleComparator)
            else -> ComparatorChain(BookComparator(2), titleComparator)
        }

        val sorted = recs.sortedWith(spec)

        // 정렬 후 PurchaseRecord만 꺼냄
        return sorted.map { it.record }
    }

    // A null order, and every order not re-sorted above, returns the rows in the order SQLite
    // produced them.
    return BookDbSync.bookInfoDatabase.recordDao().getPurchaseQuery(SimpleSQLiteQuery(query))


}

/**
 * Counts distinct itemIds. mainBundle 1 inner-joins BookInfoRecord, any higher value adds the
 * exclusion subquery instead, and 0 or less applies neither. cat1 is inlined as a single integer.
 * Example: mainBundle 1, contentsType 1, bookType 0 gives "... b ON purchaseRecord.uid = b.uid
 * WHERE contentsType = 'EPUB' AND  saleType != 4".
 */
fun countPurchases(
    mainBundle: Int = 1,
    contentsType: Int = 0,
    bookType: Int = 0,
    cat1: Int = 0
): Int {
    val saleTypeNot1Clause =
        "purchaseRecord.itemId NOT IN (SELECT d.itemId FROM purchaseRecord d INNER JOIN (SELECT uid FROM BookInfoRecord) bb ON d.uid = bb.uid WHERE " +
                (if (bookType > 0) "saleType = $bookType" else "saleType != 4") + ") "

    var where = ""
    var table = "purchaseRecord"
    var hasWhere = false

    if (mainBundle > 0) {
        if (mainBundle == 1) {
            table = "purchaseRecord INNER JOIN (SELECT uid FROM BookInfoRecord) b ON purchaseRecord.uid = b.uid "
        } else {
            where = where + saleTypeNot1Clause
            hasWhere = true
        }
    }

    if (contentsType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + contentsTypeClause(contentsType)
        hasWhere = true
    }

    if (bookType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + " saleType = $bookType"
        hasWhere = true
    } else if (bookType == 0) {
        if (hasWhere) where = where + " AND "
        where = where + " saleType != 4"
        hasWhere = true
    }

    if (cat1 > 0) {
        if (hasWhere) where = where + " AND "
        where = where + " cat1 IN ($cat1)"
    }

    // where is empty only when no filter applied, for example a negative bookType with every other
    // filter off. In that case no WHERE keyword is added.
    val whereClause = if (where.isNotEmpty()) "WHERE $where" else ""

    val query = "SELECT COUNT(DISTINCT itemId) FROM " +
        table +
        " " +
        whereClause

    return BookDbSync.bookInfoDatabase.recordDao()
        .getPurchaseQueryCount(SimpleSQLiteQuery(query))
}

/**
 * ebookId takes precedence whenever it is non-null, even when it is empty. itemId is only
 * consulted when ebookId is null, and both being null returns null.
 */
fun findBookInfo(
    ebookId: String? = null,
    itemId: String? = null
): BookInfoBundle? {
    ebookId?.let {
        return BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo(it)
    }
    itemId?.let {
        return BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfoItemId(it)
    }
    return null
}

/**
 * At most one of bundleCode, accountId and bookshelfId filters the rows, checked in that order.
 * The accountId term keeps books on other shelves. Under SQL comparison rules, rows with a NULL
 * bookshelfId fail that != test too.
 */
fun queryBookInfo(
        allBook: Boolean = false,
        bookshelfId: String = "",
        bundleCode: String? = null,
        bookshelf: Int = 0,
        bookType: Int = 0,
        contentsType: Int = 0,
        cat1Text: String? = null,
        searchText: String? = null,
        accountId: String? = null,
        order: Order?): List<BookInfoBundle> {
    var hasWhere = false
    var where = ""

    if (bundleCode != null && bundleCode.isNotEmpty()) {
        where = "PurchaseRecord.bundleCode = '" + escapeSqlText(bundleCode) + "'"
        hasWhere = true
    } else if(accountId != null && accountId.isNotEmpty()) {
        where = "BookInfoRecord.bookshelfId != '" + escapeSqlText(accountId) + "'"
        hasWhere = true
    } else if (bookshelfId.length > 0) {
        where = "BookInfoRecord.bookshelfId = '" + escapeSqlText(bookshelfId) + "'"
        hasWhere = true
    }

    if (bookshelf > 0) {
        if (hasWhere) where = where + " AND "
        val whereContents = when (bookshelf) {
            1 -> "BookSyncRecord.completeReadingDate !=''"
            2 -> "BookSyncRecord.startPath !='' AND (BookSyncRecord.completeReadingDate ='' or BookSyncRecord.completeReadingDate is null )"
            3 -> "BookSyncRecord.startPath ='' AND (BookSyncRecord.completeReadingDate ='' or BookSyncRecord.completeReadingDate is null )"
            else -> ""
        }
        where = where + whereContents
       hasWhere = true
    }

    if (bookType > 0) {
        if (hasWhere) where = where + " AND "
        where = where + " PurchaseRecord.saleType = $bookType"
        hasWhere = true
    }

    if (contentsType > 0) {
        if (hasWhere) where = where + " AND "

        val contentTypes = when (contentsType) {
            1 -> "EPUB'"
            2 -> "PDF'"
            3 -> "EPUB_COMIC'"
            4 -> "AUDIO'"
            else -> ""
        }

        where = where + " PurchaseRecord.contentsType = '" + contentTypes

        hasWhere = true
    }

    if (searchText != null && searchText.isNotEmpty()) {
        if (hasWhere) where = where + " AND "
        val escapedSearchText = searchText.replace("'", "''")
        where = where + "(title like '%" + escapedSearchText + "%' OR " +
                "publisher like '%" + escapedSearchText + "%' OR " +
                "PurchaseRecord.author like '%" + escapedSearchText + "%')"
        hasWhere = true
    }

    // A trailing comma is stripped before the integers are extracted. Text that contains no
    // numbers adds no category term.
    if (cat1Text != null && cat1Text.isNotEmpty()) {
        val cat = integerListClause(cat1Text.removeSuffix(",").trim())
        if (cat.count() > 0) {
            if (hasWhere) where = where + " AND "
            where = where + " PurchaseRecord.cat1 IN (" + cat + ")"
            hasWhere = true
        }
    }

    var query = ""

    // The first arm returns one row per non-bundle book, and the second returns one row per
    // bundleCode with the latest pay, read, download and rent-end dates. Both arms expose the sort
    // aliases that orderByClause uses in bundle mode. sortAuthor is added to both arms together,
    // so the column counts match.
    if ( allBook ) {
        query = """
            SELECT BookInfoRecord.*, BookSyncRecord.*, ${selectPurchaseColumns(false)} 
            , purchaseRecord.title as sortTitle${if (order == Order.AUTHOR) ", purchaseRecord.author as sortAuthor" else ""}, PurchaseRecord.payDate as sortPayDate, BookSyncRecord.lastReadDate AS sortLastReadDate, BookInfoRecord.downloadDate AS sortDownloadDate, PurchaseRecord.rentEndDate As sortRentEndDate
            FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid 
            WHERE PurchaseRecord.bundleCode IS NULL 
            ${if (hasWhere) " AND " + where else ""}
            UNION ALL
            SELECT BookInfoRecord.*, BookSyncRecord.*, ${selectPurchaseColumns(true)} 
            , BundleRecord.name as sortTitle${if (order == Order.AUTHOR) ", BundleRecord.author as sortAuthor" else ""}, MAX(PurchaseRecord.payDate) as sortPayDate, MAX(BookSyncRecord.lastReadDate) AS sortLastReadDate, MAX(BookInfoRecord.downloadDate) AS sortDownloadDate, MAX(PurchaseRecord.rentEndDate) As sortRentEndDate
            FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid
            LEFT JOIN BundleRecord ON BundleRecord.code = purchaseRecord.bundleCode
            WHERE PurchaseRecord.bundleCode IS NOT NULL 
             ${ if (hasWhere) " AND " + where else "" }
            GROUP BY PurchaseRecord.bundleCode
            """
        // This wraps the union in a CTE for the same reason as in queryPurchases: the CASE
        // expressions of the date orders cannot be applied to a compound SELECT directly.
        if (order != null) {
            query = """
                        WITH BookInfo AS ( $query)
                        SELECT *
                        FROM BookInfo 
                    """.trimIndent()
        }
    } else {
        query = """
            SELECT *
            FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid 
            ${ if (hasWhere) "WHERE " + where else "" }
            """
    }

    // The clause is appended without a separator. Every query form that reaches this point with an
    // order ends in whitespace, so the ORDER BY is still separated.
    order?.let { query = query + orderByClause(order, allBook) }
    // The set, search and all-books lists query on the main thread (they set LiveData values).
    val recs: List<BookInfoBundle> =
        BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfoQuery(SimpleSQLiteQuery(query))

    // Date orders are re-sorted in memory by pay date, grouped results too (their SQL clause
    // orders by volume and title).
    val isDate =
        (order == Order.ORDER_DATE || order == Order.ORDER_DATE_REVERSE)

    // This branch only runs for title, author and both volume orders. The rows fetched with the
    // SQL ORDER BY are re-sorted by a stable comparator chain.
    if (order == Order.TITLE || order == Order.AUTHOR || isDate)  {

        // lookup map for bundle info
        val bundleMap = if (allBook) {
            val m = LinkedHashMap<String, BundleRecord>()
            // Bundle rows use the same column 0 to 8 layout as findBundle, but column 9 is not
            // read here. The map is only built in all-books mode; otherwise it stays empty.
            val c: Cursor? = BookDbSync.bookInfoDatabaseMainThread.recordDao().getBundleAll()
            if (c != null && c.moveToFirst()) {
                do {
                    val code = c.getString(0)!!
                    val rec = BundleRecord(
                        code,
                        c.getString(1),
                        c.getInt(2),
                        c.getInt(3),
                        c.getInt(4) == 0,
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8))
                    m[code] = rec
                } while(c.moveToNext())
            }
            c?.close()
            m
        } else {
            emptyMap()
        }

        // 이름 정렬
        val nameComparator = BundleNameComparator(allBook, bundleMap, 0)

        // 1차 정렬 + 2차 이름 정렬
        val comparator: Comparator<BookInfoBundle> = when (order) {
            // ORDER_DATE uses BookComparator(5), and else, which here can only be
            // ORDER_DATE_REVERSE, uses BookComparator(4). Every chain finishes with the name
            // comparator.
            Order.AUTHOR -> ComparatorChain(BundleNameComparator(allBook, bundleMap, 1), nameComparator)
            Order.TITLE  -> nameComparator as Comparator<BookInfoBundle>
            Order.ORDER_DATE -> ComparatorChain(BookComparator(5), nameComparator)
            else -> ComparatorChain(BookComparator(4), nameComparator)
        }

        return recs.sortedWith(comparator)
    }
    return recs
}

/**
 * Returns null when the main-category lookup returns null. Otherwise it returns a new list of main
 * categories, optionally prefixed with an all-fields entry whose cat1 is 0.
 */
fun getCategories(includeAll: Boolean, includeSecond: Boolean): ArrayList<CategoryRecord>? {
    val categoryList = BookDbSync.bookInfoDatabase.recordDao().getPurchaseDistinctCat1()

    var mainList: MutableList<CategoryRecord>? = null

    // When no purchase has a cat1, every main category is loaded. Otherwise only the main
    // categories matching the purchased cat1 values are loaded.
    if(categoryList.size == 0) {
        mainList = BookDbSync.bookInfoDatabase.recordDao().getCategoryRecordMain()
    } else {
        val cats = categoryList
        mainList = BookDbSync.bookInfoDatabase.recordDao().getCategoryRecordMain(cats.toList())
    }

    mainList?: run {
        return null
    }

    // The copy shares element objects with mainList, so the items lists set in the loop below also
    // appear in the returned list.
    val list = ArrayList(mainList)

    if (includeSecond) {
        mainList.forEach { main ->
            val second = BookDbSync.bookInfoDatabase.recordDao().getCategoryRecordSecond(main.cat1)
            // A null second-level result leaves that main category's items untouched. Otherwise
            // the second-level list gets an extra first entry with cat2 0.
            second?.let {
                main.items = ArrayList(second)
                main.items.add(0, CategoryRecord(cat1 = main.cat1, cat2 = 0, sortType = 0, catName = "전체"))
            }
        }
    }

    if (includeAll) {
        list.add(0, CategoryRecord(cat1 = 0, cat2 = 0, sortType = 0, catName = "모든 분야"))
    }

    return list
}
