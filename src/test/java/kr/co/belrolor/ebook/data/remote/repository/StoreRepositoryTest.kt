/*
 * Runs the store repositories over the API that MaxApiProvider builds, against a BackendServer on
 * the sample data, with no Robolectric runner and no login. setUp points EbookApiType's property
 * at the server, and tearDown clears it and stops the server, so a like or an uninterest call made
 * in one test does not carry into the next.
 */
package kr.co.belrolor.ebook.data.remote.repository

import backend.BackendServer
import di.MaxApiProvider
import kotlinx.coroutines.runBlocking
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The subscription store's repositories (as SingletonProvider builds them) against the backend
 * stand-in started on 127.0.0.1.
 */
class StoreRepositoryTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
    }

    @After
    fun tearDown() {
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    @Test
    fun likesAreKeptAndTheLibraryNeedsASubscription() = runBlocking {
        val detail = ProductDetailRepository(MaxApiProvider.provideMaxApi())
        assertEquals("Store Book One", detail.getProductDetail(400001)!!.data!!.title)
        assertNull(detail.isLike(400001)!!.data!!.likeDate)

        // The like is kept: likeDate is null before setLike and set afterwards for the same item.
        assertTrue(detail.setLike(400001, true)!!.result)
        assertNotNull(detail.isLike(400001)!!.data!!.likeDate)

        // Adding to the library returns result false for this account, even though the item exists
        // and could be liked.
        assertFalse(ProductRepository(MaxApiProvider.provideMaxApi()).addMyMax(400001)!!.result)
    }

    @Test
    fun anUninterestingItemLeavesTheRecommendations() = runBlocking {
        val recommend = AIRecommendRepository(MaxApiProvider.provideMaxApi())
        assertEquals(listOf(400001, 400002), recommend.getRecommend(0)!!.data!!.map { it.item.itemId })

        // Marking 400001 uninteresting removes it from the next recommendation read, leaving only
        // 400002.
        assertTrue(ProductRepository(MaxApiProvider.provideMaxApi()).unInterest(400001)!!.result)
        assertEquals(listOf(400002), recommend.getRecommend(0)!!.data!!.map { it.item.itemId })
    }
}
