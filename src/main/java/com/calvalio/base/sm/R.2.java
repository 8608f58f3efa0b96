package com.calvalio.base.sm;

public final class R {

    public static final class integer {

        public static final int cancel_button_image_alpha =
            com.obratix.android.proxy.R.integer.cancel_button_image_alpha;

        public static final int status_bar_notification_info_maxnum =
            com.obratix.android.proxy.R.integer.status_bar_notification_info_maxnum;

        public static final int abc_config_activityDefaultDur =
            com.obratix.android.proxy.R.integer.abc_config_activityDefaultDur;

        public static final int abc_config_activityShortDur =
            com.obratix.android.proxy.R.integer.abc_config_activityShortDur;

        public static final int config_tooltipAnimTime =
            com.obratix.android.proxy.R.integer.config_tooltipAnimTime;
    }

    public static final class interpolator {

        public static final int fast_out_slow_in =
            com.obratix.android.proxy.R.interpolator.fast_out_slow_in;

        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 =
            com.obratix.android.proxy.R.interpolator.btn_radio_to_off_mtrl_animation_interpolator_0;

        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 =
            com.obratix.android.proxy.R.interpolator.btn_radio_to_on_mtrl_animation_interpolator_0;

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 =
            com.obratix.android.proxy.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_0;

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 =
            com.obratix.android.proxy.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_1;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 =
            com.obratix.android.proxy.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_0;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 =
            com.obratix.android.proxy.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_1;
    }

    public static final class id {

        public static final int action_bar_spinner =
            com.obratix.android.proxy.R.id.action_bar_spinner;

        public static final int blocking = com.obratix.android.proxy.R.id.blocking;

        public static final int forever = com.obratix.android.proxy.R.id.forever;

        public static final int tag_unhandled_key_listeners =
            com.obratix.android.proxy.R.id.tag_unhandled_key_listeners;

        public static final int decor_content_parent =
            com.obratix.android.proxy.R.id.decor_content_parent;

        public static final int action_bar_activity_content =
            com.obratix.android.proxy.R.id.action_bar_activity_content;

        public static final int action_mode_bar =
            com.obratix.android.proxy.R.id.action_mode_bar;

        public static final int parentPanel = com.obratix.android.proxy.R.id.parentPanel;

        public static final int action_mode_close_button =
            com.obratix.android.proxy.R.id.action_mode_close_button;

        public static final int action_bar = com.obratix.android.proxy.R.id.action_bar;

        public static final int image = com.obratix.android.proxy.R.id.image;

        public static final int action_menu_presenter =
            com.obratix.android.proxy.R.id.action_menu_presenter;

        public static final int checked = com.obratix.android.proxy.R.id.checked;

        public static final int tag_screen_reader_focusable =
            com.obratix.android.proxy.R.id.tag_screen_reader_focusable;

        public static final int tag_accessibility_heading =
            com.obratix.android.proxy.R.id.tag_accessibility_heading;

        public static final int action_bar_container =
            com.obratix.android.proxy.R.id.action_bar_container;

        public static final int tag_accessibility_pane_title =
            com.obratix.android.proxy.R.id.tag_accessibility_pane_title;

        public static final int select_dialog_listview =
            com.obratix.android.proxy.R.id.select_dialog_listview;

        public static final int top = com.obratix.android.proxy.R.id.top;

        public static final int unchecked = com.obratix.android.proxy.R.id.unchecked;

        public static final int scrollView = com.obratix.android.proxy.R.id.scrollView;

        public static final int enable_service_text =
            com.obratix.android.proxy.R.id.enable_service_text;

        public static final int textSpacerNoTitle =
            com.obratix.android.proxy.R.id.textSpacerNoTitle;

        public static final int buttonPanel = com.obratix.android.proxy.R.id.buttonPanel;

        public static final int info = com.obratix.android.proxy.R.id.info;

        public static final int search_voice_btn =
            com.obratix.android.proxy.R.id.search_voice_btn;

        public static final int edit_query = com.obratix.android.proxy.R.id.edit_query;

        public static final int async = com.obratix.android.proxy.R.id.async;

        public static final int chronometer = com.obratix.android.proxy.R.id.chronometer;

        public static final int search_edit_frame =
            com.obratix.android.proxy.R.id.search_edit_frame;

        public static final int search_badge = com.obratix.android.proxy.R.id.search_badge;

        public static final int progress_horizontal =
            com.obratix.android.proxy.R.id.progress_horizontal;

        public static final int spacer = com.obratix.android.proxy.R.id.spacer;

        public static final int notification_background =
            com.obratix.android.proxy.R.id.notification_background;

