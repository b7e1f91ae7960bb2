/*
 * Enumerates the five tab kinds; TeamTabs pairs each with a title.
 */
package com.zentafen.club.data.model

enum class TeamTabType {
    CALENDAR, STRUCTURE, STATISTICS, ARTICLES, VIDEO
}
