/*
 * Writes the sixteen background colors of a BackgroundColors as decimal strings of each Color's
 * ULong value, then rebuilds the object by reading them back in the same order. YooColorsParceler
 * calls it between the type colors and the theme colors.
 */
package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.BackgroundColors

@OptIn(ExperimentalUnsignedTypes::class)
internal object BackgroundColorsParceler : Parceler<BackgroundColors> {

    /**
     * Writes one string per color in a fixed order and ignores the flags. ULong.toString prints
     * the value unsigned, so values above Long.MAX_VALUE keep their full magnitude.
     */
    override fun BackgroundColors.write(parcel: Parcel, flags: Int) {
        parcel.writeString(pink.value.toString())
        parcel.writeString(blue.value.toString())
        parcel.writeString(violet.value.toString())
        parcel.writeString(yellow.value.toString())
        parcel.writeString(green.value.toString())
        parcel.writeString(content.value.toString())
        parcel.writeString(neutral1.value.toString())
        parcel.writeString(neutral2.value.toString())
        parcel.writeString(heavy.value.toString())
        parcel.writeString(contentAlways.value.toString())
        parcel.writeString(alternative.value.toString())
        parcel.writeString(negative.value.toString())
        parcel.writeString(positive.value.toString())
        parcel.writeString(attention.value.toString())
        parcel.writeString(warning.value.toString())
        parcel.writeString(universeUpLevel.value.toString())
    }

    /**
     * Reads by position, so the argument order here must match the write order exactly. Swapping
     * two lines silently swaps colors, and reading more than sixteen strings would consume the
     * next parceler's data. A missing or malformed string makes readULong throw.
     */
    override fun create(parcel: Parcel): BackgroundColors {
        return BackgroundColors(
            pink = Color(parcel.readULong()),
            blue = Color(parcel.readULong()),
            violet = Color(parcel.readULong()),
            yellow = Color(parcel.readULong()),
            green = Color(parcel.readULong()),
            content = Color(parcel.readULong()),
            neutral1 = Color(parcel.readULong()),
            neutral2 = Color(parcel.readULong()),
            heavy = Color(parcel.readULong()),
            contentAlways = Color(parcel.readULong()),
            alternative = Color(parcel.readULong()),
            negative = Color(parcel.readULong()),
            positive = Color(parcel.readULong()),
            attention = Color(parcel.readULong()),
            warning = Color(parcel.readULong()),
            universeUpLevel = Color(parcel.readULong()),
        )
    }
}
