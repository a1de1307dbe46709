/*
 * Shows a four-digit lock screen and, for the check type, a fingerprint prompt, leaving only by
 * finishing or by sending the task to the back. onCreate reads the lock type from the intent and
 * builds two rows of four dots, one on top and one on the left; it wires the digit keys and shows
 * one row depending on the configuration. updateDots and showInputError always update both rows,
 * so either row is current whenever the layout switches. The biometric prompt is built in onCreate
 * and shown from onResume. onPause stores a timestamp only while finishing, and the next onCreate
 * reads it to close at once.
 */
package kr.co.belrolor.ebook

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import android.support.v4.media.EbookUtils
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.ui.binding.SplitPanelBinding as ActivityApplockBinding
import java.util.concurrent.Executor
import kr.co.belrolor.ebook.ui.module.AladinBaseActivity
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.Alert

class AppLockActivity : AladinBaseActivity() {
    /**
     * onCreate compares the intent value against the raw numbers 0 to 3 rather than these names,
     * so changing a value here does not change the behaviour there.
     */
    companion object {
        /** Set a new PIN (entered twice). */
        const val DEFAULT_TYPE = 0
        const val TYPE_SET = 0
        /** Check the stored PIN first, then set a new one. */
        const val TYPE_CHANGE = 1
        /** Check the stored PIN (fingerprint too), as at start. */
        const val TYPE_CHECK = 2
        /** Check the stored PIN, then clear it. */
        const val TYPE_CLEAR = 3
    }

    var activity: AppLockActivity? = null
    lateinit var mArrayImageEdit_top: ArrayList<ImageView>
    lateinit var mArrayImageEdit_left: ArrayList<ImageView>
    lateinit var mArrayEditString: ArrayList<String>
    val editStrings: ArrayList<String> get() = mArrayEditString
    /**
     * Set from the intent extra "type" in onCreate, and -1 when the extra is absent.
     */
    var lockType = 0

    init {
        Handler()
    }

    var inputText = ""
    /**
     * True only for type 2 on a device that can use weak biometrics; onResume shows the prompt
     * only when this is set.
     */
    private var fingerprintReady = false
    /**
     * Set just before finish on a successful fingerprint.
     */
    var isUnlocking = false
    private var biometricPrompt: BiometricPrompt? = null
    lateinit var binding: ActivityApplockBinding

    /**
     * With two entries, dots 0 and 1 are filled and dots 2 and 3 are outlined, in both rows. The
     * loop is fixed to indexes 0 to 3, so entries beyond four are not shown, and each image list
     * must hold at least four views.
     */
    fun updateDots() {
        val sze: Int = mArrayEditString.size
        for (i in 0..3) {
            mArrayImageEdit_top.get(i).setBackgroundResource(
                if (i < sze) R.drawable.circle_black else R.drawable.circle_black_line
            )
            mArrayImageEdit_left.get(i).setBackgroundResource(
                if (i < sze) R.drawable.circle_black else R.drawable.circle_black_line
            )
        }
    }

