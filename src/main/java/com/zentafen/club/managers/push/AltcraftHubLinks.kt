/*
 * Holds the two hub links Gson reads from the push payload and is Parcelable so it can be carried
 * as an intent extra.
 */
package com.zentafen.club.managers.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AltcraftHubLinks(
  @SerializedName("ack")
  val ack: String,
  @SerializedName("open")
  val open: String
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(ack)
      writeString(open)
    }
  }

  class HubLinksCreator : Parcelable.Creator<AltcraftHubLinks> {
    /**
     * Reads in the order writeToParcel writes, ack then open; a null string throws, since both
     * fields are non-null.
     */
    override fun createFromParcel(parcel: Parcel) =
      AltcraftHubLinks(
        parcel.readString()!!,
        parcel.readString()!!
      )

    override fun newArray(size: Int) = arrayOfNulls<AltcraftHubLinks>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AltcraftHubLinks> = HubLinksCreator()
  }
}
