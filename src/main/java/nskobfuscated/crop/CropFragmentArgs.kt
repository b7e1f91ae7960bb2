package nskobfuscated.crop

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of CropFragment: the picked or taken photo to crop for the avatar. */
class CropFragmentArgs(val imageUri: Uri) : NavArgs {
    fun toBundle(): Bundle = bundleOf("imageUri" to imageUri)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CropFragmentArgs(bundle.getParcelable<Uri>("imageUri")!!)
    }
}
