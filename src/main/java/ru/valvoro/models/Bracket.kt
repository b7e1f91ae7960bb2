package ru.valvoro.models

/**
 * Класс, представляет все скобки допустимые
 * в VAST файле для макросов.
 */
internal enum class Bracket(val bracketKey: String) {
    APIFRAMEWORKS("[APIFRAMEWORKS]"),
    VASTVERSIONS("[VASTVERSIONS]"),
    TIMESTAMP("[TIMESTAMP]"),
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),
    /**
     * A regex pattern, not a literal key: it matches any bracketed token. The lazy ".*?" stops at
     * the first "]", so "[A][B]" gives two matches.
     */
    UNKNOWN_BRACKET("\\[.*?\\]"),
}
