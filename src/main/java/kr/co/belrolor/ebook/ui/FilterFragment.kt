/*
 * Shows a filter sheet with two modes, bookshelf or purchase list, chosen from the fragment
 * arguments. In onViewCreated it reads the saved choices into the option groups, then hooks every
 * group to one shared listener. The confirm button writes the choices back and returns an OK
 * result. Bookshelf mode stores values through CommonUtils keys, and purchase mode stores them in
 * PurchasePreferences, each with a separate bundle variant. setApplyCount counts matching items on
 * the IO dispatcher and then shows the count on the confirm button from the main dispatcher.
 */
package kr.co.belrolor.ebook.ui

import androidx.navigation.fragment.findNavController
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList

import javax.inject.Inject

import app.databinding.FilterDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.book.query.BookDbSync
import app.book.query.countBookInfo
import app.book.query.countPurchases
import app.book.query.CategoryRecord
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet
import app.background.CommonUtils
import util.Logger

import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.PurchaseUtils.returnResult

@AndroidEntryPoint
class FilterFragment : Hilt_FilterFragment<FilterDialogBinding>() {

    /**
     * True when the "viewType" argument is 0. It is false when arguments are missing, because the
     * null result does not equal 0.
     */
    private var isBookShelf = true
    var bookshelfId: String? = null
    /**
     * Filled only when a stored category id list is non-empty. setApplyCount reads it to build its
     * category filter.
     */
    private var selectCategory: ArrayList<CategoryRecord>? = null
    private var isMaxViewType = false

    @Inject
    lateinit var purchasePreferences: PurchasePreferences

    private var callback: UiCallback? = null

