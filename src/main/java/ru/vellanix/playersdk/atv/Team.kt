/*
 * Team name together with an optional logo URL.
 */
package ru.vellanix.playersdk.atv

data class Team(
    val name: String,
    val logoUrl: String?,
)
