/*
 * A sort direction; value holds its short form, asc or desc.
 */
package com.zentafen.club.data.model

enum class SortDirection(val value: String) { ASCENDING("asc"), DESCENDING("desc") }
