package com.huawei.hms.ads.splash;

public final class R {
    public static final class attr {
        public static final int hiad_adId = 2130969095;
        public static final int hiad_bannerSize = 2130969096;
        public static final int hiad_roundCorner = 2130969101;
        public static final int trackEnable = 2130969889;

        private attr() {
        }
    }

    public static final class color {
        public static final int hiad_0_percent_black = 2131099901;
        public static final int hiad_10_percent_black = 2131099902;
        public static final int hiad_10_percent_white = 2131099903;
        public static final int hiad_15_percent_white = 2131099904;
        public static final int hiad_20_percent_black = 2131099905;
        public static final int hiad_25_percent_white = 2131099906;
        public static final int hiad_30_percent_black = 2131099907;
        public static final int hiad_30_percent_white = 2131099908;
        public static final int hiad_40_percent_white = 2131099909;
        public static final int hiad_50_percent_black = 2131099910;
        public static final int hiad_50_percent_white = 2131099911;
        public static final int hiad_60_percent_black = 2131099912;
        public static final int hiad_62_percent_black = 2131099913;
        public static final int hiad_70_percent_black = 2131099914;
        public static final int hiad_80_percent_black = 2131099915;
        public static final int hiad_80_percent_white = 2131099916;
        public static final int hiad_90_percent_white = 2131099917;
        public static final int hiad_activie_app_desc_color = 2131099918;
        public static final int hiad_app_down_installing_bg = 2131099919;
        public static final int hiad_app_down_installing_bg_hm = 2131099920;
        public static final int hiad_app_down_installing_stroke = 2131099921;
        public static final int hiad_app_down_installing_text = 2131099922;
        public static final int hiad_app_down_processing_backgroud = 2131099923;
        public static final int hiad_app_down_processing_progress = 2131099924;
        public static final int hiad_app_down_processing_text = 2131099925;
        public static final int hiad_app_text_color = 2131099926;
        public static final int hiad_button_bg = 2131099927;
        public static final int hiad_button_stroke = 2131099928;
        public static final int hiad_continue_play_btn_text = 2131099931;
        public static final int hiad_dialog_gray_10 = 2131099932;
        public static final int hiad_down_normal_bg = 2131099933;
        public static final int hiad_down_normal_bg_hm = 2131099934;
        public static final int hiad_down_normal_bg_press = 2131099935;
        public static final int hiad_down_normal_bg_press_hm = 2131099936;
        public static final int hiad_down_normal_stroke = 2131099937;
        public static final int hiad_down_normal_text = 2131099938;
        public static final int hiad_emui_8_btn_color = 2131099941;
        public static final int hiad_emui_9_btn_color = 2131099942;
        public static final int hiad_emui_accent = 2131099943;
        public static final int hiad_emui_black = 2131099944;
        public static final int hiad_emui_color_1 = 2131099945;
        public static final int hiad_emui_color_10 = 2131099946;
        public static final int hiad_emui_color_11 = 2131099947;
        public static final int hiad_emui_color_2 = 2131099948;
        public static final int hiad_emui_color_3 = 2131099949;
        public static final int hiad_emui_color_4 = 2131099950;
        public static final int hiad_emui_color_5 = 2131099951;
        public static final int hiad_emui_color_6 = 2131099952;
        public static final int hiad_emui_color_7 = 2131099953;
        public static final int hiad_emui_color_8 = 2131099954;
        public static final int hiad_emui_color_9 = 2131099955;
        public static final int hiad_emui_color_gray_1 = 2131099956;
        public static final int hiad_emui_color_gray_10 = 2131099957;
        public static final int hiad_emui_color_gray_2 = 2131099958;
        public static final int hiad_emui_color_gray_3 = 2131099959;
        public static final int hiad_emui_color_gray_4 = 2131099960;
        public static final int hiad_emui_color_gray_5 = 2131099961;
        public static final int hiad_emui_color_gray_6 = 2131099962;
        public static final int hiad_emui_color_gray_7 = 2131099963;
        public static final int hiad_emui_color_gray_8 = 2131099964;
        public static final int hiad_emui_color_gray_9 = 2131099965;
        public static final int hiad_emui_functional_blue = 2131099966;
        public static final int hiad_emui_functional_green = 2131099967;
        public static final int hiad_emui_functional_red = 2131099968;
        public static final int hiad_emui_primary = 2131099969;
        public static final int hiad_emui_white = 2131099970;
        public static final int hiad_font = 2131099971;
        public static final int hiad_landing_app_down_normal_bg = 2131099972;
        public static final int hiad_landing_app_down_normal_bg_pressed = 2131099973;
        public static final int hiad_open_btn_normal_bg = 2131099974;
        public static final int hiad_open_btn_pressed_bg = 2131099975;
        public static final int hiad_seekbar_thumb_edge_color = 2131099976;
        public static final int hiad_source_shadow_color = 2131099977;
        public static final int hiad_text_color_ad_hiden = 2131099978;
        public static final int hiad_text_shadow_color = 2131099979;
        public static final int hiad_transparent = 2131099980;
        public static final int hiad_video_buffer_progress_end = 2131099981;
        public static final int hiad_video_buffer_progress_start = 2131099982;
        public static final int hiad_video_progress_bg = 2131099983;
        public static final int hiad_video_progress_blue = 2131099984;
        public static final int hiad_video_progress_buffer = 2131099985;
        public static final int hiad_video_time_txt = 2131099986;
        public static final int hiad_whythisad_btn_fb_bg_normal_color = 2131099987;
        public static final int hiad_whythisad_btn_fb_bg_special_color = 2131099988;
        public static final int hiad_whythisad_btn_fb_text_color = 2131099989;
        public static final int hiad_whythisad_btn_hide_text_color = 2131099990;
        public static final int hiad_whythisad_btn_why_text_color = 2131099991;
        public static final int hiad_whythisad_normal_bg = 2131099992;
        public static final int hiad_whythisad_normal_bg_pressed = 2131099993;
        public static final int hiad_whythisad_root_bg = 2131099994;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hiad_10_dp = 2131165465;
        public static final int hiad_12_dp;
        public static final int hiad_14_dp = 2131165467;
        public static final int hiad_16_dp = 2131165468;
        public static final int hiad_17_dp = 2131165469;
        public static final int hiad_1_dp = 2131165471;
        public static final int hiad_20_dp = 2131165472;
        public static final int hiad_22_dp = 2131165473;
        public static final int hiad_24_dp = 2131165474;
        public static final int hiad_2_dp = 2131165475;
        public static final int hiad_32_dp = 2131165476;
        public static final int hiad_36_dp = 2131165477;
        public static final int hiad_3_dp = 2131165478;
        public static final int hiad_40_dp = 2131165479;
        public static final int hiad_48_dp = 2131165480;
        public static final int hiad_4_dp;
        public static final int hiad_54_dp = 2131165482;
        public static final int hiad_56_dp = 2131165483;
        public static final int hiad_66_dp = 2131165485;
        public static final int hiad_6_dp = 2131165486;
        public static final int hiad_72_dp = 2131165487;
        public static final int hiad_7_dp = 2131165488;
        public static final int hiad_8_dp;
        public static final int hiad_alert_msg_margin_b = 2131165490;
        public static final int hiad_download_bar_height = 2131165491;
        public static final int hiad_download_bar_item_icon_size = 2131165492;
        public static final int hiad_download_bar_item_min_text = 2131165493;
        public static final int hiad_download_bar_item_text = 2131165494;
        public static final int hiad_download_button_radius = 2131165495;
        public static final int hiad_download_button_stroke_processing_width = 2131165496;
        public static final int hiad_download_button_stroke_width = 2131165497;
        public static final int hiad_emui_master_body_1 = 2131165499;
        public static final int hiad_emui_master_body_2 = 2131165500;
        public static final int hiad_emui_master_caption_1 = 2131165501;
        public static final int hiad_emui_master_caption_2 = 2131165502;
        public static final int hiad_emui_master_display_1 = 2131165503;
        public static final int hiad_emui_master_display_2 = 2131165504;
        public static final int hiad_emui_master_display_3 = 2131165505;
        public static final int hiad_emui_master_display_4 = 2131165506;
        public static final int hiad_emui_master_display_5 = 2131165507;
        public static final int hiad_emui_master_subtitle = 2131165508;
        public static final int hiad_emui_master_title_1 = 2131165509;
        public static final int hiad_emui_master_title_2 = 2131165510;
        public static final int hiad_linespacing_l = 2131165511;
        public static final int hiad_linespacing_m = 2131165512;
        public static final int hiad_linespacing_s = 2131165513;
        public static final int hiad_margin_l;
        public static final int hiad_margin_m;
        public static final int hiad_margin_s = 2131165516;
        public static final int hiad_margin_xl = 2131165517;
        public static final int hiad_margin_xs = 2131165518;
        public static final int hiad_native_video_play_btn_h = 2131165522;
        public static final int hiad_native_video_play_btn_w = 2131165523;
        public static final int hiad_non_wifi_alert_msg_text_margin_side = 2131165524;
        public static final int hiad_non_wifi_alert_msg_text_size = 2131165525;
        public static final int hiad_non_wifi_play_button_h = 2131165526;
        public static final int hiad_non_wifi_play_button_w = 2131165527;
        public static final int hiad_padding_l = 2131165528;
        public static final int hiad_padding_m = 2131165529;
        public static final int hiad_padding_s = 2131165530;
        public static final int hiad_padding_xl = 2131165531;
        public static final int hiad_padding_xs = 2131165532;
        public static final int hiad_page_margin_side;
        public static final int hiad_radius_l = 2131165534;
        public static final int hiad_radius_m = 2131165535;
        public static final int hiad_radius_s = 2131165536;
        public static final int hiad_text_12_sp = 2131165537;
        public static final int hiad_text_13_sp = 2131165538;
        public static final int hiad_text_14_sp = 2131165539;
        public static final int hiad_text_15_sp = 2131165540;
        public static final int hiad_text_16_sp = 2131165541;
        public static final int hiad_text_18_sp = 2131165542;
        public static final int hiad_text_9_sp = 2131165543;
        public static final int hiad_video_buffering_w = 2131165544;
        public static final int hiad_video_play_time_marge_l = 2131165545;
        public static final int hiad_video_sound_toggle_h = 2131165546;
        public static final int hiad_video_sound_toggle_w = 2131165547;
        public static final int hiad_video_time_margin_b = 2131165548;

