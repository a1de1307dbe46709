/*
 * Shows three push-notification switches, each seeded from a MainPreferences flag and given a
 * NotiSettingCheckListener with index 0, 1 or 2. When the user presses a switch, the matching
 * companion handler writes the new flag and calls setNotiSetting. setNotiSetting sends all three
 * flags to the server in one UpdatePushSetting request while a progress bar is shown. A change
 * that is not a press is undone by resetting the switch from the stored flag.
 */
package kr.co.belrolor.ebook.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.garvirio.crema.module.db.DBHelper
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SettingsBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.remote.model.auth.AuthPushSetting
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

@AndroidEntryPoint
class NotiSettingFragment : Hilt_NotiSettingFragment<SettingsBinding>() {

    @Inject
    lateinit var mainPreferences: MainPreferences

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.setOnCloseListener { navigateUp() }

        // 대여 만료
        with(binding.settingItem2) {
            // settingItem2 maps to the rent flag and index 0, while item1 and item3 carry reading
            // and report, so layout order and index order differ.
            setChecked(mainPreferences.settingPushRent)
            setCheckListener(NotiSettingCheckListener(this@NotiSettingFragment, 0))
        }

        with(binding.settingItem1) {
            setChecked(mainPreferences.settingPushReading)
            setCheckListener(NotiSettingCheckListener(this@NotiSettingFragment, 1))
        }


        with(binding.settingItem3) {
            setChecked(mainPreferences.settingPushReport)
            setCheckListener(NotiSettingCheckListener(this@NotiSettingFragment, 2))
        }
    }

    /** The header's close button as app.ui.postit.SwitchClickListener (10) hands it on. */
    fun onCloseClicked(v: View?) = navigateUp()

    private fun setNotiSetting(){
        // With no stored user the method does nothing, so the toggled preference stays saved on
        // the device but is never sent.
        val userInfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()
        if(userInfo  != null) {
            binding.progressBar.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch {
                // If the fragment has no context by then, no request is sent, but the progress bar
                // below is still hidden.
                context?.let {context ->
                    val reqData = AuthPushSetting(
                            context = context,
                            userId = userInfo.userId,
                            userNo = userInfo.userNo,
                            mainPreferences.settingPushRent,
                            mainPreferences.settingPushReading,
                            mainPreferences.settingPushReport,
                    )
                    // The body carries all three current flags, not only the one just changed, so
                    // every request holds the whole setting state.
                    RemoteApiRepository(context, null).fetchResult("UpdatePushSetting",reqData.toJson())
                }
                // Views may only be touched on the Main dispatcher, so the bar is hidden there
                // once the fetchResult call has returned.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    /** The push switches (rent, reading, report), through NotiSettingCheckListener 0, 1 and 2. */
    companion object {
        @JvmStatic fun `onViewCreated$lambda$1`(f: NotiSettingFragment, buttonView: CompoundButton, isChecked: Boolean) = with(f) {
            // isPressed tells a user touch apart from a change made in code; only a touch is saved
            // and sent, and anything else is put back to the stored value.
            if (buttonView.isPressed) {
                mainPreferences.settingPushRent = isChecked
                setNotiSetting()
            } else {
                binding.settingItem2.setChecked(mainPreferences.settingPushRent)
            }
        }

        @JvmStatic fun `onViewCreated$lambda$3`(f: NotiSettingFragment, buttonView: CompoundButton, isChecked: Boolean) = with(f) {
            if (buttonView.isPressed) {
                mainPreferences.settingPushReading = isChecked
                setNotiSetting()
            } else {
                binding.settingItem1.setChecked(mainPreferences.settingPushReading)
            }
        }

        @JvmStatic fun `onViewCreated$lambda$5`(f: NotiSettingFragment, buttonView: CompoundButton, isChecked: Boolean) = with(f) {
            if (buttonView.isPressed) {
                mainPreferences.settingPushReport = isChecked
                setNotiSetting()
            } else {
                binding.settingItem3.setChecked(mainPreferences.settingPushReport)
            }
        }
    }
}
