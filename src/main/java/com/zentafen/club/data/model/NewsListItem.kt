/*
 * Describes one entry in a news feed and makes it Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, with nullable nested
 * values preceded by a 0/1 presence flag. The item takes part in list diffing through Similarable,
 * keyed by id.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

open class NewsListItem(
    open val id: String,
    open val publishDate: LocalDateTime?,
    open var userLiked: Int,
    open val category: String?,
    open val title: String,
    open val type: NewsTypeResponse,
    open val image: String,
    open var likes: Int,
    val comments: Int,
    val shares: Int,
    open val originalId: String?,
    open val videoDuration: String?,
    open val shortName: String?,
    open val videoPlatform: HighlightVideoPlatform?,
    open var isLikeLoading: Boolean = false
) : Similarable<NewsListItem>, Parcelable {

    companion object {

        /**
         * Rebuilds the item in the order writeToParcel writes it. It always builds the base class,
         * so a subclass instance comes back as a plain NewsListItem.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewsListItem> =
            object : Parcelable.Creator<NewsListItem> {
                override fun createFromParcel(parcel: Parcel): NewsListItem {
                    // id, title and image are read with !! because writeToParcel always writes
                    // them from non-null properties.
                    return NewsListItem(
                        id = parcel.readString()!!,
                        publishDate = parcel.readSerializable() as LocalDateTime?,
                        userLiked = parcel.readInt(),
                        category = parcel.readString(),
                        title = parcel.readString()!!,
                        type = NewsTypeResponse.valueOf(parcel.readString()!!),
                        image = parcel.readString()!!,
                        likes = parcel.readInt(),
                        comments = parcel.readInt(),
                        shares = parcel.readInt(),
                        originalId = parcel.readString(),
                        videoDuration = parcel.readString(),
                        shortName = parcel.readString(),
                        videoPlatform = if (parcel.readInt() == 0) null else HighlightVideoPlatform.CREATOR.createFromParcel(parcel),
                        isLikeLoading = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<NewsListItem?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun areItemsTheSame(other: NewsListItem): Boolean {
        return id == other.id
    }

    override fun areContentsTheSame(other: NewsListItem): Boolean {
        return this == other
    }

    /**
     * Falls back to title when shortName is null or blank. For example, shortName "Cup" gives
     * "Cup", while "  " or null gives title.
     */
    val displayTitle: String
        get() = shortName?.let { if (it.isNotBlank()) it else null } ?: title


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order, or any added field, must be made in createFromParcel too, or later
     * fields will be read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeSerializable(publishDate)
        dest.writeInt(userLiked)
        dest.writeString(category)
        dest.writeString(title)
        // The enum is stored by its name and restored with valueOf, so renaming a constant makes
        // parcels already written with the old name throw when they are read.
        dest.writeString(type.name)
        dest.writeString(image)
        dest.writeInt(likes)
        dest.writeInt(comments)
        dest.writeInt(shares)
        dest.writeString(originalId)
        dest.writeString(videoDuration)
        dest.writeString(shortName)
        // The open property is copied to a local so that the null check smart-casts; an open val
        // cannot be smart-cast directly.
        val videoPlatform = this.videoPlatform
        if (videoPlatform == null) dest.writeInt(0) else {
            dest.writeInt(1)
            videoPlatform.writeToParcel(dest, flags)
        }
        // The boolean is stored as an int, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isLikeLoading) 1 else 0)
    }
}