        static {
            hiad_12_dp = 2131165466;
            hiad_4_dp = 2131165481;
            hiad_8_dp = 2131165489;
            hiad_margin_l = 2131165514;
            hiad_margin_m = 2131165515;
            hiad_page_margin_side = 2131165533;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hiad_bg_ad_label = 2131231136;
        public static final int hiad_bg_permission_circle = 2131231137;
        public static final int hiad_bg_skip_text = 2131231138;
        public static final int hiad_choices_adchoice = 2131231141;
        public static final int hiad_choices_whythisad_x = 2131231149;
        public static final int hiad_default_slogan;
        public static final int hiad_hm_bg_ad_label = 2131231151;
        public static final int hiad_hm_bg_skip_text = 2131231152;
        public static final int hiad_hm_close_btn = 2131231153;
        public static final int hiad_hm_info = 2131231154;
        public static final int hiad_ic_pro_icon = 2131231155;
        public static final int hiad_selector_ic_sound_check;
        public static final int hiad_selector_ic_sound_check_mirror;
        public static final int hiad_splash_pro_bg;
        public static final int hiad_video_mute = 2131231164;
        public static final int hiad_video_mute_mirror = 2131231165;
        public static final int hiad_video_unmute = 2131231166;
        public static final int hiad_video_unmute_mirror = 2131231167;

        static {
            hiad_default_slogan = 2131231150;
            hiad_selector_ic_sound_check = 2131231160;
            hiad_selector_ic_sound_check_mirror = 2131231161;
            hiad_splash_pro_bg = 2131231162;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131361849;
        public static final int hiad_ad_label;
        public static final int hiad_ad_label_wls;
        public static final int hiad_ad_source;
        public static final int hiad_ad_source_wls;
        public static final int hiad_ar_group = 2131362424;
        public static final int hiad_ar_main_image = 2131362425;
        public static final int hiad_btn_skip;
        public static final int hiad_full_logo_region;
        public static final int hiad_full_mode_logo;
        public static final int hiad_id_video_surface_view;
        public static final int hiad_id_video_texture_view;
        public static final int hiad_linked_video_view;
        public static final int hiad_loading_dialog_content_tv = 2131362452;
        public static final int hiad_logo_stub;
        public static final int hiad_media_name;
        public static final int hiad_mute_icon;
        public static final int hiad_permissions_dialog_child_tv = 2131362462;
        public static final int hiad_permissions_dialog_content_lv = 2131362463;
        public static final int hiad_permissions_dialog_content_title_tv = 2131362464;
        public static final int hiad_permissions_dialog_parent_tv = 2131362465;
        public static final int hiad_pro_desc;
        public static final int hiad_pro_layout;
        public static final int hiad_skip_text;
        public static final int hiad_splash_pro_view;
        public static final int iv_ad_content;
        public static final int loading_progress = 2131362612;
        public static final int name_layout = 2131362741;
        public static final int rl_splash_container;
        public static final int splash_why_this_ad;
        public static final int splash_wls_view;

        static {
            hiad_ad_label = 2131362420;
            hiad_ad_label_wls = 2131362421;
            hiad_ad_source = 2131362422;
            hiad_ad_source_wls = 2131362423;
            hiad_btn_skip = 2131362434;
            hiad_full_logo_region = 2131362445;
            hiad_full_mode_logo = 2131362446;
            hiad_id_video_surface_view = 2131362447;
            hiad_id_video_texture_view = 2131362448;
            hiad_linked_video_view = 2131362451;
            hiad_logo_stub = 2131362453;
            hiad_media_name = 2131362454;
            hiad_mute_icon = 2131362455;
            hiad_pro_desc = 2131362467;
            hiad_pro_layout = 2131362468;
            hiad_skip_text = 2131362470;
            hiad_splash_pro_view = 2131362471;
            iv_ad_content = 2131362538;
            rl_splash_container = 2131362930;
            splash_why_this_ad = 2131363046;
            splash_wls_view = 2131363047;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int hiad_ar_view = 2131558611;
        public static final int hiad_layout_splash_pro;
        public static final int hiad_loading_dialog_content = 2131558618;
        public static final int hiad_permission_dialog_child_item = 2131558623;
        public static final int hiad_permission_dialog_cotent = 2131558624;
        public static final int hiad_permission_dialog_parent_item = 2131558625;
        public static final int hiad_splash_linked_video_view;
        public static final int hiad_surfaceview_video;
        public static final int hiad_view_image_ad;
        public static final int hiad_view_skip_button;
        public static final int hiad_view_splash_ad;
        public static final int hiad_view_stub_logo = 2131558634;
        public static final int hiad_view_video;
        public static final int hiad_wls_view;

        static {
            hiad_layout_splash_pro = 2131558617;
            hiad_splash_linked_video_view = 2131558627;
            hiad_surfaceview_video = 2131558628;
            hiad_view_image_ad = 2131558631;
            hiad_view_skip_button = 2131558632;
            hiad_view_splash_ad = 2131558633;
            hiad_view_video = 2131558635;
            hiad_wls_view = 2131558637;
        }

        private layout() {
        }
    }

    public static final class plurals {
        public static final int hiad_dismiss_dilaog = 2131820545;
        public static final int hiad_no_prompt_in_days = 2131820546;
        public static final int hiad_reward_countdown = 2131820547;

        private plurals() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951744;
        public static final int hiad_ad_label = 2131952331;
        public static final int hiad_ad_label_new = 2131952332;
        public static final int hiad_app_installed = 2131952333;
        public static final int hiad_app_open_notification = 2131952334;
        public static final int hiad_app_permission = 2131952335;
        public static final int hiad_choices_ad_closed = 2131952336;
        public static final int hiad_choices_ad_no_interest = 2131952337;
        public static final int hiad_choices_hide = 2131952338;
        public static final int hiad_choices_whythisad = 2131952339;
        public static final int hiad_consume_data_to_play_video = 2131952340;
        public static final int hiad_consume_data_to_play_video_no_data_size = 2131952341;
        public static final int hiad_continue_download = 2131952342;
        public static final int hiad_continue_download_new = 2131952343;
        public static final int hiad_continue_to_play = 2131952344;
        public static final int hiad_copy_link = 2131952345;
        public static final int hiad_data_size_prompt = 2131952346;
        public static final int hiad_default_app_name = 2131952347;
        public static final int hiad_default_skip_text;
        public static final int hiad_default_skip_text_time;
        public static final int hiad_detail = 2131952350;
        public static final int hiad_detail_download_now = 2131952351;
        public static final int hiad_dialog_accept = 2131952352;
        public static final int hiad_dialog_allow = 2131952353;
        public static final int hiad_dialog_cancel = 2131952354;
        public static final int hiad_dialog_close = 2131952355;
        public static final int hiad_dialog_continue = 2131952356;
        public static final int hiad_dialog_dismiss = 2131952357;
        public static final int hiad_dialog_install_desc = 2131952358;
        public static final int hiad_dialog_install_source = 2131952359;
        public static final int hiad_dialog_ok = 2131952360;
        public static final int hiad_dialog_open = 2131952361;
        public static final int hiad_dialog_reject = 2131952362;
        public static final int hiad_dialog_title = 2131952363;
        public static final int hiad_dialog_title_tip = 2131952364;
        public static final int hiad_download_app_via_mobile_data = 2131952365;
        public static final int hiad_download_download = 2131952366;
        public static final int hiad_download_download_with_size = 2131952367;
        public static final int hiad_download_failed_toast_content = 2131952368;
        public static final int hiad_download_file_corrupted = 2131952369;
        public static final int hiad_download_file_not_exist = 2131952370;
        public static final int hiad_download_install = 2131952371;
        public static final int hiad_download_installing = 2131952372;
        public static final int hiad_download_no_space = 2131952373;
        public static final int hiad_download_open = 2131952374;
        public static final int hiad_download_resume = 2131952375;
        public static final int hiad_download_retry_toast_content = 2131952376;
        public static final int hiad_download_use_mobile_network = 2131952377;
        public static final int hiad_download_use_mobile_network_zh = 2131952378;
        public static final int hiad_install_completed = 2131952379;
        public static final int hiad_landing_page_open_app = 2131952380;
        public static final int hiad_link_already_copied = 2131952381;
        public static final int hiad_loading_tips = 2131952382;
        public static final int hiad_mobile_download_prompt = 2131952383;
        public static final int hiad_net_error = 2131952384;
        public static final int hiad_network_error = 2131952385;
        public static final int hiad_network_no_available = 2131952386;
        public static final int hiad_no_more_remind = 2131952387;
        public static final int hiad_non_wifi_download_prompt = 2131952388;
        public static final int hiad_non_wifi_download_prompt_zh = 2131952389;
        public static final int hiad_open_in_browser = 2131952390;
        public static final int hiad_page_load_failed = 2131952391;
        public static final int hiad_permission_dialog_title = 2131952392;
        public static final int hiad_prepare_download = 2131952393;
        public static final int hiad_prepare_download_title = 2131952394;
        public static final int hiad_prepare_download_zh = 2131952395;
        public static final int hiad_refresh = 2131952396;
        public static final int hiad_reminder_app_over_size = 2131952397;
        public static final int hiad_reward_close_dialog_close = 2131952398;
        public static final int hiad_reward_close_dialog_continue = 2131952399;
        public static final int hiad_reward_close_dialog_message = 2131952400;
        public static final int hiad_splash_pro_desc;
        public static final int hiad_whether_download = 2131952402;
        public static final int hiad_wifi_loaded_already = 2131952403;
        public static final int hiad_wifi_loaded_already_zh = 2131952404;

        static {
            hiad_default_skip_text = 2131952348;
            hiad_default_skip_text_time = 2131952349;
            hiad_splash_pro_desc = 2131952401;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogLight = 2132017156;
        public static final int AlertDialogLight_Title = 2132017157;
        public static final int AlertDialogLight_buttonBar = 2132017158;
        public static final int HIAD_Permissions_child_text = 2132017494;
        public static final int HIAD_Permissions_parent_text = 2132017495;
        public static final int HIAD_Permissions_title_text = 2132017496;

        private style() {
        }
    }

    public static final class styleable {
        public static final int PPSBannerView_hiad_adId = 0;
        public static final int PPSBannerView_hiad_bannerSize = 1;
        public static final int PPSRoundCornerLayout_hiad_roundCorner = 0;
        public static final int hiad_clicktracker_trackEnable = 0;
        public static final int[] PPSBannerView = {R.attr.hiad_adId, R.attr.hiad_bannerSize};
        public static final int[] PPSRoundCornerLayout = {R.attr.hiad_roundCorner};
        public static final int[] hiad_clicktracker = {R.attr.trackEnable};

        private styleable() {
        }
    }

    private R() {
    }
}
