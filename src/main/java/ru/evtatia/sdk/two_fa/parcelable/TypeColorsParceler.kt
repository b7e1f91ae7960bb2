/*
 * Serializes the ten text colors of TypeColors as decimal strings of each Color's ULong value and
 * restores them in the same order. This is the first block written for each YooColors.
 */
package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.TypeColors

@OptIn(ExperimentalUnsignedTypes::class)
internal object TypeColorsParceler : Parceler<TypeColors> {

    /**
     * Flags are ignored. For example, a value of 9223372036854775808 is written as that exact
     * digit string and parsed back unchanged by readULong.
     */
    override fun TypeColors.write(parcel: Parcel, flags: Int) {
        parcel.writeString(secondary.value.toString())
        parcel.writeString(tertiary.value.toString())
        parcel.writeString(info.value.toString())
        parcel.writeString(link.value.toString())
        parcel.writeString(linkVisited.value.toString())
        parcel.writeString(accent.value.toString())
        parcel.writeString(hint.value.toString())
        parcel.writeString(primary.value.toString())
        parcel.writeString(primaryOnDark.value.toString())
        parcel.writeString(primaryAlways.value.toString())
    }

    /**
     * The argument order must match the write order field by field. Reading any other number of
     * strings misaligns the background block that follows.
     */
    override fun create(parcel: Parcel): TypeColors {
        return TypeColors(
            secondary = Color(parcel.readULong()),
            tertiary = Color(parcel.readULong()),
            info = Color(parcel.readULong()),
            link = Color(parcel.readULong()),
            linkVisited = Color(parcel.readULong()),
            accent = Color(parcel.readULong()),
            hint = Color(parcel.readULong()),
            primary = Color(parcel.readULong()),
            primaryOnDark = Color(parcel.readULong()),
            primaryAlways = Color(parcel.readULong()),
        )
    }
}
