package ru.vellanix.playersdk.atv;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int player_sdk_date_month = 2130903045;
        public static final int short_day_of_week = 2130903047;

        private array() {
        }
    }

    public static final class attr {
        public static final int ad_marker_color = 2130968620;
        public static final int ad_marker_width = 2130968621;
        public static final int bar_corners_radius = 2130968698;
        public static final int bar_gravity = 2130968699;
        public static final int bar_height = 2130968700;
        public static final int buffered_color = 2130968752;
        public static final int corners = 2130968993;
        public static final int firstItemLeftMargin = 2130969193;
        public static final int indicatorCornersRadius = 2130969373;
        public static final int indicatorItemNormalHeight = 2130969377;
        public static final int indicatorItemSelectedHeight = 2130969378;
        public static final int indicatorItemWidth = 2130969379;
        public static final int indicatorNormalColor = 2130969380;
        public static final int indicatorSelectedColor = 2130969381;
        public static final int indicatorsSpacing = 2130969384;
        public static final int itemSpacing = 2130969422;
        public static final int itemsCount = 2130969432;
        public static final int live_color = 2130969562;
        public static final int live_marker_color = 2130969563;
        public static final int played_ad_marker_color = 2130969825;
        public static final int played_color = 2130969826;
        public static final int radius = 2130969866;
        public static final int scrubber_color = 2130969916;
        public static final int scrubber_disabled_size = 2130969917;
        public static final int scrubber_dragged_size = 2130969918;
        public static final int scrubber_drawable = 2130969919;
        public static final int scrubber_enabled_size = 2130969920;
        public static final int thumb = 2130970203;
        public static final int touch_target_height = 2130970266;
        public static final int unplayed_color = 2130970291;

        private attr() {
        }
    }

    public static final class color {
        public static final int player_sdk_basic_gold = 2131100672;
        public static final int player_sdk_basic_red = 2131100673;
        public static final int player_sdk_brand_gold = 2131100674;
        public static final int player_sdk_button = 2131100675;
        public static final int player_sdk_button_text = 2131100676;
        public static final int player_sdk_content_card_primary_text = 2131100677;
        public static final int player_sdk_controls_background = 2131100678;
        public static final int player_sdk_dim_color = 2131100679;
        public static final int player_sdk_dirty_white = 2131100680;
        public static final int player_sdk_divider_line = 2131100681;
        public static final int player_sdk_go_to_live_icon = 2131100682;
        public static final int player_sdk_gray_400 = 2131100683;
        public static final int player_sdk_gray_500 = 2131100684;
        public static final int player_sdk_gray_600 = 2131100685;
        public static final int player_sdk_icon_button = 2131100686;
        public static final int player_sdk_menu_item_text = 2131100687;
        public static final int player_sdk_not_so_black = 2131100688;
        public static final int player_sdk_progress_overlay_background = 2131100689;
        public static final int player_sdk_radio_button = 2131100690;
        public static final int player_sdk_seek_by_tap_ripple = 2131100691;
        public static final int player_sdk_statistics_item_text = 2131100692;
        public static final int player_sdk_tab_button_text = 2131100693;
        public static final int player_sdk_tab_text = 2131100694;
        public static final int player_sdk_timebar_played = 2131100695;
        public static final int player_sdk_tv_calendar_text = 2131100696;
        public static final int player_sdk_tv_program_current_time_text = 2131100697;

        private color() {
        }
    }

    public static final class dimen {
        public static final int player_sd_tab2_item_spacing = 2131166554;
        public static final int player_sdk_camera_card_text_horizontal_padding = 2131166555;
        public static final int player_sdk_camera_card_text_vertical_padding = 2131166556;
        public static final int player_sdk_camera_card_width = 2131166557;
        public static final int player_sdk_camera_cards_spacing = 2131166558;
        public static final int player_sdk_card_corner_16 = 2131166559;
        public static final int player_sdk_card_corner_8 = 2131166560;
        public static final int player_sdk_content_card_age_restriction_margin = 2131166561;
        public static final int player_sdk_content_card_collections_spacing = 2131166562;
        public static final int player_sdk_content_card_duration_margin = 2131166563;
        public static final int player_sdk_content_card_focused_height = 2131166564;
        public static final int player_sdk_content_card_focused_translation_y = 2131166565;
        public static final int player_sdk_content_card_focused_width = 2131166566;
        public static final int player_sdk_content_card_height = 2131166567;
        public static final int player_sdk_content_card_horizontal_padding = 2131166568;
        public static final int player_sdk_content_card_image_focused_height = 2131166569;
        public static final int player_sdk_content_card_image_height = 2131166570;
        public static final int player_sdk_content_card_image_margin_bottom = 2131166571;
        public static final int player_sdk_content_card_logo_height = 2131166572;
        public static final int player_sdk_content_card_logo_width = 2131166573;
        public static final int player_sdk_content_card_progress_corner_height = 2131166574;
        public static final int player_sdk_content_card_progress_corner_radius = 2131166575;
        public static final int player_sdk_content_card_text_vertical_spacing = 2131166576;
        public static final int player_sdk_content_card_translation_y = 2131166577;
        public static final int player_sdk_content_card_width = 2131166578;
        public static final int player_sdk_content_cards_spacing = 2131166579;
        public static final int player_sdk_controls_icon_button_size = 2131166580;
        public static final int player_sdk_end_action_image_height = 2131166581;
        public static final int player_sdk_end_action_image_width = 2131166582;
        public static final int player_sdk_error_margin = 2131166583;
        public static final int player_sdk_game_event_image_size = 2131166584;
        public static final int player_sdk_game_item_default_top_spacing = 2131166585;
        public static final int player_sdk_game_item_divider_height = 2131166586;
        public static final int player_sdk_game_item_divider_left = 2131166587;
        public static final int player_sdk_game_item_header_top_spacing = 2131166588;
        public static final int player_sdk_game_player_image_size = 2131166589;
        public static final int player_sdk_game_team_image_size = 2131166590;
        public static final int player_sdk_margin_24 = 2131166591;
        public static final int player_sdk_progressbar_size = 2131166592;
        public static final int player_sdk_subscription_advantage_descr_margin_start = 2131166593;
        public static final int player_sdk_subscription_advantage_descr_margin_top = 2131166594;
        public static final int player_sdk_subscription_advantage_spacing = 2131166595;
        public static final int player_sdk_text_card_focused_height = 2131166596;
        public static final int player_sdk_text_card_height = 2131166597;
        public static final int player_sdk_text_size_10 = 2131166598;
        public static final int player_sdk_text_size_12 = 2131166599;
        public static final int player_sdk_text_size_14 = 2131166600;
        public static final int player_sdk_text_size_15 = 2131166601;
        public static final int player_sdk_text_size_17 = 2131166602;
        public static final int player_sdk_text_size_20 = 2131166603;
        public static final int player_sdk_text_size_22 = 2131166604;
        public static final int player_sdk_text_size_28 = 2131166605;
        public static final int player_sdk_tv_calendar_spacing = 2131166606;
        public static final int player_sdk_tv_program_age_restiction_margin = 2131166607;
        public static final int player_sdk_tv_program_card_height = 2131166608;
        public static final int player_sdk_tv_program_container_padding = 2131166609;
        public static final int player_sdk_tv_program_horizontal_margin = 2131166610;
        public static final int player_sdk_tv_program_image_width = 2131166611;
        public static final int player_sdk_tv_program_list_spacing = 2131166612;
        public static final int player_sdk_tv_program_start_time_min_width = 2131166613;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int player_sdk_age_0 = 2131231813;
        public static final int player_sdk_age_12 = 2131231814;
        public static final int player_sdk_age_16 = 2131231815;
        public static final int player_sdk_age_18 = 2131231816;
        public static final int player_sdk_age_6 = 2131231817;
        public static final int player_sdk_audio_icon = 2131231818;
        public static final int player_sdk_badge_free = 2131231819;
        public static final int player_sdk_badge_subscription = 2131231820;
        public static final int player_sdk_big_accent_card = 2131231821;
        public static final int player_sdk_big_card = 2131231822;
        public static final int player_sdk_button = 2131231823;
        public static final int player_sdk_calendar_scrollbar_thumb = 2131231824;
        public static final int player_sdk_camera_card_background = 2131231825;
        public static final int player_sdk_camera_card_borders = 2131231826;
        public static final int player_sdk_camera_card_image_foreground = 2131231827;
        public static final int player_sdk_camera_icon = 2131231828;
        public static final int player_sdk_card_background = 2131231829;
        public static final int player_sdk_card_focusable_foreground = 2131231830;
        public static final int player_sdk_category_tabs_background = 2131231831;
        public static final int player_sdk_content_card_text_plate_background = 2131231832;
        public static final int player_sdk_current_tv_program_background = 2131231833;
        public static final int player_sdk_diamond = 2131231834;
        public static final int player_sdk_exclusive_item_icon = 2131231835;
        public static final int player_sdk_game_field_icon = 2131231836;
        public static final int player_sdk_game_statistics_panel = 2131231837;
        public static final int player_sdk_gold_diamond = 2131231838;
        public static final int player_sdk_ic_arrow_down = 2131231839;
        public static final int player_sdk_ic_arrow_right = 2131231840;
        public static final int player_sdk_ic_arrow_right2 = 2131231841;
        public static final int player_sdk_ic_arrow_up = 2131231842;
        public static final int player_sdk_ic_broadcast = 2131231843;
        public static final int player_sdk_ic_camera = 2131231844;
        public static final int player_sdk_ic_camera_disabled = 2131231845;
        public static final int player_sdk_ic_event_autogoal = 2131231846;
        public static final int player_sdk_ic_eye = 2131231847;
        public static final int player_sdk_ic_eye_w_line = 2131231848;
        public static final int player_sdk_ic_fastforward = 2131231849;
        public static final int player_sdk_ic_five_devices = 2131231850;
        public static final int player_sdk_ic_game_field = 2131231851;
        public static final int player_sdk_ic_game_field_disabled = 2131231852;
        public static final int player_sdk_ic_goal = 2131231853;
        public static final int player_sdk_ic_mic = 2131231854;
        public static final int player_sdk_ic_mic_disabled = 2131231855;
        public static final int player_sdk_ic_no_adv = 2131231856;
        public static final int player_sdk_ic_pause = 2131231857;
        public static final int player_sdk_ic_penalty = 2131231858;
        public static final int player_sdk_ic_play = 2131231859;
        public static final int player_sdk_ic_play_small = 2131231860;
        public static final int player_sdk_ic_play_triangle = 2131231861;
        public static final int player_sdk_ic_radio_button_checked = 2131231862;
        public static final int player_sdk_ic_radio_button_unchecked = 2131231863;
        public static final int player_sdk_ic_red_card = 2131231864;
        public static final int player_sdk_ic_replacement = 2131231865;
        public static final int player_sdk_ic_rewind = 2131231866;
        public static final int player_sdk_ic_statistics = 2131231867;
        public static final int player_sdk_ic_timeline_marker = 2131231868;
        public static final int player_sdk_ic_video_quality = 2131231869;
        public static final int player_sdk_ic_video_quality_4k = 2131231870;
        public static final int player_sdk_ic_video_quality_4k_small = 2131231871;
        public static final int player_sdk_ic_video_quality_auto = 2131231872;
        public static final int player_sdk_ic_video_quality_fhd = 2131231873;
        public static final int player_sdk_ic_video_quality_hd = 2131231874;
        public static final int player_sdk_ic_video_quality_low = 2131231875;
        public static final int player_sdk_ic_video_quality_sd = 2131231876;
        public static final int player_sdk_ic_warning = 2131231877;
        public static final int player_sdk_ic_yellow_card = 2131231878;
        public static final int player_sdk_ic_yellow_red_card = 2131231879;
        public static final int player_sdk_id_moment_disabled = 2131231880;
        public static final int player_sdk_id_moment_disabled_focused = 2131231881;
        public static final int player_sdk_id_moment_normal = 2131231882;
        public static final int player_sdk_id_moment_normal_focused = 2131231883;
        public static final int player_sdk_id_moment_normal_selected = 2131231884;
        public static final int player_sdk_inactive_camera_card_image_foreground = 2131231885;
        public static final int player_sdk_middle_card_background = 2131231886;
        public static final int player_sdk_moments_visibility_toggle_icon = 2131231887;
        public static final int player_sdk_non_selectable_item_icon = 2131231888;
        public static final int player_sdk_oval = 2131231889;
        public static final int player_sdk_play_pause = 2131231890;
        public static final int player_sdk_radio_button = 2131231891;
        public static final int player_sdk_rectangular_horizontal_progress_bar = 2131231892;
        public static final int player_sdk_rectangular_horizontal_progress_bar_focused = 2131231893;
        public static final int player_sdk_rectangular_horizontal_progress_bar_normal = 2131231894;
        public static final int player_sdk_round_corners_image_background = 2131231895;
        public static final int player_sdk_statistics_progress_bar = 2131231896;
        public static final int player_sdk_stream_not_started = 2131231897;
        public static final int player_sdk_tab2_background = 2131231898;
        public static final int player_sdk_tab_background = 2131231899;
        public static final int player_sdk_team_selector_background = 2131231900;
        public static final int player_sdk_team_selector_text_background = 2131231901;
        public static final int player_sdk_text_card_background = 2131231902;
        public static final int player_sdk_timebar_scrubber = 2131231903;
        public static final int player_sdk_tv_calendar_item_icon = 2131231904;
        public static final int player_sdk_tv_program_text_plate_background = 2131231905;
        public static final int player_sdk_vertical_page_indicator_background = 2131231906;
        public static final int player_sdk_warn_text_background = 2131231907;

        private drawable() {
        }
    }

    public static final class font {
        public static final int halvar_breitschrift_extra_bold = 2131296262;
        public static final int halvar_engschrift_bold = 2131296263;
        public static final int halvar_mittelschrift_bold = 2131296267;
        public static final int halvar_mittelschrift_light = 2131296268;
        public static final int halvar_mittelschrift_medium = 2131296269;
        public static final int halvar_mittelschrift_regular = 2131296270;

        private font() {
        }
    }

    public static final class fraction {
        public static final int player_sdk_player_sdk_letter_spacing_5 = 2131361802;
        public static final int player_sdk_player_sdk_letter_spacing_8 = 2131361803;

        private fraction() {
        }
    }

    public static final class id {
        public static final int adv1_descr = 2131427431;
        public static final int adv1_title = 2131427432;
        public static final int adv2_descr = 2131427433;
        public static final int adv2_title = 2131427434;
        public static final int adv3_descr = 2131427435;
        public static final int adv3_title = 2131427436;
        public static final int adv4_descr = 2131427437;
        public static final int adv4_title = 2131427438;
        public static final int adv5_descr = 2131427439;
        public static final int adv5_title = 2131427440;
        public static final int adv6_descr = 2131427441;
        public static final int adv6_title = 2131427442;
        public static final int adv7_descr = 2131427443;
        public static final int adv7_title = 2131427444;
        public static final int age_restriction = 2131427448;
        public static final int age_restrictions = 2131427449;
        public static final int audio_button = 2131427474;
        public static final int background = 2131427490;
        public static final int badge = 2131427494;
        public static final int barrier = 2131427507;
        public static final int block_title = 2131427517;
        public static final int buttons_anchor = 2131427578;
        public static final int calendar = 2131427580;
        public static final int calendar_scroll_indicator = 2131427581;
        public static final int camera_button = 2131427584;
        public static final int camera_selector = 2131427585;
        public static final int collection_title = 2131427644;
        public static final int content = 2131427662;
        public static final int content_view = 2131427671;
        public static final int continue_watching_button = 2131427675;
        public static final int duration = 2131427786;
        public static final int end = 2131427816;
        public static final int end_action = 2131427818;
        public static final int end_time = 2131427820;
        public static final int error_button = 2131427831;
        public static final int error_description = 2131427833;
        public static final int error_title = 2131427843;
        public static final int event_groups = 2131427848;
        public static final int fastforward = 2131427915;
        public static final int fastforward_icon = 2131427916;
        public static final int fastforward_text = 2131427917;
        public static final int foreground = 2131427955;
        public static final int hide = 2131428016;
        public static final int icon = 2131428025;
        public static final int image = 2131428040;
        public static final int indicator = 2131428066;
        public static final int logo = 2131428185;
        public static final int menu_title = 2131428245;
        public static final int moments = 2131428251;
        public static final int moments_visibility_toggle_button = 2131428252;
        public static final int notification = 2131428316;
        public static final int panel = 2131428379;
        public static final int play_next_button = 2131428430;
        public static final int play_next_title = 2131428431;
        public static final int play_pause_indicator = 2131428432;
        public static final int player_controls = 2131428439;
        public static final int player_progress = 2131428441;
        public static final int player_view = 2131428443;
        public static final int playersdk_root_container = 2131428445;
        public static final int position = 2131428448;
        public static final int progress = 2131428468;
        public static final int progress_background = 2131428471;
        public static final int promo_block = 2131428480;
        public static final int promo_block_center = 2131428481;
        public static final int quality_content_view = 2131428499;
        public static final int rewind = 2131428518;
        public static final int rewind_icon = 2131428519;
        public static final int rewind_text = 2131428520;
        public static final int score_a = 2131428576;
        public static final int score_b = 2131428577;
        public static final int score_divider = 2131428578;
        public static final int speed_content_view = 2131428735;
        public static final int speed_title = 2131428736;
        public static final int start = 2131428753;
        public static final int start_time = 2131428757;
        public static final int statistics_button = 2131428763;
        public static final int stream_status = 2131428774;
        public static final int subscription_button = 2131428784;
        public static final int subtitle = 2131428785;
        public static final int tabs = 2131428806;
        public static final int team_a = 2131428823;
        public static final int team_a_logo = 2131428824;
        public static final int team_b = 2131428825;
        public static final int team_b_logo = 2131428826;
        public static final int team_selector = 2131428827;
        public static final int time = 2131428859;
        public static final int time_bar = 2131428862;
        public static final int time_text = 2131428865;
        public static final int title = 2131428870;
        public static final int touchable_area = 2131428900;
        public static final int tv_guide_button = 2131428938;
        public static final int tv_programs = 2131428939;
        public static final int value_1 = 2131428980;
        public static final int value_2 = 2131428981;
        public static final int video_button = 2131428994;
        public static final int video_quality_title = 2131429002;
        public static final int watch_more_button = 2131429026;
        public static final int watch_similar = 2131429027;

        private id() {
        }
    }

    public static final class layout {
        public static final int player_sdk_fragment_additional_content = 2131624309;
        public static final int player_sdk_fragment_game_statistics = 2131624310;
        public static final int player_sdk_fragment_menu = 2131624311;
        public static final int player_sdk_fragment_player = 2131624312;
        public static final int player_sdk_fragment_similar_content = 2131624313;
        public static final int player_sdk_fragment_subscription_promotion = 2131624314;
        public static final int player_sdk_fragment_tv_guide = 2131624315;
        public static final int player_sdk_fragment_video_track_n_speed = 2131624316;
        public static final int player_sdk_layout_active_camera_item = 2131624317;
        public static final int player_sdk_layout_broadcast_card = 2131624318;
        public static final int player_sdk_layout_channel_card = 2131624319;
        public static final int player_sdk_layout_content_cards_collection = 2131624320;
        public static final int player_sdk_layout_current_program = 2131624321;
        public static final int player_sdk_layout_end_action = 2131624322;
        public static final int player_sdk_layout_exclusive_item = 2131624323;
        public static final int player_sdk_layout_game_event_item = 2131624324;
        public static final int player_sdk_layout_game_player_item = 2131624325;
        public static final int player_sdk_layout_game_player_section_header_item = 2131624326;
        public static final int player_sdk_layout_game_statistics_item = 2131624327;
        public static final int player_sdk_layout_inactive_camera_item = 2131624328;
        public static final int player_sdk_layout_nonselectable_item = 2131624329;
        public static final int player_sdk_layout_program = 2131624330;
        public static final int player_sdk_layout_program_header = 2131624331;
        public static final int player_sdk_layout_selector_item = 2131624332;
        public static final int player_sdk_layout_team_selector = 2131624333;
        public static final int player_sdk_layout_text_card = 2131624334;
        public static final int player_sdk_layout_tv_calendar_item = 2131624335;
        public static final int player_sdk_layout_video_card = 2131624336;
        public static final int player_sdk_player_controls = 2131624337;
        public static final int player_sdk_tab = 2131624338;
        public static final int player_sdk_tab2 = 2131624339;

        private layout() {
        }
    }

    public static final class string {
        public static final int player_sdk_additional_content_all_broadcasts = 2132083449;
        public static final int player_sdk_additional_content_all_videos = 2132083450;
        public static final int player_sdk_additional_content_broadcasts = 2132083451;
        public static final int player_sdk_additional_content_channels = 2132083452;
        public static final int player_sdk_additional_content_videos = 2132083453;
        public static final int player_sdk_audio_track_selector_auto = 2132083454;
        public static final int player_sdk_audio_track_selector_title = 2132083455;
        public static final int player_sdk_error_button_retry = 2132083456;
        public static final int player_sdk_error_description_cannot_load_content = 2132083457;
        public static final int player_sdk_error_description_default = 2132083458;
        public static final int player_sdk_error_description_network = 2132083459;
        public static final int player_sdk_error_message_cannot_load_content = 2132083460;
        public static final int player_sdk_error_message_default = 2132083461;
        public static final int player_sdk_error_message_network = 2132083462;
        public static final int player_sdk_event_group_all = 2132083463;
        public static final int player_sdk_event_group_goals = 2132083464;
        public static final int player_sdk_event_group_substitutions = 2132083465;
        public static final int player_sdk_event_group_violations = 2132083466;
        public static final int player_sdk_game_events = 2132083467;
        public static final int player_sdk_game_players = 2132083468;
        public static final int player_sdk_game_statistics = 2132083469;
        public static final int player_sdk_go_to_live = 2132083470;
        public static final int player_sdk_hide = 2132083471;
        public static final int player_sdk_moments_visibility_toogle_button = 2132083472;
        public static final int player_sdk_next_video = 2132083473;
        public static final int player_sdk_on_air = 2132083474;
        public static final int player_sdk_playback_start_in = 2132083475;
        public static final int player_sdk_player_sec = 2132083476;
        public static final int player_sdk_speed_selector_title = 2132083477;
        public static final int player_sdk_start_playback = 2132083478;
        public static final int player_sdk_subscription_advantage_4k_descr = 2132083479;
        public static final int player_sdk_subscription_advantage_4k_title = 2132083480;
        public static final int player_sdk_subscription_advantage_devices_descr = 2132083481;
        public static final int player_sdk_subscription_advantage_devices_title = 2132083482;
        public static final int player_sdk_subscription_advantage_markers_descr = 2132083483;
        public static final int player_sdk_subscription_advantage_markers_title = 2132083484;
        public static final int player_sdk_subscription_advantage_multicam_descr = 2132083485;
        public static final int player_sdk_subscription_advantage_multicam_title = 2132083486;
        public static final int player_sdk_subscription_advantage_no_adv_descr = 2132083487;
        public static final int player_sdk_subscription_advantage_no_adv_title = 2132083488;
        public static final int player_sdk_subscription_advantage_selection_descr = 2132083489;
        public static final int player_sdk_subscription_advantage_selection_title = 2132083490;
        public static final int player_sdk_subscription_advantage_statistics_descr = 2132083491;
        public static final int player_sdk_subscription_advantage_statistics_title = 2132083492;
        public static final int player_sdk_subscription_advantages = 2132083493;
        public static final int player_sdk_subscription_promotion_buy_button = 2132083494;
        public static final int player_sdk_subscription_promotion_continue_watching_button = 2132083495;
        public static final int player_sdk_subscription_promotion_title = 2132083496;
        public static final int player_sdk_today = 2132083497;
        public static final int player_sdk_tomorrow = 2132083498;
        public static final int player_sdk_tv_program = 2132083499;
        public static final int player_sdk_video_quality_not_supported = 2132083500;
        public static final int player_sdk_video_quality_selector_auto = 2132083501;
        public static final int player_sdk_video_quality_selector_title = 2132083502;
        public static final int player_sdk_watch_more = 2132083503;
        public static final int player_sdk_yesterday = 2132083504;

        private string() {
        }
    }

    public static final class style {
        public static final int PlayerSdkActionIndicator = 2132148775;
        public static final int PlayerSdkButton = 2132148776;
        public static final int PlayerSdkCameraCardText = 2132148777;
        public static final int PlayerSdkContentCardProgressBar = 2132148778;
        public static final int PlayerSdkContentCardSubtitle = 2132148779;
        public static final int PlayerSdkContentCardTextPlate = 2132148780;
        public static final int PlayerSdkContentCardTitle = 2132148781;
        public static final int PlayerSdkControlsIconButton = 2132148782;
        public static final int PlayerSdkControlsTextButton = 2132148783;
        public static final int PlayerSdkGameStatisticsItemProgressBar = 2132148784;
        public static final int PlayerSdkGameStatisticsItemText = 2132148785;
        public static final int PlayerSdkHideActionIndicator = 2132148786;
        public static final int PlayerSdkMenuItemText = 2132148787;
        public static final int PlayerSdkProgressBar = 2132148788;
        public static final int PlayerSdkScore = 2132148789;
        public static final int PlayerSdkSubscriptionAdvantageDescription = 2132148790;
        public static final int PlayerSdkSubscriptionAdvantageTitle = 2132148791;
        public static final int PlayerSdkTeamSelectorText = 2132148792;
        public static final int PlayerSdkTextCardTitle = 2132148793;
        public static final int PlayerSdkTheme = 2132148794;
        public static final int PlayerSdkTimeBar = 2132148795;
        public static final int PlayerSdkTvProgramProgressBar = 2132148796;
        public static final int PlayerSdkTvProgramTextPlate = 2132148797;
        public static final int PlayerSdkTvProgramTimeText = 2132148798;
        public static final int PlayerSdkTvProgramTitleText = 2132148799;
        public static final int PlayerSdkWarnToastText = 2132148800;
        public static final int PlayerSdkWatchSimilar = 2132148801;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MomentsView = new int[]{2130969193, 2130969422};
        public static final int MomentsView_firstItemLeftMargin = 0;
        public static final int MomentsView_itemSpacing = 1;
        public static final int[] PlayerTimeBar = new int[]{2130968620, 2130968621, 2130968698, 2130968699, 2130968700, 2130968752, 2130969562, 2130969563, 2130969825, 2130969826, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130970266, 2130970291};
        public static final int PlayerTimeBar_ad_marker_color = 0;
        public static final int PlayerTimeBar_ad_marker_width = 1;
        public static final int PlayerTimeBar_bar_corners_radius = 2;
        public static final int PlayerTimeBar_bar_gravity = 3;
        public static final int PlayerTimeBar_bar_height = 4;
        public static final int PlayerTimeBar_buffered_color = 5;
        public static final int PlayerTimeBar_live_color = 6;
        public static final int PlayerTimeBar_live_marker_color = 7;
        public static final int PlayerTimeBar_played_ad_marker_color = 8;
        public static final int PlayerTimeBar_played_color = 9;
        public static final int PlayerTimeBar_scrubber_color = 10;
        public static final int PlayerTimeBar_scrubber_disabled_size = 11;
        public static final int PlayerTimeBar_scrubber_dragged_size = 12;
        public static final int PlayerTimeBar_scrubber_drawable = 13;
        public static final int PlayerTimeBar_scrubber_enabled_size = 14;
        public static final int PlayerTimeBar_touch_target_height = 15;
        public static final int PlayerTimeBar_unplayed_color = 16;
        public static final int[] RoundTopCornersImageView = new int[]{2130968993, 2130969866};
        public static final int RoundTopCornersImageView_corners = 0;
        public static final int RoundTopCornersImageView_radius = 1;
        public static final int[] VerticalPageIndicatorView = new int[]{2130969373, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969384, 2130969432};
        public static final int VerticalPageIndicatorView_indicatorCornersRadius = 0;
        public static final int VerticalPageIndicatorView_indicatorItemNormalHeight = 1;
        public static final int VerticalPageIndicatorView_indicatorItemSelectedHeight = 2;
        public static final int VerticalPageIndicatorView_indicatorItemWidth = 3;
        public static final int VerticalPageIndicatorView_indicatorNormalColor = 4;
        public static final int VerticalPageIndicatorView_indicatorSelectedColor = 5;
        public static final int VerticalPageIndicatorView_indicatorsSpacing = 6;
        public static final int VerticalPageIndicatorView_itemsCount = 7;
        public static final int[] VerticalScrollIndicatorView = new int[]{2130970203};
        public static final int VerticalScrollIndicatorView_thumb = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int player_sdk_layout_broadcast_card_scene = 2132344838;
        public static final int player_sdk_layout_channel_card_scene = 2132344839;
        public static final int player_sdk_layout_text_card_scene = 2132344840;
        public static final int player_sdk_layout_video_card_scene = 2132344841;

        private xml() {
        }
    }
}