    /** 화면 너비와 방향에 따라 위쪽 / 왼쪽 입력 레이아웃 전환 */
    fun updateLayoutForOrientation(orientation: Int) {
        val sw = resources.getInteger(R.integer.res_sw_value)
        // Below 650 the row follows the orientation; at 650 or above the top row is always used.
        if (sw < 650) {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    binding.frameTop.visibility = View.VISIBLE
                    binding.frameLeft.visibility = View.GONE
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    binding.frameTop.visibility = View.GONE
                    binding.frameLeft.visibility = View.VISIBLE
                }
                else -> {}
            }
        } else {
            binding.frameTop.visibility = View.VISIBLE
            binding.frameLeft.visibility = View.GONE
        }
    }

    /**
     * Puts the same error text on both rows and colours it only outside e-ink mode. It
     * dereferences activity, which is assigned in onCreate, so it must not run before that.
     */
    fun showInputError() {
        val res: Int = R.string.app_lock_input_Instruction_error
        binding.editIcons.inputInstruction.setText(res)
        binding.editIconsLeft.inputInstruction.setText(res)
        if (!EbookUtils.isEinkMode()) {
            binding.editIcons.inputInstruction.setTextColor(
                activity!!.getResources().getColor(R.color.al_font_applock_instruction_error)
            )
            binding.editIconsLeft.inputInstruction.setTextColor(
                activity!!.getResources().getColor(R.color.al_font_applock_instruction_error)
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newConfig.toString()
        updateLayoutForOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are ORed into the existing ones before super.onCreate, so content is laid out
        // behind the system bars.
        getWindow().getDecorView().systemUiVisibility = getWindow().getDecorView().systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        getWindow().getDecorView().systemUiVisibility = getWindow().getDecorView().systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        getWindow().getDecorView().systemUiVisibility = getWindow().getDecorView().systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
        val view: View = getLayoutInflater().inflate(R.layout.activity_applock, null, false)
        // The layout root must be a LinearLayout; any other root fails this cast.
        val rootView: LinearLayout = view as LinearLayout
        binding = ActivityApplockBinding.bind(view)
        setContentView(rootView)

        activity = this
        lockType = getIntent().getIntExtra("type", -1)
        mArrayEditString = ArrayList<String>()
        // The same call runs on each configuration change, so the visible row follows rotation
        // without recreating the activity.
        updateLayoutForOrientation(getResources().getConfiguration().orientation)

        if (EbookUtils.isEinkMode()) {
            binding.editIcons.inputInstruction.setTextColor(activity!!.getResources().getColor(R.color.al_font_w))
        }

        // 위
        mArrayImageEdit_top = ArrayList<ImageView>()
        mArrayImageEdit_top.add(binding.editIcons.editIcon1)
        mArrayImageEdit_top.add(binding.editIcons.editIcon2)
        mArrayImageEdit_top.add(binding.editIcons.editIcon3)
        mArrayImageEdit_top.add(binding.editIcons.editIcon4)
        // 왼쪽
        mArrayImageEdit_left = ArrayList<ImageView>()
        mArrayImageEdit_left.add(binding.editIconsLeft.editIcon1)
        mArrayImageEdit_left.add(binding.editIconsLeft.editIcon2)
        mArrayImageEdit_left.add(binding.editIconsLeft.editIcon3)
        mArrayImageEdit_left.add(binding.editIconsLeft.editIcon4)

        //버튼들 설정
        val btnKeyIds = intArrayOf(
            R.id.appLock_bt_key0, R.id.appLock_bt_key1, R.id.appLock_bt_key2, R.id.appLock_bt_key3, R.id.appLock_bt_key4,
            R.id.appLock_bt_key5, R.id.appLock_bt_key6, R.id.appLock_bt_key7, R.id.appLock_bt_key8, R.id.appLock_bt_key9
        )
        // btnKeyIds lists the keys in digit order, so index i of the array is key i.
        for (i in 0..9) {
            // Each listener carries its own digit string, so key i always enters i; the entry is
            // checked once four digits are in.
            val value = "" + i
            findViewById<View>(btnKeyIds[i]).setOnClickListener(MultiActionClickListener(this, value, 2))
        }

        findViewById<View>(R.id.appLock_bt_key_back)
            .setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        // For types 3, 1 and 0, cancel discards the digits entered so far, empties the dots and
        // shows the error text. Types 2 and -1 hide the button but keep its space.
        if (lockType == 3 || lockType == 1 || lockType == 0) {
            binding.layoutKey.cancelButton.setOnClickListener(
                View.OnClickListener { v: View? ->
                    mArrayEditString.clear()
                    updateDots()
                    showInputError()
                })
        } else {
            binding.layoutKey.cancelButton.visibility = View.INVISIBLE
        }
        if (lockType == 1) {
            // For type 1 both rows get this fixed instruction before any digit is entered.
            binding.editIcons.inputInstruction.setText("\ud604\uc7ac \uc554\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694")
            binding.editIconsLeft.inputInstruction.setText("\ud604\uc7ac \uc554\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694")
        }

        // The entry list was just created, so all four dots start as outlines.
        updateDots()

        // 마지막으로 잠금 화면을 벗어난 지 2초가 지나지 않았으면 종료
        val lastLockTime = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE).getLong("key_app_lock_time", 0L)
        // Closes at once if the last pause was under 2000 ms ago, e.g. a pause at t and a new
        // onCreate at t+1500 finishes, but at t+2500 it stays. A stored 0 means no pause was
        // recorded, so the first launch is never skipped.
        // A lock recreated with its saved state (e.g. on a dark-mode switch) comes right after its
        // own pause, so it is never closed here: it keeps asking.
        if (savedInstanceState == null && lastLockTime != 0L && System.currentTimeMillis() - lastLockTime < 2000L) {
            // finish does not return from onCreate, so the remaining setup below still runs.
            finish()
        }

        // 지문 인증
        if (lockType == 2) {
            // If weak biometrics are unavailable, fingerprintReady stays false and only the keypad
            // is offered.
            if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
                fingerprintReady = true
                binding.layoutKey.fingerButton.visibility = View.VISIBLE
                binding.layoutKey.cancelButton.visibility = View.GONE
                val executor: Executor
                // getMainExecutor needs API 28. Older versions post to a main-looper Handler, so
                // every callback runs on the main thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    executor = getMainExecutor()
                } else {
                    val handler: Handler = Handler(getMainLooper())
                    executor = java.util.concurrent.Executor { runnable: Runnable -> handler.post(runnable) }
                }
                val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // The negative button or a user cancel sends the task to the back and
                        // leaves the lock in place. Any other error only shows the error text.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                            inputText = ""
                            moveTaskToBack(true)
                        } else {
                            showInputError()
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        // finish here makes the following onPause see isFinishing and store the
                        // time.
                        isUnlocking = true
                        finish()
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        showInputError()
                    }
                }

                biometricPrompt = BiometricPrompt(this, executor, authenticationCallback)
            }
        }

        if (this.lockType == 0) {
            // A new PIN setup opens with a notice dialog over the keypad.
            Alert.OK(activity, R.string.app_lock_start_noti)
        }

        // The callback is enabled and bound to this activity's lifecycle. Back therefore hides the
        // app instead of finishing, so the lock cannot be dismissed with back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
    }

    override fun onPause() {
        val now = System.currentTimeMillis()
        val editor = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE).edit()
        // Only the pause that follows finish (an unlock by PIN or fingerprint) refreshes the time
        // that the 2-second check in onCreate compares against.
        if (isFinishing) {
            editor.putLong("key_app_lock_time", now)
            // commit writes synchronously, so the time is stored before a new instance's onCreate
            // can read it.
            editor.commit()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (fingerprintReady) {
            if (lockType == 2) {
                val pinfoTitle: String = getString(R.string.app_lock_finger_title)
                val pinfoSubtitle: String = getString(R.string.app_lock_finger_subtitle)
                val pinfoNegativeButton: String = getString(R.string.app_lock_finger_cancel)
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(pinfoTitle)
                    .setSubtitle(pinfoSubtitle)
                    .setNegativeButtonText(pinfoNegativeButton)
                    .build()
                // authenticate adds a fragment, which fails once the state is saved, so the prompt
                // is skipped then. Otherwise it is shown again on every resume.
                if (!supportFragmentManager.isStateSaved) biometricPrompt?.authenticate(promptInfo)
            }
        }
    }
}
