/*
 * Receives each Resource emitted while autopayments are cancelled and first publishes it to the
 * view model's subscriptionInfoState, so observers see every state. Only Resource.Empty also sends
 * an analytics event.
 */
package com.zentafen.club.presentation.subscription.subscriptioninfo

import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.state.Resource

internal class CancelSubscriptionCollector(
    private val viewModel: SubscriptionInfoViewModel
) : FlowCollector<Resource<SubscriptionInfo>> {
    override suspend fun emit(value: Resource<SubscriptionInfo>) {
        viewModel.subscriptionInfoState.setValue(value)

        when (value) {
            is Resource.Empty -> {
                value.error
                // The false flag reports the cancellation as failed; showCancellationResult in the
                // view model sends true for the success case.
                viewModel.subscriptionInfoAnalyticHelper.trackCancelSubscription(
                    AppScreen.RESULT_MW.screenName,
                    OperationTypeParam.OperationType.SUBSCR_CANCEL,
                    false
                )
            }

            is Resource.PaymentResultTypes -> { /* ignore */ }

            is Resource.Loading -> { /* ignore */ }
        }
    }
}
