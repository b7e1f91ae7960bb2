package ru.welsavia.channelone.tv1player;

public final class R {
  private R() {}

  public static final class bool {
    public static final int is_tablet = 2131034119;

    private bool() {}
  }

  public static final class color {
    public static final int accent = 2131099673;

    public static final int ad_video_progress = 2131099676;

    public static final int dialog_buttons_text = 2131099862;

    public static final int gray_10 = 2131099905;

    public static final int primary_dark = 2131100700;

    public static final int primary_text = 2131100705;

    public static final int quality_check_color_text = 2131100713;

    public static final int secondary_text = 2131100723;

    public static final int translucent_black_10_percent = 2131100790;

    public static final int translucent_black_25_percent = 2131100791;

    public static final int translucent_black_40_percent = 2131100792;

    public static final int translucent_black_50_percent = 2131100793;

    public static final int translucent_black_75_percent = 2131100794;

    public static final int translucent_black_90_percent = 2131100795;

    public static final int translucent_primary_dark_50_percent = 2131100796;

    public static final int translucent_white_50_percent = 2131100797;

    public static final int transparent = 2131100798;

    public static final int video_shadow = 2131100810;

    public static final int white = 2131100811;

    public static final int window_background = 2131100814;

    private color() {}
  }

  public static final class dimen {
    public static final int abc_button_inset_vertical_material_modify = 2131165204;

    public static final int abc_button_padding_horizontal_material_modify = 2131165206;

    public static final int abc_control_corner_material_modify = 2131165211;

    public static final int abc_control_inset_horizontal_material_modify = 2131165212;

    public static final int abc_control_padding_material_modify = 2131165215;

    public static final int blackout_message_text_size = 2131165271;

    public static final int video_panel_height = 2131166824;

    public static final int video_play_button_size = 2131166825;

    public static final int video_progress_height = 2131166826;

    public static final int video_thumb_offset = 2131166833;

    public static final int video_thumb_size = 2131166834;

    private dimen() {}
  }

  public static final class drawable {
    public static final int abc_btn_modify_mtrl_shape = 2131231009;

    public static final int abc_btn_modify_mtrl_shape_focused = 2131231010;

    public static final int ad_seek_bar_progress = 2131231081;

    public static final int background_duration = 2131231110;

    public static final int black_gradient = 2131231145;

    public static final int custom_check_button = 2131231213;

    public static final int dialog_button_selector = 2131231231;

    public static final int ic_cast = 2131231398;

    public static final int ic_cast_connected = 2131231399;

    public static final int ic_check_24dp = 2131231401;

    public static final int ic_check_empty_24dp = 2131231402;

    public static final int ic_close_white_24dp = 2131231412;

    public static final int ic_logo_valvoro = 2131231447;

    public static final int ic_pause_white_48dp = 2131231490;

    public static final int ic_play_arrow_white_36dp = 2131231494;

    public static final int ic_play_arrow_white_48dp = 2131231495;

    public static final int ic_settings = 2131231517;

    public static final int ic_skip_next_white = 2131231520;

    public static final int ic_skip_previous_white = 2131231521;

    public static final int ic_subtitles = 2131231544;

    public static final int ic_volume_off_white_24dp = 2131231551;

    public static final int ic_volume_up_white_24dp = 2131231552;

    public static final int seek_bar_progress = 2131231917;

    public static final int shadow_bottom = 2131231918;

    public static final int shadow_top = 2131231919;

    public static final int thumb = 2131231971;

    public static final int translucent_black_button_selector = 2131231974;

    public static final int translucent_dialog_item_selector = 2131231975;

    public static final int translucent_media_button_selector = 2131231976;

    public static final int volume_button = 2131231990;

    private drawable() {}
  }

  public static final class id {
    public static final int ad_container = 2131427420;

    public static final int blackout_default_message = 2131427516;

    public static final int bottomDivider = 2131427527;

    public static final int button = 2131427568;

    public static final int buttonLayout = 2131427569;

