/*
 * Tells whether a statistics cell is a table title, a column heading, or a row value.
 */
package com.zentafen.club.domain.usecase.tournament

enum class StatisticsTableItemType {
    TABLE_TITLE,
    STATISTICS_TITLE,
    ROW_ITEM
}
