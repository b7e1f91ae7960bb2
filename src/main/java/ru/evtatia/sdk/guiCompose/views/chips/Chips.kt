/*
 * Renders a single-line text chip whose height, corner radius and side padding follow the isLarge
 * flag, and whose colors come from the style's enabled or disabled getters. A ripple theme wraps
 * the chip, and a click handler is attached only when onClick is given. When enabled is false, the
 * click modifier stays in place but ignores taps.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow

import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.Theme

/**
 * Chip view
 *
 * @param text Text label
 * @param enabled If chip is enabled
 * @param isLarge If chip is large
 * @param style Style of the chip
 * @param onClick Callback on click
 */
@Composable
fun ChipView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLarge: Boolean = false,
    style: ChipViewStyle = ChipViewStyle.Tint,
    onClick: (() -> Unit)? = null
) {
    // Inverse chips get the default ripple, and every other style, including the default Tint,
    // gets the inverse ripple.
    RippleTheme(
        if (style == ChipViewStyle.Inverse) RippleType.Default else RippleType.Inverse
    ) {
        // Modifier order matters here: clip comes before background and clickable, so both the
        // fill and the ripple follow the rounded shape, and padding comes last, so the touch area
        // includes it.
        Box(modifier = modifier
            .testTag("Chip.chip")
            .height(
                if (isLarge) {
                    Theme.dimens.size36
                } else {
                    Theme.dimens.size32
                }
            )
            .clip(
                RoundedCornerShape(
                    if (isLarge) {
                        Theme.dimens.radiusLarge
                    } else {
                        Theme.dimens.radiusSmall
                    }
                )
            )
            .background(
                if (enabled) {
                    style.getBackgroundColor()
                } else {
                    style.getDisabledBackgroundColor()
                }
            )
            .then(
                if (onClick == null) {
                    Modifier
                } else {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(),
                        enabled = enabled,
                        onClick = onClick
                    )
                }
            )
            .padding(horizontal = if (isLarge) {
                Theme.dimens.space16
            } else {
                Theme.dimens.space12
            }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                modifier = Modifier.testTag("Chip.text"),
                color = if (enabled) {
                    style.getTextColor()
                } else {
                    style.getDisabledTextColor()
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.buttonText4
            )
        }
    }
}
