/*
 * Runs DBHelper against a Robolectric database to check bookshelf, shelf-item and annotation rows.
 * Each test gets a fresh singleton from setUp. tearDown closes the open helper and clears the
 * private static instance field by reflection, so the next test cannot reuse the closed database.
 * The shelf and memo helpers build the row objects. The tests then read back through DBHelper's
 * own queries or, for shelf items, a raw query. Several tests check that rows the server already
 * knows are kept as pending deletions rather than removed.
 */
package com.garvirio.crema.module.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookShelf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBHelperTest {

    private lateinit var db: DBHelper

    @Before
    fun setUp() {
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        db.openHelper.close()
        // Without this reset, getInstance would hand the next test the helper whose database was
        // just closed.
        DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun shelf(id: String, name: String, type: String, sequence: String) = BookShelf().apply {
        bookshelfId = id
        this.name = name
        this.type = type
        this.sequence = sequence
    }

    @Test
    fun shelfCreatedAndListedInShelfOrder() {
        db.insertBookShelf(shelf("user_2", "Later", "4", "30000"))
        db.insertBookShelf(shelf(DBHelper.DEFAULT_SHELF_ID, "Default", "1", "0"))
        db.insertBookShelf(shelf("user_1", "Novels", "4", "20000"))

        // The shelves were inserted out of order. The listing follows sequence (0, 20000, 30000),
        // so the default shelf comes first.
        assertEquals(listOf("genie_shelf", "user_1", "user_2"), db.al_getBookShelfAll().map { it.bookshelfId })
        assertTrue(db.bookshelfNameCheck("Novels"))
        // Only the two user shelves count, not the default one.
        assertEquals(2, db.bookShelfCount_userMake)
        // The highest sequence among the shelves is 30000.
        assertEquals(30000, db.bookshelfLastInfoSequence())
        assertEquals("Novels", db.bookshelfNames()["user_1"])
    }

    @Test
    fun deletedShelfKnownToServerWaitsForSync() {
        db.insertBookShelf(shelf("local", "Local", "4", "10000"))
        // serverCaseSeq marks this shelf as known to the server.
        db.insertBookShelf(shelf("synced", "Synced", "4", "20000").apply { serverCaseSeq = "77"; serverSort = "20000" })

        // The first argument is passed as null in both calls.
        db.deleteBookShelf(null, "local")
        db.deleteBookShelf(null, "synced")

        assertTrue(db.al_getBookShelfAll().isEmpty())
        assertNull(db.selectBookShelf("local", null))
        // The shelf without a server number is gone. The synced one is hidden from the listing but
        // stays, with serverSort set to "-1".
        assertEquals("-1", db.selectBookShelf("synced", null)!!.serverSort)
    }

    @Test
    fun movedItemIsReportedByTheShelfSyncQuery() {
        // A placement the server numbered (itemSeq set) is moved to another shelf.
        db.bookshelfItemUpdate("item1", "", "shelfA")
        // This gives the placement a server number directly, as a sync would, before the move.
        db.openHelper.writableDatabase.execSQL("UPDATE BookShelfItem SET itemSeq = '5' WHERE itemId = 'item1'")
        db.bookshelfItemUpdate("item1", "", "shelfB")

        // The query BookshelfSync.syncBookshelf sends per shelf.
        fun pending(shelfId: String): List<String> {
            val c = db.openHelper.readableDatabase.rawQuery(
                "select itemId, caseSeq, itemSeq, itemSeq_del, caseSeq_del, makeTime, itemCode from BookShelfItem where caseSeq_del  = ? or ( caseSeq = ? and itemSeq = '')",
                arrayOf(shelfId, shelfId))
            val rows = ArrayList<String>()
            // Column 3 is itemSeq_del, so each row reads as the item id followed by the server
            // number it had before the move.
            while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getString(3))
            c.close()
            return rows
        }
        assertEquals(listOf("item1:5"), pending("shelfA"))
        // Both shelves report the same row: shelfA matches the caseSeq_del column, and shelfB
        // matches the row's current caseSeq with an emptied itemSeq.
        assertEquals(listOf("item1:5"), pending("shelfB"))
        assertEquals(1, db.getBookshelfItemCount("shelfB"))
        // The item counts only on the shelf it now sits on.
        assertEquals(0, db.getBookshelfItemCount("shelfA"))
    }

    private fun memo(id: String, seq: String?) = BookAnnotation().apply {
        annotationId = id
        this.seq = seq
        ebookId = "E1"
        storeId = DBHelper.STORE_ALADIN
        chapterNo = "2"
        startPath = "/HTML/BODY/P[3]"
        endPath = "/HTML/BODY/P[4]"
        selectedText = "text"
        memo = "a note"
        syncTypeCd = "3"
        // A note without a server seq is status "C"; one with a seq is "S".
        statusCd = if (seq == null) "C" else "S"
        regDt = "2026-01-01T00:00:00+0900"
    }

    @Test
    fun noteSavedAndListed() {
        db.insertBookAnnotation(memo("E1__a__0", null))

        val notes = db.selectBookAnnotationList("E1", "3", false)
        assertEquals(listOf("a note"), notes.map { it.memo })
        assertEquals(1, db.selectBookAnnotationListByReadersNote("E1").size)
        // The new local note, with syncTypeCd "3", is the one waiting for upload.
        assertEquals(1, db.selectUpSyncAnnotations("E1", "3").size)
        assertTrue(db.getIsUpSyncAnnotations("E1"))
        assertEquals(1, db.getIsUpSyncAnnotationsBookCount())

        // The edit goes through updateBookAnnotation and is read back by id.
        val edited = db.selectBookAnnotation("E1__a__0")!!
        edited.memo = "changed"
        db.updateBookAnnotation(edited)
        assertEquals("changed", db.selectBookAnnotation("E1__a__0")!!.memo)
    }

    @Test
    fun deletedNoteKnownToServerStaysUntilUploaded() {
        db.insertBookAnnotation(memo("local", null))
        db.insertBookAnnotation(memo("synced", "41"))

        // The local note, unknown to the server, is removed outright.
        db.deleteBookAnnotation("E1", "local")
        db.deleteBookAnnotation("E1", "synced")

        assertNull(db.selectBookAnnotation("local"))
        assertTrue(db.selectBookAnnotationList("E1", false).isEmpty())
        // The synced note stays as status "D" for upload. The listing hides it unless its last
        // argument is true.
        assertEquals(listOf("D"), db.selectUpSyncAnnotations("E1", "3").map { it.statusCd })
        assertNotNull(db.selectBookAnnotationList("E1", true).singleOrNull())
        assertNotNull(db.selectBookAnnotationBySeq("41", "3", "E1"))
    }
}
