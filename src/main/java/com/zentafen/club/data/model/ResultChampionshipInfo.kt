/*
 * Immutable championship result row; subtitle is the only optional field.
 */
package com.zentafen.club.data.model

data class ResultChampionshipInfo(
    val id: String,
    val logoUrl: String,
    val name: String,
    val number: String,
    val result: String,
    val subtitle: String?
)
