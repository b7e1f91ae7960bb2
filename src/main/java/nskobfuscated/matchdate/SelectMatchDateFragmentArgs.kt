package nskobfuscated.matchdate

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.presentation.feed.myfeed.match.selectdate.DatesWrapper

/** The arguments of the match date dialog: the dates to pick from, the picked one and the row asking. */
class SelectMatchDateFragmentArgs(val datesWrapper: DatesWrapper) : NavArgs {
    fun toBundle(): Bundle = bundleOf("datesWrapper" to datesWrapper)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            SelectMatchDateFragmentArgs(requireNotNull(BundleCompat.getParcelable(bundle, "datesWrapper", DatesWrapper::class.java)))
    }
}
