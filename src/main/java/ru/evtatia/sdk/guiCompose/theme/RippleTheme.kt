/*
 * Maps each RippleType to its ripple theme object and provides that object through
 * LocalRippleTheme to the given content, so ripples inside it follow the chosen variant; Colored
 * is used when no type is given.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
internal fun RippleTheme(
    type : RippleType = RippleType.Colored,
    content : @Composable () -> Unit
) = CompositionLocalProvider(
    LocalRippleTheme provides when (type) {
        RippleType.Default     -> RippleDefault
        RippleType.Inverse     -> RippleInverse
        RippleType.Colored     -> RippleColored
        RippleType.AlwaysWhite -> RippleAlwaysWhite
        RippleType.AlwaysBlack -> RippleAlwaysBlack
    },
    content = content
)
