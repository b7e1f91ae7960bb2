/*
 * Wraps PaletteColors so it can be passed as a Parcelable. Writing and reading both delegate to
 * PaletteParceler, so that parceler alone defines the layout of the data.
 */
package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import android.os.Parcelable
import ru.evtatia.sdk.guiCompose.theme.PaletteColors

internal class PaletteParcelable(val value: PaletteColors) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        PaletteParceler.run { value.write(parcel, flags) }
    }

    class Creator : Parcelable.Creator<PaletteParcelable> {
        override fun createFromParcel(parcel: Parcel): PaletteParcelable {
            return PaletteParcelable(PaletteParceler.create(parcel))
        }

        override fun newArray(size: Int): Array<PaletteParcelable?> {
            return Array<PaletteParcelable?>(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaletteParcelable> = Creator()
    }
}
