/*
 * Describes one subscription with its display texts, optional logo, current subscription,
 * visibility switches, offers and state, and lets it move between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel reads
 * them back in that same order, so both sides must change together. Similarable lets list diffing
 * match items by id and compare their contents by data class equality.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable
import com.zentafen.club.data.model.ImageInfo
import com.zentafen.club.data.model.Similarable

data class SubscriptionInfo(
    val id: Int,
    val name: String,
    val description: String?,
    val promoText: String?,
    val logo: ImageInfo?,
    val background: String?,
    val currentSubscription: CurrentSubscription?,
    val showPpv: Boolean,
    val showChannels: Boolean,
    val showSportEvents: Boolean,
    val showOptions: Boolean,
    val offers: List<Offer>,
    val compositionSubscription : String?,
    val subscriptionState : OfferState? = null,
    var viewed : Boolean = false
) : Parcelable, Similarable<SubscriptionInfo> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionInfo> = object : Parcelable.Creator<SubscriptionInfo> {
            override fun createFromParcel(parcel: Parcel): SubscriptionInfo {
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val description = parcel.readString()
                val promoText = parcel.readString()
                // An int marker of 0 means the logo was null, and any other value means an
                // ImageInfo follows in the parcel.
                val logo = if (parcel.readInt() == 0) null else ImageInfo.CREATOR.createFromParcel(parcel)
                val background = parcel.readString()
                val currentSubscription = if (parcel.readInt() == 0) null else CurrentSubscription.CREATOR.createFromParcel(parcel)
                val showPpv = parcel.readInt() != 0
                val showChannels = parcel.readInt() != 0
                val showSportEvents = parcel.readInt() != 0
                val showOptions = parcel.readInt() != 0
                // Offers are stored as a count followed by each offer: with 2 offers the writer
                // puts 2 and then both offers, and this loop reads exactly two back.
                val offerSize = parcel.readInt()
                val offers: MutableList<Offer> = ArrayList(offerSize)
                for (i in 0 until offerSize) {
                    offers.add(Offer.CREATOR.createFromParcel(parcel))
                }
                val compositionSubscription = parcel.readString()
                val subscriptionState = if(parcel.readInt()==0) null else OfferState.CREATOR.createFromParcel(parcel)
                val viewed = parcel.readInt()!=0
                return SubscriptionInfo(
                    id,
                    name,
                    description,
                    promoText,
                    logo,
                    background,
                    currentSubscription,
                    showPpv, showChannels, showSportEvents, showOptions,
                    offers,
                    compositionSubscription,
                    subscriptionState,
                    viewed)
            }

            override fun newArray(size: Int): Array<SubscriptionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable nested object is preceded by a 1 or 0 presence marker, and each boolean is
     * written as 1 or 0, to match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(promoText)
        if (logo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            logo.writeToParcel(dest, flags)
        }
        dest.writeString(background)
        if (currentSubscription == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentSubscription.writeToParcel(dest, flags)
        }
        dest.writeInt(if (showPpv) 1 else 0)
        dest.writeInt(if (showChannels) 1 else 0)
        dest.writeInt(if (showSportEvents) 1 else 0)
        dest.writeInt(if (showOptions) 1 else 0)
        dest.writeInt(offers.size)
        for (offer in offers) {
            offer.writeToParcel(dest, flags)
        }
        dest.writeString(compositionSubscription)
        if(subscriptionState == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subscriptionState.writeToParcel(dest, flags)
        }
        // viewed is written last, which matches the final read in createFromParcel.
        dest.writeInt(if(viewed) 1 else 0)
    }

    override fun areItemsTheSame(other: SubscriptionInfo) = id == other.id

    /**
     * Data class equality covers every constructor field, including the mutable viewed flag, so
     * toggling viewed makes the contents differ while the items still match by id.
     */
    override fun areContentsTheSame(other: SubscriptionInfo) = this == other
}
