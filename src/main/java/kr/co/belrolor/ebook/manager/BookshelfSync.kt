/*
 * Keeps the local BookShelf and BookShelfItem tables, and the shelf id on each book record, in
 * step with the server's bookcase data. uploadBookshelf and syncBookshelf build an EbookCaseReq
 * from local rows, post it as "RequestEbookCase" and parse the reply into an EbookCaseRes with
 * Gson. The reply is written back either through saveEbookCases or, on syncBookshelf's incremental
 * path, through that method's own merge loop. The shared isSyncing flag guards both entry points:
 * each returns early while it is set, sets it before its request and clears it on its return
 * paths, and saveEbookCases also clears it in its finally block. loadLocalBookshelf replays the
 * bookshelf.json copy that uploadBookshelf writes, and reorderShelves renumbers the local sort
 * sequences.
 */
package kr.co.belrolor.ebook.manager

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import app.background.CommonUtils
import compat.Util
import app.book.query.BookDbSync
import app.dispatch.MainThreadTask
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.UUID
import com.google.gson.reflect.TypeToken
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.sync.`object`.EbookCase
import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseItem
import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseReq
import kr.co.belrolor.ebook.sync.`object`.EbookCaseRes
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.NetworkUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger
import kr.co.belrolor.ebook.R

object BookshelfSync {

    // Set while a sync runs so that a second one is not started at the same time
    @JvmField
    var isSyncing = false

