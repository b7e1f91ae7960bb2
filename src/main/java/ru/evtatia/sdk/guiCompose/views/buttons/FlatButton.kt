/*
 * Draws a one-line Material button with no elevation or content padding, inside a ripple theme the
 * caller picks. AppTheme dimensions set its height, corner radius and text padding. The colours
 * and enabled flag go straight to Button, and test tags on the button and its text let UI tests
 * find them.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.ProvideRippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType

@Composable
fun FlatButton(
    text: String,
    modifier: Modifier,
    buttonsColors: ButtonColors,
    enabled: Boolean,
    rippleType: RippleType = RippleType.Colored,
    onClick: () -> Unit
) {
    // The whole button is composed inside ProvideRippleTheme with rippleType, which is Colored
    // unless the caller passes another.
    ProvideRippleTheme(rippleType) {
        val theme = AppTheme
        // Caller modifiers come first, then the tag, the fixed height and the rounded clip, which
        // keeps the drawn content inside the corners.
        val buttonModifier = modifier
            .testTag("Button.button")
            .height(theme.dimens.buttonHeight)
            .clip(RoundedCornerShape(theme.dimens.buttonCornerRadius))
        // Zero padding, plus zero elevation in the default, pressed and disabled states, keeps the
        // button flat. Horizontal spacing comes only from the text padding.
        val paddingValues = PaddingValues(0.dp)
        val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp)
        Button(
            onClick = { onClick() },
            modifier = buttonModifier,
            enabled = enabled,
            elevation = elevation,
            colors = buttonsColors,
            contentPadding = paddingValues
        ) {
            // With Color.Unspecified, Text uses the content colour that Button supplies from
            // buttonsColors, so the label follows the enabled and disabled colours. Long labels
            // are ellipsized.
            Text(
                text = text,
                modifier = Modifier
                    .testTag("Button.text")
                    .padding(horizontal = theme.dimens.buttonTextPadding),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = theme.typography.button.copy(color = Color.Unspecified)
            )
        }
    }
}
