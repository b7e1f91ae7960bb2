package nskobfuscated.photo

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.zentafen.club.domain.usecase.user.PhotoSelectionBottomDialogResult

/**
 * A screen that takes a new photo (the profile editor's avatar): it gets the chosen source from
 * [PhotoSelectionBottomDialog], starts the camera or the gallery with its launchers, and gets the
 * cropped bitmap back from the crop screen.
 */
interface PhotoSelectionHost {
    fun getTakePicturesLauncher(): ActivityResultLauncher<Uri>
    fun getCameraPermissionLauncher(): ActivityResultLauncher<String>
    fun getPickImageLauncher(): ActivityResultLauncher<Unit>
    fun onAvatarBitmapPicked(bitmap: Bitmap?)
    fun showPhotoSelectionDialog(bundle: Bundle)
    fun onRetry()

    /** Listens for the source chosen in the dialog and for the crop screen's bitmap. */
    fun registerFragment(fragment: Fragment) {
        fragment.setFragmentResultListener(PhotoSelectionBottomDialog.REQUEST_KEY) { _, bundle -> showPhotoSelectionDialog(bundle) }
        fragment.setFragmentResultListener(CROP_REQUEST_KEY) { _, bundle ->
            @Suppress("DEPRECATION")
            onAvatarBitmapPicked(bundle.getParcelable(CROP_RESULT_KEY))
        }
    }

    /** The camera starts once its permission is granted; the gallery at once. */
    fun onPhotoSelectionDialogResult(fragment: Fragment, result: PhotoSelectionBottomDialogResult) = when (result) {
        PhotoSelectionBottomDialogResult.CAMERA -> getCameraPermissionLauncher().launch(Manifest.permission.CAMERA)
        PhotoSelectionBottomDialogResult.GALLERY -> getPickImageLauncher().launch(Unit)
    }

    companion object {
        const val CROP_REQUEST_KEY = "photo_crop_request_key"
        const val CROP_RESULT_KEY = "photo_crop_result_key"
    }
}
