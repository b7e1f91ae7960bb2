/*
 * A statistics row wrapping a StatItem; ItemFactory uses the stat's title as its id.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import ru.vellanix.playersdk.atv.StatItem

data class StatisticsItem(
    override val id: String,
    val data: StatItem
) : GameItem(id, GameItem.TYPE_STATISTICS_ITEM)
