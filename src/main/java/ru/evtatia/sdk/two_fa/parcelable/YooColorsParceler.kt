package ru.evtatia.sdk.two_fa.parcelable

import android.os.Parcel
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.YooColors

/**
 * Lays out a YooColors as type (10), background (16) and theme (6) colors, 32 strings in all, and
 * reads them back in that order, since Parcel data carries no field names.
 */
internal object YooColorsParceler : Parceler<YooColors> {

    override fun YooColors.write(parcel: Parcel, flags: Int) {
        TypeColorsParceler.run { type.write(parcel, flags) }
        BackgroundColorsParceler.run { background.write(parcel, flags) }
        ThemeColorsParceler.run { theme.write(parcel, flags) }
    }

    override fun create(parcel: Parcel): YooColors {
        return YooColors(
            type = TypeColorsParceler.create(parcel),
            background = BackgroundColorsParceler.create(parcel),
            theme = ThemeColorsParceler.create(parcel),
        )
    }
}
