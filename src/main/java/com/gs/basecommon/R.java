package com.gs.basecommon;

public final class R {
    public static final class attr {
        public static final int font = 0x7f03009f;
        public static final int fontProviderAuthority = 0x7f0300a1;
        public static final int fontProviderCerts = 0x7f0300a2;
        public static final int fontProviderFetchStrategy = 0x7f0300a3;
        public static final int fontProviderFetchTimeout = 0x7f0300a4;
        public static final int fontProviderPackage = 0x7f0300a5;
        public static final int fontProviderQuery = 0x7f0300a6;
        public static final int fontStyle = 0x7f0300a7;
        public static final int fontWeight = 0x7f0300a9;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class color {
        public static final int cs_black_18191C = 0x7f050040;
        public static final int cs_blue_DFF6FD = 0x7f050041;
        public static final int cs_color_gray_DBD4D8 = 0x7f050042;
        public static final int cs_color_gray_F3F5F9 = 0x7f050043;
        public static final int cs_color_theme = 0x7f050044;
        public static final int cs_color_theme_light = 0x7f050045;
        public static final int cs_gray = 0x7f0500f7;
        public static final int cs_gray_61666D = 0x7f050047;
        public static final int cs_gray_9499A0 = 0x7f050048;
        public static final int cs_light_gray = 0x7f0500f8;
        public static final int cs_text_primary = 0x7f0500f9;
        public static final int cs_text_secondary = 0x7f0500fa;
        public static final int cs_translucent_gray = 0x7f0500fb;
        public static final int cs_transparent = 0x7f05004d;
        public static final int cs_white = 0x7f05004e;
        public static final int cs_white_40 = 0x7f05004f;
        public static final int cs_white_72 = 0x7f050050;
        public static final int cs_white_80 = 0x7f050051;
        public static final int notification_action_color_filter = 0x7f0500c4;
        public static final int notification_icon_bg_color = 0x7f0500c5;
        public static final int primary_text_default_material_dark = 0x7f0500cb;
        public static final int ripple_material_light = 0x7f0500d0;
        public static final int secondary_text_default_material_dark = 0x7f0500d1;
        public static final int secondary_text_default_material_light = 0x7f0500d2;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06004c;
        public static final int compat_button_inset_vertical_material = 0x7f06004d;
        public static final int compat_button_padding_horizontal_material = 0x7f06004e;
        public static final int compat_button_padding_vertical_material = 0x7f06004f;
        public static final int compat_control_corner_material = 0x7f060050;
        public static final int notification_action_icon_size = 0x7f0600db;
        public static final int notification_action_text_size = 0x7f0600dc;
        public static final int notification_big_circle_margin = 0x7f0600dd;
        public static final int notification_content_margin_start = 0x7f0600de;
        public static final int notification_large_icon_height = 0x7f0600df;
        public static final int notification_large_icon_width = 0x7f0600e0;
        public static final int notification_main_column_padding_top = 0x7f0600e1;
        public static final int notification_media_narrow_margin = 0x7f0600e2;
        public static final int notification_right_icon_size = 0x7f0600e3;
        public static final int notification_right_side_padding_top = 0x7f0600e4;
        public static final int notification_small_icon_background_padding = 0x7f0600e5;
        public static final int notification_small_icon_size_as_large = 0x7f0600e6;
        public static final int notification_subtext_size = 0x7f0600e7;
        public static final int notification_top_pad = 0x7f0600e8;
        public static final int notification_top_pad_large_text = 0x7f0600e9;
    }

    public static final class drawable {
        public static final int cs_anim_loading = 0x7f07023d;
        public static final int cs_anim_loading2 = 0x7f070098;
        public static final int cs_bg_btn = 0x7f07023e;
        public static final int cs_bg_btn_round_corners_theme = 0x7f07009a;
        public static final int cs_bg_btn_round_corners_white = 0x7f07023f;
        public static final int cs_bg_btn_round_corners_white40 = 0x7f07009c;
        public static final int cs_bg_btn_round_corners_white80 = 0x7f07009d;
        public static final int cs_bg_rect_corners9_blue = 0x7f07009e;
        public static final int cs_bg_rect_corners9_white = 0x7f07009f;
        public static final int cs_bg_round_corners_gray_f3f5f9 = 0x7f0700a0;
        public static final int cs_bg_round_corners_stroke_light_gray = 0x7f070240;
        public static final int cs_bg_round_corners_stroke_light_gray_dbd4d8 = 0x7f0700a2;
        public static final int cs_bg_round_corners_white = 0x7f070241;
        public static final int cs_ic_cloud = 0x7f0700a4;
        public static final int cs_ic_folder = 0x7f0700b2;
        public static final int cs_ic_folder_white = 0x7f0700b3;
        public static final int cs_ic_loading = 0x7f07024f;
        public static final int cs_ic_loading2 = 0x7f0700b5;
        public static final int cs_ic_select = 0x7f0700b6;
        public static final int cs_ic_selected = 0x7f0700b7;
        public static final int cs_ic_trash_delete = 0x7f0700b8;
        public static final int gs_bg_close = 0x7f070261;
        public static final int gs_bg_round_corners_gray = 0x7f070262;
        public static final int gs_bg_round_corners_white = 0x7f070263;
        public static final int gs_ic_close = 0x7f070264;
        public static final int notification_action_background = 0x7f070162;
        public static final int notification_bg = 0x7f070163;
        public static final int notification_bg_low = 0x7f070164;
        public static final int notification_bg_low_normal = 0x7f070165;
        public static final int notification_bg_low_pressed = 0x7f070166;
        public static final int notification_bg_normal = 0x7f070167;
        public static final int notification_bg_normal_pressed = 0x7f070168;
        public static final int notification_icon_background = 0x7f070169;
        public static final int notification_template_icon_bg = 0x7f07016a;
        public static final int notification_template_icon_low_bg = 0x7f07016b;
        public static final int notification_tile_bg = 0x7f07016c;
        public static final int notify_panel_notification_icon_bg = 0x7f07016d;
    }

