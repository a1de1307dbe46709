package kr.co.belrolor.ebook

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.garvirio.crema.module.db.DBHelper
import dagger.hilt.android.AndroidEntryPoint
import s3.ActivityLinkLoginBinding

/**
 * Links the e-ink device's account with a store account: the login screen runs here without its
 * header ("eink_device_start"), and its result ends this activity with RESULT_OK or
 * RESULT_CANCELED. A device already signed in answers RESULT_OK at once. The back and skip buttons
 * cancel.
 */
@AndroidEntryPoint
class CremaLinkActivity : Hilt_CremaLinkActivity() {
    lateinit var binding: ActivityLinkLoginBinding
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = Navigation.findNavController(this, R.id.fragment_container)

        binding.alLoginBtnBack.setOnClickListener(CremaLinkClickListener(this, 0))
        binding.alLoginBtnSkip.setOnClickListener(CremaLinkClickListener(this, 1))

        if (DBHelper.getInstance(this).al_selectUserInfo_forAladin() != null) {
            handleApplyResult(this, ApplyResult.OK)
            return
        }
        navController.navigate(R.id.navigation_login, bundleOf("eink_device_start" to true))
        PurchaseUtils.observeResult(navController, this, R.id.navigation_setting, R.id.navigation_login) { result ->
            if (result == ApplyResult.OK) CremaLinkCallback(0, this).invoke(result)
            else CremaLinkCallback(1, this).invoke(result as? ApplyResult)
        }
    }

    companion object {
        @JvmStatic
        fun handleApplyResult(activity: CremaLinkActivity?, result: ApplyResult?) {
            activity ?: return
            activity.setResult(if (result == ApplyResult.OK) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            activity.finish()
        }

        @JvmStatic
        fun handleApplyFailure(activity: CremaLinkActivity?, result: ApplyResult?) {
            activity ?: return
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }

        @JvmStatic
        fun onPrimaryClick(activity: CremaLinkActivity, view: View) = handleApplyFailure(activity, ApplyResult.CANCEL)

        @JvmStatic
        fun onSecondaryClick(activity: CremaLinkActivity, view: View) = handleApplyFailure(activity, ApplyResult.CANCEL)
    }
}
