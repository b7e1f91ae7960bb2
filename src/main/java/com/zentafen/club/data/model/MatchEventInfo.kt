package com.zentafen.club.data.model

data class MatchEventInfo(
    val time: String?,
    val home: List<MatchEventItem>,
    val away: List<MatchEventItem>
) {

    // Turns elapsed "mm:ss" into the running minute, e.g. "44:10" -> "45'"; unparsable times are shown as is
    val formattedTime: String
        get() = time?.split(TIME_DELIMITER)
            ?.first()?.toIntOrNull()
            ?.inc()?.let { "${it}${FOOTBALL_TIME_SYMBOL}" }
            ?: time
            ?: ""

    companion object {
        private const val TIME_DELIMITER = ':'
        private const val FOOTBALL_TIME_SYMBOL = '\''
    }
}