    public static final class id {
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f08001e;
        public static final int blocking = 0x7f080025;
        public static final int chronometer = 0x7f08007b;
        public static final int content = 0x7f080084;
        public static final int forever = 0x7f0800b6;
        public static final int icon = 0x7f0800df;
        public static final int icon_group = 0x7f0800e0;
        public static final int info = 0x7f0800f0;
        public static final int italic = 0x7f0800f1;
        public static final int iv_close = 0x7f0800f7;
        public static final int iv_icon = 0x7f080111;
        public static final int iv_title = 0x7f080112;
        public static final int layout_archive0 = 0x7f08011b;
        public static final int layout_archive1 = 0x7f08011c;
        public static final int line1 = 0x7f08012c;
        public static final int line3 = 0x7f08012d;
        public static final int normal = 0x7f08014d;
        public static final int notification_background = 0x7f08014e;
        public static final int notification_main_column = 0x7f08014f;
        public static final int notification_main_column_container = 0x7f080150;
        public static final int right_icon = 0x7f08015b;
        public static final int right_side = 0x7f08015c;
        public static final int rl_content = 0x7f08015d;
        public static final int text = 0x7f08019a;
        public static final int text2 = 0x7f08019b;
        public static final int time = 0x7f08019e;
        public static final int title = 0x7f08019f;
        public static final int tv_btn = 0x7f0801ab;
        public static final int tv_msg = 0x7f080262;
        public static final int tv_msg1 = 0x7f080263;
        public static final int tv_msg2 = 0x7f080264;
        public static final int tv_name = 0x7f080265;
        public static final int tv_negative = 0x7f080266;
        public static final int tv_positive = 0x7f080268;
        public static final int tv_size = 0x7f08026b;
        public static final int tv_time_content = 0x7f08026e;
        public static final int tv_title = 0x7f08026f;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090004;
        public static final int status_bar_notification_info_maxnum = 0x7f090006;
    }

    public static final class layout {
        public static final int cs_item_archive_cloud_select = 0x7f0a0039;
        public static final int cs_layout_loading_dialog = 0x7f0a0114;
        public static final int cs_layout_notify_dialog = 0x7f0a0115;
        public static final int cs_layout_prompt_dialog = 0x7f0a0116;
        public static final int cs_layout_select_archive_dialog = 0x7f0a0040;
        public static final int notification_action = 0x7f0a00c0;
        public static final int notification_action_tombstone = 0x7f0a00c1;
        public static final int notification_template_custom_big = 0x7f0a00c8;
        public static final int notification_template_icon_group = 0x7f0a00c9;
        public static final int notification_template_part_chronometer = 0x7f0a00cd;
        public static final int notification_template_part_time = 0x7f0a00ce;
    }

    public static final class string {
        public static final int cs_replacement_archive = 0x7f0b007b;
        public static final int gs_cancel = 0x7f0b01e0;
        public static final int gs_confirm = 0x7f0b01e1;
        public static final int gs_confirm_2 = 0x7f0b008a;
        public static final int gs_download = 0x7f0b01e2;
        public static final int gs_go_to_setting = 0x7f0b008c;
        public static final int gs_retry = 0x7f0b01e3;
        public static final int gs_upload = 0x7f0b01e4;
        public static final int status_bar_notification_info_overflow = 0x7f0b0194;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0c00ed;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c00ee;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c00f0;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c00f3;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c00f5;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c015e;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c015f;
        public static final int cs_btn_round_corners_theme = 0x7f0c017f;
        public static final int cs_btn_round_corners_white = 0x7f0c01ae;
        public static final int gs_Dialog = 0x7f0c01af;
        public static final int gs_dialog_common = 0x7f0c01b0;
        public static final int gs_style_screen_210 = 0x7f0c01b1;
        public static final int gs_style_screen_320 = 0x7f0c01b2;
        public static final int gs_style_screen_360 = 0x7f0c01b3;
    }

    public static final class styleable {
        public static final int[] FontFamily = {0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0300a4, 0x7f0300a5, 0x7f0300a6};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {0x7f03009f, 0x7f0300a7, 0x7f0300a9};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
