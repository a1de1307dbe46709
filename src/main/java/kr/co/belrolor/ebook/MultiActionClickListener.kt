/*
 * Handles taps for two kinds of screen element, chosen by kind: kinds 0 and 1 open a
 * BookInfoBundle through BookOpener from a MainActivity, and any other kind treats the target as
 * one digit typed on an AppLockActivity keypad. The two-argument constructor fixes kind to 1, so
 * those listeners open a book only when its record has no lock password. For the keypad, digits
 * build up in the activity's editStrings until four are joined, and the activity's lockType picks
 * the flow: set a code, change a code, or check the stored code (mode 3 also clears it). State
 * that lasts across taps lives in the activity: editStrings, inputText holding a first entry that
 * awaits confirmation, and isUnlocking marking that the old code was verified. Every keypad tap
 * ends with updateDots.
 */
package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.view.View
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.module.AladinBaseActivity
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.ebook.ui2.R

class MultiActionClickListener : View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 opens the book, 1 opens it only if it has no lock password,
     * and any other value is a keypad press.
     */
    val kind: Int
    /**
     * A BookInfoBundle for kinds 0 and 1 and a String digit for keypad kinds; onClick casts it
     * without checking, so a wrong type throws ClassCastException.
     */
    val target: Any
    /**
     * Cast in onClick to MainActivity or AppLockActivity, depending on kind.
     */
    val activity: AladinBaseActivity

    constructor(bundle: BookInfoBundle, activity: MainActivity) {
        this.kind = 1
        this.target = bundle
        this.activity = activity
    }

    /**
     * Lets the caller choose the kind, as keypad buttons do, passing the digit string as target.
     */
    constructor(activity: AladinBaseActivity, target: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.activity = activity
    }

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = activity as MainActivity
                val param = target as BookInfoBundle
                BookOpener.openBook(activity, param, false, null)
            }
            1 -> {
                val activity = activity as MainActivity
                val param = target as BookInfoBundle
                // A book whose record has a nonempty lockPW is not opened by this tap, and nothing
                // else happens here.
                if (param.bookInfoRecord.lockPW.isNullOrEmpty()) {
                    BookOpener.openBook(activity, param, false, null)
                }
            }
            else -> {
                val activity = activity as AppLockActivity
                val type = AppLockActivity.DEFAULT_TYPE
                var str = ""
                // The tapped digit is appended and the whole entry is rebuilt from editStrings;
                // for example, after taps 1, 2 and 3 the joined string is 123 and the code below
                // is skipped.
                activity.editStrings.add(target as String)
                for (s in activity.editStrings) {
                    str += s
                }
                str?.let {
                    // A full four-digit code has been entered
                    if ((it.length) == 4) {
                        when (activity.lockType) {
                            // Enter a new code, then confirm it
                            0 -> {
                                // An inputText of length 4 means a first entry is already stored,
                                // so this entry is the confirmation; otherwise this entry is the
                                // first one.
                                if (activity.inputText.length == 4) {
                                    // A matching confirmation saves the code and closes the
                                    // screen; a mismatch, such as 1234 then 1243, clears both the
                                    // first entry and the digits, so setup starts over.
                                    if (activity.inputText == it) {
                                        EbookUtils.setAppLockPassword(activity.inputText)
                                        activity.finish()
                                    } else {
                                        activity.showInputError()
                                        activity.inputText = ""
                                        activity.editStrings.clear()
                                    }
                                } else {
                                    // On the first entry the prompt asks for a repeat, the digits
                                    // are kept in inputText and editStrings is cleared, so the
                                    // next four taps form the confirmation.
                                    activity.binding.editIconsLeft.inputInstruction.setText(R.string.app_lock_input_Instruction_onemore)
                                    activity.binding.editIcons.inputInstruction.setText(R.string.app_lock_input_Instruction_onemore)
                                    // The text colour changes only outside e-ink mode; in e-ink
                                    // mode the instruction keeps its current colour.
                                    if (!EbookUtils.isEinkMode()) {
                                        activity.binding.editIconsLeft.inputInstruction.setTextColor(
                                            activity.activity!!.resources.getColor(
                                                R.color.al_font_applock_instruction
                                            )
                                        )
                                        activity.binding.editIcons.inputInstruction.setTextColor(
                                            activity.activity!!.resources.getColor(
                                                R.color.al_font_applock_instruction
                                            )
                                        )
                                    }
                                    activity.inputText = it
                                    activity.editStrings.clear()
                                }
                            }
                            // Check the current code first, then enter and confirm a new one
                            1 -> {
                                // inputText reaches length 4 in this mode only after the current
                                // code was verified and a new first entry was stored, so this is
                                // the confirmation step.
                                if (activity.inputText.length == 4) {
                                    if (activity.inputText == it) {
                                        EbookUtils.setAppLockPassword(activity.inputText)
                                        activity.finish()
                                    } else {
                                        activity.showInputError()
                                        activity.inputText = ""
                                        activity.editStrings.clear()
                                    }
                                } else {
                                    // While isUnlocking is false the entry is checked against
                                    // EbookUtils.getAppLockPassword(). A match sets the flag, so the next four digits are
                                    // taken as the new code.
                                    if (!activity.isUnlocking) {
                                        if (EbookUtils.getAppLockPassword() == it) {
                                            activity.isUnlocking = true
                                            activity.binding.editIconsLeft.inputInstruction.text = "변경하실 암호를 입력해주세요"
                                            activity.binding.editIcons.inputInstruction.text = "변경하실 암호를 입력해주세요"
                                            if (!EbookUtils.isEinkMode()) {
                                                activity.binding.editIconsLeft.inputInstruction.setTextColor(
                                                    activity.activity!!.resources.getColor(
                                                        R.color.al_font_applock_instruction
                                                    )
                                                )
                                                activity.binding.editIcons.inputInstruction.setTextColor(
                                                    activity.activity!!.resources.getColor(
                                                        R.color.al_font_applock_instruction
                                                    )
                                                )
                                            }
                                        } else {
                                            // A wrong current code leaves isUnlocking false, so
                                            // the next four digits are checked against the stored
                                            // code again.
                                            activity.showInputError()
                                            activity.inputText = ""
                                        }
                                    } else {
                                        activity.binding.editIconsLeft.inputInstruction.setText(R.string.app_lock_input_Instruction_onemore)
                                        activity.binding.editIcons.inputInstruction.setText(R.string.app_lock_input_Instruction_onemore)
                                        if (!EbookUtils.isEinkMode()) {
                                            activity.binding.editIconsLeft.inputInstruction.setTextColor(
                                                activity.activity!!.resources.getColor(
                                                    R.color.al_font_applock_instruction
                                                )
                                            )
                                            activity.binding.editIcons.inputInstruction.setTextColor(
                                                activity.activity!!.resources.getColor(
                                                    R.color.al_font_applock_instruction
                                                )
                                            )
                                        }
                                        // With the old code verified, this entry becomes the new
                                        // first entry and waits for confirmation.
                                        activity.inputText = it
                                    }
                                    // Runs after each four-digit entry on this path, so the next
                                    // entry starts with no digits.
                                    activity.editStrings.clear()
                                }
                            }
                            // Check the stored code; mode 3 also clears it
                            2, 3 -> {
                                activity.inputText = it
                                if (EbookUtils.getAppLockPassword() == activity.inputText) {
                                    // Only mode 3 clears the stored PIN (setAppLockPassword("")) before
                                    // finishing. Mode 2 just finishes on a match.
                                    if (activity.lockType == 3) {
                                        EbookUtils.setAppLockPassword("")
                                    }
                                    activity.finish()
                                } else {
                                    // On a mismatch the digits are cleared, so the next four taps
                                    // are a fresh attempt.
                                    activity.showInputError()
                                    activity.inputText = ""
                                    activity.editStrings.clear()
                                }
                            }
                        }
                    }
                }
                // Runs after every keypad tap, including taps that have not yet completed four
                // digits.
                activity.updateDots()
            }
        }
    }
}
