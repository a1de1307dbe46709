/*
 * Edits one bookshelf's cover inside a full-height bottom sheet. onCreate loads the shelf record
 * named by the "bookshelf_id" argument into a fragment-scoped BookshelfViewModel, and
 * onViewCreated seeds that model's state and builds a tabbed pager. The two nested page fragments
 * receive the same view model through their constructors, so the name, selected cover index, font
 * colour and image choices written on one page are visible to the other and to the action button's
 * listener. The view model must be filled in onCreate before any page's onViewCreated reads
 * selectedBook.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.navigation.fragment.findNavController
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import coil.load
import com.google.android.material.tabs.TabLayoutMediator
import app.background.AppConstants
import app.databinding.BookshelfEditBinding
import app.databinding.ContainerBinding as DefaultCoverBinding
import databinding.LayoutDefaultBookShelfCoverRowBinding
import app.databinding.RadioOptionBinding as LoadImageBinding
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet
import app.ui.support.PageChangeDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import com.canhub.cropper.CropImageContract
import kr.co.belrolor.ebook.FunctionObserver

class BookshelfEditFragment : XBaseBottomDialogFragment<BookshelfEditBinding>() {

    lateinit var viewModel: BookshelfViewModel

    val editMode = 1

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BookshelfEditBinding {
        return BookshelfEditBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The view model is scoped to this dialog, and a missing argument makes the lookup use an
        // empty id.
        viewModel = ViewModelProvider(this).get(BookshelfViewModel::class.java)
        viewModel.selectedBook =
            dbHelper.selectBookShelf(arguments?.getString("bookshelf_id") ?: "", null)
        // On failure the string template still evaluates popBackStack(), so the error path closes
        // this screen.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            "$e : ${AppConstants.BASE_CODE} : ${this.findNavController().popBackStack()}"
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a BottomSheetDialog has the design_bottom_sheet view whose height is stretched to
        // fill the screen.
        if (dialog is DismissibleSheet) {
            dialog?.let {
                it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet).layoutParams.height =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogHead.setOnCloseListener(BookshelfEditClickListener(this, 0))

        // A null selectedBook makes this the literal text "null", because Kotlin's toString on a
        // null receiver returns that string.
        viewModel.stateLiveData.value = viewModel.selectedBook?.name.toString()

        binding.pager.adapter = BookshelfEditPagerAdapter(this, this)
        TabLayoutMediator(binding.tabLayout, binding.pager, BookshelfTabRefreshListener(this)).attach()
        // Swiping is turned off, so pages change only through the tabs or code.
        binding.pager.isUserInputEnabled = false

        // pageNumber is reset on every view creation, and coverType is compared as the string "3",
        // not as a number.
        viewModel.pageNumber = 0
        // Cover type 3 opens on the image page
        if (viewModel.selectedBook?.coverType == 3.toString()) {
            viewModel.pageNumber = 1
            binding.pager.setCurrentItem(1)
        }
        try {
            // A null or non-numeric coverValue throws and is ignored, which leaves selectedIndex
            // at its previous value.
            viewModel.selectedIndex = Integer.parseInt(viewModel.selectedBook?.coverValue)
        } catch (e: Exception) {

        }
        binding.pager.registerOnPageChangeCallback(PageChangeDispatcher(4, this))
        binding.actionButton.setOnClickListener(BookshelfEditClickListener(this, 1))
    }

    /**
     * This page shows the shelf name over a custom image and lets the user pick a white or a
     * non-white label colour.
     */
    class LoadImageFragment(val viewModel: BookshelfViewModel) :
        XBaseFragment<LoadImageBinding>() {

        /**
         * Both launchers are created as property initialisers, at construction, and each hands its
         * result to CropResultCallback with its own code, 0 or 1.
         */
        val galleryLauncher =
            registerForActivityResult(CropImageContract()) { CropResultCallback(this, 0).onActivityResult(it) }

        val cameraLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { CropResultCallback(this, 1).onActivityResult(it) }

        override fun getFragmentBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): LoadImageBinding {
            return LoadImageBinding.inflate(inflater, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val clickListener =
                MainClickListener(1, this)
            binding.rightIcon.setOnClickListener(clickListener)
            binding.leftIcon.setOnClickListener(clickListener)
            // The label shows whatever string is currently held in stateLiveData.
            binding.labelText.text = viewModel.stateLiveData.value as CharSequence?
            try {
                // The colour is stored as hex without '#'; an empty, missing or unparsable value
                // such as "zz" falls back to "ffffff".
                if (viewModel.selectedBook?.fontColor == null ||
                    viewModel.selectedBook?.fontColor?.isEmpty() == true
                ) {
                    viewModel.selectedBook?.fontColor = "ffffff"
                }
                binding.labelText.setTextColor(Color.parseColor("#${viewModel.selectedBook?.fontColor}"))
                binding.labelText.setShadowLayer(1f, 0.1f, 0.1f, Color.BLACK)
            } catch (e: Exception) {
                viewModel.selectedBook?.fontColor = "ffffff"
                binding.labelText.setTextColor(Color.parseColor("#${viewModel.selectedBook?.fontColor}"))
            }
            // The comparison ignores case, so "FFFFFF" checks radio button 0 and "000000" checks
            // button 1.
            viewModel.count = if (viewModel.selectedBook?.fontColor?.lowercase() != "ffffff") {
                1
            } else {
                0
            }
            (binding.optionGroup.getChildAt(viewModel.count) as RadioButton).isChecked = true
            binding.optionGroup.setOnCheckedChangeListener(LoadImageColorListener(this))

            // The stored image is shown only when the cover type is "3" and a URL exists;
            // extraLayout is then hidden.
            if (viewModel.selectedBook?.coverType == 3.toString() &&
                viewModel.selectedBook?.coverUrl?.isNotEmpty() == true
            ) {
                binding.leftIcon.load(viewModel.selectedBook?.coverUrl)
                binding.extraLayout.visibility = View.INVISIBLE
            }

            // Observation is tied to the view lifecycle, so it stops when this page's view is
            // destroyed.
            viewModel.stateLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(1, BookShelfResultCallback(1, this))
            )
        }
    }

    /**
     * This page lists the built-in covers as one horizontal row per category.
     */
    class DefaultCoverFragment(val viewModel: BookshelfViewModel) :
        XBaseFragment<DefaultCoverBinding>() {
        override fun getFragmentBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): DefaultCoverBinding {
            return DefaultCoverBinding.inflate(inflater, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Without a context no cover data is loaded and the page stays empty.
            val bookShelfDefaultCover = context?.let {
                EbookManager.loadBookShelfCover(it)
            }
            // Clearing first keeps rows from being added twice when the view is rebuilt.
            binding.contentLayout.removeAllViews()

            bookShelfDefaultCover?.ebookCaseImageCategoryList?.forEach {

                val inflate = LayoutDefaultBookShelfCoverRowBinding.inflate(
                    LayoutInflater.from(context),
                    binding.contentLayout,
                    false
                )
                val recyclerView = inflate.recyclerView
                inflate.categoryName.text = it.categoryName

                recyclerView.adapter = DefaultCoverAdapter(this, it.ebookCaseImageList, viewModel)

                // Scroll so the selected image is shown after its predecessor
                var image = 0
                // For image seqs 5, 7, 9 with selectedIndex 9, the match is found at position 2,
                // so the row scrolls to 1; a match at position 0 leaves the row unscrolled.
                it.ebookCaseImageList.forEach {
                    if (it.imageSeq == viewModel.selectedIndex && image > 0) {
                        recyclerView.scrollToPosition(image - 1)
                    }
                    image++
                }

                binding.contentLayout.addView(inflate.root)
            }
            // The touch listener is set on the container that holds every category row.
            binding.contentLayout.setOnTouchListener(DefaultCoverTouchListener(this))
        }

        /** A built-in cover picked: its number, image and text colour are what the save step stores. */
        fun onCoverClick(adapter: DefaultCoverAdapter, item: EbookCaseImage) {
            viewModel.selectedIndex = item.imageSeq
            viewModel.author = item.url
            viewModel.keyword = item.fontColor
            // Setting the flag marks that a cover was picked, and notifyDataSetChanged rebinds
            // every item in the clicked row so it reflects the new selectedIndex.
            viewModel.resultLiveData.value = true
            adapter.notifyDataSetChanged()
        }
    }
}
