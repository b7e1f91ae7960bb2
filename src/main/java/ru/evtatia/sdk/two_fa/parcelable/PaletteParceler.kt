/*
 * Serializes a PaletteColors as its light set followed by its dark set, each through
 * YooColorsParceler. create reads them back in that same order, which makes 64 strings in total.
 */
package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.PaletteColors

internal object PaletteParceler : Parceler<PaletteColors> {

    override fun PaletteColors.write(parcel: Parcel, flags: Int) {
        YooColorsParceler.run { light.write(parcel, flags) }
        YooColorsParceler.run { dark.write(parcel, flags) }
    }

    override fun create(parcel: Parcel): PaletteColors {
        return PaletteColors(
            light = YooColorsParceler.create(parcel),
            dark = YooColorsParceler.create(parcel),
        )
    }
}
