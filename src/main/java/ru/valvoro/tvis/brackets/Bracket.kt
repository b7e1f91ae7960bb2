package ru.valvoro.tvis.brackets

/**
 * Each key is a literal macro that is matched as plain text, except UNKNOWN_BRACKET, which is a
 * regex.
 */
enum class Bracket(val bracketKey: String) {

    /**
     * the playhead for when the impression event was triggered.
     */
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),

    /**
     * the current timestamp
     */
    TIMESTAMP("[TIMESTAMP]"),

    /**
     * a randomly-generated value used for cache busting.
     */
    CACHEBUSTING("[CACHEBUSTING]"),


    IFA("[IFA]"),
    IFATYPE("[IFATYPE]"),
    CLIENTUA("[CLIENTUA]"),
    DOMAIN("[DOMAIN]"),

    /**
     * The page that is hosting the player. (Referrer)
     */
    PAGEURL("[PAGEURL]"),

    /**
     * The site or application identifier for the player that contained the ad (either site ID or bundle)
     */
    APPBUNDLE("[APPBUNDLE]"),
    VASTVERSIONS("[VASTVERSIONS]"),

    /**
     * The API frameworks of the environment the ad is shown in.
     */
    APIFRAMEWORKS("[APIFRAMEWORKS]"),

    /**
     * The size dimension of the video player.
     */
    PLAYERSIZE("[PLAYERSIZE]"),

    /**
     * The vendor that made the consuming device.
     */
    DEVICE_VENDOR("[DEVICE_VENDOR]"),

    /**
     * The model of the consuming device.
     */
    DEVICE_MODEL("[DEVICE_MODEL]"),

    /**
     * The identifier for the browser being used.
     */
    USER_BROWSER("[USER_BROWSER]"),
    USER_BROWSER_VER_MAJOR("[USER_BROWSER_VER_MAJOR]"),
    USER_BROWSER_VER_MINOR("[USER_BROWSER_VER_MINOR]"),

    /**
     * The name of the operating system running on the device.
     */
    USER_OS_NAME("[USER_OS_NAME]"),
    USER_OS_VER_MAJOR("[USER_OS_VER_MAJOR]"),
    USER_OS_VER_MINOR("[USER_OS_VER_MINOR]"),

    /**
     * The key code ID set by the media player for expanding the ad.
     */
    EXPAND_BUTTON_KEY_CODE("[EXPAND_BUTTON_KEY_CODE]"),

    /**
     * The version of the playing library.
     */
    TVIS_SDK_VERSION("[TVIS_SDK_VERSION]"),

    /**
     * Error code for error macro
     */
    ERRORCODE("[ERRORCODE]"),

    /**
     * Regex matching any bracket macro left in the url.
     */
    UNKNOWN_BRACKET("\\[.*?\\]")
}
