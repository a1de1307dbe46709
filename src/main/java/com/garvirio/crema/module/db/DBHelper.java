/*
 * Keeps one SQLiteOpenHelper for the process and opens the database through it lazily, on the
 * first query. Rows move between tables and the classes in module.db.object by reflection: each
 * public instance field is a column of the same name, booleans stored as 0/1 and every other field
 * as text. BookDrawing, whose columns hold numbers, is mapped field by field instead. A deletion
 * the server has not yet heard of is kept as a marked row, statusCd 'D' for annotations and
 * drawings or serverSort '-1' for shelves, and the list and count queries leave such rows out.
 * Transactions are left to the caller through beginTransaction, setTransactionSuccessful and
 * endTransaction.
 */
package com.garvirio.crema.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvirio.crema.module.db.object.BookAnnotation;
import com.garvirio.crema.module.db.object.BookDrawing;
import com.garvirio.crema.module.db.object.BookInfo;
import com.garvirio.crema.module.db.object.BookShelf;
import com.garvirio.crema.module.db.object.DeviceInfo;
import com.garvirio.crema.module.db.object.FontInfo;
import com.garvirio.crema.module.db.object.PurchaseInfo;
import com.garvirio.crema.module.db.object.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The module's local database: account, devices, shelves, annotations, PDF drawings and fonts,
 * plus the legacy purchase and book tables that BookDbSync moves to Room. One instance per
 * process; rows map to the public fields of the classes in module.db.object by column name.
 */
public class DBHelper {

    /**
     * With only IF NOT EXISTS statements in SCHEMA, raising the version makes onUpgrade create any
     * missing table. Columns of an existing table stay as they are.
     */
    public static final String DB_NAME = "crema_module.db";
    public static final int DB_VERSION = 1;
    /**
     * Store id that matches the account row and the annotations this class reads and clears for
     * the store.
     */
    public static final String STORE_ALADIN = "keph_aladin";
    public static final String DEFAULT_SHELF_ID = "genie_shelf";

    /**
     * Run in this order by OpenHelper.onCreate and again by onUpgrade. Most columns are TEXT
     * because read() and values() move every non-boolean field as a string. BookDrawing uses
     * INTEGER and REAL columns and so has its own mapper further down.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS UserInfo (userId TEXT, userNo TEXT, storeId TEXT PRIMARY KEY, userName TEXT,"
                    + " authToken TEXT, verifyKey TEXT, sUid TEXT)",
            "CREATE TABLE IF NOT EXISTS DeviceInfo (deviceId TEXT, deviceType TEXT, deviceName TEXT, regDate TEXT,"
                    + " storeId TEXT, userNo TEXT)",
            "CREATE TABLE IF NOT EXISTS BookShelf (bookshelfId TEXT PRIMARY KEY, name TEXT, type TEXT, coverType TEXT,"
                    + " coverValue TEXT, coverUrl TEXT, sequence TEXT, serverCaseSeq TEXT, serverSort TEXT, makeTime TEXT,"
                    + " itemLastSyncDate TEXT, categoryId TEXT, categoryId2 TEXT, fontColor TEXT)",
            "CREATE TABLE IF NOT EXISTS BookShelfItem (itemId TEXT PRIMARY KEY, caseSeq TEXT, itemSeq TEXT DEFAULT '',"
                    + " itemSeq_del TEXT DEFAULT '', caseSeq_del TEXT DEFAULT '', makeTime TEXT, itemCode TEXT)",
            "CREATE TABLE IF NOT EXISTS BookAnnotation (annotationId TEXT PRIMARY KEY, seq TEXT, ebookId TEXT, ebookSeq TEXT,"
                    + " storeId TEXT, chapterNo TEXT, pageNo TEXT, pagePercent TEXT, pagePercentApp TEXT,"
                    + " pageEndPercentApp TEXT, startPath TEXT, endPath TEXT, startOffset TEXT, endOffset TEXT, memo TEXT,"
                    + " regDt TEXT, lastUpdateDate TEXT, backColor TEXT, selectedText TEXT, syncTypeCd TEXT, syncType TEXT,"
                    + " statusCd TEXT)",
            "CREATE TABLE IF NOT EXISTS BookDrawing (annotationId TEXT PRIMARY KEY, seq TEXT, ebookId TEXT, page INTEGER,"
                    + " type INTEGER, color INTEGER, width REAL, data TEXT, strokes TEXT, statusCd TEXT, lastSyncDate TEXT)",
            "CREATE TABLE IF NOT EXISTS FontInfo (fontName TEXT PRIMARY KEY, fontFamily TEXT, fontPosType TEXT, url TEXT,"
                    + " path TEXT, version TEXT, updateDate TEXT, fileSize TEXT, downloaded TEXT)",
            "CREATE TABLE IF NOT EXISTS PurchaseInfo (" + PurchaseColumns.SQL + ")",
            "CREATE TABLE IF NOT EXISTS BookInfo (" + PurchaseColumns.SQL + ", ebookSeq TEXT, isUserBook INTEGER DEFAULT 0,"
                    + " lockPW TEXT, savePath TEXT, bookshelfId TEXT, downloadDate TEXT, opfPath TEXT, ncxPath TEXT,"
                    + " epubPath TEXT, lastReadDate TEXT, editAnnotationDate TEXT, lastReadPercent TEXT, favor TEXT,"
                    + " ebookSyncStatusCd TEXT, ebookSyncLastUpdateDate TEXT, ebookSyncRegDt TEXT, lastPageSyncSeq TEXT,"
                    + " chapterNo TEXT, startPath TEXT, startOffset TEXT, syncType TEXT, lastPageSyncStatusCd TEXT,"
                    + " lastPageSyncLastUpdateDate TEXT, lastPageSyncRegDt TEXT, firstReadDate TEXT, firstReadDateDevice TEXT,"
                    + " isCompleteReading TEXT, isCompleteReadingDevice TEXT, completeReadingDate TEXT,"
                    + " bookmarkLastSyncDate TEXT, highlightLastSyncDate TEXT, memoLastSyncDate TEXT, pdfLastSyncDate TEXT,"
                    + " nextItemId TEXT, prevItemId TEXT)",
            "CREATE TABLE IF NOT EXISTS ReadingInfo (ebookId TEXT, readDate TEXT, readTime TEXT, storeId TEXT)",
    };

    /**
     * Shared column list, so a BookInfo row carries every PurchaseInfo column followed by its
     * download, sync and reading-state columns.
     */
    private static final class PurchaseColumns {
        static final String SQL = "purchaseListSeq TEXT, userNo TEXT, itemId TEXT, originItemId TEXT, ebookId TEXT,"
                + " ebookCode TEXT, oid TEXT, title TEXT, authorName TEXT, publishingName TEXT, language TEXT, rating TEXT,"
                + " saleType TEXT, sellerOrderCd TEXT, setItemId TEXT, parentCode TEXT, serialNumber TEXT, payDate TEXT,"
                + " orderDate TEXT, fileSize TEXT, cat1 TEXT, cat2 TEXT, contentsType TEXT, thumbnailUrl TEXT,"
                + " publishTime TEXT, drmType TEXT, productType TEXT, productType_old TEXT, productCode_old TEXT,"
                + " rentPeriod TEXT, rentStartDate TEXT, rentEndDate TEXT, rentEndDateS TEXT, rentDownloadDate TEXT,"
                + " isRentDownload TEXT, isBuyPayBack TEXT, buyPayBackDay TEXT";
    }

