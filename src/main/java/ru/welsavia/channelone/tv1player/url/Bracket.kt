/*
 * Lists the square-bracket placeholders that may hold dynamic text, and each constant carries its
 * exact token in bracketKey.
 */
package ru.welsavia.channelone.tv1player.url

/**
 * Здесь представлены все возможные квадратные скобки, в которых может находится динамический
 * текст
 */
enum class Bracket(val bracketKey: String) {
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),
    TIMESTAMP("[TIMESTAMP]"),
    CACHEBUSTING("[CACHEBUSTING]"),
    IFA("[IFA]"),
    IFATYPE("[IFATYPE]"),
    CLIENTUA("[CLIENTUA]"),
    DOMAIN("[DOMAIN]"),
    PAGEURL("[PAGEURL]"),
    APPBUNDLE("[APPBUNDLE]"),
    VASTVERSIONS("[VASTVERSIONS]"),
    PLAYERSIZE("[PLAYERSIZE]"),
    DEVICE_VENDOR("[DEVICE_VENDOR]"),
    DEVICE_MODEL("[DEVICE_MODEL]"),
    USER_BROWSER("[USER_BROWSER]"),
    USER_BROWSER_VER_MAJOR("[USER_BROWSER_VER_MAJOR]"),
    USER_BROWSER_VER_MINOR("[USER_BROWSER_VER_MINOR]"),
    USER_OS_NAME("[USER_OS_NAME]"),
    USER_OS_VER_MAJOR("[USER_OS_VER_MAJOR]"),
    USER_OS_VER_MINOR("[USER_OS_VER_MINOR]"),
    EXPAND_BUTTON_KEY_CODE("[EXPAND_BUTTON_KEY_CODE]"),
    SDK_VERSION("[SDK_VERSION]"),
    /**
     * Unlike the other keys, this one is a regular expression rather than a literal token. The
     * lazy .*? matches from a "[" to the nearest "]", so in "[A][B]" it matches "[A]" first.
     */
    UNKNOWN_BRACKET("\\[.*?\\]")
}
