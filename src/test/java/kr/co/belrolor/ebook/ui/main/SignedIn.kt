package kr.co.belrolor.ebook.ui.main

import android.os.Looper
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import org.robolectric.Shadows.shadowOf

/** The main window with the sample reader signed in through the login screen, against the backend stand-in. */
object SignedIn {
    @JvmStatic
    fun mainWindow(server: BackendServer): MainActivity {
        System.setProperty("ebook.api.url", server.baseUrl())
        val main = AppStart.mainWindow()
        main.navController.navigate(R.id.navigation_login)
        shadowOf(Looper.getMainLooper()).idle()
        val login = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as LoginFragment
        login.binding.idInput.setText("reader@example.com")
        login.binding.passwordInput.setText("secret")
        Finger.tap(login.binding.submitButton)
        // Signed in once the user is stored and the login screen has closed itself.
        waitUntil {
            DBHelper.getInstance(main).al_selectUserInfo_forAladin() != null &&
                main.navController.currentDestination?.id != R.id.navigation_login
        }
        // Back on the main window its integrity check runs again (AppStart): one that closed is started again.
        if (!main.isFinishing) return main
        AppStart.close()
        return AppStart.mainWindow()
    }

    /** Runs the main looper's due tasks until [done] holds (about 10 s at most). */
    @JvmStatic
    fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
