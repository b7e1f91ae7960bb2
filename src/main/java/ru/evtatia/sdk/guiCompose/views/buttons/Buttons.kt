/*
 * Applies theme colour presets to the shared button composables. Both primary variants pass
 * ProgressButton a filled background, inverse text and an inverse ripple. FlatButtonView passes
 * FlatButton a transparent background with tint-coloured text.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType

@Composable
fun PrimaryButtonView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    showProgress: Boolean = true,
    onClick: () -> Unit
) {
    val theme = AppTheme
    ProgressButton(
        text,
        modifier,
        ButtonDefaults.buttonColors(
            theme.colors.theme.tint,
            theme.colors.type.inverse,
            theme.colors.background.ghost,
            theme.colors.type.ghost
        ),
        enabled,
        showProgress,
        RippleType.Inverse,
        onClick
    )
}

/**
 * Matches PrimaryButtonView but takes the enabled background and text colours from the caller.
 * onClick is not the last parameter, so it cannot be passed as a trailing lambda.
 */
@Composable
fun PrimaryColoredButtonView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    showProgress: Boolean = true,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color = AppTheme.colors.type.inverse
) {
    val theme2 = AppTheme
    ProgressButton(
        text,
        modifier,
        ButtonDefaults.buttonColors(
            backgroundColor,
            textColor,
            theme2.colors.background.ghost,
            theme2.colors.type.ghost
        ),
        enabled,
        showProgress,
        RippleType.Inverse,
        onClick
    )
}

@Composable
fun FlatButtonView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val theme = AppTheme
    // The background is transparent in both states, so only the text colour shows whether the
    // button is enabled: tint when enabled, ghost when disabled.
    FlatButton(
        text = text,
        modifier = modifier,
        buttonsColors = ButtonDefaults.buttonColors(
            Color.Transparent,
            theme.colors.theme.tint,
            Color.Transparent,
            theme.colors.type.ghost
        ),
        enabled = enabled,
        onClick = onClick
    )
}
