/*
 * Draws a text field with a floating label, an inline hint, a clear button, an underline and a
 * footer message. TextInputView keeps focus in local state. From that focus and the caller's text
 * it works out which label or hint shows, the underline's color and thickness, and whether the
 * clear icon appears. The text itself belongs to the caller and changes only through onTextChange,
 * from typing or from the clear icon. When the field gains focus it scrolls its whole column into
 * view after a short delay. BottomMessage chooses the footer line, and an error takes priority
 * over helper text.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.Theme

/**
 * The field holds no copy of the text, so the caller must feed each onTextChange value back in as
 * text, or typing has no visible effect.
 */
@Composable
fun TextInputView(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hintText: String? = null,
    placeholder: String? = null,
    errorMessage: String? = null,
    helperMessage: String? = null,
    onAction: TextInputAction? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onFocusChange: (Boolean) -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
) {
    val requester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    var isFocused by remember { mutableStateOf(false) }
    // Example with placeholder "Name" and empty text: unfocused, showTopHint is false and
    // showHintInsideAnimated is true, so "Name" sits inside the field; on focus the two flip and
    // the label moves above.
    val showTopHint = placeholder != null && (isFocused || text.isNotEmpty())
    val showHintInsideAnimated = placeholder != null && !isFocused && text.isEmpty()
    // hintText shows inside whenever the text is empty, even while focused, but the placeholder
    // takes that slot while it is unfocused. With both set, focused and empty, the top label shows
    // the placeholder and the inside shows hintText.
    val showHintInside =
        (text.isEmpty() && hintText != null) || showHintInsideAnimated

    Column(
        modifier = modifier
            .testTag("TextInputView.root")
            .bringIntoViewRequester(requester)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
        ) {
            Column(modifier = Modifier.weight(1f)) {

                // The label is always composed and only fades, so the field below does not jump
                // when it appears or disappears.
                val topHintAlpha by animateFloatAsState(if (showTopHint) 1f else 0f)
                Text(
                    text = placeholder ?: "",
                    modifier = Modifier.alpha(topHintAlpha),
                    color = if (!errorMessage.isNullOrEmpty() && enabled) Theme.colors.error else Theme.colors.hint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.caption,
                )

                // The hint is drawn after the field inside this Box, so it overlays the empty
                // input. Both use the same vertical padding so the hint lines up with where typed
                // text would start.
                Box {
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .testTag("TextInputView.field")
                            .fillMaxWidth()
                            .onFocusChanged {
                                // hasFocus is also true when a child holds focus. This value
                                // drives every focus-dependent flag above and is also reported to
                                // the caller.
                                isFocused = it.hasFocus
                                onFocusChange(it.hasFocus)
                            }
                            .onFocusEvent { state ->
                                if (state.hasFocus) {
                                    // give the keyboard time to appear before scrolling the field into view
                                    scope.launch {
                                        delay(300)
                                        // The requester is attached to the root Column, so the
                                        // whole block, including the footer message, is scrolled
                                        // into view, not just the input line.
                                        requester.bringIntoView()
                                    }
                                }
                            }
                            .padding(vertical = Theme.dimens.spacing6),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = Theme.typography.body.copy(
                            color = if (enabled) Theme.colors.text else Theme.colors.hint
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        visualTransformation = visualTransformation,
                        cursorBrush = SolidColor(Theme.colors.accent),
                    )

                    AnimatedVisibility(
                        visible = showHintInside,
                        enter = fadeIn(spring(stiffness = 1500f)),
                        exit = fadeOut(spring(stiffness = 1500f)),
                    ) {
                        Text(
                            text = if (showHintInsideAnimated) placeholder ?: "" else hintText ?: "",
                            modifier = Modifier
                                .padding(vertical = Theme.dimens.spacing6),
                            color = Theme.colors.hint,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.body,
                        )
                    }
                }
            }

            // The icon slot keeps a fixed size even when empty, so the input width does not change
            // as the clear icon comes and goes.
            Box(
                modifier = Modifier
                    .padding(start = Theme.dimens.iconPadding, bottom = Theme.dimens.spacing6)
                    .size(Theme.dimens.iconSize)
            ) {
                // The clear icon shows only on an enabled, editable, focused field that has text.
                // Clearing an empty or unfocused field is therefore never offered.
                if (enabled && text.isNotEmpty() && isFocused && !readOnly) {
                    RippleTheme(RippleType.Colored) {
                        Icon(
                            painterResource(id = R.drawable.ic_close_24), null,
                            modifier = Modifier
                                .testTag("TextInputView.action")
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = rememberRipple(bounded = false),
                                    enabled = enabled,
                                ) {
                                    // Clearing goes through the caller's callback like any edit,
                                    // so the text empties only if the caller stores the new value.
                                    onTextChange("")
                                },
                            tint = Theme.colors.accent
                        )
                    }
                }
            }
        }

        // The 2dp Box with bottom alignment reserves the focused thickness. The 1dp unfocused line
        // sits at the bottom, so focusing thickens it without moving the footer.
        Box(
            modifier = Modifier.height(2.dp),
            contentAlignment = Alignment.BottomStart,
        ) {
            // Priority runs disabled, then error, then focus. For example, an enabled, unfocused
            // field with error "Required" gets the error color, and a disabled field with the same
            // error stays grey.
            val lineColor = if (!enabled) {
                Theme.colors.disabled
            } else if (!errorMessage.isNullOrEmpty()) {
                Theme.colors.error
            } else if (isFocused) {
                Theme.colors.accent
            } else {
                Theme.colors.disabled
            }

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (isFocused) 2.dp else 1.dp)
                    .background(lineColor)
            )
        }

        // The raw errorMessage is passed on. An empty string still counts as an error there and
        // hides the helper text, while the label and underline treat it as no error.
        BottomMessage(errorMessage, helperMessage, enabled)
    }
}

/**
 * Shows at most one footer line. A non-null error wins over the helper, and if both are null
 * nothing is drawn.
 */
@Composable
private fun BottomMessage(errorMessage: String?, hint: String?, isEnabled: Boolean) {
    when {
        errorMessage != null -> {
            Text(
                text = if (isEnabled) errorMessage else "",
                modifier = Modifier
                    .testTag("TextInputView.error")
                    .padding(top = Theme.dimens.spacing6),
                color = Theme.colors.error,
                style = Theme.typography.footnote,
            )

        }

        // Helper text is reached only when errorMessage is null, and it follows the same
        // blank-when-disabled rule.
        hint != null -> {
            Text(
                text = if (isEnabled) hint else "",
                modifier = Modifier.padding(top = Theme.dimens.spacing6),
                color = Theme.colors.hint,
                style = Theme.typography.footnote,
            )

        }
    }
}