    companion object {
        /** The apply action: the same save-and-return as the confirm button. */
        @JvmStatic
        fun onApplyClick(fragment: FilterFragment, isBookShelf: Boolean?, view: View) {
            // Reuses the confirm listener set in onViewCreated, so that listener must already be
            // attached.
            fragment.binding.confirm.performClick()
        }

        /** The close action: the same dismiss as the sheet's close button. */
        @JvmStatic
        fun onCloseClick(fragment: FilterFragment, view: View) {
            fragment.dismiss()
        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FilterDialogBinding {
        return FilterDialogBinding.inflate(inflater, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.w("onConfigurationChanged:$newConfig")
        // The span count is read again because this integer resource can resolve differently under
        // the new configuration.
        val span = resources.getInteger(R.integer.grid_span_count)
        binding.typeGroup.changeColumnCount(span)
        binding.genreGroup.changeColumnCount(span)
        binding.priceGroup.changeColumnCount(span)
        binding.sortGroup.changeColumnCount(span)
        binding.ageGroup.changeColumnCount(span)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog is DismissibleSheet) {
            // Stretches the sheet's container to full height each time the fragment starts. This
            // only happens when the dialog is a bottom sheet and the container view exists.
            val container = dialog.findViewById<View>(R.id.design_bottom_sheet)
            container?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            dialogHead.setOnCloseListener { dismiss() }
            isBookShelf = arguments?.getInt("viewType") == 0
            bookshelfId = arguments?.getString("bookshelf_id")
            isMaxViewType = arguments?.getBoolean("isMaxTab") == true


            // This stays null without arguments. Every check below compares it with true, so null
            // acts like false.
            val isBundle = arguments?.getBoolean("isBundle")


            Logger.i("selectCategory size: ${selectCategory?.size}")


            // The category id source depends on both mode and bundle: CommonUtils keys for the
            // bookshelf, PurchasePreferences fields for purchases.
            val categoryIdStr = if (isBookShelf) {
                if (isBundle == true) {
                    CommonUtils.loadString("KEY_BOOKSHELF_CATE_BUNDLE")
                } else {
                    CommonUtils.loadString("KEY_BOOKSHELF_CATE")
                }
            } else {
                if (isBundle == true) {
                    purchasePreferences.categoryIdSet
                } else {
                    purchasePreferences.categoryId
                }
            }



            if (!categoryIdStr.isNullOrEmpty()) {
                // Each CSV entry must parse as an Int. A non-numeric entry throws
                // NumberFormatException.
                val list = CommonUtils.splitCsv(categoryIdStr)
                // stays null when the stored id list is empty
                var records: List<CategoryRecord>? = null
                arrayListOf<Int>().also { array ->
                    if (list.size > 0) {
                        list.forEach {
                            array.add(it.toInt())
                        }
                        Logger.pa(array.toList())
                        // This database query runs on the calling thread, which here is the main
                        // thread.
                        records = BookDbSync.bookInfoDatabaseMainThread.recordDao()
                            .getCategoryRecordMain(array.toList())
                    }
                }
                selectCategory = records as ArrayList<CategoryRecord>?
            }



            if (isBookShelf) {
                val type = if (isBundle == true) {
                    CommonUtils.loadInt("KEY_READINGSTATUS_BUNDLE")
                } else {
                    CommonUtils.loadInt("KEY_READINGSTATUS")
                }

                typeGroup.checkPosition(type)
            } else {
                // Purchase mode has no reading-status choice and no count text.
                typeGroup.visibility = View.GONE
                countText.visibility = View.GONE
            }



            if (isBookShelf) {
                hintText.visibility = View.GONE
                genreGroup.visibility = View.GONE
                sortGroup.visibility = View.VISIBLE
                priceGroup.visibility = View.GONE
            } else {
                sortGroup.visibility = View.GONE
                // The max tab also hides the price choice. setApplyCount then passes a fixed 4
                // instead of the price index.
                if (isMaxViewType) {
                    rangeText.visibility = View.GONE
                    priceGroup.visibility = View.GONE
                }


                val down = if (isBundle == true) {
                    purchasePreferences.purchaseSortSetDown
                } else {
                    purchasePreferences.purchaseSortDown
                }


                // In purchase mode genreGroup holds the "down" sort value, not a genre.
                genreGroup.checkPosition(down)
            }


            // 현재 선택된 옵션
            val purchase = if (isBookShelf) {
                if (isBundle == true) {
                    CommonUtils.loadInt("KEY_BOOKSHELF_PURCHASETYPE_BUNDLE")
                } else {
                    CommonUtils.loadInt("KEY_BOOKSHELF_PURCHASETYPE")
                }
            } else {


                if (isBundle == true) {
                    purchasePreferences.purchaseSortSetPurchase
                } else {
                    purchasePreferences.purchaseSortPurchase
                }
            }



            // The same stored purchase value drives sortGroup on the bookshelf and priceGroup for
            // purchases.
            if (isBookShelf) {
                sortGroup.checkPosition(purchase)
            } else {
                priceGroup.checkPosition(purchase)
            }


            val booktype = if (isBookShelf) {
                if (isBundle == true) {
                    CommonUtils.loadInt("KEY_BOOKSHELF_FILETYPE_BUNDLE")
                } else {
                    CommonUtils.loadInt("KEY_BOOKSHELF_FILETYPE")
                }
            } else {
                if (isBundle == true) {
                    purchasePreferences.purchaseSortSetBooktype
                } else {
                    purchasePreferences.purchaseSortBooktype
                }
            }

            // ageGroup is shared by both modes and holds the file type or book type value.
            ageGroup.checkPosition(booktype)


            // One listener instance serves all five groups. Any change to a checked index goes
            // through it.
            val listener = FilterCountListener(this@FilterFragment)
            typeGroup.setOnCheckedIndexListener(listener)
            genreGroup.setOnCheckedIndexListener(listener)
            sortGroup.setOnCheckedIndexListener(listener)
            priceGroup.setOnCheckedIndexListener(listener)
            ageGroup.setOnCheckedIndexListener(listener)


            // Each value is saved back under the key or preference it was loaded from, so the
            // sheet reopens with the same choices.
            confirm.setOnClickListener {
                val age = ageGroup.getCheckedIndex()
                if (isBookShelf) {
                    val sort = sortGroup.getCheckedIndex()
                    if (isBundle == true) {
                        CommonUtils.saveInt(sort, "KEY_BOOKSHELF_PURCHASETYPE_BUNDLE")
                        CommonUtils.saveInt(age, "KEY_BOOKSHELF_FILETYPE_BUNDLE")
                        // On the bookshelf, typeGroup's index is stored as the reading status.
                        CommonUtils.saveInt(typeGroup.getCheckedIndex(), "KEY_READINGSTATUS_BUNDLE")
                    } else {
                        CommonUtils.saveInt(sort, "KEY_BOOKSHELF_PURCHASETYPE")
                        CommonUtils.saveInt(age, "KEY_BOOKSHELF_FILETYPE")
                        CommonUtils.saveInt(typeGroup.getCheckedIndex(), "KEY_READINGSTATUS")
                    }
                } else {
                    val price = priceGroup.getCheckedIndex()
                    val down = genreGroup.getCheckedIndex()
                    if (isBundle == true) {
                        purchasePreferences.purchaseSortSetDown = down
                        purchasePreferences.purchaseSortSetPurchase = price
                        purchasePreferences.purchaseSortSetBooktype = age
                    } else {
                        purchasePreferences.purchaseSortDown = down
                        purchasePreferences.purchaseSortPurchase = price
                        purchasePreferences.purchaseSortBooktype = age
                    }
                }


                // The preferences are written before the OK result is returned and the sheet is
                // dismissed.
                this@FilterFragment.findNavController().returnResult(ApplyResult.OK, true)
                dismiss()
            }
        }
    }

    fun setApplyCount() {
        // This stays empty when no category was loaded, which makes the purchase count use
        // category 0.
        var categoryStr = ""
        selectCategory?.let { categoryStr = CommonUtils.getCategoryListToString(it) }
        CoroutineScope(Dispatchers.IO).launch {
            val count = if (isBookShelf) {
                val purchaseType =
                    binding.sortGroup.getCheckedIndex().let { if (it == 3) 4 else it }
                countBookInfo(
                    binding.typeGroup.getCheckedIndex(),
                    purchaseType,
                    binding.ageGroup.getCheckedIndex(),
                    bookshelfId
                )
            } else {
                countPurchases(
                    binding.genreGroup.getCheckedIndex(),
                    binding.ageGroup.getCheckedIndex(),
                    if (isMaxViewType) 4 else binding.priceGroup.getCheckedIndex(),
                    if (categoryStr.isNotEmpty()) categoryStr.toInt() else 0
                )
            }
            // The text is only updated when isSafe() allows it. The update is posted to the main
            // dispatcher because views must not be touched from IO.
            if (isSafe()) {
                CoroutineScope(Dispatchers.Main).launch {
                    binding.confirm.text = getString(R.string.apply_filter, count)
                }
            }
        }
    }
}
