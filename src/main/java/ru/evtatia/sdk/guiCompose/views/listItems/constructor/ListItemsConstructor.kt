/*
 * Draws one clickable list row: an optional left element, a main content area, an optional right
 * element and a selection mark, with sizes and paddings chosen by whether the content is the Large
 * variant. ListItem builds the outer clickable row and the left slot, then passes content and the
 * right element to Content. Content measures its own height and picks either a paired two-line
 * layout (LargeDetailContent) or a weighted content block followed by the right element. Content
 * keeps half of its measured height in state and feeds it back as the right element's minimum
 * height, so the first frame uses zero and a later recomposition applies the measured value.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.GuiComposeTheme
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType

@Composable
fun ListItem(
    contentElement: ContentElement,
    modifier: Modifier = Modifier,
    leftElement: LeftElement? = null,
    rightElement: RightElement? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Computed once and reused for the row's minimum height and the left box's vertical padding.
    // For example, a Large item gets minHeightLarge and spaceM above and below the left element,
    // while any other item gets minHeightSmall and spaceS.
    val isLarge = when (contentElement) {
        is ContentElement.Large -> true
        else -> false
    }
    // The row is composed inside RippleTheme with RippleType.Colored, so the ripple indication
    // remembered below is created under that setting.
    RippleTheme(RippleType.Colored) {
        // The modifier order matters. clickable comes before padding, so the start padding is also
        // part of the touch and ripple area. heightIn comes after padding, so the minimum height
        // applies to the padded inner area.
        Row(
            modifier = modifier
                .testTag("ListItem.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(),
                    enabled = enabled,
                    onClick = onClick,
                )
                .padding(start = GuiComposeTheme.dimens.spaceM)
                .heightIn(
                    min = if (isLarge) GuiComposeTheme.dimens.minHeightLarge else GuiComposeTheme.dimens.minHeightSmall
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (leftElement != null) {
                // The left element is pinned to the top rather than centred. In tall rows it stays
                // beside the first line, offset only by its own top padding.
                Box(
                    modifier = Modifier
                        .padding(
                            end = GuiComposeTheme.dimens.spaceM,
                            top = when (isLarge) {
                                true -> GuiComposeTheme.dimens.spaceM
                                else -> GuiComposeTheme.dimens.spaceS
                            },
                            bottom = when (isLarge) {
                                true -> GuiComposeTheme.dimens.spaceM
                                else -> GuiComposeTheme.dimens.spaceS
                            },
                        )
                        .align(Alignment.Top)
                ) {
                    ListItemsLeftElements(
                        leftElement = leftElement,
                        enabled = enabled,
                    )
                }
            }
            // This box repeats the row's minimum height, so Content, aligned CenterStart inside
            // it, is centred vertically within at least that height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(
                        min = when (isLarge) {
                            true -> GuiComposeTheme.dimens.minHeightLarge
                            else -> GuiComposeTheme.dimens.minHeightSmall
                        }
                    )
            ) {
                Content(
                    contentElement = contentElement,
                    rightElement = rightElement,
                    enabled = enabled,
                )
                // Box stacks later children on top, so the selection mark is drawn over the
                // content. Selection changes nothing about clicking or alpha.
                when (selected) {
                    true -> ListItemsSelected()
                    else -> Unit
                }
            }
        }
    }
}

@Composable
private fun BoxScope.Content(
    contentElement: ContentElement,
    rightElement: RightElement? = null,
    enabled: Boolean,
) {
    // Half of the measured row height, in dp
    var heightValue by remember { mutableStateOf(0f) }
    val isLarge = when (contentElement) {
        is ContentElement.Large -> true
        else -> false
    }
    // The raw density factor is needed to convert the measured pixel height back into dp.
    val density = LocalDensity.current.density
    Row(
        modifier = Modifier
            .padding(
                end = GuiComposeTheme.dimens.spaceM,
                top = when (isLarge) {
                    true -> GuiComposeTheme.dimens.spaceM
                    else -> 0.dp
                },
                bottom = when (isLarge) {
                    true -> GuiComposeTheme.dimens.spaceM
                    else -> 0.dp
                },
            )
            .fillMaxWidth()
            .onGloballyPositioned {
                // Writing this state after layout triggers another composition. For example, a 120
                // px row at density 2 gives 120 * 0.5 / 2 = 30 dp.
                heightValue = it.size.height * 0.5f / density
            }
            .align(Alignment.CenterStart),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when {
            // The paired layout is used only when both sides are Large. A Large content with a
            // Small right element falls through to the else branch. The cast below holds because
            // isLarge is true only for ContentElement.Large.
            isLarge && rightElement is RightElement.Large -> LargeDetailContent(
                contentElement = contentElement as ContentElement.Large,
                rightElement = rightElement,
                modifier = Modifier
                    .defaultMinSize(minHeight = heightValue.dp)
                    .padding(start = GuiComposeTheme.dimens.spaceS),
                enabled = enabled,
            )
            else -> {
                // The content takes all remaining width and is dimmed to 0.3 alpha when disabled.
                // The right element is not dimmed here; it receives the enabled flag instead.
                renderContent(
                    contentElement = contentElement,
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (enabled) 1f else 0.3f),
                )

                // Without a right element, the content fills the row alone.
                rightElement?.let {
                    renderRightElement(
                        rightElement = it,
                        modifier = Modifier
                            .defaultMinSize(minHeight = heightValue.dp)
                            .padding(start = GuiComposeTheme.dimens.spaceS)
                            .align(Alignment.Top),
                        enabled = enabled,
                    )
                }
            }
        }
    }
}

/**
 * Lays out two aligned lines: the content prefix beside the right prefix, then the content postfix
 * beside the right postfix. The caller's modifier, carrying the minimum height and start padding,
 * goes only to the right-hand texts. The Column uses its own weight and alpha, so here the
 * disabled dimming covers the right element too.
 */
@Composable
private fun RowScope.LargeDetailContent(
    contentElement: ContentElement.Large,
    rightElement: RightElement.Large,
    modifier: Modifier,
    enabled: Boolean,
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .alpha(if (enabled) 1f else 0.3f),
        verticalArrangement = Arrangement.spacedBy(
            space = GuiComposeTheme.dimens.spaceXS,
        ),
    ) {
        Row {
            ListItemsCommonRenderText(
                prefix = contentElement.prefix,
                modifier = Modifier.weight(1f),
                type = contentElement.prefixStyle,
                maxLines = true,
            )
            ListItemsCommonRenderText(
                prefix = rightElement.prefix,
                modifier = modifier,
            )
        }
        Row {
            ListItemsCommonRenderSubtitle(
                prefix = contentElement.postfix,
                modifier = Modifier.weight(1f),
                maxLines = true,
            )
            // When the right element has no postfix, the second line shows only the content
            // postfix, still weighted to the full width.
            rightElement.postfix?.let {
                ListItemsCommonRenderSubtitle(
                    prefix = rightElement.postfix,
                    modifier = modifier,
                )
            }
        }
    }
}
