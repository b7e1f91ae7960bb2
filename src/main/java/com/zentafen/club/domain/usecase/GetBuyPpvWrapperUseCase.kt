/*
 * Builds a PpvResult from two lookups that run concurrently on the IO dispatcher: purchase info
 * for the given ids and the subscription list. The purchase lookup is skipped and yields null for
 * free PPV or for users who are not signed in, and its exceptions are also mapped to null. A
 * failure in the subscription lookup propagates out of execute instead.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.ppv.PpvResult

class GetBuyPpvWrapperUseCase(
    private val getPurchaseInfoItemUseCase: GetPurchaseInfoItemUseCase,
    private val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    private val signedInUseCase: IsSignedInUseCase,
) : UseCaseUnary<GetBuyPpvWrapperUseCase.Params, PpvResult>() {

    data class Params(val ids: List<String>, val freePpv: Boolean)

    override suspend fun execute(params: Params): PpvResult {
        return withContext(Dispatchers.IO) {
            val purchaseListDeferred = async {
                when {
                    params.freePpv -> null
                    !signedInUseCase.execute(NoParams) -> null
                    else -> try {
                        getPurchaseInfoItemUseCase.execute(
                            GetPurchaseInfoItemUseCase.PurchaseInfoItemParams(params.ids)
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
            }

            val subscriptionsDeferred = async {
                getSubscriptionListUseCase.execute(NoParams)
            }

            // Keeps the purchase whose id, as a string, equals the first requested id. ids.first()
            // runs only when the purchase list has at least one element, so an empty ids list
            // throws only in that case.
            val currentPurchase = purchaseListDeferred.await()?.firstOrNull {
                it.id.toString() == params.ids.first()
            }
            val subscriptionList = subscriptionsDeferred.await()

            PpvResult(currentPurchase, subscriptionList)
        }
    }
}
