package com.zentafen.club.presentation.feed.broadcasts

import com.zentafen.club.data.model.PurchasePpv

/** A row of the broadcasts list: a purchased pay-per-view (the purchase history). */
sealed class BroadcastsEvent {
    class Purchased(val purchase: PurchasePpv) : BroadcastsEvent()
}
