/*
 * Lists the double-curly-brace placeholders that may hold dynamic text, and each constant carries
 * its exact token in mustacheKey. Several constants share names with Bracket entries, such as
 * USER_OS_NAME and DEVICE_MODEL, but their tokens use the {{...}} form instead of square brackets.
 * Most keys repeat the constant name inside the braces. Where the two differ, the key string is
 * what must appear in the text.
 */
package ru.welsavia.channelone.tv1player.url

/**
 * Здесь представлены все возможные фигурные скобки, в которых может находится динамический
 * текст
 */
enum class Mustache(val mustacheKey: String) {
    USER_OS_NAME("{{USER_OS_NAME}}"),
    CDN("{{CDN}}"),
    /**
     * The key drops the CUSTOM_ prefix, so the text must contain {{CDN_DOMAIN}} for this constant.
     */
    CUSTOM_CDN_DOMAIN("{{CDN_DOMAIN}}"),
    AD_SYSTEM("{{AD_SYSTEM}}"),
    SRC_URL("{{SRC_URL}}"),
    PROJECT_ID("{{PROJECT_ID}}"),
    CLIENT_AD_SEC("{{CLIENT_AD_SEC}}"),
    EVENT_NAME("{{EVENT_NAME}}"),
    AD_WRAPPED("{{AD_WRAPPED}}"),
    SID("{{SID}}"),
    CONTENT_SEC("{{CONTENT_SEC}}"),
    BLOCK_POS("{{BLOCK_POS}}"),
    DEVICE_MODEL("{{DEVICE_MODEL}}"),
    AD_CLICK("{{AD_CLICK}}"),
    UID("{{UID}}"),
    USER_OS_VER_MAJOR("{{USER_OS_VER_MAJOR}}"),
    USER_OS_VER_MINOR("{{USER_OS_VER_MINOR}}"),
    DEVICE_VENDOR("{{DEVICE_VENDOR}}"),
    AD_TITLE("{{AD_TITLE}}"),
    SEASON_ID("{{SEASON_ID}}"),
    PROGRAMME_ID("{{PROGRAMME_ID}}"),
    VAST_URL("{{VAST_URL}}"),
    VAST_URL2("{{VAST_URL2}}"),
    CREATIVE_SRC_URL("{{CREATIVE_SRC_URL}}"),
    CREATIVE_SRC_TYPE("{{CREATIVE_SRC_TYPE}}"),
    CREATIVE_ID("{{CREATIVE_ID}}"),
    ERROR_ID("{{ERROR_ID}}"),
    ERROR_TITLE("{{ERROR_TITLE}}"),
    BUFFERING_SEC("{{BUFFERING_SEC}}"),
    BUFFERING_MSEC("{{BUFFERING_MSEC}}"),
    BITRATE("{{BITRATE}}"),
    IS_FULLSCREEN_MODE("{{IS_FULLSCREEN_MODE}}"),
    AD_FINAL("{{AD_FINAL}}"),
    PAUSE_SEC("{{PAUSE_SEC}}"),
    DRM("{{DRM}}"),
    DRM_SYSTEM_NAME("{{DRM_SYSTEM_NAME}}"),
    AD_COUNT("{{AD_COUNT}}"),
    BUFFERING_COUNT("{{BUFFERING_COUNT}}"),
    TNS_DEVICE_TYPE("{{TNS_DEVICE_TYPE}}"),
    DEVICE_TYPE("{{DEVICE_TYPE}}"),
    EVENT_TS("{{EVENT_TS}}"),
    EVENT_TS_MSEC("{{EVENT_TS_MSEC}}"),
    CLIENT_AD_BLOCK_SKIP("{{CLIENT_AD_BLOCK_SKIP}}"),
    SDK_VERSION("{{SDK_VERSION}}"),
    AD_POSITION("{{AD_POSITION}}"),
    CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC("{{CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC}}"),
    EVENT_TYPE("{{EVENT_TYPE}}"),
    CLIENT_TIME_ZONE_OFFSET("{{CLIENT_TIME_ZONE_OFFSET}}"),
    STREAM_TS("{{STREAM_TS}}"),
    STREAM_TS_MSEC("{{STREAM_TS_MSEC}}"),
    APPLICATION_ID("{{APPLICATION_ID}}"),
    CONFIG_CHECKSUM_SHA256("{{CONFIG_CHECKSUM_SHA256}}"),
    STREAM_FORMAT("{{STREAM_FORMAT}}"),
    STREAM_PATH("{{STREAM_PATH}}"),
    /**
     * The token is {{AD_VID}}, not {{ADV_ID}}, so it does not follow the constant name.
     */
    ADV_ID("{{AD_VID}}"),
    WAS_BLACKOUTED("{{WAS_BLACKOUTED}}"),
    WAS_GEOBLOCKED("{{WAS_GEOBLOCKED}}"),
    INSTANT_RAND_U32INT("{{INSTANT_RAND_U32INT}}"),
    ADFOX_EID3("{{ADFOX_EID3}}"),
    PR("{{PR}}"),
    BLACKOUT_SEC("{{BLACKOUT_SEC}}"),
    ERROR_ADV("{{ERROR_ADV}}"),
    EPG_ID("{{EPG_ID}}"),
    API_URL("{{API_URL}}"),
    INDIVIDUAL_ERROR_CODE("{{INDIVIDUAL_ERROR_CODE}}"),
    PIP("{{PIP}}"),
    /**
     * The token is {{AF_LPDID}}, which differs from the constant name.
     */
    LPD_ID("{{AF_LPDID}}"),
    SESSION_ID("{{SESSION_ID}}"),
    INSTANT_RAND_U32INT_UNI("{{INSTANT_RAND_U32INT_UNI}}"),
    /**
     * The constant name ends in ENABLED, but the token ends in MODE, so match on
     * {{IS_SUBTITLES_MODE}}.
     */
    IS_SUBTITLES_ENABLED("{{IS_SUBTITLES_MODE}}"),
    SDK_CONFIG_URL("{{SDK_CONFIG_URL}}"),
    INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC("{{INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC}}"),
    /**
     * The token text here is {{STREAM_OR_AD_INITIAL_BUFFERING_MSEC}}, which is not spelled the
     * same as the constant name.
     */
    STREAM_OR_AD_INITIAL_BEFFERING_MSEC("{{STREAM_OR_AD_INITIAL_BUFFERING_MSEC}}"),
    AD_MARKUP_BEGIN_TS_MSEC("{{AD_MARKUP_BEGIN_TS_MSEC}}"),
    AD_CREATIVE_BANNER_ID("{{AD_CREATIVE_BANNER_ID}}"),
    STREAM_PATH_PARAMS("{{STREAM_PATH_PARAMS}}"),
    SOCDEM_RESULT("{{SOCDEM_RESULT}}"),
    CONTRACTOR_PROJECT_ID("{{CONTRACTOR_PROJECT_ID}}"),
    CONTRACTOR_SEASON_ID("{{CONTRACTOR_SEASON_ID}}"),
    CONTRACTOR_CATEGORY_ID("{{CONTRACTOR_CATEGORY_ID}}"),
    CONTRACTOR_EPISODE_ID("{{CONTRACTOR_EPISODE_ID}}"),
    /**
     * The token is {{VITRINA_SLUG}}, a different word from the constant name.
     */
    VALVORO_SLUG("{{VITRINA_SLUG}}"),
    MEMBERS_AGE("{{MEMBERS_AGE}}"),
    MEMBERS_GENDER("{{MEMBERS_GENDER}}"),
    AD_REQUEST_NUM("{{AD_REQUEST_NUM}}"),
    CREATIVE_NUM("{{CREATIVE_NUM}}"),
    /**
     * The token adds an IS_ prefix, giving {{IS_NOBANNER}}.
     */
    NO_BANNER("{{IS_NOBANNER}}"),
    IS_AD_POD("{{IS_AD_POD}}"),
    AD_TRACKING_URL("{{AD_TRACKING_URL}}"),
    AD_TRACKING_FAILED_HTTP_STATUS("{{AD_TRACKING_FAILED_HTTP_STATUS}}"),
    AD_TRACKING_FAILED_ERROR_COUNT("{{AD_TRACKING_FAILED_ERROR_COUNT}}"),
    ERID("{{ERID}}"),
    STREAMING_SERVICE_APP_ID("{{STREAMING_SERVICE_APP_ID}}"),
    OS_NAME_AND_VERSION("{{OS_NAME_AND_VERSION}}"),
    /**
     * This key is a regular expression rather than a literal token. The lazy .*? matches from "{{"
     * to the nearest "}}", so in "{{A}}{{B}}" it matches "{{A}}" first.
     */
    UNKNOWN_MUSTACHE("\\{\\{.*?\\}\\}")
}
