/*
 * onCallback seeds two state flows from the sheet's arguments: the card list and the preselected
 * index. userInfo and cards are derived from the list, with each card drawn in selected or
 * unselected colours and icon. Selection writes the user's choice to PaymentStateHolder for the
 * sheet that opens next.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.SPaySdkApp
import spay.sdk.domain.model.response.ListOfCardsResponseBody

/** The card selection sheet: the user's cards, the chosen one marked, and the choice handed on. */
class CardSelectionViewModel(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    private val listOfCards = MutableStateFlow<ListOfCardsResponseBody?>(null)
    private val selectedIndex = MutableStateFlow(0)

    val logoUrl = MutableStateFlow(SPaySdkApp.getInstance().config?.bankInfo?.logo)

    val userInfo = listOfCards.map { cards ->
        cards?.userInfo?.let {
            UserData(
                UiMessage.Resource(R.string.spay_user_name_pattern, listOf(it.firstName, it.lastName)),
                when (it.gender) {
                    // Gender 1 picks the male avatar and 2 the female; any other value picks the
                    // neutral one.
                    1 -> R.drawable.spay_img_ava_male_4x
                    2 -> R.drawable.spay_img_ava_female_4x
                    else -> R.drawable.spay_img_ava_neutral_4x
                },
            )
        }
    }

    /**
     * Started eagerly with an empty list, so there are no cards until arguments arrive. For
     * example, with three cards and index 1, only the second card is drawn selected.
     */
    val cards: StateFlow<List<BankCard>> = listOfCards.map { cards ->
        cards?.paymentToolInfo.orEmpty().mapIndexed { index, card ->
            val selected = index == selectedIndex.value
            BankCard(
                if (selected) R.color.spay_card_selected_background else R.color.spay_card_selection_background,
                if (selected) R.drawable.spay_ic_card_selected else R.drawable.spay_ic_card_not_selected,
                card.productName,
                card.cardLogoUrl,
                UiMessage.Resource(R.string.spay_card_number_pattern, listOf(card.cardNumber.orEmpty())),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The chosen card, read by the order sheet that opens next. */
    val selection = Selection()

    override fun onCallback(param: EventListener2?) {
        // Arguments of any other type are ignored, and both flows keep their empty start.
        val args = param as? SelectionArgsImpl ?: return
        // The index is set before the list because cards reads selectedIndex only when listOfCards
        // emits. A later change to the index alone would not remark the cards.
        selectedIndex.value = args.selectedCardIndex
        listOfCards.value = args.listOfCards
        reportAction(SdkEvent.CARD_VIEW_APPEARED)
    }

    class Selection {
        fun select(index: Int) {
            PaymentStateHolder.SelectedCard.index = index
        }
    }

    data class UserData(val nameText: UiMessage, val avatarRes: Int)

    data class SelectionArgsImpl(val listOfCards: ListOfCardsResponseBody?, val selectedCardIndex: Int) : EventListener2
}
