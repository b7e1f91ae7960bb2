/*
 * Base view model for payment screens that turns screen calls into use-case flows and publishes
 * each outcome as a Resource through a public LiveData paired with a private mutable store. In the
 * main path, createPayment sends the offer id and tokenization token, and createdPaymentId then
 * reads the transaction id back from the latest createPaymentResult value.
 * signalYookassaFinishAndMaybeTryGetTransaction uses that id to signal success and fetch the
 * transaction at the same time, so it needs a created payment or an explicit id. Payment types,
 * settings and main-card purchase each load on their own, with separate result streams.
 */
package com.zentafen.club.presentation.base.basepay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.PaymentSettingsData
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.model.Transaction
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.domain.usecase.GetPaymentSettingsDataUseCase
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.domain.usecase.purchase.GetTransactionUseCase
import com.zentafen.club.domain.usecase.purchase.PurchaseMainCardUseCase
import com.zentafen.club.domain.usecase.purchase.SignalYookassaSuccessUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.paymenttypes.GetPaymentTypesUseCase
import nskobfuscated.payment.CreatePaymentOutcome as PaymentResponse
import nskobfuscated.payment.GetTransactionOnceUseCase
import nskobfuscated.state.Resource
import nskobfuscated.extensions.asLiveData
import nskobfuscated.livedata.MutableLiveDataStore
import ru.evtatia.sdk.kassa.payments.TokenizationResult

/**
 * Abstract base, so each payment screen's view model extends it and shares the same stores and use
 * cases.
 */
abstract class BasePayViewModel(
    private val getTransactionUseCase: GetTransactionUseCase,
    private val getTransactionOnceUseCase: GetTransactionOnceUseCase,
    private val signalYookassaSuccessUseCase: SignalYookassaSuccessUseCase,
    private val createPaymentUseCase: CreatePaymentUseCase,
    private val purchaseMainCardUseCase: PurchaseMainCardUseCase,
    private val getPaymentSettingsDataUseCase: GetPaymentSettingsDataUseCase,
    private val paymentTypesUseCase: GetPaymentTypesUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _createPaymentResult = MutableLiveDataStore<Resource<PaymentResponse>>()
    /**
     * Besides carrying the payment outcome to observers, the current value of this stream is what
     * createdPaymentId reads.
     */
    val createPaymentResult: LiveData<Resource<PaymentResponse>> = _createPaymentResult

    /**
     * Unlike the other results, this uses a plain MutableLiveData and is filled only by the
     * transaction request below.
     */
    private val _transaction = MutableLiveData<Resource<Transaction>>()
    val transaction: LiveData<Resource<Transaction>> = _transaction

    private val purchaseMainCardMutable = MutableLiveDataStore<Resource<PaymentResponse>>()
    val purchaseMainCard = purchaseMainCardMutable.asLiveData()

    private val _paymentTypes = MutableLiveDataStore<Resource<PaymentTypes>>()
    val paymentTypes = _paymentTypes.asLiveData()

    private val _paymentSettings = MutableLiveDataStore<Resource<PaymentSettingsData>>()
    val paymentSettings = _paymentSettings.asLiveData()

    private val _yookassaSuccess = MutableLiveDataStore<Resource<Unit>>()
    val yookassaSuccess = _yookassaSuccess.asLiveData()

    // Transaction id of the last created payment, if any
    val createdPaymentId: Int? get() = createPaymentResult.value?.data?.paymentResult?.transactionId

    fun signalYookassaFinishAndMaybeTryGetTransaction(transactionId: Int? = null) {
        // The created payment's id wins over the argument; with createdPaymentId 42 and
        // transactionId 7, 42 is used, and if both are null nothing is launched.
        val verifyId: Int = createdPaymentId ?: transactionId ?: return
        // The two child launches run concurrently, so the success signal and the transaction fetch
        // neither wait for nor order each other.
        viewModelScope.launch {
            launch { launchLoadData(_yookassaSuccess, signalYookassaSuccessUseCase.executeFlow(SignalYookassaSuccessUseCase.Params(verifyId))) }
            launch { launchLoadData(_transaction, getTransactionUseCase.executeFlow(GetTransactionUseCase.Params(verifyId))) }
        }
    }

    fun trackBankCardScreenVisit() {
        // Records a visit to the bank card screen under the BANK_CARD_MW screen name.
        analyticsManager.trackEvent(ScreenVisitEvent(AppScreen.BANK_CARD_MW.screenName))
    }

    fun createPayment(tokenizationResult: TokenizationResult, offer: Offer, ppvId: Int?) {
        val offerId = offer.id
        val paymentToken = tokenizationResult.paymentToken
        // A ppvId of -1 is sent as null, so -1 and null both mean no ppv id, while 5 passes
        // through as 5.
        launchLoadData(_createPaymentResult, createPaymentUseCase.executeFlow(CreatePaymentUseCase.Params(
            offerId = offerId,
            paymentToken = paymentToken,
            ppvId = if (ppvId == -1) null else ppvId
        )))
    }

    /**
     * Open, so a subclass may load payment types differently.
     */
    open fun loadPaymentTypes() {
        launchLoadData(_paymentTypes, paymentTypesUseCase.executeFlow(NoParams))
    }

    fun loadPaymentSettings() {
        launchLoadData(_paymentSettings, getPaymentSettingsDataUseCase.executeFlow(NoParams))
    }

    fun purchaseMainCard(offerId: Int, typeId: String?, ppvId: Int?, paymentType: PaymentType?) {
        // With no type id no request starts, and purchaseMainCard keeps whatever value it held
        // before.
        if (typeId == null) return
        launchLoadData(purchaseMainCardMutable, purchaseMainCardUseCase.executeFlow(PurchaseMainCardUseCase.Params(offerId, typeId, ppvId, paymentType)))
    }
}
