/*
 * Describes one purchasable offer and converts it to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must visit the fields in exactly the same order, because a Parcel is
 * read sequentially with no field names. Each nullable Int is stored as a 0/1 presence flag,
 * followed by the value only when the flag is 1. Nested enums write and read their own constant
 * names. For Similarable comparisons, identity is the id alone, while content is full data-class
 * equality.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable
import com.zentafen.club.data.model.Similarable

data class Offer(
    val id: Int,
    val store: Store,
    val amount: Int,
    val amountMonth: Int?,
    val amountYear: Int?,
    val discountAmount: Int?,
    val sku: String?,
    val period: OfferPeriod,
    val purchasableState: PurchasableState,
    val description: String?,
    val reason: String?,
    val name: String,
    val shortName: String,
    val kind: KindOffer,
    val resource: ResourceOffer,
    val discount: Int?
) : Similarable<Offer>, Parcelable {

    /**
     * Two offers with the same id but different amounts count as the same item with changed
     * contents.
     */
    override fun areItemsTheSame(other: Offer): Boolean =
        id == other.id

    override fun areContentsTheSame(other: Offer): Boolean =
        this == other

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        store.writeToParcel(parcel, flags)
        parcel.writeInt(amount)
        // A null value writes the single int 0, while amountMonth = 299 writes 1 and then 299. The
        // reader mirrors this, so dropping or reordering a flag shifts every later field.
        if (amountMonth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amountMonth)
        }
        if (amountYear == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amountYear)
        }
        if (discountAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountAmount)
        }
        // writeString accepts null, which covers sku, description and reason. name and shortName
        // are non-null here, and the reader asserts that with !!.
        parcel.writeString(sku)
        period.writeToParcel(parcel, flags)
        purchasableState.writeToParcel(parcel, flags)
        parcel.writeString(description)
        parcel.writeString(reason)
        parcel.writeString(name)
        parcel.writeString(shortName)
        kind.writeToParcel(parcel, flags)
        resource.writeToParcel(parcel, flags)
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discount)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Offer.CREATOR the creator that the Parcelable contract
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<Offer> {
        override fun createFromParcel(parcel: Parcel): Offer {
            // Kotlin evaluates the named arguments in the order written, and that order matches
            // writeToParcel. The four presence-flagged fields each read one or two ints.
            return Offer(
                id = parcel.readInt(),
                store = Store.CREATOR.createFromParcel(parcel),
                amount = parcel.readInt(),
                amountMonth = if (parcel.readInt() == 0) null else parcel.readInt(),
                amountYear = if (parcel.readInt() == 0) null else parcel.readInt(),
                discountAmount = if (parcel.readInt() == 0) null else parcel.readInt(),
                sku = parcel.readString(),
                period = OfferPeriod.CREATOR.createFromParcel(parcel),
                purchasableState = PurchasableState.CREATOR.createFromParcel(parcel),
                description = parcel.readString(),
                reason = parcel.readString(),
                name = parcel.readString()!!,
                shortName = parcel.readString()!!,
                kind = KindOffer.CREATOR.createFromParcel(parcel),
                resource = ResourceOffer.CREATOR.createFromParcel(parcel),
                discount = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<Offer?> {
            return arrayOfNulls(size)
        }
    }
}
