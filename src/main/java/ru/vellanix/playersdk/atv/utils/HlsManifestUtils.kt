/*
 * Parses HLS #EXT-X-STREAM-INF tag lines into attribute maps, then reads bandwidth and X-TITLE
 * from a single map. Each tag is cut after its first colon, split on every comma, and each piece
 * is split on '='.
 */
package ru.vellanix.playersdk.atv.utils

private const val TAG_STREAM_INF = "#EXT-X-STREAM-INF"
private const val TAG_DELIMITER = ':'
private const val ATTRIBUTES_DELIMITER = ','
private const val ATTRIBUTE_KEY_VALUE_DELIMITER = '='

private const val ATTRIBUTE_BANDWIDTH = "BANDWIDTH"
private const val ATTRIBUTE_XTITLE = "X-TITLE"

// #EXT-X-STREAM-INF:BANDWIDTH=9277000,RESOLUTION="1920x1080",CODECS="av1,opus",X-TITLE="1080p(FHD) AV1"
// -> list of attribute maps of the matching tags
internal fun streamInfAttributes(hlsTags: List<String>): List<Map<String, String>> {
    val result: MutableList<Map<String, String>> = mutableListOf()

    hlsTags.forEach { hlsTag ->
        if (hlsTag.startsWith(TAG_STREAM_INF)) {
            // A tag line with no colon stays whole, gives no key=value pair, and so is dropped as
            // empty.
            val attributesRaw = hlsTag.substringAfter(TAG_DELIMITER)
            // Commas inside quotes also split. For example, CODECS="av1,opus" gives the pieces
            // CODECS="av1 and opus". The second piece has no '=' and is dropped.
            val attributesItemsRaw = attributesRaw.split(ATTRIBUTES_DELIMITER)
            val attributesMap = mutableMapOf<String, String>().apply {
                attributesItemsRaw.forEach { attributeKeyValuePair ->
                    val keyValuePair = attributeKeyValuePair.split(ATTRIBUTE_KEY_VALUE_DELIMITER)

                    // NB: malformed attribute ignored
                    if (keyValuePair.size == 2) {
                        // Values keep their quotes, so RESOLUTION maps to "1920x1080" with the
                        // quotes. If a key repeats, the later value wins.
                        put(keyValuePair[0], keyValuePair[1])
                    }
                }
            }

            // NB: tag without attributes ignored
            if (attributesMap.isNotEmpty()) {
                result.add(attributesMap)
            }
        }
    }

    return result
}

// #EXT-X-STREAM-INF:BANDWIDTH=9277000,RESOLUTION="1920x1080",CODECS="av1,opus",X-TITLE="1080p(FHD) AV1"
// -> bandwidth attribute value: 9277000
internal fun bandwidthAttributeValue(attributesMap: Map<String, String>): Int? {
    // Returns null if the attribute is missing or is not a valid Int, for example a value above
    // 2147483647.
    return attributesMap[ATTRIBUTE_BANDWIDTH]?.toIntOrNull()
}

// #EXT-X-STREAM-INF:BANDWIDTH=9277000,RESOLUTION="1920x1080",CODECS="av1,opus",X-TITLE="1080p(FHD) AV1"
// -> x-title attribute value: 1080p(FHD) AV1
internal fun xtitleAttributeValue(attributesMap: Map<String, String>): String? {
    // Strips quote characters from both ends only, so X-TITLE="1080p(FHD) AV1" gives 1080p(FHD)
    // AV1.
    return attributesMap[ATTRIBUTE_XTITLE]?.trim('"')
}
