/*
 * Holders of the pay-in-parts data: the button's texts and logos, and the plan's payments, each
 * with a date, an amount and a currency code.
 */
package spay.sdk.domain.model.response.bnpl

data class ButtonBnpl(val activeButtonLogo: String, val inactiveButtonLogo: String?, val header: String, val content: String)

data class GraphBnpl(
    val header: String,
    val content: String,
    val count: String?,
    val text: String?,
    val payments: List<BnplPayment>?,
)

data class BnplPayment(val date: String, val amount: Long, val currencyCode: String)
