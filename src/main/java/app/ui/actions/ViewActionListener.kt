/*
 * Routes view clicks to one of twenty behaviours chosen by the action code given at construction,
 * casting target and argument to the types each branch expects. Codes 0 and 1 build single-choice
 * sort dialogs whose rows come from TagSortType, and the clicks on those rows go to a
 * DialogActionListener with the same code. Codes 7, 12, 14 and 17 open an alert, a dialog fragment
 * or a colour picker, while others forward the click to an adapter's listener, a settings helper,
 * or the PDF view reached through a dialog holder. Codes 0 to 18 each have a branch, and every
 * other code runs the TTS shutdown in the last one.
 */
package app.ui.actions

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.EditText
import callback.SingleFlingListener
import app.task2.TaskRunner
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.garvirio.crema.module.db.`object`.BookShelf
import com.garvirio.crema.module.db.`object`.DeviceInfo
import compat.Util
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.AppResources
import kr.co.belrolor.ebook.cpviewer.OutlineItem
import kr.co.belrolor.ebook.cpviewer.adapter.ChapterListAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.ItemViewHolder
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.cpviewer.adapter.PelroNexAdapter
import kr.co.belrolor.ebook.cpviewer.dialog.FragmentHolder
import kr.co.belrolor.ebook.cpviewer.dialog.SpanInfo
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.local.model.TagSortType
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList
import kr.co.belrolor.ebook.ui.adapter.OrderHistoryAdapter
import kr.co.belrolor.ebook.ui.adapter.ProductViewHolder
import kr.co.belrolor.ebook.ui.calendar.BookOfTheMonthClickListener
import kr.co.belrolor.ebook.ui.calendar.CalendarBookOfTheMonthPopupFragment
import kr.co.belrolor.ebook.ui.calendar.HistoryItemClickHandler
import kr.co.belrolor.ebook.ui.calendar.WeekItemClickHandler
import kr.co.belrolor.ebook.ui.main.BookShelfAdapter
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.max.MaxMoreInfoDialogFragment
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment
import kr.co.belrolor.ebook.ui.setting.DeviceNameDialogListener
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.EnvSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.TouchAreaSettingFragment
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.WaitDialog
import kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment
import kr.co.belrolor.lib.widget.DropSelectview
import kr.co.belrolor.lib.widget.LRImageButton
import kr.co.belrolor.lib.widget.SearchViewRect

