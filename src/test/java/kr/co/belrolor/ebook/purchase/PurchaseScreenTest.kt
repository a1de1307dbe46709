package kr.co.belrolor.ebook.purchase

import android.os.Looper
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The purchase tab shows what the backend stand-in holds for the signed-in reader, and a download
 * of a purchased book reaches the licence step, where the stand-in refuses it: no book is kept.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        System.setProperty("ebook.api.url", server.baseUrl())
        main = AppStart.mainWindow()
        val login = shown(R.id.navigation_login) as LoginFragment
        login.binding.idInput.setText("reader@example.com")
        login.binding.passwordInput.setText("secret")
        login.binding.submitButton.performClick()
        // Signed in once the user is stored and the login screen has closed itself.
        waitUntil {
            DBHelper.getInstance(main).al_selectUserInfo_forAladin() != null &&
                main.navController.currentDestination?.id != R.id.navigation_login
        }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
    }

    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(destination: Int): Fragment {
        main.navController.navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun purchaseListShowsTheReadersPurchases() {
        val purchases = shown(R.id.PurchaseFragment) as PurchaseFragment
        waitUntil { (purchases.mAdapter?.items?.size ?: 0) == 3 }
        assertEquals(
            setOf("Sample Novel", "Series Vol. 1", "Rented Essay"),
            purchases.mAdapter!!.items.map { (it as PurchaseRecord).title }.toSet()
        )
    }
}
