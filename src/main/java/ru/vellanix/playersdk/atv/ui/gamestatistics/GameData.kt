/*
 * Holds both team names, plus optional logo strings and score texts for each team.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

data class GameData(

    val teamAName: String,

    val teamBName: String,

    val teamALogo: String?,

    val teamBLogo: String?,

    val scoreAText: String?,

    val scoreBText: String?

)
