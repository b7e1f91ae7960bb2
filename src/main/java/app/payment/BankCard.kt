/*
 * Display data for one card; the logo may be absent.
 */
package app.payment

data class BankCard(
    val backgroundColor: Int,
    val statusImage: Int,
    val name: String,
    val cardLogo: String?,
    val cardNumber: UiMessage.Resource,
)
