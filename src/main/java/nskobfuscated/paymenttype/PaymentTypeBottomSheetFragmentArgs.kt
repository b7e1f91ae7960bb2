/*
 * fromBundle is the only way to build these args. It reads the PaymentTypeInfo parcelable under
 * the key paymentInfo and throws IllegalArgumentException, naming the key, when it is missing.
 */
package nskobfuscated.paymenttype

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.PaymentTypeInfo

/** The payment type sheet's arguments, as the nav graph gives them (paymentInfo). */
class PaymentTypeBottomSheetFragmentArgs(val paymentInfo: PaymentTypeInfo) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentTypeBottomSheetFragmentArgs =
            PaymentTypeBottomSheetFragmentArgs(
                requireNotNull(BundleCompat.getParcelable(bundle, "paymentInfo", PaymentTypeInfo::class.java)) { "paymentInfo" }
            )
    }
}