        public static final int tag_accessibility_actions =
            com.obratix.android.proxy.R.id.tag_accessibility_actions;

        public static final int tag_accessibility_clickable_spans =
            com.obratix.android.proxy.R.id.tag_accessibility_clickable_spans;

        public static final int wrap_content = com.obratix.android.proxy.R.id.wrap_content;

        public static final int icon_group = com.obratix.android.proxy.R.id.icon_group;

        public static final int group_divider = com.obratix.android.proxy.R.id.group_divider;

        public static final int action_bar_subtitle =
            com.obratix.android.proxy.R.id.action_bar_subtitle;

        public static final int action_bar_title =
            com.obratix.android.proxy.R.id.action_bar_title;

        public static final int action_bar_root =
            com.obratix.android.proxy.R.id.action_bar_root;

        public static final int tabMode = com.obratix.android.proxy.R.id.tabMode;

        public static final int radio = com.obratix.android.proxy.R.id.radio;

        public static final int search_button =
            com.obratix.android.proxy.R.id.search_button;

        public static final int action_container =
            com.obratix.android.proxy.R.id.action_container;

        public static final int action_context_bar =
            com.obratix.android.proxy.R.id.action_context_bar;

        public static final int accessibility_action_clickable_span =
            com.obratix.android.proxy.R.id.accessibility_action_clickable_span;

        public static final int textSpacerNoButtons =
            com.obratix.android.proxy.R.id.textSpacerNoButtons;

        public static final int end = com.obratix.android.proxy.R.id.end;

        public static final int title = com.obratix.android.proxy.R.id.title;

        public static final int title_template = com.obratix.android.proxy.R.id.title_template;

        public static final int accessibility_custom_action_17 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_17;

        public static final int accessibility_custom_action_16 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_16;

        public static final int accessibility_custom_action_12 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_12;

        public static final int accessibility_custom_action_11 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_11;

        public static final int accessibility_custom_action_10 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_10;

        public static final int action_text = com.obratix.android.proxy.R.id.action_text;

        public static final int actions = com.obratix.android.proxy.R.id.actions;

        public static final int left = com.obratix.android.proxy.R.id.left;

        public static final int search_src_text =
            com.obratix.android.proxy.R.id.search_src_text;

        public static final int message = com.obratix.android.proxy.R.id.message;

        public static final int action_mode_bar_stub =
            com.obratix.android.proxy.R.id.action_mode_bar_stub;

        public static final int line1 = com.obratix.android.proxy.R.id.line1;

        public static final int tag_unhandled_key_event_manager =
            com.obratix.android.proxy.R.id.tag_unhandled_key_event_manager;

        public static final int content = com.obratix.android.proxy.R.id.content;

        public static final int text = com.obratix.android.proxy.R.id.text;

        public static final int src_atop = com.obratix.android.proxy.R.id.src_atop;

        public static final int src_in = com.obratix.android.proxy.R.id.src_in;

        public static final int scrollIndicatorUp =
            com.obratix.android.proxy.R.id.scrollIndicatorUp;

        public static final int text2 = com.obratix.android.proxy.R.id.text2;

        public static final int accessibility_custom_action_29 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_29;

        public static final int accessibility_custom_action_28 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_28;

        public static final int accessibility_custom_action_23 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_23;

        public static final int accessibility_custom_action_22 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_22;

        public static final int accessibility_custom_action_21 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_21;

        public static final int topPanel = com.obratix.android.proxy.R.id.topPanel;

        public static final int notification_main_column =
            com.obratix.android.proxy.R.id.notification_main_column;

        public static final int custom = com.obratix.android.proxy.R.id.custom;

        public static final int dialog_button =
            com.obratix.android.proxy.R.id.dialog_button;

        public static final int icon = com.obratix.android.proxy.R.id.icon;

        public static final int submenuarrow = com.obratix.android.proxy.R.id.submenuarrow;

        public static final int cancel_action =
            com.obratix.android.proxy.R.id.cancel_action;

        public static final int time = com.obratix.android.proxy.R.id.time;

        public static final int action_divider =
            com.obratix.android.proxy.R.id.action_divider;

        public static final int split_action_bar =
            com.obratix.android.proxy.R.id.split_action_bar;

        public static final int add = com.obratix.android.proxy.R.id.add;

        public static final int action_image = com.obratix.android.proxy.R.id.action_image;

        public static final int search_plate = com.obratix.android.proxy.R.id.search_plate;

        public static final int checkbox = com.obratix.android.proxy.R.id.checkbox;

        public static final int on = com.obratix.android.proxy.R.id.on;

        public static final int accessibility_custom_action_15 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_15;

        public static final int accessibility_custom_action_14 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_14;

