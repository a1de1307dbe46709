package kr.co.belrolor.ebook.data.remote.repository

import android.app.Application
import android.content.Context
import app.account.SnsLoginStore
import app.background.AppPrefs
import app.localdata.LoginState
import backend.BackendServer
import com.google.gson.Gson
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseItem
import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseReq
import kr.co.belrolor.ebook.data.remote.model.drm.ResLicenseDRM
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem
import kr.co.belrolor.ebook.data.remote.model.noti.NotiReq
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapAnnotation_Highlight
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.sync.`object`.EbookCase
import kr.co.belrolor.ebook.sync.`object`.EbookCaseRes
import kr.co.belrolor.ebook.sync.`object`.PurchaseList_Req
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each endpoint family through the app's repository code to the backend stand-in and back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteApiRepositoryTest {

    private lateinit var server: BackendServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        context = RuntimeEnvironment.getApplication()
        AppPrefs.appContext = context
    }

    @After
    fun tearDown() {
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    private fun authReq(deviceId: String? = null, password: String? = "secret") =
        AuthReq(context, "reader@example.com", null, password, "push-token", null).apply {
            if (deviceId != null) deviceInfo.deviceId = deviceId
        }

    private fun auth(method: String, req: AuthReq): Auth_Response {
        val result = RemoteApiRepository(context, null).fetchResult(method, req.toJson())
        assertEquals(0, result.Result)
        return Gson().fromJson(result.content, Auth_Response::class.java)
    }

    /** Logs in as the app does after a successful reply: the login kept in SnsLoginStore. */
    private fun login(): Auth_Response {
        val response = auth("api/v2/auth", authReq())
        assertTrue(response.isSuccess)
        SnsLoginStore.saveSnsLogin(LoginState().also { LoginState.startFromResponse(it, response) })
        return response
    }

    @Test
    fun loginRegistersThisDeviceAndTheDeviceListFollows() {
        val thisDevice = authReq().deviceInfo.deviceId
        login()

        val registered = RemoteApiRepository(context, null).requestResult("api/v2/device", authReq().toJson())
        val response = Gson().fromJson(registered.content, Auth_Response::class.java)

        assertEquals(100, response.resultCode)
        assertEquals(listOf("tablet-0001", thisDevice), response.deviceList.map { it.deviceId })
    }

    @Test
    fun loginIsRefusedForAWrongPasswordAndPastTheDeviceLimit() {
        assertEquals(-104, auth("api/v2/auth", authReq(password = "wrong")).resultCode)

        // The sample account allows 3 devices and already has one.
        assertTrue(auth("api/v2/auth", authReq("phone-2")).isSuccess)
        assertTrue(auth("api/v2/auth", authReq("phone-3")).isSuccess)
        val refused = auth("api/v2/auth", authReq("phone-4"))
        assertEquals(-103, refused.resultCode)
        assertEquals(3, refused.deviceList.size)

        // The device-limit flow removes a device before any login succeeded.
        val removed = auth("api/v2/device/delete", authReq("phone-2"))
        assertEquals(2, removed.deviceList.size)
        assertTrue(auth("api/v2/auth", authReq("phone-4")).isSuccess)
    }

    @Test
    fun purchaseListAndBundlesComeFromTheLoggedInAccount() {
        login()
        val repo = RemoteApiRepository(context, null)

        val purchases = repo.requestPurchaseList(PurchaseList_Req().apply { syncDate = ""; chunkRowNumber = 0 })!!.body()!!
        assertEquals(listOf("210001", "210002", "210003"), purchases.ebookList!!.map { it.itemId })

        val bundles = repo.requestBundle(0, "")!!.body()!!
        assertEquals(listOf("B-77"), bundles.bundleList!!.map { it.bundleCode })
    }

    @Test
    fun shelfUploadedFromOneDeviceIsDownloadedOnAnother() {
        val upload = EbookCaseReq(context).apply {
            custKey = "1001"
            syncType = "F"
            guid = "guid-1"
            ebookCaseList.add(EbookCase().apply {
                caseSeq = "0"
                statusCd = "C"
                name = "Favourites"
                sort = 1
                bookshelfId = "shelf-1"
                ebookCaseItemList.add(EbookCaseItem().apply {
                    itemId = "210001"
                    itemCode = "0"
                    statusCd = "C"
                    itemSeq = "0"
                })
            })
        }
        val sent = RemoteApiRepository(context, null).fetchResultWithParam("RequestEbookCase", upload.toJson())
        assertTrue(Gson().fromJson(sent.content, EbookCaseRes::class.java).resultCode > 0)

        val download = EbookCaseReq(context).apply {
            custKey = "1001"
            syncType = "R"
            deviceId = "other-device"
        }
        val received = RemoteApiRepository(context, null).fetchResultWithParam("RequestEbookCase", download.toJson())
        val shelves = Gson().fromJson(received.content, EbookCaseRes::class.java).ebookCaseList

        assertEquals(listOf("Favourites"), shelves.map { it.name })
        assertEquals("1", shelves[0].caseSeq)
        assertEquals(listOf("210001"), shelves[0].ebookCaseItemList.map { it.itemId })
    }

    private fun scrapSync(book: ScrapEbook): ScrapEbook {
        val request = AScrap_Request(context).apply {
            custKey = "1001"
            scrapEbookList.add(book)
        }
        val json = RemoteApiRepository(context, null).fetchStringResult(request.methodName, request.toJson())
        val response = Gson().fromJson(json, AScrap_Response::class.java)
        assertTrue(response.isSuccess)
        return response.scrapEbookList[0]
    }

    @Test
    fun notesSyncBothWays() {
        // Device A creates a highlight; the server numbers it.
        val fromA = scrapSync(ScrapEbook().apply {
            ebookId = "E210001"
            statusCd = "S"
            scrapHighlightList.add(ScrapAnnotation_Highlight().apply {
                statusCd = "C"
                highlightSeq = "0"
                selectedText = "a line worth keeping"
                startPath = "3"
            })
        })
        val seq = fromA.scrapHighlightList.single().highlightSeq
        assertTrue(seq != "0")

        // Device B, never synced, receives it and deletes it.
        val onB = scrapSync(ScrapEbook().apply { ebookId = "E210001"; statusCd = "S" })
        assertEquals(listOf("a line worth keeping"), onB.scrapHighlightList.map { it.selectedText })
        scrapSync(ScrapEbook().apply {
            ebookId = "E210001"
            statusCd = "S"
            highlightLastSyncDate = onB.highlightLastSyncDate
            scrapHighlightList.add(ScrapAnnotation_Highlight().apply { statusCd = "D"; highlightSeq = seq })
        })

        // Device A, asking for what changed since its last sync, learns of the deletion.
        val backOnA = scrapSync(ScrapEbook().apply {
            ebookId = "E210001"
            statusCd = "S"
            highlightLastSyncDate = fromA.highlightLastSyncDate
        })
        assertEquals("D", backOnA.scrapHighlightList.single().statusCd)
        assertEquals(seq, backOnA.scrapHighlightList.single().highlightSeq)
    }

    @Test
    fun licenceRequestsAreRefusedWithTheLicenceFailCode() = runBlocking {
        val repo = RemoteApiRepository(context, null)

        val key = repo.getKey(authReq().toJson()).single()!!
        assertEquals(-100, key.resultCode)
        assertFalse(key.resultMessage.contains("Success"))
        assertNull(key.licenseToken)

        val reply = repo.service.callLicenseService("GetLicenseV2", "{}", ApiRepositoryBase.getAuthHeader()).execute()
        val licence = Gson().fromJson(reply.body()!!.string(), ResLicenseDRM::class.java)
        assertFalse(licence.isSuccess)
        assertEquals(-100, licence.resultCode)
        assertNull(licence.license)
    }

    @Test
    fun noticesAreMarkedReadAndDeleted() {
        login()
        val service = RemoteApiRepository(context, null).service
        val req = NotiReq().apply { custKey = "1001" }
        assertEquals(2, service.fetchNotifications(req.toJson(), ApiRepositoryBase.getAuthHeader()).execute().body()!!.notiMessageList.count { !it.isRead })

        req.notiMessageList.add(NotiItem(notiId = "N-1", isRead = true))
        service.updateNotiMessages(req.toJson()).execute()
        val afterRead = service.fetchNotifications(NotiReq().apply { custKey = "1001" }.toJson(), ApiRepositoryBase.getAuthHeader()).execute().body()!!
        assertEquals(listOf("N-2"), afterRead.notiMessageList.filter { !it.isRead }.map { it.notiId })

        val deleted = service.deleteNotiMessage(NotiReq().apply { custKey = "1001"; notiMessageList.add(NotiItem("N-2")) }.toJson(), ApiRepositoryBase.getAuthHeader()).execute().body()!!
        assertEquals(listOf("N-1"), deleted.notiMessageList.map { it.notiId })
    }

    @Test
    fun readingRecordsFillTheCalendarAndTheMonthsBookIsKept() = runBlocking {
        val repo = RemoteApiRepository(context, null)
        val reading = mapOf("itemId" to "210001", "isMaxItem" to 0, "ebookId" to "E210001", "readingType" to 2, "readingDate" to "2026-12-03 10:00:00")
        assertEquals(100, repo.service.setOpenReading(Gson().toJson(mapOf("custKey" to "1001", "readingList" to listOf(reading)))).execute().body()!!.resultCode)

        val month = Gson().toJson(mapOf("custKey" to "1001", "year" to 2026, "month" to 12))
        val calendar = repo.getEbookCalendar(month).single()
        assertEquals(listOf(20261203 to 60), calendar.ebookCalendarHistoryList!!.map { it.date to it.readingSecond })
        assertEquals(listOf("210002", "210003"), calendar.ebookOrderList!!.map { it.itemId })
        assertNull(calendar.repItemId)

        val pick = Gson().toJson(mapOf("custKey" to "1001", "year" to 2026, "month" to 12, "day" to 3, "itemId" to "210001", "isRepresentation" to true))
        assertEquals("success", repo.getEbookCalendarUpdate(pick).single().resultMessage)
        assertEquals("210001", repo.getEbookCalendar(month).single().repItemId)
    }
}
