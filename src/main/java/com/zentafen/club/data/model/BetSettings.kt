/*
 * Holds the display settings for a betting block: colours, logo, odds, link and marking. It can be
 * written to a Parcel with the BetQuotes fields stored inline. Both the parcel constructor and
 * writeToParcel follow the same order: four strings, three quote strings, link, then marking. A
 * change to that order or to BetQuotes' layout must be made on both sides.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

class BetSettings(
    val backgroundColor: String?,
    val logo: String?,
    val prefixColor: String?,
    val textColor: String?,
    val quotes: BetQuotes,
    val link: String,
    val marking: String?
) : Parcelable {
    /**
     * BetQuotes(parcel) reads three strings from the current position, so it must come between
     * textColor and link. The link is read with !!, and it cannot arrive as null from
     * writeToParcel because link is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        BetQuotes(parcel),
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(logo)
        parcel.writeString(prefixColor)
        parcel.writeString(textColor)
        // Writing the quotes directly adds no class name or marker, so the reader must know that
        // exactly three strings follow.
        quotes.writeToParcel(parcel, flags)
        parcel.writeString(link)
        parcel.writeString(marking)
    }

    /**
     * Nested quotes are compared through BetQuotes.equals, so equal odds in separate objects still
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BetSettings) return false

        if (backgroundColor != other.backgroundColor) return false
        if (logo != other.logo) return false
        if (prefixColor != other.prefixColor) return false
        if (textColor != other.textColor) return false
        if (quotes != other.quotes) return false
        if (link != other.link) return false
        if (marking != other.marking) return false

        return true
    }

    /**
     * A null nullable field adds 0; link and quotes are non-null and always hashed.
     */
    override fun hashCode(): Int {
        var result = backgroundColor?.hashCode() ?: 0
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (prefixColor?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + quotes.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + (marking?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "BetSettings(backgroundColor=$backgroundColor, logo=$logo, prefixColor=$prefixColor, " +
                "textColor=$textColor, quotes=$quotes, link=$link, marking=$marking)"

    companion object CREATOR : Parcelable.Creator<BetSettings> {
        override fun createFromParcel(parcel: Parcel): BetSettings = BetSettings(parcel)
        override fun newArray(size: Int): Array<BetSettings?> = arrayOfNulls(size)
    }
}
