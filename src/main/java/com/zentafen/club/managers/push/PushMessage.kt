/*
 * Holds one push payload, mapped from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR write and read the fields
 * in the same fixed order, so adding or reordering a field means changing both together.
 */
package com.zentafen.club.managers.push

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime
import com.google.gson.annotations.SerializedName

data class PushMessage(
    @SerializedName("uid")
    val uid: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("body")
    val body: String?,

    @SerializedName("image")
    val imageUrl: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("hub_link")
    val hubLink: AltcraftHubLinks?,

    @SerializedName("scheduled_time")
    val scheduledTime: OffsetDateTime?
) : Parcelable {
    /**
     * No file descriptors are written, so describeContents returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(imageUrl)
        dest.writeString(url)

        // An int marker of 0 or 1 comes before hubLink so the reader knows whether a nested hub
        // link follows.
        if (hubLink == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            hubLink.writeToParcel(dest, flags)
        }

        // OffsetDateTime is Serializable, so a null or set time goes through writeSerializable and
        // is cast back on read.
        dest.writeSerializable(scheduledTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushMessage> = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(parcel: Parcel) = PushMessage(
                uid = parcel.readString(),
                title = parcel.readString(),
                body = parcel.readString(),
                imageUrl = parcel.readString(),
                url = parcel.readString(),
                hubLink = if (parcel.readInt() == 0)
                    null
                else
                    AltcraftHubLinks.CREATOR.createFromParcel(parcel),
                scheduledTime = parcel.readSerializable() as OffsetDateTime?
            )

            override fun newArray(size: Int) = arrayOfNulls<PushMessage?>(size)
        }
    }
}
