package kr.co.belrolor.ebook.ui.max

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.DialogHeadBinding
import app.databinding.MaxFragmentBinding
import app.databinding.MaxSearchDialogBinding
import app.databinding.MaxProductDetailPortraitBinding
import app.databinding.MaxTabBinding
import app.databinding.ProductDetailPanelBinding
import app.databinding.ProductItemBinding
import app.databinding.SeriesListDialogBinding2
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import com.google.gson.JsonParser
import di.MaxApiProvider
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.AIRecommendRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.ui.adapter.MaxListAdapter
import kr.co.belrolor.ebook.ui.adapter.ProductListAdapter
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel.UiFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The subscription store against the backend stand-in (whose subscription status is unpaid): the
 * Max tab lists the recommendations and the server's tags (a tag lists its items), a row opens its
 * full detail, the heart likes and unlikes, opening or adding a book is refused to a non-subscriber
 * (also after going back and opening another), the series' "All" opens the series dialog (its close
 * closes it, a row opens its book), the search
 * button opens the search, which lists matching items or names the word without a match, and the
 * more-info sheet's buttons act ("not interested" takes an item out of the recommendations).
 */
@RunWith(RobolectricTestRunner::class)
class MaxStoreScreenTest {

    private lateinit var server: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty(EbookApiType.PROPERTY, server.baseUrl())
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
            .insertUserInfo(UserInfo("reader@example.com", "A1001", DBHelper.STORE_ALADIN))
        activity = AppStart.mainWindow()
    }

    @After
    fun tearDown() {
        // The window closes first and what it posted runs, so no answer of a stopped server reaches the next test.
        AppStart.close()
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty(EbookApiType.PROPERTY)
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
        }
    }

    private fun open(action: Int, args: Bundle? = null): Fragment {
        activity.navController.navigate(action, args)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last()
    }

    private fun detailViewModel() = ViewModelProvider(activity,
        ViewModelFactory(activity.application as AladinEbookApplication))[MaxProductDetailViewModel::class.java]

    private fun liked(itemId: Int) = runBlocking {
        ProductDetailRepository(MaxApiProvider.provideMaxApi()).isLike(itemId)!!.data!!.likeDate != null
    }

    private fun shows(text: String, view: View = activity.window.decorView): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { shows(text, view.getChildAt(it)) })

    private fun openStoreDetail(): MaxProductDetailFragment {
        val store = open(R.id.navigation_max) as MaxFragment
        val grid = store.binding.gridList
        waitFor { grid.adapter?.itemCount == 2 }
        val list = grid.adapter as MaxListAdapter
        // What a row's click runs (ProductItemClickListener).
        ProductListAdapter.openProductDetail(list, list.currentList[0])
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as MaxProductDetailFragment
    }

    /** The series dialog, opened by a finger on the page's series "All", once it lists the series' books. */
    private fun openSeries(page: MaxProductDetailPortraitBinding): MaxSeriesListDialogFragment {
        waitFor { page.seriesImage.isShown }
        Finger.scrollAndTap(page.seriesImage)
        waitFor { activity.supportFragmentManager.findFragmentByTag("MaxSearchDialogFragment")?.view != null }
        val series = activity.supportFragmentManager.findFragmentByTag("MaxSearchDialogFragment") as MaxSeriesListDialogFragment
        val rows = (series.binding as SeriesListDialogBinding2).seriesRecyclerView
        waitFor { rows.adapter?.itemCount == 11 && rows.childCount > 0 }
        // The list spans the dialog, under its head, whose title (the series' name) has room.
        assertTrue(rows.width == series.requireView().width && rows.top >= series.binding.header.bottom && series.binding.header.binding.titleText.width > 0)
        return series
    }

    @Test
    fun theServersTagsAreTabsAndATagListsItsItems() {
        val store = open(R.id.navigation_max) as MaxFragment
        val tabs = (store.binding as MaxTabBinding).mboundView2
        // Settled: the tabs' rebuild may load the recommendations once more.
        waitFor { tabs.tabCount == 3 && store.viewModel.recommendList.value?.size == 2 && !store.viewModel.loadingFlow.value }
        tabs.getTabAt(1)!!.select()
        waitFor { store.viewModel.recommendList.value?.map { it.title } == listOf("Store Book One") }
        tabs.getTabAt(0)!!.select()
        waitFor { store.viewModel.recommendList.value?.size == 2 }
    }

    @Test
    fun aRecommendationOpensItsDetailWhereTheHeartLikesAndUnlikes() {
        val screen = openStoreDetail()
        val detail = detailViewModel()
        // The page has loaded (its last fetch reads whether the book is liked) before the heart is tapped.
        waitFor { detail.detailLiveData.value?.title == "Store Book One" && !detail.loadingFlow.value }
        assertEquals(View.VISIBLE, (screen.binding as ProductDetailPanelBinding).detailBinding.root.visibility)

        detail.startLike()
        waitFor { liked(400001) }
        waitFor { detail.likeStatusLiveData.value == false }
        detail.startLike()
        waitFor { !liked(400001) }

        // The open button reads what it does for a book not in My Max (not the Add button's words).
        val page = (screen.binding as ProductDetailPanelBinding).detailBinding as MaxProductDetailPortraitBinding
        assertEquals(activity.getString(R.string.max_direct_open), page.openBookButton.text.toString())
        // On a phone the page scrolls to its contents button and the series; the contents dialog is headed "Contents".
        Finger.scrollAndTap(page.contentsImage)
        waitFor { activity.supportFragmentManager.findFragmentByTag("MaxContentsDialogFragment")?.view != null }
        val contents = activity.supportFragmentManager.findFragmentByTag("MaxContentsDialogFragment") as MaxContentsDialogFragment
        assertEquals(activity.getString(R.string.title_chapterlist), (contents.binding as DialogHeadBinding).header.binding.titleText.text.toString())
        // The series grows to eleven books (a page shows its "All" only past ten), same server address.
        val data = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject
        for (i in 3..11) data.getAsJsonArray("maxItems").add(data.getAsJsonArray("maxItems")[1].asJsonObject.deepCopy().apply { addProperty("itemId", 400000 + i) })
        server.stop()
        server = BackendServer.start(URI(server.baseUrl()).port, data)
        // A series card opens that book's page.
        Finger.scrollAndTap(page.seriesRecycler.getChildAt(1).findViewById(R.id.series_card))
        waitFor { detail.detailLiveData.value?.title == "Store Book Two" }
        // There the series' "All" opens the dialog; its close closes it, and a tap at a row's centre opens that row's book.
        val next = ((activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment as MaxProductDetailFragment).binding as ProductDetailPanelBinding).detailBinding as MaxProductDetailPortraitBinding
        Finger.tap(openSeries(next).binding.header.binding.closeButton)
        waitFor { activity.supportFragmentManager.findFragmentByTag("MaxSearchDialogFragment") == null }
        Finger.tap((openSeries(next).binding as SeriesListDialogBinding2).seriesRecyclerView.getChildAt(0))
        waitFor { detail.detailLiveData.value?.title == "Store Book One" }
    }

    @Test
    fun aNonSubscriberCanNeitherOpenNorAddABook() {
        val screen = openStoreDetail()
        val detail = detailViewModel()
        waitFor { detail.detailLiveData.value != null }

        screen.handleMaxAction(null)
        assertEquals(activity.getString(R.string.not_maxuser_msg),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        detail.addMax(false) {}
        waitFor { shows("MAX 회원만 이용할 수 있습니다.") }

        // Back and another page: only that page still takes the commands (the first page's
        // would throw on a background thread, detached), and Add is refused there too.
        activity.navController.popBackStack()
        openStoreDetail()
        waitFor { (detail.uiFlow as MutableStateFlow<*>).subscriptionCount.value == 1 }
        detail.setUiFlow(UiFlow.ADD_MY_MAX)
        waitFor { shows("MAX 회원만 이용할 수 있습니다.") }
    }

    @Test
    fun searchListsTheMatchingItems() {
        open(R.id.navigation_max)
        val search = open(R.id.action_maxFragment_to_maxListFragment, bundleOf("search_query" to "Two")) as MaxSearchDialogFragment
        waitFor { search.viewModel.resultList.value != null }
        assertEquals(listOf("Store Book Two"), search.viewModel.resultList.value!!.map { it.title })
        // A result row is readable: its "more" lies in the window and opens the sheet, without "not interested" there.
        val rows = (search.binding as MaxSearchDialogBinding).recyclerView
        waitFor { rows.childCount == 1 }
        Finger.tap(rows.getChildAt(0).findViewById(R.id.first_image_button))
        val sheet = activity.supportFragmentManager.findFragmentByTag("MaxBookInfoDialogFragment") as MaxMoreInfoDialogFragment
        assertEquals(false, sheet.viewModel.maxSelectedState.value)
    }

    @Test
    fun theSearchButtonOpensTheSearchWhoseNoMatchTextNamesTheWord() {
        val store = open(R.id.navigation_max) as MaxFragment
        Finger.tap((store.binding as MaxTabBinding).mboundView1)
        val search = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.last() as MaxSearchDialogFragment
        val emptyText = (search.binding as MaxSearchDialogBinding).emptyText
        Finger.tap((search.binding as MaxSearchDialogBinding).searchView.binding.editText)
        assertTrue(search.isAdded)
        for (word in listOf("Nothing", "Neither")) {
            search.viewModel.queryLiveData.value = word
            search.viewModel.search()
            waitFor { emptyText.isShown && emptyText.text.toString() == "\"$word\"에 대한 검색 결과가 없습니다." }
            assertFalse((search.binding as MaxSearchDialogBinding).sortButton.isShown)
        }
    }

    @Test
    fun theMoreInfoSheetsDetailsOpensTheItemsPage() {
        val store = open(R.id.navigation_max) as MaxFragment
        waitFor { store.binding.gridList.adapter?.itemCount == 2 }
        val item = (store.binding.gridList.adapter as MaxListAdapter).currentList[1]
        val sheet = open(R.id.maxMoreInfoDialogFragment, bundleOf("max_tag_search_data" to item)) as MaxMoreInfoDialogFragment
        Finger.tap((sheet.binding as ProductItemBinding).addMyButton)
        waitFor { activity.navController.currentDestination?.id == R.id.maxProductDetailFragment && !sheet.isAdded }
        waitFor { detailViewModel().detailLiveData.value?.title == "Store Book Two" }
    }

    @Test
    fun notInterestedTakesTheItemOutOfTheRecommendations() {
        val store = open(R.id.navigation_max) as MaxFragment
        waitFor { store.binding.gridList.adapter?.itemCount == 2 }
        val item = (store.binding.gridList.adapter as MaxListAdapter).currentList[0]
        // The grid's item shows its cover and its "more" opens the sheet.
        waitFor { store.binding.gridList.childCount > 0 }
        assertTrue(store.binding.gridList.getChildAt(0).findViewById<View>(R.id.image5).height > 0)
        Finger.tap(store.binding.gridList.getChildAt(0).findViewById(R.id.first_image_button))
        val sheet = activity.supportFragmentManager.findFragmentByTag("MaxBookInfoDialogFragment") as MaxMoreInfoDialogFragment
        val buttons = sheet.binding as ProductItemBinding
        assertEquals(activity.getString(R.string.max_direct_open), buttons.detailButton.text.toString())
        // Open and Add are refused to a non-subscriber.
        Finger.tap(buttons.detailButton)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } == activity.getString(R.string.not_maxuser_msg) }
        Finger.tap(buttons.directOpenButton)
        waitFor { ShadowToast.getTextOfLatestToast() == "MAX 회원만 이용할 수 있습니다." }
        // The sheet's "not interested" button, shown for the tab's list.
        Finger.tap(buttons.closeButton)
        waitFor {
            runBlocking { AIRecommendRepository(MaxApiProvider.provideMaxApi()).getRecommend(0)!!.data!! }
                .none { it.item.itemId == item.itemId }
        }
        // The sheet closes after saying it is done.
        waitFor { !sheet.isAdded && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.common_success) }
    }
}
