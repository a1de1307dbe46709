/*
 * Lets the user pick a cover size from a radio grid, storing the picked index in
 * MainPreferences.coverSize and restoring it when the view is created.
 */
package kr.co.belrolor.ebook.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.RadioGridBinding
import javax.inject.Inject
import kr.co.belrolor.ebook.data.preference.MainPreferences
import androidx.navigation.fragment.findNavController

@AndroidEntryPoint
class SettingCoverSizeFragment : Hilt_SettingCoverSizeFragment<RadioGridBinding>() {

    @Inject
    lateinit var mainPreferences: MainPreferences

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): RadioGridBinding {
        return RadioGridBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener { findNavController().navigateUp() }
        with(binding.radioGrid) {
            // The stored value is used directly as the grid position, so coverSize holds an index,
            // not a size in any unit.
            checkPosition(mainPreferences.coverSize)
            // Each pick is written at once with no separate save step, so closing the screen keeps
            // the last choice.
            setOnCheckedIndexListener { index ->
                mainPreferences.coverSize = index
            }
        }
    }

    /** The close button as app.ui.postit.SwitchClickListener (11) hands it on. */
    fun onCloseClicked(v: View?) {
        findNavController().navigateUp()
    }
}
