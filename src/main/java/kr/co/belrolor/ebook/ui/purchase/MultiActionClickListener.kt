/*
 * Handles clicks for three unrelated views, chosen by kind, with the four constructor values cast
 * to different types in each branch. Kind 0 toggles a download row's pending mark, stores it in
 * the fragment's pendingRows by uid and redraws the check icon. Kind 1 selects a TTS narrator or,
 * if its radio is disabled, offers to download its model. Any other kind slides a panel in and
 * hides a button. Each cast fails at click time if the values passed don't match the kind.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.content.Context
import android.content.DialogInterface
import android.support.v4.media.EbookUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.session.legacy.c_2
import app.background.DeviceModel
import binding.TtsSettingDialogBinding
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.BooleanRef
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.ModelDownloadClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import app.pelronex.PelroNexAdapter
import java.io.File

/**
 * state, host, subject and target have no fixed types; which type each must be depends on kind, as
 * the casts in onClick show.
 */
class MultiActionClickListener(
    private val state: Any,
    private val host: Any,
    private val subject: Any,
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // This BooleanRef is the one the adapter made when binding the row, so flipping it
                // here changes what the row's next click sees until the row is bound again.
                val isPending = state as BooleanRef
                isPending.element = !isPending.element
                val fragment = host as PurchaseDownloadFragment
                val purchaseInfo: PurchaseRecord? = (subject as DownloadListData).purchaseInfo
                fragment.pendingRows[purchaseInfo?.uid!!] = isPending.element
                val binding = (target as PurchaseDownloadItemHolder).item
                val menuImage: AppCompatImageView = binding.includedItem.image3
                // A pending row shows the blue check; otherwise the icon follows e-ink mode, so a
                // row toggled twice returns to the icon it was bound with.
                val selectedBG: Int = if (isPending.element) {
                    R.drawable.ic_check_blue_on_e
                } else {
                    if (EbookUtils.isEinkMode()) R.drawable.ic_check_on else R.drawable.ic_check_on_black
                }
                menuImage.setImageResource(selectedBG)
            }
            1 -> {
                val knownPenModel: Boolean = DeviceModel.isKnownPenModel
                val ttsDialog = host as TTSSettingDialogFragment
                val settingItem = state as String
                // Narrator 99 is refused on known pen models with a toast saying it can't be used
                // on this device; settingItem must parse as an Int or toInt throws.
                if (knownPenModel && 99 == settingItem.toInt()) {
                    Toast.makeText(ttsDialog.requireContext(), "현재 단말에서 사용할 수 없습니다.", Toast.LENGTH_SHORT).show()
                } // end of if
                else {
                    val value: Int = settingItem.toInt()
                    val radioBtn = subject as TTSNarratorRadioBtn
                    // An enabled radio lets the narrator be chosen now; a disabled one leads to
                    // the download prompt below.
                    if (radioBtn.binding.radioCheck.isEnabled()) {
                        val resultCode: Int = c_2.k(value)
                        if (resultCode == 1001) {
                            val binding = target as TtsSettingDialogBinding
                            if (binding.googleTtsSwitch.checked) {
                                ttsDialog.isGoogleTtsDefault()
                            } // end of if
                        } // end of if
                        val context: Context = ttsDialog.requireContext()
                        // Maps the narrator to its model folder, e.g. 23 gives tts_models/woman3
                        // under filesDir; any value other than 22, 23 or 25 uses woman1.
                        val voice: String = when (value) {
                            22 -> "woman2"
                            23 -> "woman3"
                            25 -> "man2"
                            else -> "woman1"
                        }
                        val ttsFolder = File(context.filesDir, "tts_models")
                        val ttsVoiceFolder = File(ttsFolder, voice)
                        // The choice is kept only when that folder exists with a non-zero length,
                        // or for 21 and 99 with no folder check; otherwise selectedVoice stays as
                        // it was, yet initRadioBtn still redraws the radios.
                        if (ttsVoiceFolder.exists() && ttsVoiceFolder.length() > 0L) {
                            ttsDialog.selectedVoice = value
                        } // end of if
                        else if (value == 21 || value == 99) {
                            ttsDialog.selectedVoice = value
                        } // end of else if
                        ttsDialog.initRadioBtn()
                    } // end of if
                    else {
                        val builder = AlertDialog.Builder(ttsDialog.requireContext())
                        builder.setMessage("화자를 선택하시려면 파일을 다운로드해야 합니다.")
                        // The positive button disables the radio and shows its progress before
                        // passing the same settingItem and radio to ModelDownloadClickListener.
                        builder.setPositiveButton("다운로드") { dialogInterface, i ->
                            val viewForDownload = radioBtn.binding
                            if (viewForDownload.radioCheck.isEnabled()) {
                                viewForDownload.radioCheck.setEnabled(false)
                                viewForDownload.downloadProgress.setVisibility(0)
                            } // end of if
                            // The answer starts the row's download, as the row's Download button does.
                            ModelDownloadClickListener(ttsDialog, settingItem, radioBtn).onClick(radioBtn)
                        }
                        val dialog = builder.setNegativeButton(
                            kr.co.belrolor.ebook.ui2.R.string.alert_cancel
                        ) { dialog, which -> dialog!!.dismiss() }
                        dialog.setCancelable(true)
                        dialog.show()
                    } // end of else
                } // end of else
            }
            else -> {
                val pelroNexAdapter = state as PelroNexAdapter
                val anim: Animation
                val pelroNexAnim: Animation
                val selectAnim: Animation
                val area: ConstraintLayout
                val btn: ImageView
                val cancel: View
                // The panel slides in from 100 pixels to the right over the adapter's
                // animDuration, then is made visible and given focus.
                anim = TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f)
                anim.setDuration(pelroNexAdapter.animDuration.toLong())
                area = host as ConstraintLayout
                area.setAnimation(anim)
                area.startAnimation(anim)
                area.setVisibility(View.VISIBLE)
                area.requestFocus()
                pelroNexAnim = AnimationUtils.loadAnimation(
                    pelroNexAdapter.dialog.context,
                    kr.co.belrolor.epubreader.R.anim.slide_left_out
                )
                selectAnim = pelroNexAnim
                // The button gets the slide-out animation and is hidden, while the cancel view
                // replays the same slide-in as the panel.
                btn = subject as ImageView
                btn.setAnimation(selectAnim)
                btn.setVisibility(View.GONE)
                cancel = target as View
                cancel.startAnimation(anim)
            }
        } // end of switch
    }
}
