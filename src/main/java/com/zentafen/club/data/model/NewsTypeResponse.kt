/*
 * Enumerates the type values carried by NewsListItem, stored by name in its parcel.
 */
package com.zentafen.club.data.model

enum class NewsTypeResponse {
    HIGHLIGHT,
    VIDEO,
    TEXT
}
