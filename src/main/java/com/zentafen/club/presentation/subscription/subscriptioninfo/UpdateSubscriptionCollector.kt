/*
 * Receives each Resource from the wrapper flow started by
 * SubscriptionInfoViewModel.fetchSubscription and publishes it to wrapperState before inspecting
 * it. Only Resource.PaymentResultTypes carries loaded data, which is then reported to analytics.
 */
package com.zentafen.club.presentation.subscription.subscriptioninfo

import com.zentafen.club.data.model.subscription.SubscriptionInfoWrapper
import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.state.Resource

internal class UpdateSubscriptionCollector(
    private val viewModel: SubscriptionInfoViewModel
) : FlowCollector<Resource<SubscriptionInfoWrapper>> {
    override suspend fun emit(value: Resource<SubscriptionInfoWrapper>) {
        viewModel.wrapperState.setValue(value)

        when (value) {
            is Resource.Empty -> { /* ignore */ }

            is Resource.Loading -> { /* ignore */ }

            is Resource.PaymentResultTypes -> {
                val wrapper = value.data
                // Reads the lateinit screenName, so setScreenName must have run before a load
                // finishes; hasActiveSubscription is true whenever currentSubscription is
                // non-null.
                viewModel.subscriptionInfoAnalyticHelper.trackSubscriptionLoaded(
                    screenName = viewModel.screenName,
                    subscriptionId = wrapper.subscriptionInfo.id,
                    hasActiveSubscription = wrapper.subscriptionInfo.currentSubscription != null
                )
            }
        }
    }
}
