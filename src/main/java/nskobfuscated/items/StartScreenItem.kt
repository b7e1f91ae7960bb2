package nskobfuscated.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zentafen.club.data.model.StartScreen

/** A start tab in the settings' choice list. */
data class StartScreenItem(
    val type: StartScreen,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    val isSelected: Boolean,
)
