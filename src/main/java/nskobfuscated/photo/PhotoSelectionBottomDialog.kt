/*
 * The two buttons map one to one onto the two PhotoSelectionBottomDialogResult values. Either
 * button publishes its value through the fragment result API under REQUEST_KEY and then closes the
 * dialog. A listener registered for REQUEST_KEY, as PhotoSelectionHost.registerFragment registers
 * one, receives the choice.
 */
package nskobfuscated.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.user.PhotoSelectionBottomDialogResult

/** The bottom dialog where the avatar's photo source is chosen; the choice goes to the [PhotoSelectionHost]. */
class PhotoSelectionBottomDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_photo_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.buttonCamera).setOnClickListener { choose(PhotoSelectionBottomDialogResult.CAMERA) }
        view.findViewById<View>(R.id.buttonGallery).setOnClickListener { choose(PhotoSelectionBottomDialogResult.GALLERY) }
    }

    private fun choose(result: PhotoSelectionBottomDialogResult) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to result))
        dismiss()
    }

    /**
     * Both keys are public so that the listener can subscribe under REQUEST_KEY and read the
     * choice under RESULT_KEY. The enum is stored in the bundle as a Serializable.
     */
    companion object {
        const val REQUEST_KEY = "photo_selection_request_key"
        const val RESULT_KEY = "photo_selection_result_key"
    }
}
