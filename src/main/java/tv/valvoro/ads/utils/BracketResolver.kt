/*
 * Builds a fresh map from bracket keys to values, formatting the current time and the play-head
 * timestamp through ResolverUtils.
 */
package tv.valvoro.ads.utils

import java.util.EnumMap

import ru.valvoro.models.Bracket

internal object BracketResolver {
    var mediaPlayHeadTs : Long = 0
    private const val UNDEFINED_BRACKET_VALUE = "-1"

    fun resolve() : Map<String, String> {
        val dynamicBrackets = EnumMap<Bracket, String>(Bracket::class.java).apply {
            put(Bracket.APIFRAMEWORKS, "2")
            put(Bracket.VASTVERSIONS, "2,5")
            put(Bracket.TIMESTAMP, ResolverUtils.getTimestamp())
            // A negative timestamp becomes "-1", while zero and above are formatted as epoch
            // milliseconds.
            if (mediaPlayHeadTs < 0) {
                put(Bracket.MEDIAPLAYHEAD, UNDEFINED_BRACKET_VALUE)
            } else {
                put(Bracket.MEDIAPLAYHEAD, ResolverUtils.getMediaPlayHead(mediaPlayHeadTs))
            }
        }

        val newMap = mutableMapOf<String, String>()
        // Re-keys by bracketKey, and EnumMap iterates in enum declaration order.
        dynamicBrackets.forEach { (bracket, value) -> newMap[bracket.bracketKey] = value }
        return newMap
    }
}
