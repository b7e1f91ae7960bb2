package spay.sdk.domain.model.response

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import spay.sdk.domain.model.response.bnpl.ButtonBnpl
import spay.sdk.domain.model.response.bnpl.GraphBnpl

// Response bodies of the bank's payment server (the DTOs of app.payment map the JSON onto them).

/** A server answer: its body, or the error the server sent, and the HTTP code. */
data class ContentResponse<T>(val body: T? = null, val error: SPayApiError? = null, val headerCode: Int = 0) {
    val code: Int get() = headerCode
    val content: T? get() = body
    val errorResponse: SPayApiError? get() = error
    val isContentSuccess: Boolean get() = body != null
    val isError: Boolean get() = error != null
}

data class SPayApiError(val errorCode: String, val description: String) : Serializable

data class SessionIdResponseBody(
    val deeplink: String = "",
    val state: String = "",
    val sessionId: String = "",
    val clientId: String = "",
    val nonce: String = "",
    val isBnplEnabled: Boolean? = null,
)

data class UserInfo(val lastName: String, val firstName: String, val gender: Int?) : Serializable

data class OrderAmount(val amount: Int?, val currency: String?) : Serializable

data class PaymentToolInfo(
    val productName: String,
    val paymentId: Int,
    val priorityCard: Boolean,
    val paymentSourceType: String,
    val financialProductId: String?,
    val cardNumber: String?,
    val paymentSystemType: String?,
    val cardLogoUrl: String?,
) : Serializable

/** The user's cards for an order; handed to the card selection sheet in its arguments. */
data class ListOfCardsResponseBody(
    val sessionId: String,
    val userInfo: UserInfo,
    val orderAmount: OrderAmount?,
    val paymentToolInfo: List<PaymentToolInfo>?,
    val merchantName: String?,
    val merchantLogoUrl: String?,
) : Parcelable, Serializable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<ListOfCardsResponseBody> {
        override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as ListOfCardsResponseBody
        override fun newArray(size: Int) = arrayOfNulls<ListOfCardsResponseBody>(size)
    }
}

data class PaymentPlanBnplResponseBody(
    val buttonBnpl: ButtonBnpl?,
    val offerUrl: String?,
    val offerText: String?,
    val isBnplEnabled: Boolean,
    val graphBnpl: GraphBnpl?,
)

/** What the order sheet shows: the cards and, when the user may pay in parts, the plan. */
data class OrderScreenDataResponse(
    val listOfCardsResponseBody: ListOfCardsResponseBody,
    val paymentPlanBnplResponseBody: PaymentPlanBnplResponseBody?,
)

data class PaymentTokenResponseBody(val paymentToken: String, val initiateBankInvoiceId: String?)

data class PaymentOrderResponseBody(val orderId: String?, val status: String?)
