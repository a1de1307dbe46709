/*
 * Renders category rows for a bookshelf category picker, with two row kinds picked in
 * onCreateViewHolder by whether bookShelfId is non-empty. Shelf rows show a top-level category
 * with an arrow. When the row is expanded, it fills a RadioGroup with one button per sub category,
 * styled by DBHelper's bookshelfCategoryCheck and pre-checked from beforeSelectId. Other rows
 * reload the stored selection from the record database and mark the plus icon on rows whose cat1
 * is in it. onCreateViewHolder sets context, which binding reads through getContext3.
 */
package kr.co.belrolor.ebook.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import app.ui.actions.ClickHandler
import app.background.CommonUtils
import androidx.core.content.ContextCompat as ResourceCompat
import app.book.query.BookDbSync
import app.book.query.CategoryRecord
import app.databinding.TabBarBinding
import app.ui.postit.SwitchClickListener

import com.garvirio.crema.module.db.DBHelper

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.adapter.ItemDiffCallback

import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import recycler.EmptyListAdapter

/**
 * beforeSelectId holds the prior selection either as "cat1" alone or as "cat1,cat2"; bookShelfId
 * being empty or not decides the row kind for every holder.
 */
class BookShelfCategoryAdapter(
    var beforeSelectId: String,
    val bookShelfId: String
) : EmptyListAdapter<CategoryRecord, BaseViewHolder>(ItemDiffCallback(2)) {
    /**
     * Passed on to the radio-button and tab click handlers at bind time; may be null.
     */
    var clickListener: OnItemsLoadedListener? = null
    /**
     * Replaced from the database on binds of non-shelf rows, and searched by findCategory.
     */
    var categories = arrayListOf<CategoryRecord>()
    /**
     * Reading this before onCreateViewHolder has run throws UninitializedPropertyAccessException,
     * as it is lateinit.
     */
    lateinit var context: Context
    fun getContext3(): Context {
        return this.context
    }

    /**
     * Row data comes from differ.currentList, not from categories; the holder type fixed in
     * onCreateViewHolder chooses the branch.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemViewModel = differ.currentList[position]
        if (holder is BookItemViewHolder) {
            val listener = clickListener
            val binding = holder.bindingItem
            binding.label.text = itemViewModel.catName
            val adapter = holder.adapter
            val row = position

            // The arrow gets mode 0 and the whole tab mode 1 of the same toggle listener, both
            // with this row's index.
            val onIconClickListener = ItemToggleClickListener(adapter, itemViewModel, row, 0)
            binding.closeButton.setOnClickListener(onIconClickListener)

            val radioGroup: RadioGroup = binding.filterGroup
            // Group and icon start hidden on each bind; only the expanded path shows the group
            // again.
            radioGroup.visibility = View.GONE
            binding.icon.visibility = View.GONE
            val link = ItemToggleClickListener(adapter, itemViewModel, row, 1)
            binding.tabContainer.setOnClickListener(link)

            // Only the part before the comma is compared, so "12,34" and "12" both force the row
            // with cat1 12 open; this only sets isExpanded, never clears it.
            if (adapter.beforeSelectId.substringBefore(",") == itemViewModel.cat1.toString()) {
                itemViewModel.isExpanded = true
            }

            binding.closeButton.setImageResource(
                if (itemViewModel.isExpanded) {
                    R.drawable.ic_light_arrow_top
                } else {
                    R.drawable.ic_light_arrow_down
                }
            )

            val res: Resources = binding.root.getResources()
            // a is the itemSix dimension in pixels and is the unit for all padding, margins and
            // text size below.
            val a = res.getDimension(R.dimen.itemSix)

            // Collapsed path: no sub items, or folded and not the prior selection, or no shelf id;
            // && binds tighter than ||, so the middle test is the pair together.
            if (itemViewModel.items.isEmpty() || !itemViewModel.isExpanded && adapter.beforeSelectId.substringBefore(",") != itemViewModel.cat1.toString() || adapter.bookShelfId.length <= 0) {
                if (adapter.bookShelfId.length > 0) {
                    var count = 0
                    // Counts sub categories this shelf already holds, by
                    // bookshelfCategoryCheck(cat2, cat1, shelfId).
                    for (index in itemViewModel.items.filterIsInstance<CategoryRecord>()) {
                        if (DBHelper.getInstance(adapter.getContext3())
                                .bookshelfCategoryCheck(
                                    index.cat2.toString(),
                                    index.cat1.toString(),
                                    adapter.bookShelfId
                                ) && adapter.bookShelfId.length > 0
                        ) {
                            count += 1
                        }
                    }
                    // every sub category is already in the shelf
                    if (count == itemViewModel.items.size) {
                        binding.scrollView.visibility = View.GONE
                        binding.closeButton.visibility = View.GONE
                        // This replaces the mode-1 tab listener set above, so a full row no longer
                        // toggles.
                        binding.tabContainer.setOnClickListener(
                            SwitchClickListener(
                                4,
                                adapter
                            )
                        )
                        binding.closeButton.setOnClickListener(ViewClickHandler(3))
                        binding.label.setTextColor(adapter.getContext3().getColor(R.color.app_default))
                    } else {
                        // Some sub category is still missing from the shelf, so the row stays open
                        // for choosing.
                        binding.scrollView.visibility = View.VISIBLE
                        binding.closeButton.visibility = View.VISIBLE
                        binding.label.setTextColor(adapter.getContext3().getColor(R.color.onboarding))
                    }
                }
            } else {
                var isFirst = true
                binding.filterGroup.visibility = View.VISIBLE
                // The group is rebuilt on each bind; clearing it keeps a recycled row from
                // stacking buttons.
                binding.filterGroup.removeAllViews()
                binding.scrollView.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
                binding.label.setTextColor(adapter.getContext3().getColor(R.color.onboarding))
                for (index in itemViewModel.items.filterIsInstance<CategoryRecord>()) {
                    val dynamicRadioButton = RadioButton(radioGroup.getContext())
                    val currentCn = index.catName
                    dynamicRadioButton.text = currentCn
                    val isChecked =
                        DBHelper.getInstance(adapter.getContext3()).bookshelfCategoryCheck(
                            index.cat2.toString(),
                            index.cat1.toString(),
                            adapter.bookShelfId
                        )
                    // An empty StateListDrawable hides the radio circle, leaving the background to
                    // show state.
                    dynamicRadioButton.buttonDrawable = StateListDrawable()
                    // With a = 2 px this gives 30 px left and right and 10 px top and bottom.
                    dynamicRadioButton.setPadding(
                        (a * 15).toInt(),
                        (a * 5).toInt(),
                        (a * 15).toInt(),
                        (a * 5).toInt()
                    )
                    // The "전체" button is tagged with cat1 alone and the others with "cat1,cat2",
                    // e.g. cat1 3, cat2 7 gives "3,7", matching the two forms of beforeSelectId.
                    val tagId = if (currentCn == "전체") {
                        index.cat1.toString()
                    } else {
                        "${index.cat1},${index.cat2}"
                    }
                    dynamicRadioButton.tag = tagId

                    // isChecked is captured here, at bind time.
                    val itemSelectedListener = SelectionClickListener(
                        adapter,
                        isChecked,
                        listener,
                        index
                    )
                    dynamicRadioButton.setOnClickListener(itemSelectedListener)

                    val param = RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Every button gets a right margin of 10a; only the first also gets a left
                    // margin of 24a.
                    if (isFirst) {
                        isFirst = false
                        param.setMargins(
                            (24 * a).toInt(),
                            0,
                            (10 * a).toInt(),
                            0
                        )
                    } else {
                        param.setMargins(
                            0,
                            0,
                            (10 * a).toInt(),
                            0
                        )
                    }

                    dynamicRadioButton.layoutParams = param

                    // Size is in raw pixels, 15 times a, so the system font scale does not apply.
                    dynamicRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * a)

                    // Pre-checked on an exact "cat1,cat2" match, or on a bare cat1 match for the
                    // "전체" button.
                    val isCm = adapter.beforeSelectId == "${index.cat1},${index.cat2}"
                    val isAllCm =
                        adapter.beforeSelectId == index.cat1.toString() && currentCn == "전체"
                    if (isCm || isAllCm) {
                        radioGroup.visibility = View.VISIBLE
                        dynamicRadioButton.isChecked = true
                    }

                    // Sub categories already on this shelf get the selected colour and background;
                    // the rest get the deselected style.
                    if (isChecked && adapter.bookShelfId.length > 0) {
                        dynamicRadioButton.setTextColor(adapter.getContext3().getColor(R.color.task_write))
                        dynamicRadioButton.setBackgroundResource(R.drawable.category_select_background)
                    } else {
                        dynamicRadioButton.setTextColor(
                            ResourceCompat.getColor(
                                binding.root.context,
                                2131230978
                            )
                        )
                        dynamicRadioButton.setBackgroundResource(R.drawable.category_deselect_background)
                    }

                    radioGroup.addView(dynamicRadioButton)
                }
            }
        } else {
            // Non-shelf path: each id from beforeSelectId must parse as Int, or toInt throws
            // NumberFormatException.
            val list = CommonUtils.splitIds(beforeSelectId)
            val categoryNums = arrayListOf<Int>()
            var bookInfoList: List<CategoryRecord>? = null
            if (list.size > 0) {
                for (number in list) {
                    val categoryNum: Int = number.toInt()
                    categoryNums.add(categoryNum)
                }
                categoryNums.toList().toString()
                bookInfoList =
                    BookDbSync.bookInfoDatabaseMainThread.recordDao()
                        .getCategoryRecordMain(categoryNums.toList())
            }

            // With no ids, categories keeps its earlier contents.
            if (bookInfoList != null) {
                categories = ArrayList<CategoryRecord>(bookInfoList)
            }

            val listener = clickListener

            val adapter = (holder as BookItemHolder).adapter
            val binding = holder.item
            binding.label.text = itemViewModel.catName

            // These rows never show sub categories; the tab alone handles clicks, through
            // ClickHandler with this holder.
            binding.filterGroup.visibility = View.GONE
            binding.closeButton.visibility = View.GONE
            var listenerClick = ClickHandler(
                itemViewModel,
                adapter,
                listener,
                holder
            )
            binding.tabContainer.setOnClickListener(listenerClick)

            val icon = binding.icon
            // Reset to the plain icon on each bind so a recycled row does not keep the selected
            // one.
            icon.setImageResource(R.drawable.ic_plus)

            // Any stored category sharing this row's cat1 marks it; with none stored, only the "모든
            // 분야" row is marked.
            if (adapter.categories.isNotEmpty()) {
                for (index in adapter.categories) {
                    if (itemViewModel.cat1 == index.cat1) {
                        icon.setImageResource(R.drawable.ic_category_selected_plus)
                    }
                }
            } else {
                if (itemViewModel.catName == "모든 분야") {
                    icon.setImageResource(R.drawable.ic_category_selected_plus)
                }
            }
        }
    }

    /**
     * viewType is ignored; every holder of one adapter is the same class, chosen by bookShelfId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        context = parent.context
        if (bookShelfId.length > 0) {
            return BookItemViewHolder(
                this,
                TabBarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            return BookItemHolder(
                this,
                TabBarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
    companion object {
        /**
         * Returns the first stored category with the same cat1, or null; cat2 is not compared.
         */
        fun BookShelfCategoryAdapter.findCategory(categoryRecord: CategoryRecord): CategoryRecord? {
            val predicate: (CategoryRecord) -> Boolean = { index ->
                index.cat1 == categoryRecord.cat1
            }
            return this.categories.find(predicate)
        }
    }

    /** A category row changed (expanded or folded): it is bound again. */
    fun updateItem(position: Int) {
        // Rebinds only this position, so onBindViewHolder reruns with the row's current
        // isExpanded.
        notifyItemChanged(position)
    }
}
