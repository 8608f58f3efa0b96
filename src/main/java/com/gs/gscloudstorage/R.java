package com.gs.gscloudstorage;

public final class R {
    public static final class attr {
        public static final int font = 2130903199;
        public static final int fontProviderAuthority = 2130903201;
        public static final int fontProviderCerts = 2130903202;
        public static final int fontProviderFetchStrategy = 2130903203;
        public static final int fontProviderFetchTimeout = 2130903204;
        public static final int fontProviderPackage = 2130903205;
        public static final int fontProviderQuery = 2130903206;
        public static final int fontStyle = 2130903207;
        public static final int fontWeight = 2130903209;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int cs_black_18191C = 2131034176;
        public static final int cs_blue_DFF6FD = 2131034177;
        public static final int cs_color_gray_DBD4D8 = 2131034178;
        public static final int cs_color_gray_F3F5F9 = 2131034179;
        public static final int cs_color_theme = 2131034180;
        public static final int cs_color_theme_light = 2131034181;
        public static final int cs_gray = 2131034359;
        public static final int cs_gray_61666D = 2131034183;
        public static final int cs_gray_9499A0 = 2131034184;
        public static final int cs_light_gray = 2131034360;
        public static final int cs_text_primary = 2131034361;
        public static final int cs_text_secondary = 2131034362;
        public static final int cs_translucent_gray = 2131034363;
        public static final int cs_transparent = 2131034189;
        public static final int cs_white = 2131034190;
        public static final int cs_white_40 = 2131034191;
        public static final int cs_white_72 = 2131034192;
        public static final int cs_white_80 = 2131034193;
        public static final int notification_action_color_filter = 2131034308;
        public static final int notification_icon_bg_color = 2131034309;
        public static final int primary_text_default_material_dark = 2131034315;
        public static final int ripple_material_light = 2131034320;
        public static final int secondary_text_default_material_dark = 2131034321;
        public static final int secondary_text_default_material_light = 2131034322;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int notification_action_icon_size = 2131099867;
        public static final int notification_action_text_size = 2131099868;
        public static final int notification_big_circle_margin = 2131099869;
        public static final int notification_content_margin_start = 2131099870;
        public static final int notification_large_icon_height = 2131099871;
        public static final int notification_large_icon_width = 2131099872;
        public static final int notification_main_column_padding_top = 2131099873;
        public static final int notification_media_narrow_margin = 2131099874;
        public static final int notification_right_icon_size = 2131099875;
        public static final int notification_right_side_padding_top = 2131099876;
        public static final int notification_small_icon_background_padding = 2131099877;
        public static final int notification_small_icon_size_as_large = 2131099878;
        public static final int notification_subtext_size = 2131099879;
        public static final int notification_top_pad = 2131099880;
        public static final int notification_top_pad_large_text = 2131099881;
    }

