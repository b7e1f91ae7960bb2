package ru.valvoro.ctc_android_adsdk;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int button_bg = 2131099711;
        public static final int button_text_color = 2131099717;
        public static final int white = 2131100811;
    }

    public static final class dimen {
        private dimen() {}

        public static final int margin_button_horizontal = 2131166152;
        public static final int margin_button_vertical = 2131166153;
        public static final int radius_count_shadow = 2131166642;
        public static final int step_count_shadow = 2131166796;
        public static final int tv_button_height = 2131166813;
        public static final int tv_button_width = 2131166814;
        public static final int tv_margin_button_horizontal = 2131166815;
        public static final int tv_margin_button_vertical = 2131166816;
    }

    public static final class drawable {
        private drawable() {}

        public static final int adsdk_close = 2131231082;
        public static final int button_bg = 2131231163;
        public static final int close_ic_standart = 2131231190;
        public static final int count_shadow_bg = 2131231210;
        public static final int more_vert = 2131231748;
        public static final int play = 2131231808;
        public static final int play_focused = 2131231811;
        public static final int play_standart = 2131231812;
        public static final int shape_button_bg_rounded_gray = 2131231920;
        public static final int tv_ad_button_bg = 2131231979;
        public static final int tv_ad_button_bg_focused = 2131231980;
        public static final int tv_ad_button_bg_standart = 2131231981;
        public static final int tv_close_bg = 2131231982;
        public static final int tv_close_bg_focused = 2131231983;
        public static final int tv_close_bg_standart = 2131231984;
        public static final int tv_close_ic = 2131231985;
        public static final int tv_close_ic_focused = 2131231986;
        public static final int tv_close_ic_standart = 2131231987;
    }

    public static final class font {
        private font() {}

        public static final int google_sans_medium = 2131296258;
        public static final int google_sans_medium_italic = 2131296259;
    }

    public static final class id {
        private id() {}

        public static final int adTitleV = 2131427418;
        public static final int adTuneV = 2131427419;
        public static final int closeAdV = 2131427637;
        public static final int closeBtnV = 2131427638;
        public static final int countdownTextV = 2131427686;
        public static final int exo_player_view = 2131427885;
        public static final int instream_ad_view = 2131428077;
        public static final int nsk_ads_layout = 2131428322;
        public static final int openAdV = 2131428335;
        public static final int playButtonV = 2131428428;
        public static final int playerViewV = 2131428438;
        public static final int player_layer = 2131428440;
        public static final int progressBarV = 2131428470;
        public static final int skipAdV = 2131428628;
        public static final int touchArea = 2131428897;
        public static final int txt_ad_info = 2131428960;
        public static final int txt_erid = 2131428961;
    }

    public static final class layout {
        private layout() {}

        public static final int vast_overlay_v = 2131624391;
        public static final int view_loading_v = 2131624438;
        public static final int view_mraid_v = 2131624449;
        public static final int view_nsk = 2131624451;
        public static final int view_player_layer_v = 2131624456;
        public static final int view_vast_v = 2131624521;
        public static final int view_yandex_instream_v = 2131624544;
    }

    public static final class plurals {
        private plurals() {}

        public static final int seconds = 2131951619;
    }

    public static final class string {
        private string() {}

        public static final int ad_dialog_negative = 2132082722;
        public static final int ad_dialog_positive = 2132082723;
        public static final int advertiser_information = 2132082736;
        public static final int app_name = 2132082740;
        public static final int copy_token = 2132083083;
        public static final int default_ad_title = 2132083086;
        public static final int go_to = 2132083215;
        public static final int go_to_ad_site = 2132083216;
        public static final int skip = 2132083550;
        public static final int tv_go_to = 2132083620;
    }
}
