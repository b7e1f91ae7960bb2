/*
 * Maps each app screen to the name string, screenName, that is sent to analytics. The constants
 * are grouped by area: onboarding and auth, news, translations, video, tournaments and games,
 * search, profile, subscriptions, athlete and team pages, payments and a few others.
 */
package com.zentafen.club.data.model.analytics

enum class AppScreen(val screenName: String) {

	SPLASH("splash"),
	/**
	 * The reported name can differ from the constant name; ONBOARDING_START reports "auth_start".
	 */
	ONBOARDING_START("auth_start"),
	ONBOARDING_INTERESTS_SETTINGS("onboarding_interests"),
	ONBOARDING_USER_SETTINGS("onboarding_user_settings"),
	WELCOME("welcome"),
	AUTH_CODE("auth_code"),
	REG_CODE("reg_code"),
	REG_USER_BILL("reg_user_bill"),
	STORY("story"),
	NEWSLINE("newsline"),

	/**
	 * screenName values are not unique: NEWS_LIST and NEWSLINE both send "newsline", so a lookup
	 * by name cannot tell them apart.
	 */
	NEWS_LIST("newsline"),
	NEWS_ITEM("news_item"),
	AUTHOR_NEWS_LIST("author_news_list"),

	TRANSLATIONS_LIST("translations"),
	TRANSLATIONS_ITEM("translation_item"),

	VIDEO_VIDEO("video_video"),
	VIDEO_HIGHLIGHTS("video_hightlights"),
	VIDEO_SETTINGS("video_settings"),

	BROADCAST("broadcast"),

	CHANNEL("channel"),
	CHANNEL_TV("channel_tv"),

	TV_ITEM("tv_item"),

	SPORT("sport"),

	TOURNAMENT_SEE_ALL("tournament_see_all"),
	TOURNAMENT("tournament"),
	/**
	 * These three report short names without the tournament prefix: games, championat and stats.
	 */
	TOURNAMENT_GAMES_TALE("games"),
	TOURNAMENT_CHAMPIONAT_TALE("championat"),
	TOURNAMENT_STATISTICS_TALE("stats"),
	TOURNAMENT_TRANSLATIONS("tournament_translations"),
	TOURNAMENT_ARTICLES("tournament_articles"),
	TOURNAMENT_MEDALS("tournament_medals"),
	TOURNAMENT_RESULTS("tournament_results"),
	TOURNAMENT_SCHEDULE("tournament_schedule"),
	GAME_GAME("game_game"),
	MATCH_CART("match_cart"),
	GAME_TEAMS("game_teams"),
	GAME_STATS("game_stats"),

	SEARCH_START("search_start"),
	SEARCH_ALL("search_all"),
	SEARCH_NEWS("search_news"),
	SEARCH_TRANSLATIONS("search_translation"),
	SEARCH_RESULTS("search_results"),
	SEARCH_TV("search_tv"),
	SEARCH_VIDEO("search_video"),

	PROFILE("profile"),
	PROFILE_ACCOUNT_DATA("profile_account_data"),
	PROFILE_LK("profile_lk"),
	PROFILE_INTERESTS("profile_interests"),
	PROFILE_DEVICES("profile_devices"),
	PROFILE_SMART_TV("profile_smarttv"),
	PROFILE_SETTINGS("profile_settings"),

	/**
	 * The subscription screens use shortened names that do not follow their constant names.
	 */
	SUBSCRIPTIONS_LIST("all_subscr_scr"),
	SUBSCRIPTION_DETAIL("subscr_info_scr"),
	SUBSCRIPTION_DETAIL_SH("subscr_info_bot_sh"),

	ATHLETE_STATS("athlete_stats"),
	PLAYER_START("player_start"),
	ATHLETE_SCHEDULE("athlete_schedule"),
	ATHLETE_NEWS("athlete_news"),
	ATHLETE_VIDEO("athlete_video"),
	ABOUT("about"),
	FAQ("faq"),
	AGREEMENT("agreement"),
	PRIVACY_POLICY("privacy_policy"),

	DEEPLINK("deeplink"),
	PUSH_NOTIFICATION("push_notification"),
	PUSH_REMINDER("push_reminder"),

	TEAM_START("team_start"),
	TEAM_STATS("team_stats"),
	TEAM_SCHEDULE("team_schedule"),
	TEAM_PLAYERS("team_players"),
	TEAM_NEWS("team_news"),
	TEAM_VIDEO("team_video"),

	PAYMENT_METHOD_MW("payment_method_mw"),
	BANK_CARD_MW("bank_card_mw"),
	PAY_PROCESS_MW("pay_process_mw"),

	/**
	 * These three names begin with an underscore, unlike the others, so they read as suffixes
	 * rather than full screen names.
	 */
	PAYMENT_TYPE_PPV("_broadcast_pay"),
	PAYMENT_TYPE_SUBSCR("_subscr_pay"),
	PAYMENT_TYPE_PROFILE("_profile"),

	BROADCAST_BOT_SH("broadcast_bot_sh"),

	SUBSCR_UPGRADE_IMPOSSIBLE_MW("subscr_upgrade_impossible_mw"),
	SUBSCR_CANCEL_MW("subscr_cancel_mw"),
	RESULT_MW("result_mw"),
	SUBSCR_UPGRADE_MW("subscr_upgrade_mw"),

}
