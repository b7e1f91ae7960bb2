/*
 * Titles for analytics parameters, each constant carrying the string used as its name. Several of
 * these strings differ from their constant names.
 */
package com.zentafen.club.data.model.analytics.params

enum class EventParamTitle(val title: String) {
    USER_ID("user_id"),
    SUBSCRIPTION_STATUS("subscription_status"),
    SESSION_ID("session_id"),
    SCREEN("screen"),
    SOURCE("source"),
    COUNT("count"),
    TYPE("type"),
    DURATION("duration"),
    CHANNEL_ID("channel_id"),
    PAID("paid"),
    VIDEO_ID("video_id"),
    SECONDS_CONSUMED("seconds_consumed"),
    INTEREST("interest"),
    TEXT("text"),
    PERCENT("percent"),
    SUBSCRIPTION_ID("subscr_id"),
    PPV_ID("ppv_id"),
    INSTALL_SOURCE("install_source"),
    STORY_ID("story_id"),
    /**
     * Shares the title "source" with SOURCE, so these two constants produce the same string.
     */
    PERSONAL_DATA_SOURCE("source"),
    SMART_TV_CONNECTION_METHOD("method"),
    /**
     * The title here is node_id, not news_id, and SUBSCR_IS_ACTIVE and MW_RESULT likewise use
     * strings unlike their names.
     */
    NEWS_ID("node_id"),
    LOAD_RESULT("load_result"),
    SUBSCR_IS_ACTIVE("subscr_status"),
    UI_TYPE("ui_type"),
    SUBSCR_PRICE("subscr_price"),
    OPERATION_TYPE("operation_type"),
    MW_RESULT("result"),
    PAYMENT_METHOD("payment_method"),
    CONTENT_TYPE("content_type"),
    IDLC("idlc"),
    MEDIA("media")
}
