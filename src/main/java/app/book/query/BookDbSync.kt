/*
 * Copies book and purchase data from the legacy DBHelper tables into a Room database, and holds
 * the Room instances used for that. init stores the application and opens two databases on the
 * same file: one that keeps queries off the main thread, and one that allows main-thread queries.
 * getRecordDao hands out the DAO of the first instance. syncBookData reads every legacy purchase
 * and then every legacy book, and turns each one into bundle, purchase, book, sync or bundle-lock
 * rows through toPurchaseRecord and inline builders. Only then does it delete both legacy tables,
 * and init or openDatabases must have run before any DAO call.
 */
package app.book.query

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.PurchaseInfo
import android.app.Application
import kr.co.belrolor.ebook.data.local.dao.BookInfoDatabase
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

object BookDbSync {

    /**
     * Both Room instances open this one file, so they read and write the same tables.
     */
    const val DATABASE_NAME = "BookInfo.db"

    /**
     * Lateinit: reading it before openDatabases has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookInfoDatabase: BookInfoDatabase
    lateinit var bookInfoDatabaseMainThread: BookInfoDatabase
    lateinit var application: Application

    /**
     * These five migrations are passed, in this order, to both builders, so both instances upgrade
     * the file the same way.
     */
    val stateNew = PurchaseRecordMigration(1, 2, 0)
    val stateReading = PurchaseRecordMigration(2, 3, 1)
    val stateFinished = PurchaseRecordMigration(3, 4, 2)
    val stateSynced = PurchaseRecordMigration(4, 5, 3)
    val stateArchived = PurchaseRecordMigration(5, 6, 4)

    /**
     * Opens the Room database: one instance for worker threads and one that also allows queries on
     * the main thread. Called once from the Application.
     */
    fun init(application: Application) {
        this.application = application
        openDatabases(application)
    }

