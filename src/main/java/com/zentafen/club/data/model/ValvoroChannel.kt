/*
 * Holds one channel's data and converts it to an Android Parcel and back, so it can pass between
 * components. writeToParcel and CREATOR.createFromParcel must write and read the fields in exactly
 * the same order, or every later field is read wrongly.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class ValvoroChannel(
	val id: Int,
	val name: String?,
	val logoUrl: String?,
	val streamConfigUrl: String?,
	val currentProgramme: CurrentProgramme?,
	val chatRoomId: String?,
	val isRequiredAuth: Boolean?,
	val headerImageUrl: String?,
	val vlight: String?,
) : Parcelable {

	fun hasStreamConfigUrl(): Boolean {
		// Returns false for both null and an empty string.
		return !streamConfigUrl.isNullOrEmpty()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(id)
		dest.writeString(name)
		dest.writeString(logoUrl)
		dest.writeString(streamConfigUrl)
		// A Parcel cannot hold these nullable fields directly, so each one gets a presence flag
		// first: 0 means null, and 1 means a value follows.
		if (currentProgramme == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			currentProgramme.writeToParcel(dest, flags)
		}
		dest.writeString(chatRoomId)
		if (isRequiredAuth == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// For example, false writes 1 and then 0, while null writes only 0. The reader checks
			// the flag first, so it reads one or two ints.
			dest.writeInt(if (isRequiredAuth) 1 else 0)
		}
		dest.writeString(headerImageUrl)
		dest.writeString(vlight)
	}

	companion object {
		@JvmField
		val CREATOR: Creator<ValvoroChannel> = object : Creator<ValvoroChannel> {
			override fun createFromParcel(source: Parcel): ValvoroChannel {
				return ValvoroChannel(
					id = source.readInt(),
					name = source.readString(),
					logoUrl = source.readString(),
					streamConfigUrl = source.readString(),
					currentProgramme = if (source.readInt() == 0) null else CurrentProgramme.CREATOR.createFromParcel(
						source
					),
					chatRoomId = source.readString(),
					isRequiredAuth = if (source.readInt() == 0) null else source.readInt() != 0,
					headerImageUrl = source.readString(),
					vlight = source.readString()
				)
			}

			override fun newArray(size: Int): Array<ValvoroChannel?> {
				return arrayOfNulls(size)
			}
		}
	}
}
