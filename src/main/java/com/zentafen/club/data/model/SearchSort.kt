/*
 * Ways to order search results: relevance, date either way, or alphabetical.
 */
package com.zentafen.club.data.model

enum class SearchSort { RELEVANCE, DATE_ASC, DATE_DESC, ALPHABET }