class ViewActionListener(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val holder = target as DropSelectview
                val viewModel = argument as AiRecommendViewModel
                AlertDialog.Builder(holder.context)
                    .apply {
                        // Rows are the TagSortType labels in enum order, and the checked row is
                        // sortIndex, which DialogActionListener action 0 sets from the chosen
                        // entry's position. The view model goes in as that listener's target and
                        // this view as its argument, the reverse of the order used here.
                        setSingleChoiceItems(TagSortType.entries.map { it.label }.toTypedArray(), viewModel.sortIndex,
                            DialogActionListener(0, viewModel, holder))
                            .create()
                        show()
                    }
            }
            1 -> {
                val holder = target as LRImageButton
                val viewModel = argument as MaxSearchDialogViewModel
                AlertDialog.Builder(holder.context)
                    .apply {
                        // Same as action 0, but the checked row comes from pageNumber, which
                        // DialogActionListener action 1 writes back.
                        setSingleChoiceItems(TagSortType.entries.map { it.label }.toTypedArray(), viewModel.pageNumber,
                            DialogActionListener(1, viewModel, holder))
                            .create()
                        show()
                    }
            }
            2 -> {
                val viewModel = target as MaxSearchDialogViewModel
                val holder = argument as SearchViewRect
                // Clears both the LiveData query and the visible search field, so observers of the
                // query receive an empty string.
                viewModel.queryLiveData.value = ""
                holder.setText("")
            }
            3 -> {
                val adapter = target as MultiViewAdapter
                val data = argument as BookDrawing
                val activity = (adapter.secondary as FragmentHolder).dialog
                // Deletes the drawing by its annotation id; dismissDialog is called only when the
                // holder's dialog field is null.
                activity.dbHelper.deleteBookDrawing(data.annotationId)
                if (activity.dialog == null) {
                    activity.dismissDialog()
                }
            }
            4 -> {
                // Starts 100 pixels to the right and slides back to its place over the adapter's
                // animDuration.
                val slideIn = TranslateAnimation(100F, 0F, 0F, 0F)
                val adapter = target as PelroNexAdapter
                slideIn.duration = adapter.animDuration
                val holder = argument as ItemViewHolder
                val view = holder.binding
                val panel = view.infoPanel
                val rightDelete = panel.headerLayout
                rightDelete.setAnimation(slideIn)
                view.infoPanel.headerLayout.startAnimation(slideIn)
                val infoPanel = view.infoPanel
                val rightDeleteButton = infoPanel.headerLayout
                // The header is made visible and focused while it slides in. The logo view gets
                // the left-out animation and is hidden at once, and the content layout reuses the
                // same slide-in animation.
                rightDeleteButton.visibility = View.VISIBLE
                infoPanel.headerLayout.requestFocus()
                val slideOut = AnimationUtils.loadAnimation(
                    adapter.context,
                    AppResources.anim.slide_left_out
                )
                val leftDelete = infoPanel.logoView
                leftDelete.setAnimation(slideOut)
                leftDelete.visibility = View.GONE
                infoPanel.contentLayout.startAnimation(slideIn)
            }
            5 -> {
                val adapter = target as MultiViewAdapter2
                val data = argument as SpanInfo
                // The clicked span supplies start index, end index and style; both mode branches
                // go to the start page and draw that range with the span's style.
                val startIndex = data.startIndex
                val activity = (adapter.items as FragmentHolder).dialog
                when (activity.listener.mode) {
                    3 -> {
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee.PDFGotoPage(startIndex)
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee.drawSearchIndex(
                                startIndex,
                                data.endIndex,
                                data.style
                            )
                    }
                    else -> {
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee
                            .PDFGotoPage(startIndex)
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee
                            .drawSearchIndex(
                                startIndex,
                                data.endIndex,
                                data.style
                            )
                    }
                }
                // The dialog is dismissed after navigation, whatever the mode.
                activity.dismissDialog()
            }
            6 -> {
                val adapter = target as ChapterListAdapter
                // Only the outline item's page is used; both mode branches jump to it, and the
                // dialog closes afterwards.
                val page = (argument as OutlineItem).page
                val activity = adapter.callback.dialog
                when (activity.listener.mode) {
                    3 -> {
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee.PDFGotoPage(page)
                    }
                    else -> {
                        activity.listener
                            .fragment
                            .binding!!
                            .pdfLayoutViewRadaee.PDFGotoPage(page)
                    }
                }
                activity.dismissDialog()
            }
            7 -> {
                val listener = (target as MultiViewAdapter2).listener as HistoryItemClickHandler
                val data = argument as EbookCalendarHistoryList
                val fragment = listener.fragment as CalendarBookOfTheMonthPopupFragment
                // The OK/Cancel message is the item's title joined to the calendar_title_got_popup
                // string, and BookOfTheMonthClickListener gets the fragment and the item to act on
                // the answer.
                Alert.OKCancel(
                    fragment.requireContext(),
                    Util.concatStrings(
                        data.title,
                        fragment.requireContext().getString(R.string.calendar_title_got_popup)
                    ),
                    BookOfTheMonthClickListener(
                        fragment,
                        data
                    )
                )
            }
            // Actions 8 to 11 only forward the clicked item to an adapter's listener, cast to the
            // handler type each one expects: 8 and 11 go to WeekItemClickHandler, and 9 and 10 go
            // to HistoryItemClickHandler.
            8 -> {
                val adapter = target as OrderHistoryAdapter
                (adapter.listener as WeekItemClickHandler).onOrderItemClick(argument as EbookOrderList)
            }
            9 -> {
                val listener = (target as MultiViewAdapter2).listener as HistoryItemClickHandler
                listener.onItemClick(argument as EbookCalendarHistoryList)
            }
            10 -> {
                val listener = (target as OrderHistoryAdapter).listener as HistoryItemClickHandler
                listener.onItemClick(argument as EbookCalendarHistoryList)
            }
            11 -> {
                ((target as MultiViewAdapter2).listener as WeekItemClickHandler).onHistoryItemClick(argument as EbookCalendarHistoryList)
            }
            12 -> {
                val adapter = (target as ProductViewHolder).adapter2
                // The clicked product goes into the Bundle under max_tag_search_data, with the
                // adapter's keepOpen flag as from_max_search. The dialog is shown on the
                // activity's fragment manager under a fixed tag.
                val dialog = MaxMoreInfoDialogFragment(adapter.fragment)
                val args = Bundle()
                args.putSerializable("max_tag_search_data", argument as LocalProductListItem)
                args.putBoolean("from_max_search", adapter.keepOpen)
                dialog.setArguments(args)
                dialog.show(adapter.activity.supportFragmentManager, "MaxBookInfoDialogFragment")
            }
            13 -> {
                val adapter = target as BookShelfAdapter
                val data = argument as BookShelf
                val fragment = adapter.fragment
                // The adapter's fragment must be set when this runs, because the !! throws on
                // null; only the shelf id is passed on.
                val bookShelfId = data.bookshelfId
                fragment!!.loadBookshelfItemDownCheck(bookShelfId)
            }
            14 -> {
                val fragment = target as DeviceManageFragment
                fragment.mIsMyDevice = false
                val activity = fragment.mActivity
                // Each step yields null when the one before it is null, so no activity means no
                // inflater, no inflated layout and no name field.
                val inflater = if (activity == null) {
                    null
                } else {
                    activity.getLayoutInflater()
                }
                val view = if (activity == null) {
                    null
                } else {
                    if (inflater == null)  {
                        null
                    } else {
                        inflater.inflate(R.layout.device_manage_edit_dialog, null)
                    }
                }
                val nameView = if (view == null) {
                    null
                } else {
                    view.findViewById<View>(R.id.edt_device_name)
                }
                // The inflated layout becomes the alert's body, with -1 and the edit title.
                // DeviceNameDialogListener receives the clicked device info, the name field and
                // the fragment.
                val editText = nameView as EditText
                Alert.OKCancel(
                    fragment.mActivity,
                    -1,
                    R.string.device_edit_dialog_title,
                    view,
                    DeviceNameDialogListener(
                        argument as DeviceInfo,
                        editText,
                        fragment
                    )
                )
            }
            15 -> {
                val holder = target as SettingFragment
                val ref = argument as Ref.ObjectRef<*>
                // Delegates to a static SettingFragment helper, passing the fragment, the ref from
                // argument and the clicked view.
                SettingFragment.onChoiceDialogClick(holder, ref, view)
            }
            16 -> {
                val holder = target as SettingFragment
                val colors = argument as Array<String>
                // Same delegation pattern as action 15, but the argument is an array of colour
                // strings handed to onThemeClick.
                SettingFragment.onThemeClick(holder, colors, view)
            }
            17 -> {
                val holder = target as EnvSettingDialog
                val anchorView = argument as View
                // The picker starts from the stored highlight colour. Its result listener is a
                // SingleFlingListener built with code 14, this dialog and the anchor view, and the
                // picker's own toString serves as its fragment tag.
                val colorPicker = ColorPickerDialogFragment(
                    SingleFlingListener(14, holder, anchorView),
                    holder.prefs.highlightColor,
                    true
                )
                val fragmentManager = holder.fragmentManager
                colorPicker.show(fragmentManager, colorPicker.toString())
                // The arrow controls are hidden while the picker is open.
                holder.setTempUpDownVisible(false)
            }
            18 -> {
                val holder = target as EnvSettingDialog
                val fragment = argument as TouchAreaSettingFragment
                // The touch area fragment arrives already built in argument, is shown on the
                // dialog's fragment manager and uses its toString as the tag.
                fragment.show(holder.fragmentManager, fragment.toString())
            }
            else -> {
                // Every action code outside 0 to 18 lands here and shuts down TTS: the panel is
                // hidden if it is shown, the close is logged, the progress bar is hidden, and a
                // wait dialog runs the final step.
                val activity = target as ReadONBookRenderActivity
                val binding = activity.binding
                // Hide the TTS panel first if it is still on screen
                if (binding.bookPanel.ttsControls.isShown()) {
                    val panelBinding = activity.binding
                    panelBinding.bookPanel.ttsContainer.visibility = View.GONE
                    activity.animateTtsPanel(false)
                }
                // The close event is logged whether or not the panel was showing.
                PurchaseUtils.logEvent(activity, "TTSWidget_close")
                val progressBinding = activity.binding
                progressBinding.progressBar.visibility = View.GONE
                // The wait dialog shows a fixed message and runs ActivityActionRunnable with the
                // activity, the TaskRunner from argument and code 15.
                val dialog = WaitDialog(activity)
                dialog.wait(
                    "TTS 종료중 ... ",
                    ActivityActionRunnable(activity, argument as TaskRunner, 15)
                )
            }
        }
    }
}
