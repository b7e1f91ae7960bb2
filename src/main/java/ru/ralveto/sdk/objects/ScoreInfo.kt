/*
 * Immutable record of one scoring result: the score with its action, channel, id and string lists.
 */
package ru.ralveto.sdk.objects

data class ScoreInfo(
    val action: String,
    val channel: String,
    val comments: List<String>,
    val id: String,
    val queues: List<String>,
    val rules: List<String>,
    val score: Int,
    val tags: List<String>
)