    public static final int cancel_action = 2131427587;

    public static final int cast_layout = 2131427601;

    public static final int checkQualityAuto = 2131427623;

    public static final int checkQualityHigh = 2131427624;

    public static final int checkQualityLow = 2131427625;

    public static final int checkQualityMedium = 2131427626;

    public static final int controls_layout = 2131427683;

    public static final int durationText = 2131427787;

    public static final int fmd_confirm_button = 2131427950;

    public static final int fmd_message = 2131427951;

    public static final int fmd_title = 2131427952;

    public static final int itemRootView = 2131428088;

    public static final int large_progress_bar = 2131428112;

    public static final int live_stream_controls = 2131428175;

    public static final int logo_valvoro = 2131428186;

    public static final int pause_button = 2131428395;

    public static final int play_button = 2131428429;

    public static final int player_view = 2131428443;

    public static final int positive_action = 2131428449;

    public static final int previewImage = 2131428452;

    public static final int program_title = 2131428466;

    public static final int program_title_panel = 2131428467;

    public static final int progress_bar = 2131428472;

    public static final int qualityButton = 2131428498;

    public static final int seek_bar_panel = 2131428605;

    public static final int subtitlesButton = 2131428786;

    public static final int text = 2131428829;

    public static final int titleText = 2131428872;

    public static final int topDivider = 2131428890;

    public static final int tvis_container = 2131428940;

    public static final int txt_uid = 2131428962;

    public static final int txt_version = 2131428963;

    public static final int watermark_container = 2131429028;

    private id() {}
  }

  public static final class layout {
    public static final int fragment_msg_dialog = 2131624102;

    public static final int fragment_quality_dialog = 2131624121;

    public static final int fragment_valvoro_player = 2131624139;

    public static final int item_video_panel = 2131624153;

    public static final int layout_live_stream_controls = 2131624154;

    public static final int snakebar_view = 2131624362;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2132082740;

    public static final int base_activity_dialog_ok = 2132083028;

    public static final int blackout_message = 2132083029;

    public static final int error_drm_not_supported = 2132083098;

    public static final int error_drm_unknown = 2132083099;

    public static final int error_drm_unsupported_scheme = 2132083100;

    public static final int geo_block_message = 2132083175;

    public static final int loading_timeout_message = 2132083275;

    public static final int quality_1080p = 2132083512;

    public static final int quality_240p = 2132083513;

    public static final int quality_360p = 2132083514;

    public static final int quality_480p = 2132083515;

    public static final int quality_720p = 2132083516;

    public static final int quality_auto = 2132083517;

    public static final int quality_cancel = 2132083518;

    public static final int quality_high = 2132083519;

    public static final int quality_low = 2132083520;

    public static final int quality_medium = 2132083521;

    public static final int quality_ok = 2132083522;

    public static final int quality_title = 2132083523;

    public static final int remote_config_error_text = 2132083528;

    public static final int remote_config_error_title = 2132083529;

    public static final int video_close_button_text = 2132083630;

    public static final int video_exit_button = 2132083631;

    public static final int video_live_stream_error_text = 2132083632;

    public static final int video_live_stream_error_title = 2132083633;

    public static final int video_retry_button = 2132083634;

    private string() {}
  }

  public static final class style {
    public static final int AdvertButton = 2132148224;

    public static final int BlackoutDefaultMessageTheme = 2132148525;

    public static final int BorderlessButton = 2132148526;

    public static final int CustomCheck = 2132148558;

    public static final int ProgressBarTheme = 2132148834;

    public static final int vtv_player_pause_button = 2132149980;

    public static final int vtv_player_play_button = 2132149981;

    public static final int vtv_player_program_title = 2132149982;

    public static final int vtv_player_quality_button = 2132149983;

    public static final int vtv_player_subtitles_button = 2132149984;

    private style() {}
  }

  public static final class xml {
    public static final int network_security_config = 2132344837;

    private xml() {}
  }
}
