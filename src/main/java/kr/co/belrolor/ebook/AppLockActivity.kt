package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui.binding.SplitPanelBinding as ActivityApplockBinding
import java.util.concurrent.Executor
import kr.co.belrolor.ebook.data.StoragePaths
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.ui.module.AladinBaseActivity
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.Alert
import util.AppContext
import util.Logger
import util.Prefs

class AppLockActivity : AladinBaseActivity() {
    var activity: AppLockActivity? = null
    lateinit var mArrayImageEdit_top: ArrayList<ImageView>
    lateinit var mArrayImageEdit_left: ArrayList<ImageView>
    lateinit var mArrayEditString: ArrayList<String>
    private var lockType = 0

    init {
        Handler()
    }

    private var inputText = ""
    private var fingerprintReady = false
    private var isUnlocking = false
    private var biometricHolder: BiometricHolder? = null
    private lateinit var binding: ActivityApplockBinding

    fun updateDots() {
        val sze: Int = mArrayEditString.size
        // There are always four dots. Dot i is filled when i < size, e.g. size 2 fills the first
        // two and outlines the last two. Sizes above 4 keep all four filled.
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
        // Below 650 the pad follows orientation: top in portrait, left in landscape. Any other
        // orientation value leaves both frames as they were. At 650 and above, the top layout is
        // always used.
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

    fun showInputError() {
        val res: Int = R.string.app_lock_input_Instruction_error
        binding.editIcons.inputInstruction.setText(res)
        binding.editIconsLeft.inputInstruction.setText(res)
        // The error color is applied only when this check is false. When it is true, onCreate has
        // already set the top text to al_font_w.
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
        Logger.level
        updateLayoutForOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getWindow().addFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        getWindow().addFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        getWindow().addFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        super.onCreate(savedInstanceState)
        val view: View = getLayoutInflater().inflate(R.layout.activity_applock, null, false)
        val rootView: LinearLayout = view as LinearLayout
        binding = ActivityApplockBinding.bind(view)
        setContentView(rootView)

        activity = this
        // A missing extra gives -1, which matches no branch: no cancel, no fingerprint and no
        // start notice.
        lockType = getIntent().getIntExtra("type", -1)
        Logger.level
        mArrayEditString = ArrayList<String>()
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
        for (i in 0..9) {
            // Each listener captures its own digit string, so key i always appends i.
            val value = "" + i
            findViewById<View>(btnKeyIds[i]).setOnClickListener { v: View? ->
                mArrayEditString.add(value)
                updateDots()
            }
        }

        StoragePaths.rootPath
        findViewById<View>(R.id.appLock_bt_key_back)
            .setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        // Only types 0, 1 and 3 get a working cancel, which clears the input and shows the error
        // text. For other types it is INVISIBLE and keeps its space, and type 2 with fingerprint
        // ready hides it fully below.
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
            // Type 1 replaces the instruction text on both the top and left layouts.
            binding.editIcons.inputInstruction.setText("\ud604\uc7ac \uc554\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694")
            binding.editIconsLeft.inputInstruction.setText("\ud604\uc7ac \uc554\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694")
        }

        updateDots()

        // 마지막으로 잠금 화면을 벗어난 지 2초가 지나지 않았으면 종료
        AppContext.context
        val lastLockTime = Prefs.get().getLong("key_app_lock_time", 0L)
        System.currentTimeMillis()
        System.currentTimeMillis()
        Logger.level
        // Closes at once if the last pause was under 2000 ms ago, e.g. a pause at t and a new
        // onCreate at t+1500 finishes, but at t+2500 it stays. A stored 0 means no pause was
        // recorded, so the first launch is never skipped.
        if (lastLockTime != 0L && System.currentTimeMillis() - lastLockTime < 2000L) {
            finish()
        }

        // 지문 인증
        if (lockType == 2) {
            val injector = BiometricManager.DefaultInjector(this)
            if (com.google.android.gms.auth.c_2(injector).x() == 0) {
                fingerprintReady = true
                binding.layoutKey.fingerButton.visibility = View.VISIBLE
                binding.layoutKey.cancelButton.visibility = View.GONE
                val executor: Executor
                // Before API 28 there is no main executor, so callbacks are posted through a
                // Handler on the main looper. Both paths run the callback on the main thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    executor = getMainExecutor()
                } else {
                    val handler: Handler = Handler(getMainLooper())
                    executor = java.util.concurrent.Executor { runnable: Runnable -> handler.post(runnable) }
                }
                val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // Cancelling the prompt sends the whole task to the back instead of
                        // finishing, so the lock screen stays in place. Any other error only shows
                        // the error text.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                            inputText = ""
                            moveTaskToBack(true)
                        } else {
                            showInputError()
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        // The flag is set before finish so it is already true during the pause
                        // that follows.
                        isUnlocking = true
                        finish()
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        showInputError()
                    }
                }

