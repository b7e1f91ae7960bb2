/*
 * Writes the six theme colors of a ThemeColors as decimal strings of their ULong values and
 * rebuilds them in matching order. This is the last block of each YooColors.
 */
package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.ThemeColors

@OptIn(ExperimentalUnsignedTypes::class)
internal object ThemeColorsParceler : Parceler<ThemeColors> {

    override fun ThemeColors.write(parcel: Parcel, flags: Int) {
        parcel.writeString(main.value.toString())
        parcel.writeString(background.value.toString())
        parcel.writeString(invert.value.toString())
        parcel.writeString(backgroundUpLevel.value.toString())
        parcel.writeString(attentionAlways.value.toString())
        parcel.writeString(attention.value.toString())
    }

    /**
     * Reads by position, so the order here must mirror write, or colors shift between fields. A
     * null or non-numeric string makes readULong throw.
     */
    override fun create(parcel: Parcel): ThemeColors {
        return ThemeColors(
            main = Color(parcel.readULong()),
            background = Color(parcel.readULong()),
            invert = Color(parcel.readULong()),
            backgroundUpLevel = Color(parcel.readULong()),
            attentionAlways = Color(parcel.readULong()),
            attention = Color(parcel.readULong()),
        )
    }
}
