/*
 * Builds the subscription list shown to the user and attaches to each entry an offer state derived
 * from its active subscription and its YOOKASSA yearly and monthly offers. A first pass over the
 * repository list finds the active subscription with the latest expiry and orders the names of all
 * active subscriptions. A second pass picks one state per entry. Only the entry at index 0 can
 * receive the upgrade, free or error states, and those states carry the latest subscription and
 * the name list. The list keeps the repository order and is saved through the store use case
 * before it is returned.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.CurrentSubscription
import com.zentafen.club.data.model.subscription.OfferPeriod
import com.zentafen.club.data.model.subscription.OfferState
import com.zentafen.club.data.model.subscription.OfferStateType
import com.zentafen.club.data.model.subscription.PurchasableState
import com.zentafen.club.data.model.subscription.Store
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class  GetSubscriptionListWithErrorUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val storeSubscriptionListUseCase: StoreSubscriptionListUseCase,
) : UseCaseUnary<Unit, List<SubscriptionInfo>>() {

    /**
     * Calls getSubscriptionList on every execution. If saving fails, the exception propagates and
     * no list is returned.
     */
    override suspend fun execute(param: Unit): List<SubscriptionInfo> {
        val rawResult = subscriptionRepository.getSubscriptionList()
        val result = mutableListOf<SubscriptionInfo>()
        // Holds the latest-expiring active subscription seen so far. It stays null when no entry
        // has a currentSubscription, and is then passed as null into the upgrade and free states.
        var mostCurrentSubscription: CurrentSubscription? = null
        // Holds the names of entries that have an active subscription. Each new latest-expiring
        // name goes to the front and the others are appended, so index 0 always names
        // mostCurrentSubscription.
        val currentSubscriptionNameList = mutableListOf<String>()

        // Example with expiries A=10, B=5, C=20: A gives [A]; B is not later, so [A, B]; C is
        // later, so [C, A, B] and C becomes mostCurrentSubscription. An equal expiry never
        // replaces the current one because isAfter is strict.
        rawResult.forEach { sub ->
            val currentSubscription = sub.currentSubscription
            if (mostCurrentSubscription == null && currentSubscription != null) {
                mostCurrentSubscription = currentSubscription
                currentSubscriptionNameList.add(0, sub.name)
            } else if (mostCurrentSubscription != null
                && currentSubscription != null
                && currentSubscription.expiredAt.isAfter(mostCurrentSubscription!!.expiredAt)
            ) {
                // если у нас несколько активных подписок на разные платформы, то отображаем платформу с самым поздним сроком окончания подписки
                mostCurrentSubscription = currentSubscription
                currentSubscriptionNameList.add(0, sub.name)
            } else if (currentSubscription != null) {
                currentSubscriptionNameList.add(sub.name)
            }
        }

        // The index is the position in the repository list. It is used below to restrict the
        // special states to the first entry.
        rawResult.forEachIndexed { index, subscriptionInfo ->
            val yearOffer =
                subscriptionInfo.offers.find { it.store == Store.YOOKASSA && it.period == OfferPeriod.YEAR }
            val monthOffer =
                subscriptionInfo.offers.find { it.store == Store.YOOKASSA && it.period == OfferPeriod.MONTH }
            val state = with(subscriptionInfo) {
                // An active subscription overrides every offer combination. Its price is the
                // attached offer's amount, or null when the subscription has no offer.
                currentSubscription?.let {
                    OfferState(
                        price = it.offer?.let { offer ->
                            offer.amount
                        },
                        offerStateType = OfferStateType.PURCHASED,
                    )
                } ?: if (yearOffer?.purchasableState == PurchasableState.AVAILABLE
                    && monthOffer?.purchasableState == PurchasableState.AVAILABLE
                ) {
                    // When both periods are purchasable, the yearly offer is shown with its
                    // per-month price, amountMonth.
                    OfferState(
                        price = yearOffer?.amountMonth,
                        offerStateType = OfferStateType.YEAR_PERIOD,
                    )
                } else {
                    // The five cases that follow apply only to the first entry. Later entries with
                    // these combinations fall through to the DISABLE checks or to UNKNOWN.
                    if (index == 0
                        && yearOffer?.purchasableState == PurchasableState.ERROR
                        && monthOffer?.purchasableState == PurchasableState.ERROR
                    ) {
                        OfferState(
                            price = yearOffer?.amountMonth,
                            offerStateType = OfferStateType.MONTH_PERIOD_WITHOUT_ACCENT,
                        )
                    } else if (index == 0
                        && yearOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                        && monthOffer?.purchasableState == PurchasableState.REBATE
                    ) {
                        // Comparing monthOffer?.purchasableState with a non-null constant proves
                        // monthOffer is non-null, so Kotlin smart-casts it and amount is read
                        // without a safe call.
                        OfferState(
                            price = monthOffer.amount,
                            discountPrice = monthOffer.discountAmount,
                            offerStateType = OfferStateType.MONTH_PERIOD_UPGRADE,
                            currentSubscription = mostCurrentSubscription,
                            currentSubscriptionNameList = currentSubscriptionNameList,
                        )
                    } else if (index == 0
                        && yearOffer?.purchasableState == PurchasableState.REBATE
                        && monthOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                    ) {
                        OfferState(
                            price = yearOffer.amount,
                            discountPrice = yearOffer.discountAmount,
                            offerStateType = OfferStateType.YEAR_PERIOD_UPGRADE,
                            currentSubscription = mostCurrentSubscription,
                            currentSubscriptionNameList = currentSubscriptionNameList,
                        )
                    } else if (index == 0
                        && yearOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                        && monthOffer?.purchasableState == PurchasableState.FREE
                    ) {
                        OfferState(
                            price = monthOffer.amount,
                            discountPrice = monthOffer.discountAmount,
                            offerStateType = OfferStateType.MONTH_PERIOD_FREE,
                            currentSubscription = mostCurrentSubscription,
                            currentSubscriptionNameList = currentSubscriptionNameList,
                        )
                    } else if (index == 0
                        && yearOffer?.purchasableState == PurchasableState.FREE
                        && monthOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                    ) {
                        OfferState(
                            price = yearOffer.amount,
                            discountPrice = yearOffer.discountAmount,
                            offerStateType = OfferStateType.YEAR_PERIOD_FREE,
                            currentSubscription = mostCurrentSubscription,
                            currentSubscriptionNameList = currentSubscriptionNameList,
                        )
                    } else if (yearOffer?.purchasableState == PurchasableState.DISABLE
                        && monthOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                    ) {
                        // The two DISABLE cases apply at any index and carry the reason of
                        // whichever offer is disabled.
                        OfferState(
                            reason = yearOffer?.reason,
                            offerStateType = OfferStateType.DISABLE,
                        )
                    } else if (yearOffer?.purchasableState == PurchasableState.NOT_AVAILABLE
                        && monthOffer?.purchasableState == PurchasableState.DISABLE
                    ) {
                        OfferState(
                            reason = monthOffer?.reason,
                            offerStateType = OfferStateType.DISABLE,
                        )
                    } else {
                        // Any other combination ends here with no price, including an entry that
                        // has no YOOKASSA offers at all.
                        OfferState(
                            offerStateType = OfferStateType.UNKNOWN,
                        )
                    }
                }
            }

            // copy replaces only subscriptionState and keeps every other field of the repository
            // entry.
            result.add(subscriptionInfo.copy(subscriptionState = state))
        }

        // The enriched list is persisted before it is returned, so stored data matches what
        // callers receive.
        storeSubscriptionListUseCase.execute(StoreSubscriptionListUseCase.Params(result))

        return result
    }
}