    // Writes the shelves and shelf items of a server response into the local tables
    @JvmStatic
    fun saveEbookCases(
        activity: Context,
        syncType: String,
        ebookCaseRes: EbookCaseRes,
        db: SQLiteDatabase,
        serverCases: HashMap<String, String>?,
        useBookshelfId: Boolean,
    ) {
        // The date is stored only when non-empty, so a reply without one leaves the stored value
        // as it was. uploadBookshelf blanks this key before its request, so there it stays ""
        // unless the server sends a date.
        val syncDate = ebookCaseRes.lastSyncDate
        if (!TextUtils.isEmpty(syncDate)) {
            CommonUtils.putString("KEY_EBOOKCASE_LASTSYNCDATE", syncDate)
        }
        // The deletes, inserts and updates made on db inside this block are committed only if
        // setTransactionSuccessful is reached; an exception rolls them back. The record DAO calls
        // go through BookDbSync.bookInfoDatabase rather than this db handle, so this transaction
        // is not shown to cover them.
        db.beginTransaction()
        try {
        // Maps bookshelfId to name for type-4 shelves. It is filled only for syncType "S"; for
        // every other type it stays empty, so the name match further down never hits.
        val existingShelfs = HashMap<String, String?>()

        // Any syncType other than "F", "R" or "S" neither clears nor preloads anything, and the
        // reply is merged on top of the existing rows.
        when(syncType) {
            "F", "R" -> {
                // Every shelf except the default one is rebuilt from the response
                val bookInfoDatabase = BookDbSync.bookInfoDatabase
                // Every book record is pointed at "genie_shelf" before the other shelves are
                // deleted, so no record keeps the id of a shelf that is about to disappear.
                bookInfoDatabase.recordDao().updateAllCommonBookshelf("genie_shelf")
                // With serverCases emptied and the non-default rows deleted, each incoming
                // non-default shelf falls through to the insert branch below.
                serverCases?.clear()
                // Rows with type '1' survive the wipe; that is the default shelf, and the caseType
                // 1 branch updates it in place.
                db.delete("BookShelf", "type != '1'", null)
                // All item rows go; the loop below rebuilds them from the reply's item lists.
                db.delete("BookShelfItem", null, null)
            }
            "S" -> {
                // Type 4 is the type written for shelves inserted from a server reply, so only
                // those shelves can be matched by name in this mode.
                var cur = db.rawQuery("select bookshelfId, name  from BookShelf where type = 4", null)
                while (cur.moveToNext()) {
                    // Two rows with the same name both go into the map under their own ids; the
                    // name lookup below then takes whichever one the HashMap yields first.
                    existingShelfs[cur.getString(0)] = cur.getString(1)
                }
                cur.close()
            }
        }

        // Maps a bundle itemCode to the shelf id of the first item that carried it anywhere in the
        // reply. It is declared outside the shelf loop, so an earlier shelf wins over a later one
        // for the same code. The LinkedHashMap keeps insertion order for the bundle pass.
        val caseListByItemCode = LinkedHashMap<String, String?>()
        val ebookCaseList = ebookCaseRes.ebookCaseList
        if (ebookCaseList != null) {
            for (ebookCaseListData in ebookCaseList) {
                var bookCaseSeq = ebookCaseListData.bookshelfId
                // caseType 1 is the default shelf; when useBookshelfId is set, its row is
                // addressed by the fixed id "genie_shelf" whatever id the server sent.
                if (ebookCaseListData.caseType == 1) {
                    bookCaseSeq = "genie_shelf"
                }

                // These values are shared by both branches; name, bookshelfId, category and sort
                // columns are added only for non-default shelves.
                val values = ContentValues()
                values.put("serverCaseSeq", ebookCaseListData.caseSeq)
                values.put("coverType", ebookCaseListData.imageType.toString())
                values.put("makeTime", ebookCaseListData.syncDate)
                values.put("itemLastSyncDate", ebookCaseListData.itemLastSyncDate)
                // imageType 1 keeps an item id as the cover and 2 keeps an image sequence number
                // as text. Any other type leaves coverValue out, so an update keeps the old value,
                // and an insert leaves the column to the table's default.
                when (ebookCaseListData.imageType) {
                    1 -> {
                        values.put("coverValue", ebookCaseListData.itemId)
                    }
                    2 -> {
                        values.put("coverValue", ebookCaseListData.imageSeq.toString())
                    }
                }
                values.put("coverUrl", ebookCaseListData.imageUrl)
                values.put("fontColor", ebookCaseListData.fontColor)
                // The default shelf is always pinned to sort "0" and only ever updated; if no row
                // matches the id, the update changes nothing and no row is inserted.
                if (ebookCaseListData.caseType == 1) {
                    values.put("serverSort", "0")
                    values.put("sequence", "0")
                    db.update("BookShelf", values, "bookshelfId = ?", arrayOf("$bookCaseSeq"))
                } else {
                    values.put("name", ebookCaseListData.name)
                    // loadLocalBookshelf passes true, so the ids stored in bookshelf.json are
                    // written back as they are. Server replies pass false, which makes the
                    // server's caseSeq the local shelf id.
                    if (useBookshelfId) {
                        values.put("bookshelfId", bookCaseSeq)
                    } else {
                        values.put("bookshelfId", ebookCaseListData.caseSeq)
                    }
                    values.put("serverSort", ebookCaseListData.sort.toString())
                    values.put("sequence", ebookCaseListData.sort.toString())
                    values.put("categoryId", ebookCaseListData.categoryId)
                    values.put("categoryId2", ebookCaseListData.categoryId2)
                    // A shelf that was in the uploaded request is updated in place, and may be
                    // given a new id. Example: serverCases {"12" -> "Novels"} and an entry with
                    // bookshelfId "12", caseSeq "500" and useBookshelfId false: row "12" is
                    // updated and its bookshelfId column becomes "500".
                    if (serverCases != null && serverCases.containsKey(bookCaseSeq)) {
                        db.update("BookShelf", values, "bookshelfId = ?", arrayOf("$bookCaseSeq"))
                    } else {
                        // The name check and the id lookup are separate steps. The local id of
                        // the shelf with that name is looked up in existingShelfs and written.
                        // bookCaseSeq is reassigned here, so with useBookshelfId the items below
                        // use the looked-up local id.
                        if (existingShelfs.containsValue(ebookCaseListData.name)) {
                            // itemId takes the incoming id here, but bookCaseSeq is the value the
                            // statements below go on to use.
                            var itemId = ebookCaseListData.caseSeq
                            if (useBookshelfId) {
                                itemId = bookCaseSeq
                            }
                            // containsValue succeeded, so this finds the key of a shelf with that
                            // name; with duplicate names, which one is found follows HashMap
                            // iteration order.
                            bookCaseSeq = existingShelfs.entries.firstOrNull { it.value == ebookCaseListData.name }?.key
                            if (bookCaseSeq != null) {
                                db.update("BookShelf", values, "bookshelfId = ?", arrayOf("$bookCaseSeq"))
                            }
                        } else {
                            // name was already set above; type "4" tags the row so a later "S"
                            // sync can find it by name.
                            values.put("name", ebookCaseListData.name)
                            values.put("type", "4")
                            // insert returns -1 on a failed write rather than throwing, so a
                            // failed insert does not roll back the transaction.
                            db.insert("BookShelf", null, values)
                        }
                    }
                }

                if (!ebookCaseListData.ebookCaseItemList.isNullOrEmpty()) {
                    for (ebookCaseItemData in ebookCaseListData.ebookCaseItemList) {
                        val bookInfoDatabase = BookDbSync.bookInfoDatabase
                        // With useBookshelfId the items follow bookCaseSeq, which may now be the
                        // local id found by name; otherwise they follow the server's caseSeq for
                        // the shelf.
                        val caseSeq = if (useBookshelfId) bookCaseSeq else ebookCaseListData.caseSeq
                        bookInfoDatabase.recordDao()
                            .updateBookInfoBookshelf(caseSeq, ebookCaseItemData.itemId)
                        // An empty itemCode or "0" means the item has no bundle (syncBookshelf
                        // uploads "0" for an empty code). Only the first shelf seen for a code is
                        // recorded.
                        if (!TextUtils.isEmpty(ebookCaseItemData.itemCode) && ebookCaseItemData.itemCode != "0") {
                            if (!caseListByItemCode.containsKey(ebookCaseItemData.itemCode)) {
                                caseListByItemCode[ebookCaseItemData.itemCode] = caseSeq
                            }
                        }
                        val itemValues = ContentValues()
                        itemValues.put("caseSeq", ebookCaseItemData.caseSeq)
                        itemValues.put("itemSeq", ebookCaseItemData.itemSeq)
                        itemValues.put("itemCode", ebookCaseItemData.itemCode)
                        // Upsert keyed on itemId: update first, and insert only when no row
                        // matched. The row stores the item's own caseSeq from the reply, not the
                        // shelf id computed above.
                        if (db.update("BookShelfItem", itemValues, "itemId = ?", arrayOf("${ebookCaseItemData.itemId}")) == 0) {
                            itemValues.put("itemId", ebookCaseItemData.itemId)
                            db.insert("BookShelfItem", null, itemValues)
                        }
                    }

                    // Books of the same bundle follow the shelf of the bundle item
                    if (caseListByItemCode.isNotEmpty()) {
                        // The map holds codes from every shelf processed so far, so codes recorded
                        // for earlier shelves are walked again each time a later shelf with items
                        // is handled.
                        for ((key, value) in caseListByItemCode) {
                            // Each record this DAO query returns is moved to the code's shelf, and
                            // the move is mirrored into BookShelfItem through
                            // DBHelper.bookshelfItemUpdate.
                            val bookInfoBundles = BookDbSync.bookInfoDatabase.recordDao()
                                .getBookInfoBundleAllNotBookshelfCheck(key, value)
                            for (bookInfoBundle in bookInfoBundles) {
                                val bookInfoRecord = bookInfoBundle.bookInfoRecord
                                // A null shelf id in the map is stored as an empty string, because
                                // the record's field takes a non-null String.
                                bookInfoRecord.bookshelfId = value ?: ""
                                val bookInfoDatabase = BookDbSync.bookInfoDatabase
                                bookInfoDatabase.recordDao()
                                    .updateBookInfoRecord(bookInfoRecord)
                                DBHelper.getInstance(activity).bookshelfItemUpdate(
                                    bookInfoRecord.itemId,
                                    key,
                                    value
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no statement above threw; without this call endTransaction rolls
        // everything back.
        db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            // The flag is cleared on success and on exceptions alike. uploadBookshelf counts on
            // this for its success path, and the call from loadLocalBookshelf clears it even
            // though that method never set it.
            isSyncing = false
        }
    }

    // Restores the shelves from the bookshelf.json file in the app's external files folder
    @JvmStatic
    fun loadLocalBookshelf(activity: Activity) {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the !! then
            // throws, and the catch at the end of the method absorbs it.
            val file = File(activity.getExternalFilesDir(null)!!.absolutePath + "/bookshelf.json")
            val fileReader = FileReader(file)
            val bufferedReader = BufferedReader(fileReader)
            val stringBuilder = StringBuilder()
            while (true) {
                // readLine returns null at end of file, which ends the loop. Each line is appended
                // with a "\n", so the text always ends with a newline, which the JSON parser
                // ignores.
                var readLine = bufferedReader.readLine() ?: break
                stringBuilder.append(readLine)
                stringBuilder.append("\n")
            }
            bufferedReader.close()
            val jsonData = stringBuilder.toString()
            // The file holds a serialized EbookCaseReq but is read as an EbookCaseRes. Gson fills
            // only the fields whose names appear in the JSON, and the null check below skips the
            // save when no shelf list came through.
            val ebookCaseRes = Gson().fromJson(jsonData, TypeToken.get(EbookCaseRes::class.java))
            if (ebookCaseRes.ebookCaseList != null) {
                // "F" wipes the non-default shelves and every item row, then rebuilds them.
                // useBookshelfId keeps the local ids recorded in the file, and the null
                // serverCases makes every shelf go down the insert path.
                saveEbookCases(
                    activity,
                    "F",
                    ebookCaseRes,
                    DBHelper.getInstance(activity).openHelper.writableDatabase,
                    null,
                    true
                )
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    // Sends all local shelves to the server and stores the shelves it returns
    @JvmStatic
    fun uploadBookshelf(
        activity: Activity,
        syncType: String,
        fetchType: String?,
        handler: Handler?,
        force: Boolean,
        mainPreferences: MainPreferences
    ): Boolean {
        // The upload runs only with a fetchType, only when forced or when the bookshelfSync
        // preference is on, and only when no sync is running. Otherwise false is returned and
        // nothing is touched.
        if (fetchType != null && (force || mainPreferences.bookshelfSync) && !isSyncing) {
            if (!NetworkUtil.isNetworkAvailable(activity) && handler != null) {
                // The connect_internet string is posted to the handler only when one is given;
                // execution continues past this check either way.
                handler.post(MainThreadTask(2, activity, activity.getString(R.string.connect_internet)))
            }
            isSyncing = true
            val serverCases = HashMap<String, String>()
            // The stored last sync date is blanked before the upload, and saveEbookCases stores
            // the server's date afterwards if the reply has one.
            CommonUtils.putString("KEY_EBOOKCASE_LASTSYNCDATE", "")
            val openHelper = DBHelper.getInstance(activity).openHelper
            val ebookCaseReq = EbookCaseReq(activity)
            // The customer key is fetchType with its first "A" removed; for example, "A1234"
            // becomes "1234" and "12A3" becomes "123".
            ebookCaseReq.custKey = fetchType.replaceFirst("A".toRegex(), "")
            ebookCaseReq.syncType = syncType
            val db = openHelper.writableDatabase
            // Shelves are read in numeric sequence order. In SQLite, CAST of text that is not a
            // number gives 0, so such rows sort with the 0 entries.
            val cursor = db.rawQuery(
                "select name, coverType, coverValue, coverUrl, sequence ,bookshelfId, makeTime , categoryId, categoryId2, fontColor, type from BookShelf order by CAST(sequence AS INTEGER)",
                null
            )
            while (cursor.moveToNext()) {
                val ebookCaseData = EbookCase()
                // Every shelf is sent as new, with caseSeq "0" and status "C", whatever server id
                // is stored locally. syncBookshelf is the method that sends per-shelf changes
                // instead.
                ebookCaseData.caseSeq = "0"
                ebookCaseData.statusCd = "C"
                ebookCaseData.name = cursor.getString(0)
                try {
                    // The type column "1" marks the default shelf. A null or non-numeric type
                    // throws inside this try and is ignored, leaving the shelf as a normal one.
                    if (Integer.parseInt(cursor.getString(10)) == 1) {
                        ebookCaseData.caseType = 1
                        ebookCaseData.isDefaultDownload = true
                    }
                } catch (e: Exception) {
                }
                try {
                    // On a parse failure imageType keeps the value EbookCase gives it, and the > 0
                    // check below decides whether the cover value is read at all.
                    ebookCaseData.imageType = Integer.parseInt(cursor.getString(1))
                } catch (e: Exception) {
                }
                if (ebookCaseData.imageType > 0) {
                    val typeValue = cursor.getString(2)
                    when (ebookCaseData.imageType) {
                        1 -> {
                            ebookCaseData.itemId = typeValue
                        }
                        2 -> {
                            try {
                                // A null or non-numeric cover value throws here and leaves
                                // imageSeq unset.
                                ebookCaseData.imageSeq = typeValue.toInt()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }

                ebookCaseData.imageUrl = cursor.getString(3)

                try {
                    ebookCaseData.sort = Integer.parseInt(cursor.getString(4))
                } catch (e: Exception) {
                }

                val bookShelfId = cursor.getString(5)
                ebookCaseData.bookshelfId = bookShelfId
                // serverCases ends up holding every local shelf id mapped to its name.
                // saveEbookCases uses it to update these shelves rather than insert them.
                serverCases[bookShelfId] = ebookCaseData.name

                ebookCaseData.categoryId = cursor.getString(7)
                ebookCaseData.categoryId2 = cursor.getString(8)
                ebookCaseData.fontColor = cursor.getString(9)

                // The default shelf is sent without items. Every other shelf carries all records
                // the purchase query returns for its id, with the bundle code as itemCode and
                // status "C".
                if (ebookCaseData.caseType != 1) {
                    val bookInfoDatabase = BookDbSync.bookInfoDatabase
                    val bookInfoBundles =
                        bookInfoDatabase.recordDao().getBookInfoPurchaseBookshelfId(bookShelfId)
                    for (bookInfoBundle in bookInfoBundles) {
                        val itemData = EbookCaseItem()
                        val bookInfoRecord = bookInfoBundle.bookInfoRecord
                        itemData.itemId = bookInfoRecord.itemId
                        itemData.itemCode = bookInfoBundle.purchaseRecord.bundleCode
                        itemData.statusCd = "C"
                        ebookCaseData.ebookCaseItemList.add(itemData)
                    }
                }
                ebookCaseReq.ebookCaseList.add(ebookCaseData)
            }
            // The list is empty only when BookShelf has no rows at all; the request then goes out
            // as "F".
            if (ebookCaseReq.ebookCaseList.isEmpty()) {
                ebookCaseReq.syncType = "F"
            }
            cursor.close()
            // A copy of the request is reported to the server and kept in bookshelf.json
            if (!ebookCaseReq.ebookCaseList.isEmpty()) {
                try {
                    // The custKey is spliced into the JSON without quotes, and the full request is
                    // passed through CommonUtils.encodeLog into the "log" field. For example,
                    // fetchType "A1234" gives { "custKey":1234, "deviceId": "...", "log": "..." }.
                    val json = "{ \"custKey\":" + fetchType.replaceFirst(
                        "A".toRegex(),
                        ""
                    ) + ", \"deviceId\": \"" + CommonUtils.getDeviceId(activity) + "\", \"log\": \"" + CommonUtils.encodeLog(ebookCaseReq.toJson()) + "\"}"
                    // The result of this report call is not used.
                    RemoteApiRepository(activity, null)
                        .fetchResultWithParam("RequestEbookCaseError", json)
                    // Overwrites bookshelf.json with the plain request JSON; loadLocalBookshelf
                    // reads this file back.
                    val file = File(activity.getExternalFilesDir(null)!!.absolutePath + "/bookshelf.json")
                    val bufferedWriter = BufferedWriter(FileWriter(file))
                    bufferedWriter.write(ebookCaseReq.toJson())
                    bufferedWriter.close()
                } catch (e: Exception) {
                }
            }
            // A negative Result is a transport failure; the code then skips to clearing the flag
            // and returns false.
            val httpResult = RemoteApiRepository(activity, null).fetchResultWithParam(
                "RequestEbookCase",
                ebookCaseReq.toJson()
            )

            if (httpResult.Result >= 0) {
                val ebookCaseRes: EbookCaseRes
                try {
                    ebookCaseRes = Gson().fromJson(
                        httpResult.content,
                        TypeToken.get(EbookCaseRes::class.java)
                    )
                } catch (e: Exception) {
                    isSyncing = false
                    return false
                }
                // A positive resultCode counts as success. saveEbookCases runs with the same
                // syncType and useBookshelfId false, so server caseSeq values become the local
                // ids, and it clears isSyncing in its finally block.
                if (ebookCaseRes.resultCode > 0) {
                    saveEbookCases(activity, syncType, ebookCaseRes, db, serverCases, false)
                    return true
                }
                // A zero or negative resultCode posts the server's errorMessage to the handler
                // when one is given.
                if (handler != null) {
                    handler.post(MainThreadTask(2, activity, ebookCaseRes.errorMessage))
                }
            }
            isSyncing = false
        }
        // false covers a skipped upload, a transport failure, an unparsable reply and a
        // server-reported error.
        return false
    }

    // Exchanges the changed shelves with the server; returns 100 or 1 on success, -1 or -100 on failure
    @JvmStatic
    fun syncBookshelf(activity: Context, syncType: String, handler: Handler?, mainPreferences: MainPreferences): Int {

        mainPreferences.bookshelfSyncGuid
        // Nothing happens unless the bookshelfSync preference is on and no other sync is running;
        // both cases fall through to -100.
        if (mainPreferences.bookshelfSync && !isSyncing) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                // Only the customer key is taken from this user info, and it is used in both
                // requests below.
                val custInfo = DBHelper.getInstance(activity).al_selectUserInfo_forAladin()
                // A non-empty guid means a previous run stored one below and never reached the
                // point where a transport success clears it.
                val string = mainPreferences.bookshelfSyncGuid
                var nextSyncType = syncType
                // A guid left over from an unfinished sync is checked first
                if (syncType == "U" && !string.isEmpty()) {
                    val ebookCaseReq = EbookCaseReq(activity)
                    // The leftover guid is sent with syncType "T". Only resultCode -201, -203 or
                    // -205 lets the sync go on, switched to "S". Any other code, a transport
                    // failure or unparsable JSON returns -100 before isSyncing is set.
                    ebookCaseReq.syncType = "T"
                    ebookCaseReq.custKey = custInfo.custKey()
                    ebookCaseReq.guid = string
                    ebookCaseReq.lastSyncDate = EbookUtils.getLastSyncDate()
                    val repository = RemoteApiRepository(activity, null)
                    val httpResult = repository.fetchResultWithParam(
                        "RequestEbookCase", ebookCaseReq.toJson()
                    )
                    if (httpResult.Result < 0) {
                        return -100
                    }
                    val ebookCaseRes: EbookCaseRes
                    try {
                        ebookCaseRes =
                            Gson().fromJson(httpResult.content, TypeToken.get(EbookCaseRes::class.java))
                    } catch (e: Exception) {
                        return -100
                    }
                    val resultCode = ebookCaseRes.resultCode
                    if (resultCode == -201 ||
                        resultCode == -203 ||
                        resultCode == -205
                    ) {
                        // As "S", the sync sends no shelves below, and on success the reply goes
                        // through saveEbookCases in "S" mode.
                        nextSyncType = "S"
                    } else {
                        return -100
                    }
                }

                // A fresh guid is stored before the request. If the run stops before the transport
                // succeeds, the guid stays behind and the next "U" sync checks it first.
                val uUIDString = UUID.randomUUID().toString()
                mainPreferences.bookshelfSyncGuid = uUIDString
                isSyncing = true
                val serverCases = HashMap<String, String>()
                // Maps each bundle itemCode to the shelf it was moved to, so each bundle's records
                // are moved at most once per sync.
                val itemCases = HashMap<String, String>()
                val db = DBHelper.getInstance(activity).openHelper.writableDatabase
                val ebookCaseReq = EbookCaseReq(activity)
                ebookCaseReq.custKey = custInfo.custKey()
                ebookCaseReq.syncType = nextSyncType
                ebookCaseReq.guid = uUIDString
                ebookCaseReq.lastSyncDate = EbookUtils.getLastSyncDate()
                // An "S" request carries no shelves at all.
                if (nextSyncType != "S") {
                    val cursor = db.rawQuery(
                        "select serverCaseSeq, serverSort, name, coverType, coverValue, coverUrl, sequence ,bookshelfId, makeTime, itemLastSyncDate , categoryId, categoryId2, fontColor, type from BookShelf order by CAST(sequence AS INTEGER)",
                        null
                    )
                    // Set by any shelf or item that is created, changed or deleted; if a "U" sync
                    // finds none, the request is downgraded to "S".
                    var needUpload = false
                    while (cursor.moveToNext()) {
                        val ebookCaseData = EbookCase()
                        ebookCaseData.caseSeq = cursor.getString(0)
                        val serverSort = cursor.getString(1)
                        ebookCaseData.name = cursor.getString(2)
                        val sequence = cursor.getString(6)
                        val bookShelfId = cursor.getString(7)
                        ebookCaseData.bookshelfId = bookShelfId
                        // serverSort "-1" marks a deleted shelf, a changed sequence an updated one
                        if (!ebookCaseData.caseSeq.isNullOrEmpty() && ebookCaseData.caseSeq != "0") {
                            if (serverSort == "-1") {
                                ebookCaseData.statusCd = "D"
                                needUpload = true
                            } else if (serverSort == sequence) {
                                ebookCaseData.statusCd = "S"
                            } else {
                                ebookCaseData.statusCd = "U"
                                needUpload = true
                            }
                        } else {
                            ebookCaseData.caseSeq = "0"
                            ebookCaseData.statusCd = "C"
                            needUpload = true
                        }
                        try {
                            // The sort sent is the local sequence, not serverSort; a non-numeric
                            // sequence leaves sort at the EbookCase value.
                            ebookCaseData.sort = Integer.parseInt(sequence)
                        } catch (e: Exception) {
                        }
                        try {
                            if (Integer.parseInt(cursor.getString(13)) == 1) {
                                ebookCaseData.caseType = 1
                                ebookCaseData.isDefaultDownload = true
                            }
                        } catch (e: Exception) {
                        }
                        try {
                            ebookCaseData.imageType = Integer.parseInt(cursor.getString(3))
                        } catch (e: Exception) {
                        }
                        if (ebookCaseData.imageType > 0) {
                            val coverValue = cursor.getString(4)
                            when (ebookCaseData.imageType) {
                                1 -> {
                                    ebookCaseData.itemId = coverValue
                                }
                                2 -> {
                                    try {
                                        ebookCaseData.imageSeq = coverValue.toInt()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                        ebookCaseData.imageUrl = cursor.getString(5)
                        ebookCaseData.syncDate = cursor.getString(8)
                        ebookCaseData.itemLastSyncDate = cursor.getString(9)
                        ebookCaseData.categoryId = cursor.getString(10)
                        ebookCaseData.categoryId2 = cursor.getString(11)
                        ebookCaseData.fontColor = cursor.getString(12)
                        // Every local shelf id, mapped to its name, goes into serverCases, which
                        // the merge later uses to choose between updating and inserting a shelf.
                        serverCases[bookShelfId] = ebookCaseData.name
                        // Items on the default shelf are never sent. For the other shelves, the
                        // query returns rows marked for deletion from this shelf (caseSeq_del)
                        // plus rows on this shelf with an empty itemSeq; rows that already have a
                        // server itemSeq and no deletion mark are skipped.
                        if (bookShelfId != "genie_shelf") {
                            val itemCursor = db.rawQuery(
                                "select itemId, caseSeq, itemSeq, itemSeq_del, caseSeq_del, makeTime, itemCode from BookShelfItem where caseSeq_del  = ? or ( caseSeq = ? and itemSeq = '')",
                                arrayOf("$bookShelfId", "$bookShelfId")
                            )
                            while (itemCursor.moveToNext()) {
                                val itemCaseData = EbookCaseItem()
                                val caseSeq_del = itemCursor.getString(4)
                                itemCaseData.syncDate = itemCursor.getString(5)
                                itemCaseData.itemId = itemCursor.getString(0)
                                itemCaseData.itemCode = itemCursor.getString(6)
                                // An empty itemCode is sent as "0", which the merge treats as
                                // having no bundle.
                                if (TextUtils.isEmpty(itemCaseData.itemCode)) {
                                    itemCaseData.itemCode = "0"
                                }
                                // A row whose caseSeq_del names this shelf is sent as a deletion,
                                // with the old caseSeq and itemSeq_del. Any other row is an
                                // addition with itemSeq "0" and the shelf's server caseSeq, which
                                // is "0" for a shelf that is new as well.
                                if (caseSeq_del.isNullOrEmpty() || caseSeq_del != bookShelfId) {
                                    itemCaseData.statusCd = "C"
                                    itemCaseData.itemSeq = "0"
                                    if (TextUtils.isEmpty(ebookCaseData.caseSeq)) {
                                        itemCaseData.caseSeq = "0"
                                    } else {
                                        itemCaseData.caseSeq = ebookCaseData.caseSeq
                                    }
                                } else {
                                    itemCaseData.statusCd = "D"
                                    itemCaseData.caseSeq = caseSeq_del
                                    itemCaseData.itemSeq = itemCursor.getString(3)
                                }
                                ebookCaseData.ebookCaseItemList.add(itemCaseData)
                                needUpload = true
                            }
                            itemCursor.close()
                        }
                        ebookCaseReq.ebookCaseList.add(ebookCaseData)
                    }
                    cursor.close()
                    // Only the request is downgraded here. nextSyncType keeps "U", so a successful
                    // reply still goes through the merge below rather than saveEbookCases.
                    if (syncType == "U" && !needUpload) {
                        ebookCaseReq.syncType = "S"
                    }
                }
                // A non-"S" request with no shelves is sent as "F".
                if (ebookCaseReq.syncType != "S" && ebookCaseReq.ebookCaseList.isEmpty()) {
                    ebookCaseReq.syncType = "F"
                }

                val httpResult = RemoteApiRepository(activity, null).fetchResultWithParam(
                    "RequestEbookCase",
                    ebookCaseReq.toJson()
                )
                // The guid is cleared as soon as the transport succeeds, even if the reply then
                // fails to parse or carries an error code.
                if (httpResult.Result >= 0) {
                    mainPreferences.bookshelfSyncGuid = ""
                    val ebookCaseRes: EbookCaseRes
                    try {
                        ebookCaseRes = Gson().fromJson(
                            httpResult.content,
                            TypeToken.get(EbookCaseRes::class.java)
                        )
                    } catch (e: Exception) {
                        isSyncing = false
                        return -100
                    }
                    if (ebookCaseRes.resultCode > 0) {
                        // "R" syncs and guid recoveries that became "S" hand the reply to
                        // saveEbookCases; every other successful reply is merged in the block
                        // below.
                        if (syncType != "R" && nextSyncType != "S") {
                            // Holds one entry per itemId across every shelf in the reply, the one
                            // with the highest itemSeq, in first-seen order. Example: item "77" as
                            // C with itemSeq "5" on shelf A and as D with "9" on shelf B keeps the
                            // D entry, so the item is removed and its book goes to the default
                            // shelf.
                            val itemCaseListByItemId = LinkedHashMap<String, EbookCaseItem>()
                            // Maps the first shelf seen under each name, for the sort tie-break
                            // below.
                            val uploadCaseList = HashMap<String, EbookCase>()
                            val syncDate = ebookCaseRes.lastSyncDate
                            if (!TextUtils.isEmpty(syncDate)) {
                                CommonUtils.putString(
                                    "KEY_EBOOKCASE_LASTSYNCDATE",
                                    syncDate
                                )
                            }
                            if (ebookCaseRes.ebookCaseList != null) {
                                var str2: String?
                                for (itemData in ebookCaseRes.ebookCaseList) {
                                    val contentValues = ContentValues()
                                    var bookShelfId = itemData.bookshelfId
                                    val caseSeq = itemData.caseSeq
                                    // The default shelf is only updated, through its fixed id, and
                                    // never deleted or inserted. Its item list is not collected,
                                    // because the collection sits in the else branch.
                                    if (itemData.caseType == 1) {
                                        contentValues.put("serverCaseSeq", caseSeq)
                                        contentValues.put(
                                            "coverType",
                                            "" + itemData.imageType
                                        )
                                        contentValues.put("serverSort", "0")
                                        contentValues.put("sequence", "0")
                                        contentValues.put(
                                            "makeTime",
                                            "" + itemData.syncDate
                                        )
                                        contentValues.put(
                                            "itemLastSyncDate",
                                            "" + itemData.itemLastSyncDate
                                        )
                                        when (itemData.imageType) {
                                            1 -> {
                                                contentValues.put(
                                                    "coverValue",
                                                    itemData.itemId
                                                )
                                            }
                                            2 -> {
                                                contentValues.put(
                                                    "coverValue",
                                                    "" + itemData.imageSeq
                                                )
                                            }
                                        }
                                        contentValues.put("coverUrl", itemData.imageUrl)
                                        contentValues.put("fontColor", itemData.fontColor)
                                        db.update(
                                            "BookShelf",
                                            contentValues,
                                            "bookshelfId ='genie_shelf'",
                                            null
                                        )
                                    } else {
                                        // Per item only the entry with the highest itemSeq is kept
                                        if (itemData.ebookCaseItemList != null && itemData.ebookCaseItemList.size > 0) {
                                            for (ebookCaseItemData in itemData.ebookCaseItemList) {
                                                if (itemCaseListByItemId.containsKey(
                                                        ebookCaseItemData.itemId
                                                    )
                                                ) {
                                                    try {
                                                        // When either itemSeq is not a number, toInt throws
                                                        // and the entry already held is kept.
                                                        if (itemCaseListByItemId[ebookCaseItemData.itemId]!!.itemSeq.toInt() < ebookCaseItemData.itemSeq.toInt()) {
                                                            itemCaseListByItemId[ebookCaseItemData.itemId] =
                                                                ebookCaseItemData
                                                        }
                                                    } catch (e2: Exception) {
                                                        e2.toString()
                                                    }
                                                } else {
                                                    itemCaseListByItemId[ebookCaseItemData.itemId] =
                                                        ebookCaseItemData
                                                }
                                            }
                                        }
                                        // A deleted shelf is found by bookshelfId, or by caseSeq
                                        // when the reply has no bookshelfId.
                                        if (itemData.statusCd == "D") {
                                            if (bookShelfId == null) {
                                                bookShelfId = caseSeq
                                            }
                                            if (!bookShelfId.isNullOrEmpty()) {
                                                db.delete(
                                                    "BookShelf",
                                                    "bookshelfId = ?",
                                                    arrayOf("$bookShelfId")
                                                )
                                                // Books still on it go to the default shelf, as when a shelf is deleted on this device
                                                for (bookInfoData in BookDbSync.bookInfoDatabase.recordDao().getBookInfoAllBookshelfId(bookShelfId)) {
                                                    bookInfoData.bookInfoRecord.bookshelfId = "genie_shelf"
                                                    BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfoData.bookInfoRecord)
                                                }
                                            }
                                        } else if (itemData.statusCd != "S") {
                                            val name = itemData.name
                                            contentValues.put("name", name)
                                            contentValues.put(
                                                "serverCaseSeq",
                                                itemData.caseSeq
                                            )
                                            // The bookshelfId column is set to the server caseSeq.
                                            // A shelf that had a local id therefore takes the
                                            // server id, and its books are moved to the new id
                                            // below.
                                            contentValues.put(
                                                "bookshelfId",
                                                itemData.caseSeq
                                            )
                                            contentValues.put(
                                                "coverType",
                                                "" + itemData.imageType
                                            )
                                            contentValues.put(
                                                "serverSort",
                                                "" + itemData.sort
                                            )
                                            contentValues.put(
                                                "sequence",
                                                "" + itemData.sort
                                            )
                                            contentValues.put(
                                                "makeTime",
                                                "" + itemData.syncDate
                                            )
                                            contentValues.put(
                                                "itemLastSyncDate",
                                                "" + itemData.itemLastSyncDate
                                            )
                                            when (itemData.imageType) {
                                                1 -> {
                                                    contentValues.put(
                                                        "coverValue",
                                                        itemData.itemId
                                                    )
                                                }
                                                2 -> {
                                                    contentValues.put(
                                                        "coverValue",
                                                        "" + itemData.imageSeq
                                                    )
                                                }
                                            }
                                            contentValues.put(
                                                "coverUrl",
                                                itemData.imageUrl
                                            )
                                            contentValues.put("categoryId", itemData.categoryId)
                                            contentValues.put(
                                                "categoryId2",
                                                itemData.categoryId2
                                            )
                                            contentValues.put("fontColor", itemData.fontColor)
                                            // Shelves with the same name and sort are ordered by their sync date
                                            if (uploadCaseList.containsKey(itemData.name)) {
                                                val itemData2 = uploadCaseList[itemData.name]
                                                if (itemData2!!.sort == itemData.sort) {
                                                    val itemData3 = uploadCaseList[itemData.name]
                                                    // syncDate is compared as text. Example: two
                                                    // "Novels" shelves with sort 30000; if the one seen
                                                    // first has the later date, this one gets sequence
                                                    // 30001, otherwise 29999.
                                                    if (itemData3!!.syncDate.compareTo(itemData.syncDate) > 0) {
                                                        contentValues.put(
                                                            "sequence",
                                                            "" + (itemData.sort + 1)
                                                        )
                                                    } else {
                                                        contentValues.put(
                                                            "sequence",
                                                            "" + (itemData.sort - 1)
                                                        )
                                                    }
                                                }
                                            } else {
                                                uploadCaseList[itemData.name] = itemData
                                            }
                                            // && binds tighter than ||. The row is updated when
                                            // the local shelf with the reply's bookshelfId has the
                                            // same name, or when a local shelf already uses the
                                            // server caseSeq as its id; otherwise a type-4 shelf
                                            // is inserted.
                                            if (serverCases.containsKey(bookShelfId) && serverCases[bookShelfId] == itemData.name || serverCases.containsKey(
                                                    caseSeq
                                                )
                                            ) {
                                                if (bookShelfId != null) {
                                                    // The update targets bookshelfId when the reply has
                                                    // one, otherwise caseSeq.
                                                    str2 = bookShelfId
                                                } else {
                                                    str2 = caseSeq
                                                }
                                                // Writes a breadcrumb to the Crashlytics log,
                                                // listing the id used and both ids from the reply
                                                // along with the name.
                                                AppLogger.getInstance().log(
                                                    StringBuilder("update bookshelfId ").append(str2).append(", ").append(bookShelfId).append(", ")
                                                        .append(caseSeq).append(", ").append(itemData.name).toString()
                                                )
                                                try {
                                                    db.update(
                                                        "BookShelf",
                                                        contentValues,
                                                        "bookshelfId = ?",
                                                        arrayOf("$str2")
                                                    )
                                                    // A local shelf id replaced by the server's id moves its books along
                                                    if (!bookShelfId.isNullOrEmpty() && !caseSeq.isNullOrEmpty() && bookShelfId != caseSeq) {
                                                        val bookInfoDatabase = BookDbSync.bookInfoDatabase
                                                        val bookInfoBundles =
                                                            bookInfoDatabase.recordDao()
                                                                .getBookInfoUserBookshelfId(
                                                                    bookShelfId
                                                                )
                                                        for (bookInfoData in bookInfoBundles) {
                                                            val bookInfoRecord =
                                                                bookInfoData.bookInfoRecord
                                                            bookInfoRecord.bookshelfId = caseSeq
                                                            val bookInfoDatabase =
                                                                BookDbSync.bookInfoDatabase
                                                            bookInfoDatabase.recordDao()
                                                                .updateBookInfoRecord(
                                                                    bookInfoRecord
                                                                )
                                                        }
                                                    }
                                                } catch (e3: Exception) {
                                                    // A failed update, or a failed move of books, is
                                                    // recorded to Crashlytics and sets the
                                                    // KEY_BOOKSHELFSYNC_v2 flag to false; the loop then
                                                    // goes on with the next shelf.
                                                    AppLogger.getInstance().recordException(e3)
                                                    CommonUtils.putBoolean(
                                                        "KEY_BOOKSHELFSYNC_v2",
                                                        false
                                                    )
                                                    e3.toString()
                                                }
                                            } else {
                                                contentValues.put("name", itemData.name)
                                                contentValues.put("type", "4")
                                                // The new row takes the server caseSeq as its
                                                // bookshelfId, which was put above.
                                                db.insert("BookShelf", null, contentValues)
                                            }
                                        }
                                    }
                                }
                                // Items are applied only after every shelf row has been updated,
                                // inserted or deleted.
                                if (!itemCaseListByItemId.isEmpty()) {
                                    for ((key, ebookCaseItemData2) in itemCaseListByItemId) {
                                        val item2 = ContentValues()
                                        if (ebookCaseItemData2.statusCd == "D") {
                                            // A removed item goes back to the default shelf
                                            if (db.delete(
                                                    "BookShelfItem",
                                                    "itemId = ? AND CAST(itemSeq AS INTEGER) <= CAST(? AS INTEGER)",
                                                    arrayOf("${ebookCaseItemData2.itemId}", "${ebookCaseItemData2.itemSeq}")
                                                ) > 0
                                            ) {
                                                var bookInfoDatabase =
                                                    BookDbSync.bookInfoDatabase
                                                bookInfoDatabase.recordDao()
                                                    .updateBookInfoBookshelf(
                                                        "genie_shelf",
                                                        ebookCaseItemData2.itemId
                                                    )
                                                if (!TextUtils.isEmpty(ebookCaseItemData2.itemCode)) {
                                                    // Each bundle code's records are moved to
                                                    // "genie_shelf" once; recording the code in
                                                    // itemCases stops later entries with the same code,
                                                    // deleted or added, from moving them again.
                                                    if (ebookCaseItemData2.itemCode != "0" && !itemCases.containsKey(
                                                            ebookCaseItemData2.itemCode
                                                        )
                                                    ) {
                                                        val bookInfoBundles =
                                                            BookDbSync.bookInfoDatabase.recordDao()
                                                                .getBookInfoBundleAllNotBookshelfCheck(
                                                                    ebookCaseItemData2.itemCode,
                                                                    "genie_shelf"
                                                                )
                                                        for (bookInfoData in bookInfoBundles) {
                                                            val bookInfoRecord =
                                                                bookInfoData.bookInfoRecord
                                                            bookInfoRecord.bookshelfId =
                                                                "genie_shelf"
                                                            bookInfoDatabase =
                                                                BookDbSync.bookInfoDatabase
                                                            bookInfoDatabase.recordDao()
                                                                .updateBookInfoRecord(
                                                                    bookInfoRecord
                                                                )
                                                        }
                                                        itemCases[ebookCaseItemData2.itemCode] =
                                                            ebookCaseItemData2.caseSeq
                                                    }
                                                }
                                            }
                                        } else {
                                            // Added or updated items put the book record on the
                                            // server caseSeq, and the item's bundle follows that
                                            // shelf the first time its code is seen.
                                            var bookInfoDatabase =
                                                BookDbSync.bookInfoDatabase
                                            bookInfoDatabase.recordDao()
                                                .updateBookInfoBookshelf(
                                                    ebookCaseItemData2.caseSeq,
                                                    ebookCaseItemData2.itemId
                                                )
                                            if (!TextUtils.isEmpty(ebookCaseItemData2.itemCode)) {
                                                if (ebookCaseItemData2.itemCode != "0" && !itemCases.containsKey(
                                                        ebookCaseItemData2.itemCode
                                                    )
                                                ) {
                                                    itemCases[ebookCaseItemData2.itemCode] =
                                                        ebookCaseItemData2.caseSeq
                                                    val bookInfoBundles =
                                                        BookDbSync.bookInfoDatabase.recordDao()
                                                            .getBookInfoBundleAllNotBookshelfCheck(
                                                                ebookCaseItemData2.itemCode,
                                                                ebookCaseItemData2.caseSeq
                                                            )
                                                    for (bookInfoData in bookInfoBundles) {
                                                        val bookInfoRecord =
                                                            bookInfoData.bookInfoRecord
                                                        bookInfoRecord.bookshelfId =
                                                            ebookCaseItemData2.caseSeq
                                                        bookInfoDatabase =
                                                            BookDbSync.bookInfoDatabase
                                                        bookInfoDatabase.recordDao()
                                                            .updateBookInfoRecord(
                                                                bookInfoRecord
                                                            )
                                                    }
                                                }
                                            }
                                            item2.put("caseSeq", ebookCaseItemData2.caseSeq)
                                            item2.put(
                                                "itemSeq",
                                                ebookCaseItemData2.itemSeq
                                            )
                                            // Clears the deletion markers and makeTime so the row
                                            // is not uploaded again, then upserts it by itemId.
                                            item2.put("caseSeq_del", "")
                                            item2.put("itemSeq_del", "")
                                            item2.put("makeTime", "")
                                            val asInt = db.update(
                                                "BookShelfItem",
                                                item2,
                                                "itemId = ?",
                                                arrayOf("${ebookCaseItemData2.itemId}")
                                            )
                                            if (asInt == 0) {
                                                item2.put("itemId", ebookCaseItemData2.itemId)
                                                db.insert("BookShelfItem", null as String?, item2)
                                            }
                                        }
                                    }
                                }
                                // The merge path returns 100 even when the reply held no shelf
                                // list.
                                isSyncing = false
                                return 100
                            }
                        } else {
                            // serverCases is null here, so in "R" mode every non-default shelf is
                            // inserted afresh after the wipe; saveEbookCases also clears
                            // isSyncing.
                            saveEbookCases(activity, nextSyncType, ebookCaseRes, db, null, false)
                        }
                        isSyncing = false
                        return 1
                    }
                    if (handler != null) {
                        val errorMessage = ebookCaseRes.errorMessage
                        handler.post(MainThreadTask(2, activity, errorMessage))
                    }
                }
                isSyncing = false
                // -1 covers a transport failure and a reply whose resultCode is zero or negative.
                return -1
            }
            // With a handler, the connect_internet message is posted; the method returns -100 with
            // or without one.
            if (handler != null) {
                handler.post(MainThreadTask(2, activity, activity.getString(R.string.connect_internet)))
                return -100
            }
        }
        // Also returned when the preference is off or another sync is running, without touching
        // any state.
        return -100
    }

    // Renumbers the shelf sequences in steps of 10000; the default shelf keeps "0"
    @JvmStatic
    fun reorderShelves(activity: Context, index: Int) {
        // The shelves are renumbered in the order this DBHelper call returns them.
        val shelves = DBHelper.getInstance(activity).al_getBookShelfAll()
        // The upper bound is one below the last index, so the last shelf in the list is never
        // renumbered. Example: 5 shelves from index 0 get 10000, 20000, 30000 and 40000, and the
        // fifth keeps its sequence.
        val shelvesCount = shelves.count() - 1
        var tempIndex = index
        // A negative index starts at 1, so in that case the first shelf is left as it is.
        if (tempIndex < 0) {
            tempIndex = 1
        }
        while (tempIndex < shelvesCount) {
            val shelf = shelves[tempIndex]
            // A type "1" shelf gets "0" and is written back each time it is reached, with no check
            // for a change.
            if (shelf.type == "1") {
                shelf.sequence = "0"
                DBHelper.getInstance(activity).updateBookShelf(shelf)
            } else {
                // Other shelves are written only when their stored sequence differs from (position
                // + 1) × 10000; for example, position 2 must hold "30000".
                if (shelf.sequence != "" + (tempIndex + 1) * 10000) {
                    shelf.sequence = ((tempIndex + 1) * 10000).toString()
                    DBHelper.getInstance(activity).updateBookShelf(shelf)
                }
            }
            tempIndex++
        }
    }
}
