package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel

/**
 * Reads the next parcel string and parses it as an unsigned decimal, throwing if the string is
 * null or not a number.
 */
internal fun Parcel.readULong(): ULong = checkNotNull(readString()).toULong()