    /**
     * Only the first instance gets DatabaseCallback, so that callback does not fire for work done
     * through the main-thread instance.
     */
    fun openDatabases(context: Context) {
        bookInfoDatabase = Room.databaseBuilder(context, BookInfoDatabase::class.java, DATABASE_NAME)
            .addMigrations(stateNew, stateReading, stateFinished, stateSynced, stateArchived)
            .addCallback(DatabaseCallback())
            .build()
        bookInfoDatabaseMainThread = Room.databaseBuilder(context, BookInfoDatabase::class.java, DATABASE_NAME)
            .addMigrations(stateNew, stateReading, stateFinished, stateSynced, stateArchived)
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Returns the DAO of the instance without allowMainThreadQueries, so Room rejects its queries
     * when they are made on the main thread.
     */
    fun getRecordDao():RecordDao{
        return bookInfoDatabase.recordDao()
    }

    /**
     * Builds the uid as itemId_saleType_sellerOrderCd_setItemId, the same pattern syncBookData
     * uses for book rows, so a book and its purchase join on uid. For example, itemId "A1",
     * saleType "2", sellerOrderCd "O9" and a null setItemId give "A1_2_O9_null", because a null is
     * written into the template as the text "null".
     */
    fun toPurchaseRecord(purchaseInfo: PurchaseInfo, isUserBook:Boolean):PurchaseRecord{
        var purchaseRecord = PurchaseRecord(
            uid = "${purchaseInfo.itemId}_${purchaseInfo.saleType}_${purchaseInfo.sellerOrderCd}_${purchaseInfo.setItemId}",
            itemId = purchaseInfo.itemId,
            originItemId = purchaseInfo.originItemId ?: "",
            ebookId = purchaseInfo.ebookId ?: "",
            title = purchaseInfo.title ?: "",
            author = purchaseInfo.authorName ?: "",
            publisher = purchaseInfo.publishingName ?: "",
            readDirection = purchaseInfo.language.let { language ->
                when(language) {
                    "ja" -> 1
                    "scroll" -> 2
                    else -> 0
                }
            },
            rating = try {
                // A null rating gives 0, and text that does not parse as an integer, such as
                // "4.5", throws NumberFormatException and is caught as 0; the other numeric fields
                // below are parsed the same way.
                purchaseInfo.rating?.toInt() ?: 0
            }catch (e:Exception){
                0
            },
            saleType = try{
                purchaseInfo.saleType?.toInt() ?: 0
            }catch (e:Exception){
                0
            },
            payDate = purchaseInfo.payDate ?: purchaseInfo.orderDate ?: "",
            fileSize = purchaseInfo.fileSize ?: "",
            cat1 = purchaseInfo.cat1 ?: "",
            cat2 = purchaseInfo.cat2 ?: "",
            contentsType = purchaseInfo.contentsType ?: "",
            cover = purchaseInfo.thumbnailUrl ?: "",
            publishTime = purchaseInfo.publishTime ?: "",
            setItemId = purchaseInfo.setItemId ?: "",
            orderNo = purchaseInfo.sellerOrderCd ?: "",
            isUserBook = if(isUserBook) 1 else 0,
        )
        // Bundle fields are filled only for set children; for every other purchase they keep the
        // values PurchaseRecord was constructed with.
        if(purchaseInfo.isSetChild()){
            purchaseRecord.bundleCode = purchaseInfo.parentCode ?: ""
            purchaseRecord.bundleNumber = try{
                purchaseInfo.serialNumber?.toInt() ?: 0
            }catch (e:Exception){
                0
            }
        }
        // Rent period, dates and the download flag are copied only for rent-type purchases.
        if(purchaseInfo.isRentType()){
            purchaseRecord.rentPeriod = try{
                purchaseInfo.rentPeriod?.toInt() ?: 0
            }catch (e:Exception){
                0
            }
            purchaseRecord.rentStartDate = purchaseInfo.rentStartDate ?: ""
            purchaseRecord.rentEndDate = purchaseInfo.rentEndDate ?: ""
            purchaseRecord.rentEndDateS = purchaseInfo.rentEndDateS ?: ""
            purchaseRecord.rentDownloadDate = purchaseInfo.rentDownloadDate ?: ""
            purchaseRecord.rentIsDownload = try{
                purchaseInfo.isRentDownload?.toInt() ?: 0
            }catch (e:Exception){
                0
            }
        }
        // The buy-back flag and day are copied only when isBuyPayBack() is true.
        if(purchaseInfo.isBuyPayBack()){
            purchaseRecord.isBuyBack = try{
                purchaseInfo.isBuyPayBack?.toInt() ?: 0
            }catch (e:Exception){
                0
            }
            purchaseRecord.buyPayBackDay = try{
                purchaseInfo.buyPayBackDay?.toInt() ?: 0
            }catch (e:Exception){
                0
            }
        }
        return purchaseRecord
    }
    /**
     * JvmStatic lets Java callers write BookDbSync.syncBookData(activity) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun syncBookData(context:Activity){
        // A set purchase becomes a BundleRecord that starts with allCount 0 and isFinish false;
        // every other purchase becomes a PurchaseRecord marked as not a user book.
        DBHelper.getInstance(context).selectPurchase().forEach { purchaseInfo ->
            if(purchaseInfo.isSet()){
                getRecordDao().insertBundle(
                    BundleRecord(
                        code = purchaseInfo.parentCode,
                        name = purchaseInfo.title,
                        allCount = 0,
                        order = try{
                            // If purchaseListSeq cannot be parsed, the bundle gets order -1.
                            purchaseInfo.purchaseListSeq.toInt()
                        }catch (e:Exception){
                            -1
                        },
                        isFinish = false,
                        itemId = purchaseInfo.itemId,
                        coverUrl = purchaseInfo.thumbnailUrl,
                        author = purchaseInfo.authorName,
                        lastOrderDate = purchaseInfo.payDate ?: purchaseInfo.orderDate ?: "",
                    )
                )
            }else{
                getRecordDao().insertPurchaseAll(toPurchaseRecord(purchaseInfo,false))
            }
        }

        // A book that is not a set, or that has no lock password, becomes book, sync and (for user
        // books) purchase rows. A set that has a lock password yields only a bundle lock record.
        DBHelper.getInstance(context).bookInfoAll.forEach{ bookInfo->
            var bundleLockRecord:BundleLockRecord? = null
            if(!bookInfo.isSet() || TextUtils.isEmpty(bookInfo.lockPW)){
                val bookInfoRecord = BookInfoRecord(
                    uid = "${bookInfo.itemId}_${bookInfo.saleType}_${bookInfo.sellerOrderCd}_${bookInfo.setItemId}",
                    itemId = bookInfo.itemId,
                    ebookId = bookInfo.ebookId,
                    contentsType = bookInfo.contentsType,
                    bundleCode = bookInfo.parentCode ?: "",
                    isUserBook = if(bookInfo.isUserBook) 1 else 0,
                    lockPW = bookInfo.lockPW ?: "",
                    savePath = bookInfo.savePath,
                    bookshelfId = bookInfo.bookshelfId ?: "",
                    downloadDate = bookInfo.downloadDate,
                    opfPath = bookInfo.opfPath ?: "",
                    ncxPath = bookInfo.ncxPath ?: "",
                    epubPath = bookInfo.epubPath ?: ""
                )
                // The sync row is keyed by ebookId, the column BookAndSyncRecord joins on. A
                // missing syncType is stored as "0", and a chapterNo that cannot be parsed is
                // stored as -1.
                val bookSyncRecord = BookSyncRecord(
                    ebookId = bookInfo.ebookId,
                    ebookSeq = bookInfo.ebookSeq,
                    lastReadDate = bookInfo.lastReadDate,
                    editAnnotationDate = bookInfo.editAnnotationDate,
                    lastReadPercent = bookInfo.lastReadPercent ?: "",
                    favor = bookInfo.favor ?: "",
                    ebookSyncStatusCd = bookInfo.ebookSyncStatusCd ?: "",
                    ebookSyncLastUpdateDate = bookInfo.ebookSyncLastUpdateDate ?: "",
                    ebookSyncRegDt = bookInfo.ebookSyncRegDt ?: "",
                    lastPageSyncSeq = bookInfo.lastPageSyncSeq ?: "",
                    chapterNo = try{
                        bookInfo.chapterNo.toInt()
                    }catch (e:Exception){
                        -1
                    },
                    startPath = bookInfo.startPath ?: "",
                    startOffset = bookInfo.startOffset ?: "",
                    syncType = bookInfo.syncType ?: "0",
                    lastPageSyncStatusCd = bookInfo.lastPageSyncStatusCd,
                    lastPageSyncLastUpdateDate = bookInfo.lastPageSyncLastUpdateDate,
                    lastPageSyncRegDt = bookInfo.lastPageSyncRegDt,
                    firstReadDate = bookInfo.firstReadDate,
                    firstReadDateDevice = bookInfo.firstReadDateDevice,
                    isCompleteReading = bookInfo.isCompleteReading,
                    completeReadingDate = bookInfo.completeReadingDate,
                    bookmarkLastSyncDate = bookInfo.bookmarkLastSyncDate,
                    highlightLastSyncDate = bookInfo.highlightLastSyncDate,
                    memoLastSyncDate = bookInfo.memoLastSyncDate,
                    pdfLastSyncDate = bookInfo.pdfLastSyncDate,
                    nextItemId = bookInfo.nextItemId ?: "",
                    prevItemId = bookInfo.prevItemId ?: "",
                )
                // The DAO is fetched again for each insert, so every call goes to the
                // worker-thread instance.
                getRecordDao().insertBookinfo(bookInfoRecord)
                getRecordDao().insertBookSyncRecord(bookSyncRecord)
                if(bookInfo.isUserBook){
                    // Only user books get a purchase row here, flagged isUserBook = 1; for the
                    // other books it came from the purchase loop above.
                    getRecordDao().insertPurchaseAll(toPurchaseRecord(bookInfo,true))
                }
            }else{
                if(bookInfo.isSet() && !TextUtils.isEmpty(bookInfo.lockPW)){
                    // The lock record is keyed by the book's parentCode, so every book in one
                    // bundle maps to the same code.
                    bundleLockRecord = bookInfo.let { bookInfo ->
                        if (bookInfo.isSet()){
                            val lockPW = bookInfo.lockPW
                            if (!lockPW.isNullOrEmpty()) {
                                BundleLockRecord(bookInfo.parentCode,lockPW)
                            }else{
                                null
                            }
                        }else{
                            null
                        }
                    }
                }
            }
            // The lock is inserted only when none is stored for that code, so the first password
            // seen for a bundle is the one kept.
            bundleLockRecord?.let { record ->
                if (getRecordDao().getBundleLockRecord(record.code) == null){
                    getRecordDao().insertBundleLock(record)
                }
            }
        }

        // The legacy tables are cleared only after both loops finish; if an insert throws first,
        // the legacy rows are left in place.
        DBHelper.getInstance(context).deleteBookInfoAll()
        DBHelper.getInstance(context).deletePurchaseInfo()
    }
}
