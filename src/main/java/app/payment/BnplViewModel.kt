/*
 * Builds the screen state for a pay-in-parts plan from the shared order screen data. The plan is
 * pulled out first, and the graph steps, agreement links and total are each built from it. Every
 * one of these is a StateFlow that starts at null and is collected only while something subscribes
 * to it. Screen changes go through a MutableStateFlow of ConsumableValue, and creating the model
 * reports a view event.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

class BnplViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    val bnplHandler: PaymentFlags,
    private val getAgreementLinksTitlesUseCase: PageTitleLoader,
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    private val orderData = sPayDataContract.orderScreenData

    /**
     * Null whenever the order data or its plan is missing; mapLatest cancels the work for an older
     * emission once a newer one arrives.
     */
    val paymentPlan: StateFlow<PaymentPlanBnplResponseBody?> = orderData.mapLatest {
        it?.paymentPlanBnplResponseBody
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Maps each scheduled payment to a step: index 0 gets the first write-off string and bold
     * text, and later ones show their date. With three payments, step 0 is bold and step 2 has
     * isLast set.
     */
    val graphSteps: StateFlow<List<BnplGraphStep>?> = paymentPlan.mapLatest { plan ->

        plan?.graphBnpl?.payments?.mapIndexed { index, payment ->
            val title = if (index == 0) {
                fromResource(R.string.spay_bnpl_graph_first_item_write_off)
            } else {
                UiMessage.Text(payment.date)
            }
            BnplGraphStep(
                title = title,
                amount = payment.amount,
                currency = payment.currencyCode,
                isBold = index == 0,
                isLast = index == plan.graphBnpl.payments.size - 1,
            )
        }

    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        // Step count as text; the resulting flow is not kept.
        graphSteps.mapLatest { it?.size.toString() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    /**
     * Emits the extracted URL tags themselves, since also returns its receiver; loading the page
     * titles for their URLs is a side step that runs before the value is emitted.
     */
    val offerAgreement: StateFlow<AgreementLinksState?> = paymentPlan.mapLatest { plan ->

        val texts = plan?.offerText?.extractUrlTags()

        texts?.also {
            getAgreementLinksTitlesUseCase.loadPageTitles(GetAgreementLinksTitlesUseCaseRequestParams(it.urls))
        }
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Totals the step amounts but takes the currency from the order amount, so amounts 2500 and
     * 2500 give BnplSum(5000, currency). A null step list gives null, while an empty list gives a
     * sum of 0.
     */
    val sum: StateFlow<BnplSum?> =
        combine(
            graphSteps.mapLatest { it?.sumOf(BnplGraphStep::amount); }
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(),
                    null
                ),
            orderData.mapLatest { it?.listOfCardsResponseBody?.orderAmount?.currency }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
        ) { sum, currency ->
            sum?.let { BnplSum(it, currency) }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val mutableScreen = MutableStateFlow<ConsumableValue<BnplScreen>?>(null)
    val screen = mutableScreen.asStateFlow()

    data class BnplSum(val sum: Long, val currency: String?)

    data class BnplGraphStep(
        val title: UiMessage,
        val amount: Long,
        val currency: String,
        val isBold: Boolean,
        val isLast: Boolean,
    )

    sealed class BnplScreen {
        object DefaultScreen : BnplScreen()
        data class BnplAgreementScreen(val uri: String) : BnplScreen()
    }

    /** The user takes the plan: the order sheet opens again to pay in parts. */
    suspend fun applyBnplTokenizeAction() = BnplConfirmedLambda(this)()

    /** The user declines the plan: the order sheet opens again to pay in full. */
    fun submitDeclineBnpl() = BnplDeclineAction(this)()

    /**
     * Declared after the flows, so it runs only once they are set up.
     */
    init {
        reportAction(SdkEvent.BNPL_VIEW_APPEARED)
    }
}
