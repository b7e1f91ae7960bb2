/*
 * Derives a pay screen's state from the shared order screen data by pulling the cards list and the
 * payment plan into StateFlows. Every UI flow (client, card, merchant, card count, button) is a
 * mapped or combined view of those two. The selected card index is set in onCallback, and cardData
 * stays null until that happens. Building the button state also writes the pay button and amount
 * texts, so those two flows change only while bnplButton is collected and a plan emits. Because
 * buildButtonData reads listOfCards.value, its amounts depend on the cards list having arrived
 * first.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.SPaySdkApp
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.bnpl.ButtonBnpl

class BnplPayViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    val bnplHandler: PaymentFlags,
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    /**
     * Public and mutable, so the UI can change the selection directly; null means no card is
     * chosen yet, which keeps cardData null.
     */
    val selectedCardIndex = MutableStateFlow<Int?>(null)
    val selectedCardIndexFlow: StateFlow<Int?> = selectedCardIndex.asStateFlow()

    private val orderScreenData = sPayDataContract.orderScreenData

    /**
     * Started eagerly so that .value stays current for buildButtonData and onCallback even when
     * nothing collects this flow.
     */
    val listOfCards: StateFlow<ListOfCardsResponseBody?> =
        orderScreenData.mapLatest { it?.listOfCardsResponseBody }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Runs only while bnplButton is collected, because that is this flow's only reader.
     */
    private val paymentPlan = orderScreenData.mapLatest { it?.paymentPlanBnplResponseBody }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * filterNotNull keeps this at its initial null until a cards list arrives; a later null list
     * leaves the last ClientData in place.
     */
    val clientData = listOfCards.filterNotNull().map { data ->
        val name = UiMessage.Resource(
            R.string.spay_user_name_pattern,
            listOf(data.userInfo.firstName, data.userInfo.lastName)
        )
        // Codes 1 and 2 pick the male and female avatars, and any other value gets the neutral
        // one.
        val icon = when (data.userInfo.gender) {
            1 -> R.drawable.spay_img_ava_male_4x
            2 -> R.drawable.spay_img_ava_female_4x
            else -> R.drawable.spay_img_ava_neutral_4x
        }
        ClientData(name, icon)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val cardData = combine(
        listOfCards,
        selectedCardIndex
    ) { cards, selectedIndex ->
        if (selectedIndex == null) return@combine null
        // An index outside the list or a null list gives a null card, and the name and number
        // then fall back to empty strings.
        val selectedCard = cards?.paymentToolInfo?.getOrNull(selectedIndex)
        CardData(
            UiMessage.Text(selectedCard?.paymentSystemType ?: ""),
            UiMessage.Resource(R.string.spay_card_number_pattern, listOf(selectedCard?.cardNumber ?: "")),
            selectedCard?.cardLogoUrl
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * True only for two or more cards; a null list or a null card list counts as zero.
     */
    val hasSeveralCards = listOfCards.map { (it?.paymentToolInfo?.size ?: 0) > 1 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Read once at construction and never written afterwards, so this flow emits a single value.
     */
    private val _logoUrl = MutableStateFlow(SPaySdkApp.getInstance().config?.bankInfo?.logo)
    val logoUrl: StateFlow<String?> = _logoUrl.asStateFlow()

    /**
     * Exactly one card gives ONE_CARD and two or more give SEVERAL_CARDS; zero cards or a null
     * list give null.
     */
    val cardsCount = listOfCards.map {
        when {
            it?.paymentToolInfo?.size == 1 -> CardsCount.ONE_CARD
            (it?.paymentToolInfo?.size ?: 0) > 1 -> CardsCount.SEVERAL_CARDS
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Like clientData, this waits for a non-null cards list. A missing merchant name becomes an
     * empty text.
     */
    val merchantData = listOfCards.filterNotNull().map {
        MerchantData(
            UiMessage.Text(it.merchantName ?: ""),
            it.merchantLogoUrl
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Each plan emission rebuilds the button and, through buildButtonData, overwrites the pay
     * button and amount texts.
     */
    val bnplButton = paymentPlan.map { buildButtonData(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val _payButtonText = MutableStateFlow<UiMessage?>(null)
    val payButtonTextFlow = _payButtonText.asStateFlow()
    private val _amountText = MutableStateFlow<UiMessage?>(null)
    val amountTextFlow = _amountText.asStateFlow()

    // Updates the pay button and amount texts and builds the BNPL button state for the given plan.
    private fun buildButtonData(data: PaymentPlanBnplResponseBody?): BnplButtonData {
        // Falls back to an empty string while the cards list or its order amount has not loaded.
        val currency = listOfCards.value?.orderAmount?.currency ?: ""
        // The first two branches need both count and payments to be non-null;
        // bnplHandler.isBnplConfirmed alone picks between them. Any plan missing either field falls to
        // the last branch, which hides the BNPL button.
        return if (data?.graphBnpl?.count != null && data.graphBnpl.payments != null && bnplHandler.isBnplConfirmed) {
            // In this branch the amount text shows the first payment rather than the order amount.
            _payButtonText.value = fromResource(R.string.spay_pay_bnpl)
            _amountText.value = UiMessage.Resource(
                R.string.spay_currency_pattern, listOf(
                    AmountFormatter.formatAmount(data.graphBnpl.payments[0].amount),
                    currency
                )
            )
            // Sums every payment in the plan. For payments of 300, 300 and 400, the amount text
            // shows 300, the total is 1000, numOfPayments is "3" and payment is 300.
            val total = data.graphBnpl.payments.fold(0L) { acc, next -> acc + next.amount }
            BnplButtonData(
                UiMessage.Resource(
                    R.string.spay_currency_pattern_from_total,
                    listOf(
                        AmountFormatter.formatAmount(total),
                        listOfCards.value?.orderAmount?.currency ?: ""
                    )
                ),
                "${data.graphBnpl.payments.size}",
                data.graphBnpl.payments[0].amount,
                true,
                true,
                data.buttonBnpl
            )
        } else if (data?.graphBnpl?.count != null && data.graphBnpl.payments != null && !bnplHandler.isBnplConfirmed) {
            _payButtonText.value = fromResource(R.string.spay_pay_text)
            // Shows the order amount truncated to Long; a missing amount is shown as 0.
            val amount = listOfCards.value?.orderAmount?.amount?.toLong() ?: 0L
            _amountText.value = UiMessage.Resource(
                R.string.spay_currency_pattern, listOf(
                    AmountFormatter.formatAmount(amount),
                    currency
                )
            )
            // Like the first branch, this formats the total with AmountFormatter. It leaves the
            // count and payment null and the button
            // disabled but still visible.
            BnplButtonData(
                UiMessage.Resource(
                    R.string.spay_currency_pattern_from_total, listOf(
                        AmountFormatter.formatAmount(data.graphBnpl.payments.fold(0L) { acc, next -> acc + next.amount }),
                        listOfCards.value?.orderAmount?.currency.orEmpty()
                    )
                ),
                null,
                null,
                false,
                true,
                data.buttonBnpl
            )
        } else {
            // With no usable plan, the texts are the same as in the unconfirmed branch.
            _payButtonText.value = fromResource(R.string.spay_pay_text)
            val amount = listOfCards.value?.orderAmount?.amount?.toLong() ?: 0L
            _amountText.value = UiMessage.Resource(
                R.string.spay_currency_pattern, listOf(
                    AmountFormatter.formatAmount(amount),
                    currency
                )
            )
            // The only place buttonVisible is false; every other field is null.
            BnplButtonData(null, null, null, null, false, null)
        }
    }

    override fun onCallback(eventListener: EventListener2?) {
        // Picks the index kept by PaymentStateHolder, then the first priority card, then 0. For
        // cards [a, b(priority), c] with nothing stored, the result is 1. With no priority card or
        // a null list, indexOfFirst's -1 or the null falls through to 0.
        selectedCardIndex.value = PaymentStateHolder.getSelectedCardIndex()
            ?: listOfCards.value?.paymentToolInfo?.indexOfFirst { it.priorityCard }
                ?.takeIf { it != -1 } ?: 0

        // Reported after the index is set, so cardData can already emit when the event goes out.
        reportAction(SdkEvent.PAY_VIEW_APPEARED)
    }

    data class ClientData(
        val clientName: UiMessage.Resource,
        val iconRes: Int
    )

    enum class CardsCount {
        ONE_CARD, SEVERAL_CARDS
    }

    data class MerchantData(
        val merchantName: UiMessage.Text,
        val merchantLogoUrl: String?
    )

    /**
     * All fields default, so BnplButtonData() is a visible button with no data.
     */
    data class BnplButtonData(
        val totalAmount: UiMessage.Resource? = null,
        val numOfPayments: String? = null,
        val payment: Long? = null,
        val buttonEnabled: Boolean? = null,
        val buttonVisible: Boolean = true,
        val bnplButton: ButtonBnpl? = null
    )

    /**
     * cardImage is the selected card's logo URL and is null when no card matches the index.
     */
    data class CardData(
        val cardName: UiMessage.Text,
        val cardNumber: UiMessage.Resource,
        val cardImage: String?
    )
}
