/*
 * Bottom sheet for editing one bookshelf, which onCreate loads from the database by the
 * bookshelf_id argument into a BookshelfViewModel. The view shows the name, cover and category,
 * and each row forwards clicks to a BookshelfSettingClickListener with its own action code.
 * onPause saves a changed name and then notifies the shelf list and main screen through fragment
 * results. onResume closes the sheet once the shelf can no longer be found.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import coil.load
import com.garvirio.crema.module.db.DBHelper
import app.book.query.BookDbSync
import app.databinding.SettingsDialogBinding2
import image.ImageUrlResizer
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet

class BookshelfSettingFragment :
	XBaseBottomDialogFragment<SettingsDialogBinding2>() {

	/**
	 * Set in onCreate before super.onCreate; reading it earlier throws
	 * UninitializedPropertyAccessException. viewModel is only a read-only alias for it.
	 */
	lateinit var viewmodel: BookshelfViewModel
	val viewModel: BookshelfViewModel get() = viewmodel

	override fun getFragmentBinding(
		inflater: LayoutInflater,
		group: ViewGroup?
	): SettingsDialogBinding2 {
		return SettingsDialogBinding2.inflate(inflater, group, false)
	}

	/**
	 * A category id that is null, empty, "0" or "-1" counts as unset. For example, categoryId "12"
	 * with categoryId2 "-1" looks up getCategoryRecord(12, 0). Nothing happens when selectedBook
	 * is null.
	 */
	fun updateCategoryText() {
		viewmodel.selectedBook?.let { book ->
			if (book.categoryId!= null && book.categoryId!!.isNotEmpty() && book.categoryId!="0" && book.categoryId!="-1" ){
				viewmodel.coverInfo =  if (book.categoryId2 != null && book.categoryId2!!.isNotEmpty() && book.categoryId2!="0" && book.categoryId2!="-1" ) {
					BookDbSync.bookInfoDatabaseMainThread.recordDao().getCategoryRecord(book.categoryId?.toInt()!!,book.categoryId2?.toInt()!!)
				}else{
					BookDbSync.bookInfoDatabaseMainThread.recordDao().getCategoryRecord(book.categoryId?.toInt()!!,0)
				}
				binding.firstSetting.setSubText(viewmodel.coverInfo?.catName)
				binding.firstSetting.setSubTextColorBlue(true)
			}else{
				binding.firstSetting.setSubText(getContext()?.getString(R.string.str_select_category))
				binding.firstSetting.setSubTextColorBlue()
			}
		}
	}

	/**
	 * The cover comes from the first source that applies: the resized coverUrl, then a case image
	 * found by coverValue when coverType is "2", and otherwise a placeholder drawable chosen by
	 * e-ink mode.
	 */
	fun updateCoverImage() {
		val selectbook = viewmodel.selectedBook?.coverUrl
		if (selectbook != null && selectbook.isNotEmpty()) {
			val url = viewmodel.selectedBook?.coverUrl!!
			// The request width is 1000 when the smallestScreenWidth integer resource is above
			// 650, and 800 otherwise.
			val iw = if (resources.getInteger(R.integer.smallestScreenWidth) > 650) 1_000 else 800
			ImageUrlResizer.resize(url, iw, true)
				.let { url ->
					binding.avatarImage.load(url) { listener(BiometricHolder(7, this@BookshelfSettingFragment)) }
				}
		} else {
			// coverType "2": the cover is a case image looked up by coverValue
			if(viewmodel.selectedBook?.coverType == "2" && viewmodel.selectedBook?.coverValue.isNullOrEmpty().not()){
				// A coverValue that is not numeric makes toInt throw; the empty catch swallows
				// this, so no image is loaded.
				try {
					viewmodel.selectedBook?.coverValue?.let {
						EbookManager.getCaseImageBySeq(requireContext(),it.toInt() )?.let {
							val avatarImage =   binding.avatarImage
							avatarImage.load(it.url)
						}
					}
				}catch (e:Exception){}
			}else{
				val avatarImage =  binding.avatarImage
				avatarImage.load(if(EbookUtils.isEinkMode())R.drawable.gr_pl_bg_ol_eink else R.drawable.gr_pl_bg_ol)
			}

		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		setHasOptionsMenu(true)
		viewmodel = ViewModelProvider(this).get(BookshelfViewModel::class.java)
		// A missing argument makes the lookup use an empty id.
		viewmodel.selectedBook = dbHelper.selectBookShelf(arguments?.getString("bookshelf_id")?:"", null)
		super.onCreate(savedInstanceState)
	}

	override fun onPause() {
		super.onPause()
		binding.nameInput.text.toString().let{
			// A name is saved only when it is non-empty and differs from the stored one. When
			// bookshelfNameCheck returns true, only a toast appears and nothing is written or
			// signalled.
			if(it != viewmodel.selectedBook?.name && it.length > 0){
				if (dbHelper.bookshelfNameCheck(it)) {
					ALToast.shortMSG(requireActivity(), R.string.msg_unable_nickname)
				} else {
					viewmodel.selectedBook?.let {
						it.name =
							binding.nameInput.text.toString()
						dbHelper
							.updateBookShelf_statusUp(it)
					}
					setFragmentResult("req_bookshelf_list", Bundle.EMPTY)
					setFragmentResult("req_main", Bundle.EMPTY)
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// The lookup matches on both the id and the current name. A null result refreshes the
		// shelf list and closes this sheet.
		if(DBHelper.getInstance(context)
				.selectBookShelf(
					viewmodel.selectedBook?.bookshelfId,
					viewmodel.selectedBook?.name
				)==null){
			setFragmentResult("req_bookshelf_list", Bundle.EMPTY)
			findNavController().popBackStack()
		}

	}


	override fun onStart() {
		super.onStart()
		// let the bottom sheet fill the screen height
		dialog?.let { dialog ->
			if (dialog is DismissibleSheet) {
				dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet->
					bottomSheet.layoutParams?.apply {
						height = ViewGroup.LayoutParams.MATCH_PARENT
					}
				}

			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Results posted under req_bookshelf_setting are handled by FragmentResultListener with
		// code 1.
		setFragmentResultListener("req_bookshelf_setting", FragmentResultListener(1, this))
		binding.dialogHead.setOnCloseListener(BookshelfSettingClickListener(this, 0))
		binding.nameInput.setText(viewmodel.selectedBook?.name)
		// If selectedBook is null, toString() stores the text "null" here.
		viewmodel.stateLiveData.value = viewmodel.selectedBook?.name.toString()

		binding.logoImage.visibility = View.GONE
		// The genie_shelf cannot be renamed, and its close icon and first and third rows are
		// hidden. Only other shelves get the close-icon handler with code 1.
		if(viewmodel.selectedBook?.bookshelfId == "genie_shelf"){
			binding.nameInput.isEnabled = false
			binding.nameInput.clearFocus()
			binding.closeIcon.visibility = View.GONE
			binding.firstSetting.visibility = View.GONE
			binding.thirdSetting.visibility = View.GONE
		}else{
			binding.closeIcon.setOnClickListener(BookshelfSettingClickListener(this, 1))
		}

		binding.nameInput.onFocusChangeListener = BookshelfNameFocusChangeListener(this)

		// The avatar and the second row share one listener with code 2, so tapping either one
		// behaves the same.
		val coverClickListener = BookshelfSettingClickListener(this, 2)
		binding.avatarImage.setOnClickListener(coverClickListener)
		binding.secondSetting.setOnClickListener(coverClickListener)
		// Both update calls read selectedBook, which onCreate has already loaded.
		updateCoverImage()
		updateCategoryText()
		binding.firstSetting.setOnClickListener(BookshelfSettingClickListener(this, 3))
		binding.thirdSetting.setOnClickListener(BookshelfSettingClickListener(this, 4))
	}



}
