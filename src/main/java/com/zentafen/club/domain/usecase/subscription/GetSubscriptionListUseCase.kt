package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import kotlin.coroutines.cancellation.CancellationException

class GetSubscriptionListUseCase(
    private val getSubscriptionListWithErrorUseCase: GetSubscriptionListWithErrorUseCase,
    private val getStoredSubscriptionListUseCase: GetStoredSubscriptionListUseCase,
) : UseCaseUnary<NoParams, List<SubscriptionInfo>>() {

    override suspend fun execute(params: NoParams): List<SubscriptionInfo> {
        // Any Exception from the fetch other than cancellation falls back to the stored list, which
        // may be empty but never null.
        return try {
            getSubscriptionListWithErrorUseCase.execute(Unit)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            getStoredSubscriptionListUseCase.execute(params = NoParams)
        }
    }

}