    public static final class drawable {
        public static final int cs_anim_loading = 2131165757;
        public static final int cs_anim_loading2 = 2131165336;
        public static final int cs_bg_btn = 2131165758;
        public static final int cs_bg_btn_round_corners_theme = 2131165338;
        public static final int cs_bg_btn_round_corners_white = 2131165759;
        public static final int cs_bg_btn_round_corners_white40 = 2131165340;
        public static final int cs_bg_btn_round_corners_white80 = 2131165341;
        public static final int cs_bg_rect_corners9_blue = 2131165342;
        public static final int cs_bg_rect_corners9_white = 2131165343;
        public static final int cs_bg_round_corners_gray_f3f5f9 = 2131165344;
        public static final int cs_bg_round_corners_stroke_light_gray = 2131165760;
        public static final int cs_bg_round_corners_stroke_light_gray_dbd4d8 = 2131165346;
        public static final int cs_bg_round_corners_white = 2131165761;
        public static final int cs_ic_cloud = 2131165348;
        public static final int cs_ic_download = 2131165762;
        public static final int cs_ic_download0 = 2131165763;
        public static final int cs_ic_download1 = 2131165764;
        public static final int cs_ic_download2 = 2131165765;
        public static final int cs_ic_download3 = 2131165766;
        public static final int cs_ic_download4 = 2131165767;
        public static final int cs_ic_download5 = 2131165768;
        public static final int cs_ic_download6 = 2131165769;
        public static final int cs_ic_download7 = 2131165770;
        public static final int cs_ic_download8 = 2131165771;
        public static final int cs_ic_download9 = 2131165772;
        public static final int cs_ic_downloading = 2131165773;
        public static final int cs_ic_file = 2131165774;
        public static final int cs_ic_folder = 2131165362;
        public static final int cs_ic_folder_white = 2131165363;
        public static final int cs_ic_loading = 2131165775;
        public static final int cs_ic_loading2 = 2131165365;
        public static final int cs_ic_select = 2131165366;
        public static final int cs_ic_selected = 2131165367;
        public static final int cs_ic_trash_delete = 2131165368;
        public static final int cs_ic_upload = 2131165776;
        public static final int cs_ic_upload0 = 2131165777;
        public static final int cs_ic_upload1 = 2131165778;
        public static final int cs_ic_upload2 = 2131165779;
        public static final int cs_ic_upload3 = 2131165780;
        public static final int cs_ic_upload4 = 2131165781;
        public static final int cs_ic_upload5 = 2131165782;
        public static final int cs_ic_upload6 = 2131165783;
        public static final int cs_ic_upload7 = 2131165784;
        public static final int cs_ic_upload8 = 2131165785;
        public static final int cs_ic_upload9 = 2131165786;
        public static final int cs_ic_uploading = 2131165787;
        public static final int gs_bg_close = 2131165793;
        public static final int gs_bg_round_corners_gray = 2131165794;
        public static final int gs_bg_round_corners_white = 2131165795;
        public static final int gs_ic_close = 2131165796;
        public static final int notification_action_background = 2131165538;
        public static final int notification_bg = 2131165539;
        public static final int notification_bg_low = 2131165540;
        public static final int notification_bg_low_normal = 2131165541;
        public static final int notification_bg_low_pressed = 2131165542;
        public static final int notification_bg_normal = 2131165543;
        public static final int notification_bg_normal_pressed = 2131165544;
        public static final int notification_icon_background = 2131165545;
        public static final int notification_template_icon_bg = 2131165546;
        public static final int notification_template_icon_low_bg = 2131165547;
        public static final int notification_tile_bg = 2131165548;
        public static final int notify_panel_notification_icon_bg = 2131165549;
    }

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230750;
        public static final int blocking = 2131230757;
        public static final int chronometer = 2131230843;
        public static final int close = 2131230847;
        public static final int cloudArchiveItem0 = 2131230848;
        public static final int cloudArchiveItem1 = 2131230849;
        public static final int container = 2131230851;
        public static final int content = 2131230852;
        public static final int forever = 2131230902;
        public static final int icon = 2131230943;
        public static final int icon_group = 2131230944;
        public static final int info = 2131230960;
        public static final int italic = 2131230961;
        public static final int iv_close = 2131230967;
        public static final int iv_delete = 2131230968;
        public static final int iv_icon = 2131230993;
        public static final int iv_title = 2131230994;
        public static final int layout_archive0 = 2131231003;
        public static final int layout_archive1 = 2131231004;
        public static final int line1 = 2131231020;
        public static final int line3 = 2131231021;
        public static final int normal = 2131231053;
        public static final int notification_background = 2131231054;
        public static final int notification_main_column = 2131231055;
        public static final int notification_main_column_container = 2131231056;
        public static final int progress_loading = 2131231063;
        public static final int right_icon = 2131231067;
        public static final int right_side = 2131231068;
        public static final int rl_content = 2131231069;
        public static final int rl_local = 2131231084;
        public static final int rl_remote = 2131231085;
        public static final int rl_title = 2131231087;
        public static final int text = 2131231130;
        public static final int text2 = 2131231131;
        public static final int time = 2131231134;
        public static final int title = 2131231135;
        public static final int tv_action = 2131231145;
        public static final int tv_btn = 2131231147;
        public static final int tv_download = 2131231149;
        public static final int tv_manager = 2131231328;
        public static final int tv_msg = 2131231330;
        public static final int tv_msg1 = 2131231331;
        public static final int tv_msg2 = 2131231332;
        public static final int tv_name = 2131231333;
        public static final int tv_negative = 2131231334;
        public static final int tv_positive = 2131231336;
        public static final int tv_size = 2131231339;
        public static final int tv_time = 2131231341;
        public static final int tv_time_content = 2131231342;
        public static final int tv_title = 2131231343;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296262;
    }

    public static final class layout {
        public static final int cs_item_archive = 2131362065;
        public static final int cs_item_archive_cloud = 2131361848;
        public static final int cs_item_archive_cloud_select = 2131361849;
        public static final int cs_layout_archive_cloud = 2131361850;
        public static final int cs_layout_archive_manager = 2131362066;
        public static final int cs_layout_archive_manager_activity = 2131362067;
        public static final int cs_layout_loading_dialog = 2131362068;
        public static final int cs_layout_notify_dialog = 2131362069;
        public static final int cs_layout_prompt_dialog = 2131362070;
        public static final int cs_layout_select_archive_dialog = 2131361856;
        public static final int notification_action = 2131361984;
        public static final int notification_action_tombstone = 2131361985;
        public static final int notification_template_custom_big = 2131361992;
        public static final int notification_template_icon_group = 2131361993;
        public static final int notification_template_part_chronometer = 2131361997;
        public static final int notification_template_part_time = 2131361998;
    }

    public static final class string {
        public static final int cs_archive_delete_archive = 2131427769;
        public static final int cs_archive_delete_notify = 2131427770;
        public static final int cs_archive_download_confirm = 2131427771;
        public static final int cs_archive_download_failed = 2131427772;
        public static final int cs_archive_download_failed_no_enough_space = 2131427773;
        public static final int cs_archive_download_failed_retry = 2131427774;
        public static final int cs_archive_download_finished = 2131427775;
        public static final int cs_archive_download_finished_msg = 2131427776;
        public static final int cs_archive_download_notify = 2131427777;
        public static final int cs_archive_download_warning = 2131427778;
        public static final int cs_archive_downloading = 2131427779;
        public static final int cs_archive_empty_local_archive = 2131427780;
        public static final int cs_archive_empty_remote_archive = 2131427781;
        public static final int cs_archive_failed_to_delete = 2131427424;
        public static final int cs_archive_failed_to_download = 2131427425;
        public static final int cs_archive_failed_to_fetch_info = 2131427426;
        public static final int cs_archive_failed_to_initialize = 2131427427;
        public static final int cs_archive_failed_to_upload = 2131427428;
        public static final int cs_archive_fetch_failed = 2131427782;
        public static final int cs_archive_fetch_failed_retry = 2131427783;
        public static final int cs_archive_invalid_parameters = 2131427431;
        public static final int cs_archive_local_archive = 2131427784;
        public static final int cs_archive_local_saved_time = 2131427785;
        public static final int cs_archive_manage = 2131427786;
        public static final int cs_archive_remote_archive = 2131427787;
        public static final int cs_archive_remote_saved_time = 2131427788;
        public static final int cs_archive_retry_notify = 2131427789;
        public static final int cs_archive_saved_time = 2131427790;
        public static final int cs_archive_size = 2131427791;
        public static final int cs_archive_storage_permission_request = 2131427792;
        public static final int cs_archive_unknown_error = 2131427441;
        public static final int cs_archive_upload_confirm = 2131427793;
        public static final int cs_archive_upload_failed = 2131427794;
        public static final int cs_archive_upload_failed_no_enough_space = 2131427795;
        public static final int cs_archive_upload_failed_retry = 2131427796;
        public static final int cs_archive_upload_finished = 2131427797;
        public static final int cs_archive_upload_finished_msg = 2131427798;
        public static final int cs_archive_upload_notify = 2131427799;
        public static final int cs_archive_upload_warning = 2131427800;
        public static final int cs_archive_uploading = 2131427801;
        public static final int cs_replacement_archive = 2131427451;
        public static final int gs_cancel = 2131427808;
        public static final int gs_confirm = 2131427809;
        public static final int gs_confirm_2 = 2131427466;
        public static final int gs_download = 2131427810;
        public static final int gs_go_to_setting = 2131427468;
        public static final int gs_retry = 2131427811;
        public static final int gs_upload = 2131427812;
        public static final int status_bar_notification_info_overflow = 2131427732;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493101;
        public static final int TextAppearance_Compat_Notification_Info = 2131493102;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493104;
        public static final int TextAppearance_Compat_Notification_Time = 2131493107;
        public static final int TextAppearance_Compat_Notification_Title = 2131493109;
        public static final int Widget_Compat_NotificationActionContainer = 2131493214;
        public static final int Widget_Compat_NotificationActionText = 2131493215;
        public static final int cs_btn_round_corners_theme = 2131493247;
        public static final int cs_btn_round_corners_white = 2131493294;
        public static final int gs_Dialog = 2131493295;
        public static final int gs_dialog_common = 2131493296;
        public static final int gs_style_screen_210 = 2131493297;
        public static final int gs_style_screen_320 = 2131493298;
        public static final int gs_style_screen_360 = 2131493299;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130903201,
                2130903202,
                2130903203,
                2130903204,
                2130903205,
                2130903206
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                2130903199,
                2130903207,
                2130903209
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
