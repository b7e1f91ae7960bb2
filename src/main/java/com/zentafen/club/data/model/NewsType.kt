/*
 * Enumerates the highlight, video and news kinds of news.
 */
package com.zentafen.club.data.model

enum class NewsType {
    HIGHLIGHT,
    VIDEO,
    NEWS
}
