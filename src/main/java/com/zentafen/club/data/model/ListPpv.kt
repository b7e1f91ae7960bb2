/*
 * Holds one pay-per-view listing, with its timing, teams, channel, offer and purchase state, and
 * moves it across Android Parcels. The parcel constructor and writeToParcel must read and write
 * the fields in exactly the same order. Each nullable object is preceded by an int flag: 0 means
 * absent and 1 means present. The two subscription helpers match product ids against subscription
 * ids and treat a non-null currentSubscription as active.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import java.time.LocalDateTime

open class ListPpv(
    val id: Int,
    val title: String?,
    val subtitle: String?,
    val channel: Channel?,
    val dateStart: LocalDateTime?,
    val dateFinish: LocalDateTime?,
    val imageUrl: String?,
    val free: Boolean,
    val state: State,
    val homeTeam: TeamInfo?,
    val awayTeam: TeamInfo?,
    val matchDate: LocalDateTime?,
    val pgRating: String?,
    val ppvMediaId: Int,
    val products: List<ProductItem>,
    val tournament: Tournament?,
    val isRequiredAuth: Boolean?,
    val offerItem: Offer?,
    var purchaseInfo: PurchaseInfo?
) : Similarable<ListPpv>, Parcelable {
    /**
     * State travels through the parcel by its name. Renaming a constant breaks reading parcels
     * written with the old name, because State.valueOf throws on an unknown name.
     */
    enum class State { ARCHIVE, LIVE, ANNOUNCE }

    /**
     * Reads the fields in the order writeToParcel wrote them. Each takeIf { it != 0 } consumes a
     * presence flag and reads the object only when that flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { Channel.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as LocalDateTime?,
        parcel.readSerializable() as LocalDateTime?,
        parcel.readString(),
        parcel.readInt() != 0,
        State.valueOf(parcel.readString()!!),
        parcel.readInt().takeIf { it != 0 }?.let { TeamInfo.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { TeamInfo.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as LocalDateTime?,
        parcel.readString(),
        parcel.readInt(),
        mutableListOf<ProductItem>().also { list ->
            repeat(parcel.readInt()) {
                list.add(ProductItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<Tournament>().createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { Offer.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { PurchaseInfo.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        if (channel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            channel.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(dateStart)
        parcel.writeSerializable(dateFinish)
        parcel.writeString(imageUrl)
        parcel.writeInt(if (free) 1 else 0)
        parcel.writeString(state.name)
        if (homeTeam == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            homeTeam.writeToParcel(parcel, flags)
        }
        if (awayTeam == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            awayTeam.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(matchDate)
        parcel.writeString(pgRating)
        parcel.writeInt(ppvMediaId)
        // The size is written first so the reader knows how many ProductItem records follow; an
        // empty list writes only 0.
        parcel.writeInt(products.size)
        products.forEach { product ->
            product.writeToParcel(parcel, flags)
        }
        if (tournament == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            tournament.writeToParcel(parcel, flags)
        }
        // Uses two ints, a presence flag and then 1 or 0 for the value, so null, false and true
        // stay distinct after reading.
        if (isRequiredAuth == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRequiredAuth) 1 else 0)
        }
        if (offerItem == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            offerItem.writeToParcel(parcel, flags)
        }
        // Copied to a local because purchaseInfo is a var, which Kotlin will not smart-cast after
        // the null check.
        val purchaseInfo = this.purchaseInfo
        if (purchaseInfo == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            purchaseInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun areItemsTheSame(other: ListPpv) = this.id == other.id

    override fun areContentsTheSame(other: ListPpv) = this == other

    // First subscription matching the products, or null when one of them is already active.
    fun findSubscriptionForProducts(
        subscriptions: List<SubscriptionInfo>
    ): SubscriptionInfo? {
        val ppvIds = products.map { it.id }
        val needSubscription = subscriptions.filter { subscription ->
            ppvIds.contains(subscription.id)
        }
        // Example: products with ids 5 and 7 against subscriptions 5 (inactive) and 7 (active)
        // give null. With both inactive, the result is whichever matching subscription comes first
        // in the list.
        return if (needSubscription.any { it.currentSubscription != null }) {
            null
        } else {
            needSubscription.firstOrNull()
        }
    }

    /**
     * Returns true when any subscription with a non-null currentSubscription has an id among the
     * product ids. For products 5 and 7 and an active subscription 7, it returns true. An empty or
     * wholly inactive list returns false early.
     */
    fun hasSubscriptionForProducts(
        subscriptions: List<SubscriptionInfo>
    ): Boolean {
        val subscriptionIds = subscriptions
            .filter { it.currentSubscription != null }
            .map { it.id }
        if (subscriptionIds.isEmpty()) {
            return false
        }

        val productIds = this.products.map { it.id }

        return subscriptionIds.any { subId ->
            productIds.contains(subId)
        }
    }

    companion object CREATOR : Parcelable.Creator<ListPpv> {
        override fun createFromParcel(parcel: Parcel): ListPpv {
            return ListPpv(parcel)
        }

        override fun newArray(size: Int): Array<ListPpv?> {
            return arrayOfNulls(size)
        }
    }

}