        public static final int accessibility_custom_action_13 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_13;

        public static final int accessibility_custom_action_19 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_19;

        public static final int accessibility_custom_action_18 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_18;

        public static final int off = com.obratix.android.proxy.R.id.off;

        public static final int scrollIndicatorDown =
            com.obratix.android.proxy.R.id.scrollIndicatorDown;

        public static final int action_menu_divider =
            com.obratix.android.proxy.R.id.action_menu_divider;

        public static final int expand_activities_button =
            com.obratix.android.proxy.R.id.expand_activities_button;

        public static final int search_bar = com.obratix.android.proxy.R.id.search_bar;

        public static final int search_go_btn =
            com.obratix.android.proxy.R.id.search_go_btn;

        public static final int contentPanel =
            com.obratix.android.proxy.R.id.contentPanel;

        public static final int multiply = com.obratix.android.proxy.R.id.multiply;

        public static final int accessibility_custom_action_20 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_20;

        public static final int src_over = com.obratix.android.proxy.R.id.src_over;

        public static final int accessibility_custom_action_26 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_26;

        public static final int accessibility_custom_action_27 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_27;

        public static final int accessibility_custom_action_24 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_24;

        public static final int accessibility_custom_action_25 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_25;

        public static final int list_item = com.obratix.android.proxy.R.id.list_item;

        public static final int right_side = com.obratix.android.proxy.R.id.right_side;

        public static final int accessibility_custom_action_9 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_9;

        public static final int search_mag_icon =
            com.obratix.android.proxy.R.id.search_mag_icon;

        public static final int progress_circular =
            com.obratix.android.proxy.R.id.progress_circular;

        public static final int accessibility_custom_action_30 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_30;

        public static final int alertTitle =
            com.obratix.android.proxy.R.id.alertTitle;

        public static final int media_actions =
            com.obratix.android.proxy.R.id.media_actions;

        public static final int search_close_btn =
            com.obratix.android.proxy.R.id.search_close_btn;

        public static final int titleDividerNoCustom =
            com.obratix.android.proxy.R.id.titleDividerNoCustom;

        public static final int start = com.obratix.android.proxy.R.id.start;

        public static final int tag_transition_group =
            com.obratix.android.proxy.R.id.tag_transition_group;

        public static final int default_activity_button =
            com.obratix.android.proxy.R.id.default_activity_button;

        public static final int none = com.obratix.android.proxy.R.id.none;

        public static final int normal = com.obratix.android.proxy.R.id.normal;

        public static final int right_icon = com.obratix.android.proxy.R.id.right_icon;

        public static final int uniform = com.obratix.android.proxy.R.id.uniform;

        public static final int home = com.obratix.android.proxy.R.id.home;

        public static final int shortcut = com.obratix.android.proxy.R.id.shortcut;

        public static final int line3 = com.obratix.android.proxy.R.id.line3;

        public static final int accessibility_custom_action_31 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_31;

        public static final int activity_chooser_view_content =
            com.obratix.android.proxy.R.id.activity_chooser_view_content;

        public static final int customPanel =
            com.obratix.android.proxy.R.id.customPanel;

        public static final int italic = com.obratix.android.proxy.R.id.italic;

        public static final int expanded_menu =
            com.obratix.android.proxy.R.id.expanded_menu;

        public static final int screen = com.obratix.android.proxy.R.id.screen;

        public static final int bottom = com.obratix.android.proxy.R.id.bottom;

        public static final int submit_area = com.obratix.android.proxy.R.id.submit_area;

        public static final int status_bar_latest_event_content =
            com.obratix.android.proxy.R.id.status_bar_latest_event_content;

        public static final int listMode =
            com.obratix.android.proxy.R.id.listMode;

        public static final int notification_main_column_container =
            com.obratix.android.proxy.R.id.notification_main_column_container;

        public static final int accessibility_custom_action_5 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_5;

        public static final int accessibility_custom_action_4 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_4;

        public static final int accessibility_custom_action_7 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_7;

        public static final int accessibility_custom_action_6 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_6;

        public static final int accessibility_custom_action_1 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_1;

        public static final int accessibility_custom_action_0 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_0;

        public static final int accessibility_custom_action_3 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_3;

        public static final int accessibility_custom_action_2 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_2;

        public static final int action0 = com.obratix.android.proxy.R.id.action0;

        public static final int up = com.obratix.android.proxy.R.id.up;

        public static final int accessibility_custom_action_8 =
            com.obratix.android.proxy.R.id.accessibility_custom_action_8;

        public static final int right = com.obratix.android.proxy.R.id.right;

        public static final int end_padder = com.obratix.android.proxy.R.id.end_padder;
    }
}