                val holder = BiometricHolder(27, false)
                val fragmentManager: FragmentManager = getSupportFragmentManager()
                val provider = com.google.firebase.messaging.p_2(
                    getViewModelStore(),
                    getDefaultViewModelProviderFactory(),
                    getDefaultViewModelCreationExtras()
                )
                val viewModelClass = BiometricViewModel::class
                val className = viewModelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                val viewModel = provider.D(
                    viewModelClass,
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className
                ) as BiometricViewModel
                holder.target = fragmentManager
                viewModel.mClientExecutor = executor
                viewModel.mClientCallback = authenticationCallback
                biometricHolder = holder
            }
        }

        if (this.lockType == 0) {
            // Type 0 shows the start notice over the pad.
            Alert.OK(activity, R.string.app_lock_start_noti)
        }

        // Back never closes the lock screen. It only hides the task. The on-screen back key goes
        // through onBackPressed and ends up here too.
        getOnBackPressedDispatcher().addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
    }

    override fun onPause() {
        System.currentTimeMillis()
        Logger.level
        val now = System.currentTimeMillis()
        AppContext.context
        val editor = Prefs.get().edit()
        // Every pause, including the one that follows finish, refreshes the time that the 2-second
        // check in onCreate compares against.
        editor.putLong("key_app_lock_time", now)
        editor.commit()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The prompt is raised on every resume, so coming back from the background asks for the
        // fingerprint again.
        if (fingerprintReady) {
            if (lockType == 2) {
                Logger.level
                val pinfoTitle: String = getString(R.string.app_lock_finger_title)
                val pinfoSubtitle: String = getString(R.string.app_lock_finger_subtitle)
                val pinfoNegativeButton: String = getString(R.string.app_lock_finger_cancel)
                // These throw from onResume, so an empty title or negative-button string crashes
                // the activity instead of skipping the prompt.
                if (TextUtils.isEmpty(pinfoTitle)) {
                    throw IllegalArgumentException("Title must be set and non-empty.")
                } else if (!com.google.firebase.b_2.s(0)) {
                    throw IllegalArgumentException(
                        "Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + 0.toString()
                    )
                } else if (TextUtils.isEmpty(pinfoNegativeButton)) {
                    throw IllegalArgumentException("Negative text must be set and non-empty.")
                }
                TextUtils.isEmpty(pinfoNegativeButton)

                val promptInfo = com.google.android.gms.auth.c_2(pinfoTitle, pinfoSubtitle, pinfoNegativeButton, 26)

                val holder = biometricHolder
                if (holder != null) {
                    val targetManager = holder.target as FragmentManager?
                    if (targetManager != null && !targetManager.isStateSaved()) {
                        val holderManager = holder.target as FragmentManager
                        var fragment: BiometricFragment? =
                            holderManager.findFragmentByTag("androidx.biometric.BiometricFragment") as BiometricFragment?
                        if (fragment == null) {
                            fragment = BiometricFragment()
                            val fragmentTransaction = BackStackRecord(holderManager)
                            fragmentTransaction.doAddOp(0, fragment, "androidx.biometric.BiometricFragment", 1)
                            fragmentTransaction.h(true, true)
                            // Pending transactions run now so the new fragment is attached before
                            // getActivity is checked. Without this, getActivity returns null and
                            // no prompt appears.
                            holderManager.execPendingActions(true)
                            holderManager.forcePostponedTransactions()
                        }
                        val fragmentActivity: FragmentActivity? = fragment.getActivity()
                        if (fragmentActivity != null) {
                            fragment.mViewModel.mPromptInfo = promptInfo
                            // No crypto object is set, so success is not tied to any key.
                            fragment.mViewModel.mCryptoObject = null
                            if (fragment.isManagingDeviceCredentialButton()) {
                                fragment.mViewModel.mNegativeButtonTextOverride =
                                    fragment.getString(androidx.biometric.R.string.confirm_device_credential_password)
                            } else {
                                fragment.mViewModel.mNegativeButtonTextOverride = null
                            }
                            if (fragment.isManagingDeviceCredentialButton() &&
                                com.google.android.gms.auth.c_2(BiometricManager.DefaultInjector(fragmentActivity)).x() != 0
                            ) {
                                fragment.mViewModel.mIsAwaitingResult = true
                                fragment.launchConfirmCredentialActivity()
                            } else if (fragment.mViewModel.mIsDelayingPrompt) {
                                // When the view model asks for a delay, the prompt is shown 600 ms
                                // later instead of right away.
                                fragment.mHandler.postDelayed(
                                    BiometricFragment.ShowPromptForAuthenticationRunnable(fragment),
                                    600L
                                )
                            } else {
                                fragment.showPromptForAuthentication()
                            }
                        }
                    }
                }
            }
        }
    }
}
