/*
 * UI element types with their analytics titles. The CHANNEL, BROADCAST and DOCUMENT titles end in
 * an underscore, unlike the rest.
 */
package com.zentafen.club.data.model.analytics.params

enum class ClickUiType(val title: String) {
    SUBSCR_INFO("subscr_info"),
    SUBSCR_CANCEL_BTN("subscr_cancel_btn"),
    BACK_BTN("back_btn"),
    CHANNEL("channel_"),
    BROADCAST("broadcast_"),
    DOCUMENT("document_"),
    SUBSCR_UPGRADE_BTN("subscr_upgrade_btn"),
    METHOD_NEW("method_new")
}
