/*
 * Feeds every emitted timeout into the end action view through an EndActionTimeoutCollector,
 * suspending until the flow finishes.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.widget.playercontrols.EndActionView

internal suspend fun Flow<Number>.collectEndActionTimeout(
    endActionView: EndActionView
) = collect(EndActionTimeoutCollector(endActionView))
