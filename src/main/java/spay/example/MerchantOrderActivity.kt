package spay.example

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import spay.sdk.SPaySdkApp
import spay.sdk.api.PaymentResult
import spay.sdk.view.SPayButton

/**
 * Example of a merchant app's part (nothing in the apps calls the payment SDK): it initializes the
 * SDK with the bank's server address (system property `spay.server`), shows the SDK's button and
 * starts the payment of the order (extra `orderId`) the merchant made on that server; the result
 * is shown under the button.
 */
class MerchantOrderActivity : AppCompatActivity() {

    lateinit var result: TextView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SPaySdkApp.getInstance().initialize(application, System.getProperty(SERVER_PROPERTY) ?: error("$SERVER_PROPERTY is not set"))
        val orderId = intent.getStringExtra(ORDER_ID) ?: error("$ORDER_ID is not given")
        result = TextView(this)
        val button = SPayButton(this)
        button.setOnClickListener {
            button.payWithOrderId(MERCHANT_AUTHORIZATION, MERCHANT_LOGIN, orderId) { paymentResult ->
                result.text = when (paymentResult) {
                    is PaymentResult.Success -> "paid"
                    is PaymentResult.Processing -> "processing"
                    is PaymentResult.Error -> "not paid: ${paymentResult.error.description}"
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@MerchantOrderActivity).apply { text = "Order $orderId" })
            addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150))
            addView(result)
        })
    }

    companion object {
        const val SERVER_PROPERTY = "spay.server"
        const val ORDER_ID = "orderId"
        const val MERCHANT_LOGIN = "example-shop"
        const val MERCHANT_AUTHORIZATION = "Bearer example-shop-key"
    }
}
