/*
 * Shows a login flow inside a navigation host and reports its outcome to whichever screen started
 * it. onCreate reads the MAIN_CALL and MYNOTE_CALL extras into two flags and reads the stored user
 * info. It then either finishes at once or navigates to the login destination, in some modes with
 * a result observer attached. Every exit path goes through finishWithResult, which uses the same
 * two flags to decide what result intent, if any, to set. onPause and onBackPressed also depend on
 * those flags being set by onCreate.
 */
package kr.co.belrolor.ebook

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import app.background.CommonUtils
import s3.ActivityLinkLoginBinding

/**
 * The extras pick one of three modes: MYNOTE_CALL returns credentials to the caller, MAIN_CALL
 * shows login only, and neither runs the setup-wizard login with back and skip buttons.
 * Its login and setting screens are Hilt fragments, so it is a Hilt entry point.
 */
@AndroidEntryPoint
class LinkLoginActivity : Hilt_LinkLoginActivity() {
    /**
     * Bound to the fragment_container nav host in onCreate, after the layout is set, because the
     * lookup searches the activity's view tree.
     */
    lateinit var navController: androidx.navigation.NavController
    lateinit var binding: ActivityLinkLoginBinding
    /**
     * Set once in onCreate and read later by onPause and finishWithResult; when both flags are
     * false, the activity is in setup-wizard mode.
     */
    var isMainCall: Boolean = false
    var isMyNoteCall: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLinkLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        actionBar?.hide()

        // Forces light mode for this activity only, whatever the app or system night setting is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }

        navController =
            androidx.navigation.Navigation.findNavController(this, kr.co.belrolor.ebook.R.id.fragment_container)

        val intent = intent
        isMainCall = intent.getBooleanExtra("MAIN_CALL", false)
        isMyNoteCall = intent.getBooleanExtra("MYNOTE_CALL", false)

        // A null result means no user is stored, and in the two non-wizard modes that alone
        // decides whether the login screen opens.
        val userInfo: UserInfo? = DBHelper.getInstance(this@LinkLoginActivity).al_selectUserInfo_forAladin()
        if (isMyNoteCall) {
            binding.viewSetupWizardHead.visibility = View.GONE
            if (userInfo == null) {
                navController.navigate(R.id.navigation_login)
                PurchaseUtils.observeResult(
                    navController,
                    this@LinkLoginActivity,
                    R.id.navigation_setting,
                    R.id.navigation_login
                ) { result ->
                    if (result == ApplyResult.OK) {
                        finishWithResult(RESULT_OK)
                    } else {
                        finishWithResult(RESULT_CANCELED)
                    }
                }
            } else {
                // An already stored user skips the login screen, and finishWithResult sends that
                // user's credentials back straight away.
                finishWithResult(RESULT_OK)
            }
        } else if (!isMainCall) {
            // Back and skip both leave the setup-wizard login without a login result.
            binding.alLoginBtnBack.setOnClickListener { finishWithResult(RESULT_CANCELED) }
            binding.alLoginBtnSkip.setOnClickListener { finishWithResult(RESULT_CANCELED) }
            // Only the wizard path passes the eink_device_start flag to the login destination.
            navController.navigate(
                R.id.navigation_login,
                bundleOf(
                    "eink_device_start" to true
                )
            )
            PurchaseUtils.observeResult(
                navController,
                this@LinkLoginActivity,
                R.id.navigation_setting,
                R.id.navigation_login
            ) { result ->
                if (result == ApplyResult.OK) {
                    finishWithResult(RESULT_OK)
                } else {
                    finishWithResult(RESULT_CANCELED)
                }
            }
        } else {
            // With a stored user nothing is navigated, so the nav graph's start destination stays
            // on screen.
            binding.viewSetupWizardHead.visibility = View.GONE
            if (userInfo == null) {
                navController.navigate(R.id.navigation_login)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // In main-call mode the activity closes as soon as it leaves the foreground, so returning
        // to it never shows a stale login.
        if (isMainCall) {
            finish()
        }
    }

    /**
     * Back goes through finishWithResult so the caller receives a cancel result; main-call mode
     * still sets no result.
     */
    override fun onBackPressed() {
        finishWithResult(RESULT_CANCELED)
    }

    /**
     * Sets a result intent according to mode and then finishes. In MYNOTE mode with OK and a
     * stored user, certificationData is userNo without a leading "A" plus the device id, for
     * example "A12345" becomes "12345,<device id>".
     */
    fun finishWithResult(resultCode: Int) {
        // If no user is stored here, no result is set, and the caller sees Android's default
        // RESULT_CANCELED. A MYNOTE cancel falls through to the else branch.
        if (isMyNoteCall && resultCode == RESULT_OK) {
            val userInfo = DBHelper.getInstance(this@LinkLoginActivity).al_selectUserInfo_forAladin()
            if (userInfo != null) {
                val intent = Intent()
                intent.putExtra(
                    "certificationData",
                    "${userInfo.userNo?.removePrefix("A")},${CommonUtils.getDeviceId(this@LinkLoginActivity)}"
                )
                setResult(resultCode, intent)
            }
        } else {
            // Main-call mode sets no result at all. Wizard and MYNOTE cancels get an empty intent,
            // and only an OK adds loginResult=true.
            if (!isMainCall) {
                val intent = Intent()
                if (resultCode == RESULT_OK) {
                    intent.putExtra("loginResult", true)
                }
                setResult(resultCode, intent)
            }

        }
        finish()
    }

}
