package com.zentafen.club.presentation.feed.broadcasts

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PurchasePpv

/** A row of the broadcasts list: a broadcast, or a purchased pay-per-view (the purchase history). */
sealed class BroadcastsEvent {
    data class Broadcast(val ppv: ListPpv) : BroadcastsEvent()

    class Purchased(val purchase: PurchasePpv) : BroadcastsEvent()
}
