/*
 * Base activity that handles fragment navigation, a single loading dialog and night-mode and theme
 * setup. addFragment and replaceFragment add a back-stack entry and use slide animations, which
 * are skipped in e-ink mode. startFragment clears the whole back stack and replaces the container
 * without adding an entry. pushDialogFragment adds a dialog once per tag. One field holds the
 * loading dialog; it is rebuilt on each show unless only its message needs changing, and it is
 * dismissed on pause and on destroy. onCreate sets night mode and theme after super.onCreate, then
 * installs a back callback that records whether any fragments were stacked.
 */
package kr.co.belrolor.ebook.ui.module

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.EbookUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.ui2.R.anim
import kr.co.belrolor.ebook.ui2.R.id
import kr.co.belrolor.ebook.ui2.R.style
import kr.co.belrolor.lib.ui.LoadingDialog
import util.BaseLog

/**
 * class Info BaseActivity
 *
 * - Fragment 전환, 로딩 다이얼로그, 테마 설정 공통 처리
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * These fields are filled only through setCurrentFragment and setCurrentDialogFragment; the
     * FragmentManager never updates them.
     */
    var fragmentCurrentView: Fragment? = null
    var fragmentCurrentDialogView: Fragment? = null

    private var loadingDialog: LoadingDialog? = null

    val handler: Handler = Handler(Looper.getMainLooper())

    var isNewOnCreate = false
    var isBackPressProcess = false

    /**
     * Uses fragment_container as the container. The modal overloads add on top of the current
     * fragment instead of replacing it, sliding up on the way in and down on the way out.
     */
    fun pushModalFragment(fragment: Fragment, tag: String) {
        pushModalFragment(
            containerViewId = id.fragment_container,
            fragment = fragment,
            tag = tag
        )
    }

    fun pushModalFragment(containerViewId: Int, fragment: Fragment?, tag: String?) {
        // A null or empty tag falls back to the fragment's class name, or to an empty string when
        // the fragment is null as well.
        val isTagNullOrEmpty = tag.isNullOrEmpty()
        addFragment(
            containerViewId = containerViewId,
            enterAnimResId = anim.slide_up_in,
            exitAnimResId = anim.slide_down_out,
            tag = if (isTagNullOrEmpty) getTagByClassName(fragment) else tag,
            fragment = fragment
        )
    }

    fun startFragment(
        containerViewId: Int,
        fragment: Fragment,
        tag: String,
        isForceStart: Boolean
    ) {
        val currentFragmentManager = supportFragmentManager
        val findFragment = currentFragmentManager.findFragmentById(containerViewId)

        // The replace happens only when forced, when the container is empty, or when the fragment
        // already there has a different tag. Example: a second call with tag "home" and
        // isForceStart false leaves the container as it is.
        if (isForceStart || findFragment == null || tag != findFragment.tag) {
            try {
                // This pops every back-stack entry. popBackStackImmediate throws
                // IllegalStateException once state has been saved; that exception is swallowed so
                // the replace below still runs.
                currentFragmentManager.popBackStackImmediate(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: IllegalStateException) {
            }

            val transaction = currentFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
            }

            // No addToBackStack is called here, so after startFragment the back-stack count is
            // zero.
            transaction.replace(containerViewId, fragment, tag)

            // commitAllowingStateLoss lets this commit run after onSaveInstanceState, but the
            // change is lost if the activity's state is later restored.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Calls replaceFragment rather than the adding overload, so the current fragment in
     * fragment_container is replaced, with horizontal slides and a back-stack entry.
     */
    fun addFragment(fragment: Fragment, tag: String) {
        replaceFragment(
            containerViewId = id.fragment_container,
            enterAnimResId = anim.slide_right_in,
            exitAnimResId = anim.slide_left_out,
            popEnterAnimResId = anim.slide_left_in,
            popExitAnimResId = anim.slide_right_out,
            tag = tag,
            fragment = fragment
        )
    }

    fun replaceFragment(fragment: Fragment, tag: String) {
        replaceFragment(id.fragment_container, fragment, tag)
    }

    /**
     * The tag is the fragment's class name. When the fragment is null the tag is empty, and the
     * next overload then does nothing.
     */
    fun replaceFragment(fragmentContainerViewId: Int, fragment: Fragment?) {
        val tag = getTagByClassName(fragment)
        replaceFragment(fragmentContainerViewId, fragment, tag)
    }

    /**
     * A null fragment is ignored. Otherwise the horizontal slide set is used: slide in from the
     * right and out to the left, reversed on pop.
     */
    fun replaceFragment(containerViewId: Int, fragment: Fragment?, tag: String) {
        if (fragment != null) {
            replaceFragment(
                containerViewId,
                anim.slide_right_in,
                anim.slide_left_out,
                anim.slide_left_in,
                anim.slide_right_out,
                tag,
                fragment
            )
        }
    }

    fun showLoadingDialog() {
        showLoadingDialogInternal()
    }

    fun showLoadingDialog(message: String?) {
        showLoadingDialogInternal(message)
    }

    fun showLoadingDialogCancelBack(msg: String, cancelCallback: (() -> Unit)?) {
        showLoadingDialogInternal(msg, cacnelCallback = cancelCallback)
    }

    fun dismissLoadingDialog() {
        // Dismissal also runs while the activity is finishing.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    fun isShowLoadingDialog(): Boolean {
        return loadingDialog?.isShowing == true
    }

    /**
     * The dialog can be cancelled only with a callback; force is always false from the public overloads.
     */
    private fun showLoadingDialogInternal(message: String? = null, force: Boolean = false, cacnelCallback: (() -> Unit)? = null) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        // If a dialog with a message is already showing and a new message is given, only its text
        // is updated. In every other case the old dialog is dismissed and a new one is built.
        if (loadingDialog?.isShowing == true && loadingDialog?.isMessage() == true && message != null) {
            loadingDialog?.setMessage(message)
            return
        }
        // Exceptions from dismissing or showing the dialog are logged and not rethrown.
        try {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
            }

            loadingDialog = LoadingDialog(
                context = this,
                msg = message,
                onBackKeyPressed = cacnelCallback
            )
            loadingDialog?.show()

        } catch (e: Exception) {
            BaseLog.e(e.message)
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlike AladinBaseActivity, this class sets night mode and theme after super.onCreate has
        // run.
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        try {
            EbookConfig.getRootPath()

            // Masking keeps only the night bits of uiMode, so the value compares directly with
            // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
            val hCurrentNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

            BaseLog.d("mHCurrentNightMode:$hCurrentNightMode");
            if (EbookUtils.isEinkMode()) {
                if (hCurrentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    //사용자가 시스템의 다크모드를 켰을경우 다크->라이트 전환시 리로드를 위함
                    isNewOnCreate = true
                }
                // Only the app-wide default is set here; the delegate's local night mode is left
                // unchanged.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                when (EbookUtils.getThemeMode()) {
                    0 -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        if (hCurrentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                            //사용자가 시스템의 다크모드를 켰을경우 다크->라이트 전환시 리로드를 위함
                            isNewOnCreate = true
                        }
                    }
                    1 -> {
                        if (hCurrentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                            //사용자가 시스템의 라이트모드를 켰을경우 라이트->다크 전환시 리로드를 위함
                            isNewOnCreate = true
                        }
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                    else -> {
                        AppCompatDelegate.setDefaultNightMode(-1)
                    }
                }
            }

            // The theme depends on e-ink mode alone, whatever branch of the when above was taken.
            setTheme(if (EbookUtils.isEinkMode()) style.AppTheme_eink else style.AppTheme_default)

        } catch (e: Exception) {
            BaseLog.e(e.message)
        }

        /**
         * 뒤로가기 처리
         */
        onBackPressedDispatcher.addCallback(
            this,
            /**
             * @param enabled Set to true to intially enable the callback
             */
            object : OnBackPressedCallback(true) {
                // Records whether the fragment back stack had entries, then disables itself and
                // dispatches the press again so the remaining handlers deal with it. This class
                // never turns the callback back on, so it sees only the first back press.
                override fun handleOnBackPressed() {
                    isBackPressProcess = false
                    val backStackEntryCount = supportFragmentManager.backStackEntryCount
                    if (backStackEntryCount > 0) isBackPressProcess = true
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    /**
     * Because the dialog is dismissed on pause, a resumed screen has to show it again if it is
     * still needed.
     */
    override fun onPause() {
        super.onPause()
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        dismissLoadingDialog()

        super.onDestroy()
    }

    /**
     * Adds the dialog without a container only when no fragment with the same tag exists. Example:
     * pushing two dialogs tagged "x" adds only the first one.
     */
    fun pushDialogFragment(pushDialog: DialogFragment?, tag: String?) {
        BaseLog.d("pushDialogFragment : $tag")

        val currentLibFragmentManager = supportFragmentManager
        val transaction = currentLibFragmentManager.beginTransaction()

        try {
            if (supportFragmentManager.findFragmentByTag(tag) == null && pushDialog != null) {
                transaction.add(pushDialog, tag)
                // Exceptions from this commit are swallowed, so a dialog that fails to add simply
                // does not appear.
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    private fun getTagByClassName(fragment: Fragment?): String {
        var tag = ""
        if (fragment != null) {
            tag = fragment.javaClass.name
        }

        return tag
    }

    /**
     * Adds the fragment on top of the container's current fragment with a back-stack entry. Pop
     * reuses the same enter and exit animations.
     */
    fun addFragment(
        containerViewId: Int,
        enterAnimResId: Int,
        exitAnimResId: Int,
        tag: String,
        fragment: Fragment?
    ) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        if (!EbookUtils.isEinkMode()) {
            transaction.setCustomAnimations(
                enterAnimResId,
                exitAnimResId,
                enterAnimResId,
                exitAnimResId
            )
        }
        // The back-stack entry is added even when fragment is null, in which case the transaction
        // contains no add.
        transaction.addToBackStack(null)
        fragment?.let {
            transaction.add(containerViewId, it, tag)
        }
        try {
            // This is a plain commit, which throws IllegalStateException after state has been
            // saved. The exception is swallowed, so the fragment is then not added.
            transaction.commit()
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * All the short replaceFragment and addFragment overloads end up here. The replace adds a
     * back-stack entry, so popping brings back the fragment it replaced.
     */
    fun replaceFragment(
        containerViewId: Int,
        enterAnimResId: Int,
        exitAnimResId: Int,
        popEnterAnimResId: Int,
        popExitAnimResId: Int,
        tag: String,
        fragment: Fragment
    ) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        if (!EbookUtils.isEinkMode()) {
            transaction.setCustomAnimations(
                enterAnimResId,
                exitAnimResId,
                popEnterAnimResId,
                popExitAnimResId
            )
        }

        transaction.addToBackStack(null)

        transaction.replace(containerViewId, fragment, tag)

        try {
            transaction.commit()
        } catch (e: Exception) {
        }
    }


    /**
     * Sets the currently displayed Fragment
     * @param currentFragment
     */
    fun setCurrentFragment(currentFragment: Fragment?) {
        fragmentCurrentView = currentFragment
    }

    fun setCurrentDialogFragment(currentFragment: Fragment?) {
        fragmentCurrentDialogView = currentFragment
    }

    /**
     * These getters return whatever the setters last stored; they do not look anything up in the
     * FragmentManager.
     */
    fun getLastFragment(): Fragment? {
        return fragmentCurrentView
    }

    fun getLastDialogFragment(): Fragment? {
        return fragmentCurrentDialogView
    }

    fun findFragmentByTag(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * 이전 Fragment 반환
     * @return
     */
    fun getPrevFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val cnt = fragmentManager.backStackEntryCount
        // Uses the back-stack count as an index into the manager's fragment list. Example: with 3
        // entries it returns fragments[1]; with 0 or 1 entries it returns the first fragment, or
        // null if there are no fragments.
        val fragment: Fragment? = if (cnt <= 1) {
            fragmentManager.fragments.getOrNull(0)
        } else {
            fragmentManager.fragments.getOrNull(fragmentManager.backStackEntryCount - 2)
        }
        return fragment
    }

    /**
     * Returns true whenever an entry existed. popBackStack only schedules the pop, and any
     * IllegalStateException it throws is swallowed.
     */
    fun popBackStack(): Boolean {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount

        val supportManager = supportFragmentManager

        if (backStackEntryCount > 0) {
            try {
                supportManager.popBackStack()
            } catch (ignored: java.lang.IllegalStateException) {
            }

            return true
        }

        return false
    }
}
