/*
 * Maps each of the two chip icon styles to theme colors, with separate enabled and disabled
 * background and text colors chosen by exhaustive when branches. Every getter is composable
 * because it reads Theme.colors, so it can only be called during composition.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.evtatia.sdk.guiCompose.theme.Theme

/**
 * Chip icon view style
 */
enum class ChipIconViewStyle {
    InverseTint,
    InverseDark;

    @Composable
    internal fun getBackgroundColor(): Color = when (this) {
        InverseTint -> Theme.colors.icon.tint
        InverseDark -> Theme.colors.background.dark
    }

    @Composable
    internal fun getDisabledBackgroundColor(): Color = when (this) {
        InverseTint -> Theme.colors.background.linePrimaryOnBackground
        InverseDark -> Theme.colors.background.dlineOnLightPrimary
    }

    @Composable
    internal fun getTextColor(): Color = when (this) {
        InverseTint -> Theme.colors.icon.darkPrimary
        InverseDark -> Theme.colors.background.textInverse
    }

    /**
     * Disabled text reads from the textIconLight palette for both styles, while enabled text reads
     * from the icon and background palettes.
     */
    @Composable
    internal fun getDisabledTextColor(): Color = when (this) {
        InverseTint -> Theme.colors.textIconLight.darkPrimary
        InverseDark -> Theme.colors.textIconLight.textInverse
    }
}
