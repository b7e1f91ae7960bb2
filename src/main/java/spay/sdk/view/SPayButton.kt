package spay.sdk.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.payment.DeepLinkLauncher
import app.payment.MerchantDataWithOrderId
import app.payment.PaymentDataStore
import app.payment.PaymentSubComponentImpl
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult
import spay.sdk.api.PaymentTokenResult

/**
 * The SDK's pay button, placed by the merchant app. [payWithOrderId] starts the payment of an order
 * the merchant made on the bank's server: the SDK's screens open over the merchant's and the
 * result comes back to the callback.
 */
class SPayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        setBackgroundResource(R.drawable.spay_bg_button)
        addView(TextView(context).apply {
            setText(R.string.spay_button_text)
            setTextColor(ContextCompat.getColor(context, R.color.spay_text_color_white))
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        isClickable = true
        isFocusable = true
    }

    fun payWithOrderId(authorization: String, merchantLogin: String?, orderId: String, callback: (PaymentResult) -> Unit) {
        val dataContract = PaymentDataStore()
        dataContract.setPaymentMethodInfo(
            MerchantDataWithOrderId(authorization, merchantLogin, orderId, context.packageName, null)
        )
        paymentCallback = callback
        paymentSubComponent = PaymentSubComponentImpl(
            context.applicationContext, dataContract, SPaySdkApp.getInstance().pageTitleApi
        )
        DeepLinkLauncher(this).invoke("spaysdk://payment")
    }

    companion object {
        internal var paymentSubComponent: PaymentSubComponentImpl? = null
        var paymentCallback: ((PaymentResult) -> Unit)? = null
        var paymentTokenCallback: ((PaymentTokenResult) -> Unit)? = null

        /** The permissions the device check reads the location with: whether all are granted, and those that are not. */
        fun checkPermissions(context: Context): Pair<Boolean, List<String>> {
            val missing = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
            return (missing.isEmpty()) to missing
        }

        fun clearSubComponent() {
            paymentSubComponent = null
        }
    }
}
