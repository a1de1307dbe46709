/*
 * Reacts to the settingItem switch by branching on whether the book has a stored lockPW. The
 * password path uses PasswordVisibilityListener for its visibility checkbox and
 * DialogClickListener for its buttons. The other path asks for confirmation through
 * BookmarkResetClickListener. showExtra shows the password hint in the first path and selects
 * remove_alert2 instead of remove_alert in the second.
 */
package kr.co.belrolor.ebook.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.book.query.BookInfoBundle
import app.databinding.EditTextBinding
import kr.co.belrolor.ebook.DialogClickListener
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

class CheckedDialogListener(private val fragment: BookinfoFragment, private val showExtra: Boolean, private val bookInfo: BookInfoBundle) : CompoundButton.OnCheckedChangeListener{
    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // With no lock password the switch is put back to off and the password dialog is shown.
        if(bookInfo.bookInfoRecord.lockPW.isNullOrEmpty()){
            fragment.binding.settingItem.setChecked(false, true)
            val view = LayoutInflater.from(fragment.context).inflate(R.layout.messagebox_edittext, null, false)
            EditTextBinding.bind(view).apply {
                if (showExtra) passHint.visibility = View.VISIBLE
                passCheck.setOnCheckedChangeListener(PasswordVisibilityListener(this))
                // The inflated layout becomes the alert's custom content; DialogClickListener
                // receives the same binding, book and showExtra flag.
                Alert.OKCancel(fragment.context, R.string.remote_bookmark_977,
                    0, view as LinearLayout?,
                    DialogClickListener(this, bookInfo, fragment, showExtra))
            }
        }else{
            // The switch is forced on whatever state was tapped; BookmarkResetClickListener
            // handles the user's answer to the removal prompt.
            fragment.binding.settingItem.setChecked(true, true)
            Alert.OKCancel(fragment.context,
                when(showExtra){
                    true -> R.string.remove_alert2
                    false ->R.string.remove_alert
                },
                BookmarkResetClickListener(fragment, showExtra, bookInfo
                ))
        }
    }
}
