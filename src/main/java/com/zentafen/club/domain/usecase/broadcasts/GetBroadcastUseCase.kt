/*
 * Loads one broadcast by id and builds a BroadcastResult from it, the subscription list, the
 * sign-in state and a chat URL. For a signed-in user viewing a paid broadcast, it also attaches
 * purchase info looked up by the broadcast's id.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.GetPurchaseInfoItemUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.chat.GetChatUrlUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.broadcast.BroadcastResult

class GetBroadcastUseCase(
    private val broadcastsRepository: BroadcastsRepository,
    private val getPurchaseInfoItemUseCase: GetPurchaseInfoItemUseCase,
    private val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    private val getChatUrlUseCase: GetChatUrlUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
) : UseCaseUnary<GetBroadcastUseCase.Params, BroadcastResult>() {

    data class Params(val id: Int)

    override suspend fun execute(params: Params): BroadcastResult {
        val ppv = broadcastsRepository.getBroadcast(params.id)
        val subscriptionList = getSubscriptionListUseCase.execute(NoParams)
        val isLogin = isSignedInUseCase.execute(NoParams)
        /**
         * Purchase info is looked up only for signed-in users and paid broadcasts. Any failure is
         * logged and leaves purchaseInfo unchanged, so the rest of the result still builds.
         */
        if (isLogin && !ppv.isFree) {
            try {
                val purchaseInfoItemList = getPurchaseInfoItemUseCase.execute(
                    GetPurchaseInfoItemUseCase.PurchaseInfoItemParams(
                        productIds = listOf(ppv.id.toString())
                    )
                )
                // The first item whose id matches the broadcast's id is used, or null when none
                // matches.
                ppv.purchaseInfo = purchaseInfoItemList.filter { it.id == ppv.id }
                    .map { it.purchaseInfo }
                    .firstOrNull()
            } catch (e: Throwable) {
                timber.log.Timber.d(e)
            }
        }
        /**
         * Without a chat room id, chatUrl stays null and the chat use case is not called.
         */
        val chatUrl = ppv.chatRoomId?.let {
            getChatUrlUseCase.execute(GetChatUrlUseCase.Params(it))
        }
        return BroadcastResult(
            ppv = ppv,
            subscriptionList = subscriptionList,
            chatUrl = chatUrl,
            isLogin = isLogin
        )
    }
}
