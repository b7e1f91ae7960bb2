package nskobfuscated.feed

/** Where a news list comes from: the feed narrowed to tournaments, sportsmen or teams (null: all). */
object FeedSource {
    data class FeedFilter(
        val tournamentIds: List<Int>?,
        val sportsmanIds: List<String>?,
        val teamIds: List<Int>?,
    )
}