    /** Up-sync states: created, updated or deleted here and not yet sent. */
    private static final String UP_SYNC = "statusCd IN ('C','U','D')";

    /**
     * Set once under the lock of the synchronized getInstance and never cleared.
     */
    private static DBHelper instance;

    private final OpenHelper openHelper;

    /**
     * SQLiteOpenHelper creates or upgrades the file only when a database is first requested, not
     * when this helper is constructed.
     */
    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Creates only the tables the old file lacks. Existing rows are neither migrated nor
            // dropped.
            onCreate(db);
        }
    }

    private DBHelper(Context context) {
        // The singleton keeps only the application context, so it does not hold on to the activity
        // that first asked for it.
        openHelper = new OpenHelper(context.getApplicationContext());
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    /**
     * Callers that use the helper directly get the same cached database object that db() returns.
     */
    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    /**
     * Every method here goes through this call. After the first open, SQLiteOpenHelper returns the
     * same cached database, so repeated calls do not reopen the file.
     */
    private SQLiteDatabase db() {
        return openHelper.getWritableDatabase();
    }

    /**
     * A caller brackets a batch with beginTransaction, then the work, then
     * setTransactionSuccessful, then endTransaction, the last one in a finally. Without the
     * successful mark, endTransaction rolls the whole batch back.
     */
    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    // ---- row mapping -------------------------------------------------------------------------

    private static <T> T read(Cursor cursor, Class<T> type) {
        // The row class needs a no-argument constructor. Each public instance field is filled from
        // the column with the same name.
        try {
            T row = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                int index = cursor.getColumnIndex(field.getName());
                // getColumnIndex gives -1 for a column the query did not return. Such a field, and
                // one whose column is NULL, keeps the value its constructor gave it.
                if (index < 0 || cursor.isNull(index)) continue;
                // A boolean field reads the column as an integer, non-zero meaning true. Every
                // other field is set from getString, so row classes declare only boolean and
                // String fields.
                if (field.getType() == boolean.class) {
                    field.setBoolean(row, cursor.getInt(index) != 0);
                } else {
                    field.set(row, cursor.getString(index));
                }
            }
            return row;
        } catch (ReflectiveOperationException e) {
            // A missing constructor or an inaccessible field becomes an unchecked exception, so
            // the query methods declare none.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each public instance field goes into the values, and a null String becomes NULL. An update
     * from these values therefore overwrites every mapped column, including with NULL for any
     * field the caller left unset.
     */
    private static ContentValues values(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : row.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                if (field.getType() == boolean.class) {
                    values.put(field.getName(), field.getBoolean(row) ? 1 : 0);
                } else {
                    values.put(field.getName(), (String) field.get(row));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private <T> ArrayList<T> list(Class<T> type, String table, String where, String[] args, String orderBy) {
        ArrayList<T> rows = new ArrayList<>();
        // A null table column list selects all columns, a null where selects every row, and a null
        // orderBy leaves the order to SQLite. The try-with-resources closes the cursor even when
        // mapping a row throws.
        try (Cursor cursor = db().query(table, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add(read(cursor, type));
            }
        }
        return rows;
    }

    private <T> T first(Class<T> type, String table, String where, String... args) {
        // Reads every matching row and keeps the first one. When several rows match and no order
        // is given, SQLite decides which row that is.
        ArrayList<T> rows = list(type, table, where, args, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private int count(String sql, String... args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // The first column of the first row, meant for COUNT(*) and similar one-value queries.
            // A query that returns no row counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Query arguments are bound as strings, and Android rejects a null binding. A null id
     * therefore becomes '' and matches only rows with an empty value, instead of throwing.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }

    // ---- account -----------------------------------------------------------------------------

    public UserInfo al_selectUserInfo_forAladin() {
        // storeId is the primary key of UserInfo, so at most one row can match.
        return first(UserInfo.class, "UserInfo", "storeId = ?", STORE_ALADIN);
    }

    public void insertUserInfo(UserInfo userInfo) {
        // CONFLICT_REPLACE on the storeId key: saving the account again replaces the old row
        // instead of failing.
        db().insertWithOnConflict("UserInfo", null, values(userInfo), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteUserInfo(String storeId) {
        db().delete("UserInfo", "storeId = ?", new String[]{nz(storeId)});
    }

    public void insertDeviceInfo(DeviceInfo deviceInfo) {
        // DeviceInfo has no key, so inserting the same device twice leaves two rows.
        db().insert("DeviceInfo", null, values(deviceInfo));
    }

    public void deleteDeviceInfoList(String storeId) {
        db().delete("DeviceInfo", "storeId = ?", new String[]{nz(storeId)});
    }

    public ArrayList<DeviceInfo> selectDeviceInfoList() {
        // regDate is text, so the rows are ordered by string comparison.
        return list(DeviceInfo.class, "DeviceInfo", null, null, "regDate");
    }

    /** The registration of this device: its id is stored encoded, as AccountUtils.saveDeviceList writes it. */
    public DeviceInfo currentDeviceRegInfo(Context context) {
        // The id is encoded before the lookup, so a row whose id was stored unencoded is not found
        // here.
        String deviceId = app.background.CommonUtils.encode(app.background.CommonUtils.getDeviceId(context));
        return first(DeviceInfo.class, "DeviceInfo", "deviceId = ?", nz(deviceId));
    }

    /**
     * Device ids written by older versions were stored as they came; each is stored encoded as
     * saveDeviceList writes it, so currentDeviceRegInfo finds it. True when done.
     */
    public boolean migrateDeviceIdToSecureStore() {
        for (DeviceInfo device : selectDeviceInfoList()) {
            String decoded = app.background.CommonUtils.decode(device.deviceId);
            // A row whose id is null is skipped. So is a row whose id already decodes to a
            // non-empty string, which counts as stored encoded.
            if (device.deviceId == null || (decoded != null && decoded.length() > 0)) continue;
            ContentValues values = new ContentValues();
            values.put("deviceId", app.background.CommonUtils.encode(device.deviceId));
            // The row is matched by its old id and its store, and only that pair gets the encoded
            // id.
            db().update("DeviceInfo", values, "deviceId = ? AND storeId = ?",
                    new String[]{device.deviceId, nz(device.storeId)});
        }
        // Returns true whatever the rows held.
        return true;
    }

    // ---- shelves -----------------------------------------------------------------------------

    /** Every shelf not deleted, in shelf order; the default shelf has sequence "0". */
    public ArrayList<BookShelf> al_getBookShelfAll() {
        // Hides shelves whose serverSort is '-1', which deleteBookShelf sets while the server
        // still has to hear of the deletion. sequence is text and is cast, so '10' sorts after '9'
        // and not between '1' and '2'.
        return list(BookShelf.class, "BookShelf", "IFNULL(serverSort, '') != '-1'", null,
                "CAST(sequence AS INTEGER)");
    }

    /** The shelf with this id; when a name is given, only if it still has that name. */
    public BookShelf selectBookShelf(String bookshelfId, String name) {
        // Without a name the match is by id alone. With a name, a shelf that has since been
        // renamed gives null.
        if (name == null) {
            return first(BookShelf.class, "BookShelf", "bookshelfId = ?", nz(bookshelfId));
        }
        return first(BookShelf.class, "BookShelf", "bookshelfId = ? AND name = ?", nz(bookshelfId), name);
    }

    public void insertBookShelf(BookShelf bookShelf) {
        // A duplicate bookshelfId is not inserted: insert returns -1 for the conflict and this
        // method does not look at the result.
        db().insert("BookShelf", null, values(bookShelf));
    }

    public void updateBookShelf(BookShelf bookShelf) {
        updateBookShelf(bookShelf.bookshelfId, bookShelf);
    }

    public void updateBookShelf(String bookshelfId, BookShelf bookShelf) {
        // All mapped fields are written, the id field among them, so the row takes the object's
        // bookshelfId as well.
        db().update("BookShelf", values(bookShelf), "bookshelfId = ?", new String[]{nz(bookshelfId)});
    }

    /**
     * Saves a change the server must hear of: a shelf it knows gets a serverSort that no longer
     * equals its sequence, which the next sync sends with status "U".
     */
    public void updateBookShelf_statusUp(BookShelf bookShelf) {
        String caseSeq = bookShelf.serverCaseSeq;
        // The test for a server-known shelf is a serverCaseSeq that is neither empty nor '0'.
        // Example: serverCaseSeq '12' with serverSort '3' has serverSort cleared to ''.
        // serverCaseSeq '0', or serverSort '-1', leaves serverSort as it was.
        if (caseSeq != null && caseSeq.length() > 0 && !"0".equals(caseSeq) && !"-1".equals(bookShelf.serverSort)) {
            bookShelf.serverSort = "";
        }
        updateBookShelf(bookShelf);
    }

    /**
     * A shelf the server knows is kept with serverSort "-1" until the next sync sends its deletion;
     * any other shelf is removed at once. Its items lose their shelf.
     */
    public void deleteBookShelf(Context context, String bookshelfId) {
        BookShelf shelf = selectBookShelf(bookshelfId, null);
        // An unknown id changes nothing, and no shelf items are removed either.
        if (shelf == null) return;
        // Same test for a server-known shelf as in updateBookShelf_statusUp.
        if (shelf.serverCaseSeq != null && shelf.serverCaseSeq.length() > 0 && !"0".equals(shelf.serverCaseSeq)) {
            ContentValues values = new ContentValues();
            values.put("serverSort", "-1");
            db().update("BookShelf", values, "bookshelfId = ?", new String[]{bookshelfId});
        } else {
            db().delete("BookShelf", "bookshelfId = ?", new String[]{bookshelfId});
        }
        // Only placements the server does not know (empty itemSeq) are deleted. Those with an
        // itemSeq stay, still pointing at this shelf.
        db().delete("BookShelfItem", "caseSeq = ? AND IFNULL(itemSeq, '') = ''", new String[]{bookshelfId});
    }

    /** Drops every shelf but the default one, and all shelf items (logout). */
    public void deleteBookShelf_noDefault() {
        // Keeps the shelves of type '1'. A shelf whose type is NULL is kept as well, because NULL
        // != '1' is not true in SQL.
        db().delete("BookShelf", "type != '1'", null);
        db().delete("BookShelfItem", null, null);
    }

    public boolean bookshelfNameCheck(String name) {
        // Shelves pending deletion do not count, so a deleted shelf's name can be used again at
        // once.
        return count("SELECT COUNT(*) FROM BookShelf WHERE name = ? AND IFNULL(serverSort, '') != '-1'", nz(name)) > 0;
    }

    /** Number of shelves the user made (type "4"). */
    public int getBookShelfCount_userMake() {
        return count("SELECT COUNT(*) FROM BookShelf WHERE type = '4' AND IFNULL(serverSort, '') != '-1'");
    }

    /** Highest shelf sequence, or -1 when there is none. */
    public int bookshelfLastInfoSequence() {
        try (Cursor cursor = db().rawQuery(
                "SELECT MAX(CAST(sequence AS INTEGER)) FROM BookShelf WHERE IFNULL(serverSort, '') != '-1'", null)) {
            // MAX over no rows still returns one row holding NULL, which the isNull check turns
            // into -1. Example: sequences '0' and '3' give 3.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : -1;
        }
    }

    /** Shelf names by shelf id. */
    public HashMap<String, String> bookshelfNames() {
        HashMap<String, String> names = new HashMap<>();
        // Built from visible shelves only, so a shelf pending deletion has no entry and looking it
        // up gives null.
        for (BookShelf shelf : al_getBookShelfAll()) {
            names.put(shelf.bookshelfId, shelf.name);
        }
        return names;
    }

    public String getBookshelfName(String bookshelfId) {
        BookShelf shelf = selectBookShelf(bookshelfId, null);
        // '' when no shelf has this id.
        return shelf == null ? "" : shelf.name;
    }

    /**
     * Moves a book to a shelf, or off its shelf when bookshelfId is null. A placement the server
     * knows (itemSeq set) is remembered in the _del columns so the next sync reports its removal.
     */
    public void bookshelfItemUpdate(String itemId, String itemCode, String bookshelfId) {
        ContentValues values = new ContentValues();
        try (Cursor cursor = db().rawQuery("SELECT caseSeq, itemSeq FROM BookShelfItem WHERE itemId = ?",
                new String[]{nz(itemId)})) {
            // An existing placement decides whether the server must later hear of the move.
            if (cursor.moveToFirst()) {
                String caseSeq = cursor.getString(0);
                String itemSeq = cursor.getString(1);
                // The server knows this placement. The old shelf and item seq go into the _del
                // columns before caseSeq is overwritten. Example: caseSeq 'A', itemSeq '7', moved
                // to 'B', leaves caseSeq_del 'A', itemSeq_del '7', caseSeq 'B', itemSeq ''.
                if (itemSeq != null && itemSeq.length() > 0) {
                    values.put("caseSeq_del", caseSeq);
                    values.put("itemSeq_del", itemSeq);
                } else if (bookshelfId == null) {
                    // A local-only placement that is being removed needs no record, so the row
                    // goes entirely.
                    db().delete("BookShelfItem", "itemId = ?", new String[]{itemId});
                    return;
                }
            }
        }
        // Off a shelf is stored as an empty caseSeq, not NULL.
        values.put("caseSeq", bookshelfId == null ? "" : bookshelfId);
        values.put("itemSeq", "");
        values.put("itemCode", itemCode);
        values.put("makeTime", String.valueOf(System.currentTimeMillis()));
        // Update first. When no row has this itemId, the same values plus the id are inserted.
        // This also happens for a null bookshelfId when there was no row, which leaves a row with
        // an empty caseSeq.
        if (db().update("BookShelfItem", values, "itemId = ?", new String[]{nz(itemId)}) == 0) {
            values.put("itemId", itemId);
            db().insert("BookShelfItem", null, values);
        }
    }

    public int getBookshelfItemCount(String bookshelfId) {
        // Counts every placement on the shelf, including items of books not otherwise stored here.
        return count("SELECT COUNT(*) FROM BookShelfItem WHERE caseSeq = ?", nz(bookshelfId));
    }

    /** Item ids placed on the shelf. */
    public ArrayList<String> getBookshelfItems(String bookshelfId) {
        ArrayList<String> items = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT itemId FROM BookShelfItem WHERE caseSeq = ?",
                new String[]{nz(bookshelfId)})) {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(0));
            }
        }
        return items;
    }

    /** The shelf an item is placed on, or null. */
    public String selectBookShelfIDItem(String itemId) {
        try (Cursor cursor = db().rawQuery("SELECT caseSeq FROM BookShelfItem WHERE itemId = ?",
                new String[]{nz(itemId)})) {
            // null only when the item has no row. An item moved off a shelf while its placement
            // was server-known gives ''.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Whether the shelf is the one assigned to this category pair. */
    public boolean bookshelfCategoryCheck(String categoryId2, String categoryId, String bookshelfId) {
        // true only when the shelf row carries both category ids. A null argument matches only an
        // empty column.
        return count("SELECT COUNT(*) FROM BookShelf WHERE bookshelfId = ? AND categoryId = ? AND categoryId2 = ?",
                nz(bookshelfId), nz(categoryId), nz(categoryId2)) > 0;
    }

    /** The shelf assigned to a category: type "2" matches the second-level category. */
    public String bookshelfCategoryShelfID(String categoryCode, String categoryType) {
        // The column name comes from two fixed choices, so only the code is bound as an argument.
        // Any type other than '2' uses categoryId.
        String column = "2".equals(categoryType) ? "categoryId2" : "categoryId";
        try (Cursor cursor = db().rawQuery("SELECT bookshelfId FROM BookShelf WHERE " + column
                + " = ? AND IFNULL(serverSort, '') != '-1'", new String[]{nz(categoryCode)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // ---- annotations -------------------------------------------------------------------------

    public BookAnnotation selectBookAnnotation(String annotationId) {
        return first(BookAnnotation.class, "BookAnnotation", "annotationId = ?", nz(annotationId));
    }

    public BookAnnotation selectBookAnnotationBySeq(String seq, String syncTypeCd, String ebookId) {
        // All three values must match, and a row marked 'D' is found as well.
        return first(BookAnnotation.class, "BookAnnotation", "seq = ? AND syncTypeCd = ? AND ebookId = ?",
                nz(seq), nz(syncTypeCd), nz(ebookId));
    }

    public BookAnnotation selectBookAnnotationDuplicate(String ebookId, String chapterNo, String startPath,
                                                       String endPath, String selectedText) {
        // The selection must match exactly on every field, and rows already marked 'D' are not
        // matched.
        return first(BookAnnotation.class, "BookAnnotation",
                "ebookId = ? AND chapterNo = ? AND startPath = ? AND endPath = ? AND selectedText = ? AND IFNULL(statusCd, '') != 'D'",
                nz(ebookId), nz(chapterNo), nz(startPath), nz(endPath), nz(selectedText));
    }

    /** The book's annotations; deleted ones ("D") only when includeDeleted. */
    public ArrayList<BookAnnotation> selectBookAnnotationList(String ebookId, boolean includeDeleted) {
        // Ordered by chapter number as an integer, then by regDt as text, within a chapter.
        return list(BookAnnotation.class, "BookAnnotation",
                includeDeleted ? "ebookId = ?" : "ebookId = ? AND IFNULL(statusCd, '') != 'D'",
                new String[]{nz(ebookId)}, "CAST(chapterNo AS INTEGER), regDt");
    }

    public ArrayList<BookAnnotation> selectBookAnnotationList(String ebookId, String syncTypeCd, boolean includeDeleted) {
        return list(BookAnnotation.class, "BookAnnotation",
                includeDeleted ? "ebookId = ? AND syncTypeCd = ?"
                        : "ebookId = ? AND syncTypeCd = ? AND IFNULL(statusCd, '') != 'D'",
                new String[]{nz(ebookId), nz(syncTypeCd)}, "CAST(chapterNo AS INTEGER), regDt");
    }

    /** The book's annotations in one chapter, not deleted. */
    public ArrayList<BookAnnotation> selectBookAnnotationListAtChapter(String ebookId, int chapterNo) {
        return list(BookAnnotation.class, "BookAnnotation",
                "ebookId = ? AND chapterNo = ? AND IFNULL(statusCd, '') != 'D'",
                new String[]{nz(ebookId), String.valueOf(chapterNo)}, "regDt");
    }

    /** The reader's notes list (bookmarks, highlights, memos), not deleted: the rows it shows before pages are counted. */
    public ArrayList<BookAnnotation> selectBookAnnotationListByReadersNote(String ebookId) {
        return list(BookAnnotation.class, "BookAnnotation",
                "ebookId = ? AND IFNULL(statusCd, '') != 'D'",
                new String[]{nz(ebookId)}, "CAST(chapterNo AS INTEGER), regDt");
    }

    /** Bookmarks and highlights of a comic/PDF/audio book, not deleted. */
    public ArrayList<BookAnnotation> al_selectBookAnnotationList_forCP(String ebookId) {
        return selectBookAnnotationList(ebookId, false);
    }

    public ArrayList<BookAnnotation> selectUpSyncAnnotations(String ebookId, String syncTypeCd) {
        // Rows in state C, U or D for one sync type. Deleted rows are included so that the sync
        // can send their deletion.
        return list(BookAnnotation.class, "BookAnnotation", "ebookId = ? AND syncTypeCd = ? AND " + UP_SYNC,
                new String[]{nz(ebookId), nz(syncTypeCd)}, null);
    }

    public boolean getIsUpSyncAnnotations(String ebookId) {
        // Drawings are checked only when the book has no pending annotation, because || stops at
        // the first true count.
        return count("SELECT COUNT(*) FROM BookAnnotation WHERE ebookId = ? AND " + UP_SYNC, nz(ebookId)) > 0
                || count("SELECT COUNT(*) FROM BookDrawing WHERE ebookId = ? AND " + UP_SYNC, nz(ebookId)) > 0;
    }

    /** Number of books with annotations waiting for upload. */
    public int getIsUpSyncAnnotationsBookCount() {
        // UNION already removes duplicate ids across the two tables, so a book with both kinds of
        // pending rows is counted once.
        return count("SELECT COUNT(DISTINCT ebookId) FROM (SELECT ebookId FROM BookAnnotation WHERE " + UP_SYNC
                + " UNION SELECT ebookId FROM BookDrawing WHERE " + UP_SYNC + ")");
    }

    /** Ebook ids of the books with annotations waiting for upload. */
    public ArrayList<String> getNotUpAnnotationEbookIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Because of the UNION, each book appears once, in whatever order SQLite returns.
        try (Cursor cursor = db().rawQuery("SELECT ebookId FROM BookAnnotation WHERE " + UP_SYNC
                + " UNION SELECT ebookId FROM BookDrawing WHERE " + UP_SYNC, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    public void insertBookAnnotation(BookAnnotation annotation) {
        // Unlike the other inserts here, a duplicate annotationId throws an SQLException instead
        // of being skipped.
        db().insertOrThrow("BookAnnotation", null, values(annotation));
    }

    public void updateBookAnnotation(BookAnnotation annotation) {
        // Every mapped field is written, so the object passed in is a complete row.
        db().update("BookAnnotation", values(annotation), "annotationId = ?", new String[]{nz(annotation.annotationId)});
    }

    public void updateBookAnnotation(String ebookId, BookAnnotation annotation) {
        db().update("BookAnnotation", values(annotation), "ebookId = ? AND annotationId = ?",
                new String[]{nz(ebookId), nz(annotation.annotationId)});
    }

    /** Writes one column of one annotation; field is a column name of BookAnnotation. */
    public void updateBookAnnotation(String annotationId, String field, String value) {
        ContentValues values = new ContentValues();
        // A null value clears the column to NULL.
        values.put(field, value);
        db().update("BookAnnotation", values, "annotationId = ?", new String[]{nz(annotationId)});
    }

    /**
     * Deletes an annotation the user removed. One the server has (seq set) stays as "D" until the
     * next sync sends the deletion.
     */
    public void deleteBookAnnotation(String ebookId, String annotationId) {
        BookAnnotation annotation = selectBookAnnotation(annotationId);
        if (annotation == null) return;
        // An empty seq, or '0', means the server never got the annotation, so the row is removed
        // outright. A seq such as '35' keeps the row as 'D'.
        if (annotation.seq == null || annotation.seq.length() == 0 || "0".equals(annotation.seq)) {
            forceDeleteBookAnnotation(ebookId, annotationId);
        } else {
            ContentValues values = new ContentValues();
            values.put("statusCd", "D");
            db().update("BookAnnotation", values, "ebookId = ? AND annotationId = ?",
                    new String[]{nz(ebookId), nz(annotationId)});
        }
    }

    public void forceDeleteBookAnnotation(String ebookId, String annotationId) {
        db().delete("BookAnnotation", "ebookId = ? AND annotationId = ?", new String[]{nz(ebookId), nz(annotationId)});
    }

    /** Removes and returns the local copy of an annotation the server now holds, or null. */
    public BookAnnotation removeDuplicatedAnnotation(String ebookId, String chapterNo, String startPath,
                                                     String endPath, String selectedText) {
        // Rows already marked 'D' are not matched, and a found row is deleted outright even when
        // it carries a seq.
        BookAnnotation annotation = selectBookAnnotationDuplicate(ebookId, chapterNo, startPath, endPath, selectedText);
        if (annotation != null) {
            forceDeleteBookAnnotation(ebookId, annotation.annotationId);
        }
        return annotation;
    }

    /** Drops this store's annotations and drawings (logout). */
    public void deleteAnnotationStoreAladin() {
        // Annotations with no store count as this store's. BookDrawing has no storeId column and
        // is emptied entirely.
        db().delete("BookAnnotation", "storeId = ? OR storeId IS NULL", new String[]{STORE_ALADIN});
        db().delete("BookDrawing", null, null);
    }

    // ---- PDF drawings ------------------------------------------------------------------------

    private static BookDrawing readDrawing(Cursor c) {
        // Read column by column because page, type and color are integers and width is a float.
        // getColumnIndexOrThrow throws when the query lacks one of these columns, and a NULL
        // number reads as 0.
        BookDrawing drawing = new BookDrawing();
        drawing.setAnnotationId(c.getString(c.getColumnIndexOrThrow("annotationId")));
        drawing.setSeq(c.getString(c.getColumnIndexOrThrow("seq")));
        drawing.setEbookId(c.getString(c.getColumnIndexOrThrow("ebookId")));
        drawing.setPage(c.getInt(c.getColumnIndexOrThrow("page")));
        drawing.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        drawing.setColor(c.getInt(c.getColumnIndexOrThrow("color")));
        drawing.setWidth(c.getFloat(c.getColumnIndexOrThrow("width")));
        drawing.setData(c.getString(c.getColumnIndexOrThrow("data")));
        drawing.setStrokes(c.getString(c.getColumnIndexOrThrow("strokes")));
        drawing.setStatusCd(c.getString(c.getColumnIndexOrThrow("statusCd")));
        drawing.setLastSyncDate(c.getString(c.getColumnIndexOrThrow("lastSyncDate")));
        return drawing;
    }

    private static ContentValues drawingValues(BookDrawing drawing) {
        // Includes annotationId, so updateBookDrawing and restoreBookDrawing write the whole row,
        // its key among the columns.
        ContentValues values = new ContentValues();
        values.put("annotationId", drawing.getAnnotationId());
        values.put("seq", drawing.getSeq());
        values.put("ebookId", drawing.getEbookId());
        values.put("page", drawing.getPage());
        values.put("type", drawing.getType());
        values.put("color", drawing.getColor());
        values.put("width", drawing.getWidth());
        values.put("data", drawing.getData());
        values.put("strokes", drawing.getStrokes());
        values.put("statusCd", drawing.getStatusCd());
        values.put("lastSyncDate", drawing.getLastSyncDate());
        return values;
    }

    private ArrayList<BookDrawing> drawings(String where, String... args) {
        ArrayList<BookDrawing> rows = new ArrayList<>();
        // page is an INTEGER column, so the rows are in numeric page order.
        try (Cursor cursor = db().query("BookDrawing", null, where, args, null, null, "page")) {
            while (cursor.moveToNext()) {
                rows.add(readDrawing(cursor));
            }
        }
        return rows;
    }

    public BookDrawing selectBookDrawing(String annotationId) {
        ArrayList<BookDrawing> rows = drawings("annotationId = ?", nz(annotationId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public ArrayList<BookDrawing> selectBookDrawingListByPage(String ebookId, String page) {
        // The page is bound as text, and SQLite converts it for the INTEGER column, so '5' matches
        // page 5. A null page becomes '', which matches no page.
        return drawings("ebookId = ? AND page = ? AND IFNULL(statusCd, '') != 'D'", nz(ebookId), nz(page));
    }

    /** The book's tape drawings (type 1004), grouped by page. */
    public HashMap<Integer, ArrayList<BookDrawing>> selectBookDrawingTapeAll(String ebookId) {
        HashMap<Integer, ArrayList<BookDrawing>> pages = new HashMap<>();
        // Rows come in page order, so each page's list keeps its drawings in query order. The
        // map's own key order is not sorted.
        for (BookDrawing drawing : drawings("ebookId = ? AND type = 1004 AND IFNULL(statusCd, '') != 'D'", nz(ebookId))) {
            ArrayList<BookDrawing> page = pages.get(drawing.getPage());
            if (page == null) {
                page = new ArrayList<>();
                pages.put(drawing.getPage(), page);
            }
            page.add(drawing);
        }
        return pages;
    }

    /** Ink and tape drawings waiting for upload. */
    public ArrayList<BookDrawing> selectUpBookDrawingAndTape(String ebookId) {
        // Includes rows marked 'D', which the upload sends as deletions.
        return drawings("ebookId = ? AND " + UP_SYNC, nz(ebookId));
    }

    public void insertBookDrawing(BookDrawing drawing) {
        // A drawing with an annotationId already stored is not inserted, because insert returns -1
        // on the conflict.
        db().insert("BookDrawing", null, drawingValues(drawing));
    }

    public void updateBookDrawing(BookDrawing drawing) {
        db().update("BookDrawing", drawingValues(drawing), "annotationId = ?", new String[]{nz(drawing.getAnnotationId())});
    }

    /** Puts back a drawing that was undone: the row is written again whatever its state. */
    public void restoreBookDrawing(BookDrawing drawing) {
        // CONFLICT_REPLACE swaps out the row with the same annotationId, even one marked 'D', for
        // the given drawing and its status.
        db().insertWithOnConflict("BookDrawing", null, drawingValues(drawing), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Marks a drawing deleted ("D") for the next sync; false when there is no such drawing. */
    public boolean deleteBookDrawing(String annotationId) {
        ContentValues values = new ContentValues();
        values.put("statusCd", "D");
        // update returns the number of rows changed, and 0 means no drawing had this id.
        return db().update("BookDrawing", values, "annotationId = ?", new String[]{nz(annotationId)}) > 0;
    }

    public void forceDeleteBookDrawing(String annotationId) {
        db().delete("BookDrawing", "annotationId = ?", new String[]{nz(annotationId)});
    }

    public void forceDelete_BookAnnotationAndBookDrawing_All(String ebookId) {
        // Both tables are emptied for the book whatever the rows' sync state, so nothing pending
        // is left to upload.
        db().delete("BookAnnotation", "ebookId = ?", new String[]{nz(ebookId)});
        db().delete("BookDrawing", "ebookId = ?", new String[]{nz(ebookId)});
    }

    // ---- fonts -------------------------------------------------------------------------------

    public FontInfo selectFontInfo(String fontName) {
        return first(FontInfo.class, "FontInfo", "fontName = ?", nz(fontName));
    }

    public FontInfo selectFontInfoFromFontFamily(String fontFamily) {
        // Several fonts can share a family, and then only the first row found is returned.
        return first(FontInfo.class, "FontInfo", "fontFamily = ?", nz(fontFamily));
    }

    public ArrayList<FontInfo> selectFontInfoList() {
        // Ordered by rowid, which for rows added one after another is the order they were
        // inserted.
        return list(FontInfo.class, "FontInfo", null, null, "rowid");
    }

    public void insertFontInfo(FontInfo fontInfo) {
        // CONFLICT_REPLACE on the fontName key: saving the same font again overwrites its row.
        db().insertWithOnConflict("FontInfo", null, values(fontInfo), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateFontInfo(FontInfo fontInfo) {
        db().update("FontInfo", values(fontInfo), "fontName = ?", new String[]{nz(fontInfo.fontName)});
    }

    /** Empties the font table (first run). */
    public void deleteFontInfo() {
        db().delete("FontInfo", null, null);
    }

    public void deleteFontInfo(String fontName) {
        db().delete("FontInfo", "fontName = ?", new String[]{nz(fontName)});
    }

    // ---- legacy purchases and books (moved to Room by BookDbSync) ---------------------------

    public ArrayList<PurchaseInfo> selectPurchase() {
        // Ordered by rowid, as the rows were inserted.
        return list(PurchaseInfo.class, "PurchaseInfo", null, null, "rowid");
    }

    public ArrayList<BookInfo> getBookInfoAll() {
        return list(BookInfo.class, "BookInfo", null, null, "rowid");
    }

    public boolean hasPurchaseToMigrate() {
        // Any row in PurchaseInfo means data remains to be moved.
        return count("SELECT COUNT(*) FROM PurchaseInfo") > 0;
    }

    public int selectBookInfoAllCount() {
        return count("SELECT COUNT(*) FROM BookInfo");
    }

    public int selectBookInfoAllCount_notUserbook() {
        // A row whose isUserBook is NULL is not counted, although new rows default to 0.
        return count("SELECT COUNT(*) FROM BookInfo WHERE isUserBook = 0");
    }

    /** The purchase whose column field equals value; field is a column name of PurchaseInfo. */
    public PurchaseInfo selectPurchaseInfo_field(String field, String value) {
        // field is placed in the SQL as a column name and only value is bound, so field must be
        // one of the table's column names.
        return first(PurchaseInfo.class, "PurchaseInfo", field + " = ?", nz(value));
    }

    /** The downloaded book of a set, by the set's code. */
    public BookInfo selectBookInfoForProduct(String parentCode) {
        // A set with several downloaded books gives whichever row SQLite returns first.
        return first(BookInfo.class, "BookInfo", "parentCode = ?", nz(parentCode));
    }

    /** Number of downloaded books of a set. */
    public int getBookShelfSetCount(String parentCode) {
        return count("SELECT COUNT(*) FROM BookInfo WHERE parentCode = ?", nz(parentCode));
    }

    public void deleteBookInfoAll() {
        db().delete("BookInfo", null, null);
    }

    public void deletePurchaseInfo() {
        db().delete("PurchaseInfo", null, null);
    }

    public void deleteReadingInfoAll() {
        // Clears every reading record, for all books and all stores.
        db().delete("ReadingInfo", null, null);
    }
}
