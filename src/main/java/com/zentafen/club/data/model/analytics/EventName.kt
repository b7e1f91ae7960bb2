/*
 * Names the analytics events the app can send, each with the title string that the backends
 * receive.
 */
package com.zentafen.club.data.model.analytics

enum class EventName(val title: String) {
	SCREEN_APPEAR("screen_appear"),
	SIGN_IN("signin"),
	SIGN_OUT("signout"),
	SUCCESS_REGISTRATION("success_registration"),
	CHECKBOX_REGISTRATION("checkbox_registration"),
	SUBSCRIPTION_PURCHASE("subscription_purchase"),
	SUBSCRIPTION_INTENTION("subscription_intention"),
	TVOD_PURCHASE("tvod_purchase"),
	TVOD_INTENTION("tvod_intention"),
	VIDEO_OPEN("video_open"),
	VIDEO_START("video_start"),
	VIDEO_PAUSE("video_pause"),
	STORY_OPEN("story_open"),
	PERSONAL_DATA("personal_data"),
	INTERESTS_CHOICE("interests_choice"),
	SMART_TV_CONNECT_INTENTION("smarttv_connect_intention"),
	SMART_TV_CONNECTION("smarttv_connection"),
	ERROR_CUSTOM("error_custom"),
	NEWS_OPEN("news_open"),
	NEWS_SCROLL("news_scroll"),
	SHARE_CLICK("share_click"),
	REMINDER_SUBSCRIPTION("reminder_subscription"),

	/**
	 * APP_START and FIRST_OPEN cover app launches rather than user actions.
	 */
	APP_START("app_start"),
	FIRST_OPEN("first_open"),

	SLIDER_SCROLL("slider_scroll"),
	OPEN_ARTICLE("open_article"),
	BUTTON_SEARCH("button_search"),

	/**
	 * These four titles end with an underscore, unlike the rest, so they read as prefixes rather
	 * than complete event names.
	 */
	SCR_VISIT("scr_visit_"),
	SUBSCR_TYPE_VIEW("subscr_type_view_"),
	CLICK_UI("click_ui_"),
	CLICK_PAY_BUTTON("click_pay_btn_");
}
