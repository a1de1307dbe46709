/*
 * Shows a bottom-sheet grid of device images, newest first, where cell 0 is a camera cell and
 * every later cell is one row of a MediaStore cursor. The fragment owns the cursor: it opens it in
 * onCreate, the adapter repositions it on each bind, and it closes in onDestroy. Picking an image,
 * whether from the grid or from an activity launched through activityLauncher, goes through
 * selectImage. selectImage posts the URI as a fragment result and dismisses the sheet. The close
 * button and the camera cell both use DialogCloseClickListener, with 0 and 1.
 */
package kr.co.belrolor.ebook.ui

import android.app.Activity
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import i4.ItemGallerySelectBinding
import java.io.File
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import s3.FragmentImageSelectBinding
import x3.DialogCloseClickListener

class ImageSelectFragment : XBaseBottomDialogFragment<ViewBinding>() {

    lateinit var cursor: Cursor
    var bucketName = ""

    /**
     * Registered as a field initializer, so the registration happens before the fragment is
     * created, as the Activity Result API requires. A result is used only when it is RESULT_OK and
     * carries a data URI, and any other result is ignored.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        { result -> if (result.resultCode == Activity.RESULT_OK) result.data?.data?.let { selectImage(it) } }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
        )
        // Keeps only images with a size above zero, sorted by DATE_ADDED descending. The !! throws
        // if there is no context or the query returns null.
        cursor = context?.contentResolver?.query(
            uri,
            columns,
            "${MediaStore.MediaColumns.SIZE} > 0",
            null,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )!!
        super.isTabletDialog = false
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Closed before super.onDestroy because the adapter is the cursor's only reader and the
        // view is gone by now.
        cursor.close()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager =
            GridLayoutManager(activity, 3)
        (binding as FragmentImageSelectBinding).recycler.layoutManager = layoutManager
        (binding as FragmentImageSelectBinding).recycler.adapter = GalleryAdapter()
        (binding as FragmentImageSelectBinding).dialogHead.setOnCloseListener(DialogCloseClickListener(this, 0))
    }

    inner class GalleryAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        override fun getItemCount(): Int {
            // Adds one cell for the camera slot, so 10 images give 11 cells.
            return cursor.count + 1
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Holders are recycled between the camera cell and image cells, so every bind first
            // resets visibility to the image layout.
            val binding = holder.binding
            binding.ivToCamera.visibility = View.GONE
            binding.ivImage.visibility = View.VISIBLE
            binding.viewZoomOut.visibility = View.GONE

            if (position != CAMERA_POSITION) {
                // Shifts by one to account for the camera cell, so adapter position 1 reads cursor
                // row 0, the newest image.
                cursor.moveToPosition(position - 1)
                // Held in a shared reference because the click listener reads it
                val uri = Ref.ObjectRef<Uri>()
                // From Android Q on, builds a content URI from _ID (an _ID of 42 appends /42 to
                // the media URI). Older versions build a file URI from the DATA path.
                uri.element =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                        )
                    } else {
                        Uri.fromFile(
                            File(
                                cursor.getString(
                                    cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                )
                            )
                        )
                    }

                // Throws IllegalStateException if no URI was built, which stops a null from
                // reaching the image loader and the click listener.
                checkNotNull(uri.element)
                binding.ivImage.load(uri.element)

                // A new listener is set on every bind, so a recycled holder selects the URI of its
                // current row rather than an earlier one.
                binding.ivImage.setOnClickListener(
                    { selectImage(uri.element) }
                )

            } else {
                binding.ivToCamera.visibility = View.VISIBLE
                binding.ivImage.visibility = View.GONE
                binding.viewZoomOut.visibility = View.GONE
                binding.ivToCamera.setOnClickListener(DialogCloseClickListener(this@ImageSelectFragment, 1)
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(kr.co.belrolor.ebook.ui2.R.layout.item_gallery_select, parent, false)
            return ImageViewHolder(ItemGallerySelectBinding.bind(v))
        }

    }

    inner class ImageViewHolder(val binding: ItemGallerySelectBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        const val CAMERA_POSITION = 0 // index-0
    }

    /** Hands the chosen image to the screen that opened the sheet and closes the sheet. */
    fun selectImage(uri: Uri) {
        // The listener on the opening screen must use the request key req_image_select and read
        // the uri entry.
        setFragmentResult("req_image_select", bundleOf("uri" to uri))
        dismiss()
    }

    /**
     * The base class inflates the view through this method, which is why onViewCreated can cast
     * binding to FragmentImageSelectBinding.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding  = FragmentImageSelectBinding.inflate(inflater, container, false)


}
