/*
 * Gson maps the JSON keys onto private nullable fields, and getValue turns them into the
 * ListOfCardsResponseBody domain model. Each nested DTO is converted through its own value.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.ListOfCardsResponseBody

data class ListOfCardsResponseBodyDto internal constructor(
    @SerializedName("sessionId")
    private val sessionId: String?,
    @SerializedName("userInfo")
    private val userInfo: UserInfoDto?,
    @SerializedName("orderAmount")
    private val orderAmount: OrderAmountDto?,
    @SerializedName("paymentToolInfo")
    private val paymentToolInfo: List<PaymentToolInfoDto>?,
    @SerializedName("merchantName")
    private val merchantName: String?,
    @SerializedName("logoUrl")
    private val merchantLogoUrl: String?,
) : ValueSupplier<ListOfCardsResponseBody> {
    /**
     * Replaces the data class's generated toString; note that the labels userInfoDto,
     * orderAmountDto and paymentToolInfoDto differ from the field names.
     */
    override fun toString(): String {
        return "ListOfCardsResponseBodyDto(" +
                "sessionId=$sessionId, " +
                "userInfoDto=$userInfo, " +
                "orderAmountDto=$orderAmount, " +
                "paymentToolInfoDto=$paymentToolInfo, " +
                "merchantName=$merchantName, " +
                "merchantLogoUrl=$merchantLogoUrl" +
                ")"
    }

    /**
     * sessionId and userInfo are required: a null one throws RequiredFieldException, and
     * userInfo's own conversion can also throw, e.g. for a missing lastName. The other fields pass
     * through as null, and an empty paymentToolInfo list maps to an empty list.
     */
    override fun getValue(): ListOfCardsResponseBody = ListOfCardsResponseBody(
            sessionId ?: throw RequiredFieldException("sessionId"),
            userInfo?.value ?: throw RequiredFieldException("userInfoDto"),
            orderAmount?.value,
            paymentToolInfo?.map { it.value },
            merchantName,
            merchantLogoUrl,
        )
}
