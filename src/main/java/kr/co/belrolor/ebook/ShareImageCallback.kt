/*
 * One callback class serves several result launchers of ShareImageActivity and can also act as a
 * ValueListener. The type value decides how the result is cast: 0 is a picked Uri, 1 is a
 * permission map, 2 is an ActivityResult from another activity, and any other value is a crop
 * result. When the picked image has been cropped, the user item at index 1 of the bottom layout is
 * refreshed or created and selected. onValue forwards values to a CremaLinkCallback target.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import binding.ShareItemBinding
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.canhub.cropper.CropImageView
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.WaitDialog
import listener.ValueListener

class ShareImageCallback(val type: Int, val target: Any) : ActivityResultCallback<Any?>, ValueListener {

    override fun onActivityResult(result: Any?) {
        // The type must match the launcher's result and target classes. Otherwise the casts throw
        // ClassCastException.
        when (type) {
            // A null Uri, as the picker returns on cancel, is ignored.
            0 -> // 이미지 선택
                (result as Uri?)?.let { uri ->
                    (target as ShareImageActivity).handleImageSelection(uri)
                }
            1 -> // 권한 요청
                (target as ShareImageActivity).let { activity ->
                    val isGranted = (result as Map<*, *>)[android.Manifest.permission.READ_EXTERNAL_STORAGE] == true
                    if (isGranted) {
                        activity.imagePicker.launch("image/*")
                    } else {
                        AlertDialog.Builder(activity).setTitle("권한 필요")
                            .setMessage("이미지를 선택하기 위해 저장소 접근 권한이 필요합니다.")
                            .setPositiveButton("설정", PermissionDialogListener(activity, 6))
                            .setNegativeButton("취소", null).show()
                    }
                }
            2 -> // 외부 액티비티에서 받은 이미지
                (target as ShareImageActivity).let { activity ->
                    val activityResult = result as ActivityResult
                    // Results other than RESULT_OK, or results with no data Uri, do nothing. The
                    // image is handled while a wait dialog is shown.
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        activityResult.data?.data?.let { sourceUri ->
                            WaitDialog(activity)
                                .wait("파일을 복사중입니다.") { activity.handleImageSelection(sourceUri) }
                        }
                    }
                }
            else -> // 이미지 크롭
                (target as ShareImageActivity).let {
                    val cropResult = result as CropImageView.CropResult
                    if (cropResult.error == null) {
                        val binding = it.binding
                        // A child at index 1 tagged "user" is reused. Its thumbnail is reloaded
                        // from the user image file with rounded corners. Without that tag, a new
                        // user item is inserted at index 1.
                        if (binding.bottomLayout.getChildAt(1).tag == "user") {
                            val shareItem = ShareItemBinding.bind(binding.bottomLayout.getChildAt(1))
                            shareItem.thumbnailIcon.run {
                                val f = it.getUserImageFile()
                                Coil.imageLoader(context).enqueue(
                                    ImageRequest.Builder(context).data(f).target(this)
                                        .transformations(RoundedCornersTransformation(it.resources.getDimension(R.dimen.rounded_radius_7dp))).build()
                                )
                            }
                            shareItem.selectedIcon.visibility = View.VISIBLE
                            shareItem.selectedIcon.visibility = View.VISIBLE
                        } else {
                            val user = it.createUserItemView(-1, false)
                            binding.bottomLayout.addView(user, 1)
                        }

                        val layout = binding.bottomLayout
                        // Shows the selected marker only on index 1 and hides it on every other
                        // child. Children without that view are skipped.
                        for (i in 0..<layout.childCount) {
                            val selected = layout.getChildAt(i).findViewById<View>(R.id.share_item_iv_selected) ?: continue
                            selected.visibility = if (i == 1) View.VISIBLE else View.GONE // 자동 선택
                        }
                        it.updateSelection(-1, false)
                    } else {
                        Toast.makeText(it, "이미지 로딩 실패", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }

    /**
     * This cast only holds when target is a CremaLinkCallback.
     */
    override fun onValue(value: Any?) {
        (target as CremaLinkCallback).invoke(value)
    }
}
