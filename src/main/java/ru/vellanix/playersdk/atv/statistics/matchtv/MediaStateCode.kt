package ru.vellanix.playersdk.atv.statistics.matchtv

/**
 * Тип контента:
 * * UNKNOWN – тип контента неизвестен
 * * LIVE – прямая трансляция
 * * ANNOUNCE – анонс
 * * ARCHIVE – архив
 */
public enum class MediaStateCode(internal val code: Int) {
    /**
     * The numeric code, not the name, is what gets reported, so existing values must keep their
     * numbers.
     */
    UNKNOWN(0),
    LIVE(1),
    ANNOUNCE(2),
    ARCHIVE(3)
}
