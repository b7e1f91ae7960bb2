/*
 * Works out which subscription a telecast still needs. It fetches the full subscription list,
 * indexes it by id, and maps the telecast's ids onto it in their given order.
 */
package com.zentafen.club.domain.usecase.telecasts

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.subscription.RequiredTelecastSubscription

class GetRequiredTelecastSubscriptionUseCase(
    private val subscriptionListUseCase: GetSubscriptionListUseCase,
) : UseCaseUnary<GetRequiredTelecastSubscriptionUseCase.Params, RequiredTelecastSubscription>() {

    override suspend fun execute(params: Params): RequiredTelecastSubscription {
        val subscriptions = subscriptionListUseCase.execute(NoParams)
        // If an id appears twice in the list, associateBy keeps the last entry for it.
        val mapById = subscriptions.associateBy { it.id }

        // mapNotNull drops ids that are not in the fetched list, so an empty or unknown id list
        // gives a null requiredSubscription.
        val all = params.telecastSubscriptions.mapNotNull { subId ->
            mapById[subId]
        }
        // Subscriptions of the telecast that the user does not hold yet
        val withNullCurrent = all.filter {
            it.currentSubscription == null
        }

        // The first unheld subscription in the telecast's order wins. allSubscriptions carries the
        // whole fetched list, not only the telecast's subscriptions.
        return RequiredTelecastSubscription(
            requiredSubscription = withNullCurrent.firstOrNull(),
            allSubscriptions = subscriptions
        )
    }

    data class Params(val telecastSubscriptions: List<Int>)
}
