package com.calvalio.base.sm;

// Resource identifier constants, each copied from the proxy R class.
public final class R {
	public static final class layout {
		public static final int abc_action_bar_title_item = com.obratix.android.proxy.R.layout.abc_action_bar_title_item;
		public static final int abc_action_bar_up_container = com.obratix.android.proxy.R.layout.abc_action_bar_up_container;
		public static final int abc_action_menu_item_layout = com.obratix.android.proxy.R.layout.abc_action_menu_item_layout;
		public static final int abc_action_menu_layout = com.obratix.android.proxy.R.layout.abc_action_menu_layout;
		public static final int abc_action_mode_bar = com.obratix.android.proxy.R.layout.abc_action_mode_bar;
		public static final int abc_action_mode_close_item_material = com.obratix.android.proxy.R.layout.abc_action_mode_close_item_material;
		public static final int abc_activity_chooser_view = com.obratix.android.proxy.R.layout.abc_activity_chooser_view;
		public static final int abc_activity_chooser_view_list_item = com.obratix.android.proxy.R.layout.abc_activity_chooser_view_list_item;
		public static final int abc_alert_dialog_button_bar_material = com.obratix.android.proxy.R.layout.abc_alert_dialog_button_bar_material;
		public static final int abc_alert_dialog_material = com.obratix.android.proxy.R.layout.abc_alert_dialog_material;
		public static final int abc_alert_dialog_title_material = com.obratix.android.proxy.R.layout.abc_alert_dialog_title_material;
		public static final int abc_cascading_menu_item_layout = com.obratix.android.proxy.R.layout.abc_cascading_menu_item_layout;
		public static final int abc_dialog_title_material = com.obratix.android.proxy.R.layout.abc_dialog_title_material;
		public static final int abc_expanded_menu_layout = com.obratix.android.proxy.R.layout.abc_expanded_menu_layout;
		public static final int abc_list_menu_item_checkbox = com.obratix.android.proxy.R.layout.abc_list_menu_item_checkbox;
		public static final int abc_list_menu_item_icon = com.obratix.android.proxy.R.layout.abc_list_menu_item_icon;
		public static final int abc_list_menu_item_layout = com.obratix.android.proxy.R.layout.abc_list_menu_item_layout;
		public static final int abc_list_menu_item_radio = com.obratix.android.proxy.R.layout.abc_list_menu_item_radio;
		public static final int abc_popup_menu_header_item_layout = com.obratix.android.proxy.R.layout.abc_popup_menu_header_item_layout;
		public static final int abc_popup_menu_item_layout = com.obratix.android.proxy.R.layout.abc_popup_menu_item_layout;
		public static final int abc_screen_content_include = com.obratix.android.proxy.R.layout.abc_screen_content_include;
		public static final int abc_screen_simple = com.obratix.android.proxy.R.layout.abc_screen_simple;
		public static final int abc_screen_simple_overlay_action_mode = com.obratix.android.proxy.R.layout.abc_screen_simple_overlay_action_mode;
		public static final int abc_screen_toolbar = com.obratix.android.proxy.R.layout.abc_screen_toolbar;
		public static final int abc_search_dropdown_item_icons_2line = com.obratix.android.proxy.R.layout.abc_search_dropdown_item_icons_2line;
		public static final int abc_search_view = com.obratix.android.proxy.R.layout.abc_search_view;
		public static final int abc_select_dialog_material = com.obratix.android.proxy.R.layout.abc_select_dialog_material;
		public static final int abc_tooltip = com.obratix.android.proxy.R.layout.abc_tooltip;
		public static final int activity_endisable_service = com.obratix.android.proxy.R.layout.activity_endisable_service;
		public static final int custom_dialog = com.obratix.android.proxy.R.layout.custom_dialog;
		public static final int notification_action = com.obratix.android.proxy.R.layout.notification_action;
		public static final int notification_action_tombstone = com.obratix.android.proxy.R.layout.notification_action_tombstone;
		public static final int notification_media_action = com.obratix.android.proxy.R.layout.notification_media_action;
		public static final int notification_media_cancel_action = com.obratix.android.proxy.R.layout.notification_media_cancel_action;
		public static final int notification_template_big_media = com.obratix.android.proxy.R.layout.notification_template_big_media;
		public static final int notification_template_big_media_custom = com.obratix.android.proxy.R.layout.notification_template_big_media_custom;
		public static final int notification_template_big_media_narrow = com.obratix.android.proxy.R.layout.notification_template_big_media_narrow;
		public static final int notification_template_big_media_narrow_custom = com.obratix.android.proxy.R.layout.notification_template_big_media_narrow_custom;
		public static final int notification_template_custom_big = com.obratix.android.proxy.R.layout.notification_template_custom_big;
		public static final int notification_template_icon_group = com.obratix.android.proxy.R.layout.notification_template_icon_group;
		public static final int notification_template_lines_media = com.obratix.android.proxy.R.layout.notification_template_lines_media;
		public static final int notification_template_media = com.obratix.android.proxy.R.layout.notification_template_media;
		public static final int notification_template_media_custom = com.obratix.android.proxy.R.layout.notification_template_media_custom;
		public static final int notification_template_part_chronometer = com.obratix.android.proxy.R.layout.notification_template_part_chronometer;
		public static final int notification_template_part_time = com.obratix.android.proxy.R.layout.notification_template_part_time;
		public static final int select_dialog_item_material = com.obratix.android.proxy.R.layout.select_dialog_item_material;
		public static final int select_dialog_multichoice_material = com.obratix.android.proxy.R.layout.select_dialog_multichoice_material;
		public static final int select_dialog_singlechoice_material = com.obratix.android.proxy.R.layout.select_dialog_singlechoice_material;
		public static final int support_simple_spinner_dropdown_item = com.obratix.android.proxy.R.layout.support_simple_spinner_dropdown_item;
	}

	public static final class string {
		public static final int abc_action_bar_home_description = com.obratix.android.proxy.R.string.abc_action_bar_home_description;
		public static final int abc_action_bar_up_description = com.obratix.android.proxy.R.string.abc_action_bar_up_description;
		public static final int abc_action_menu_overflow_description = com.obratix.android.proxy.R.string.abc_action_menu_overflow_description;
		public static final int abc_action_mode_done = com.obratix.android.proxy.R.string.abc_action_mode_done;
		public static final int abc_activity_chooser_view_see_all = com.obratix.android.proxy.R.string.abc_activity_chooser_view_see_all;
		public static final int abc_activitychooserview_choose_application = com.obratix.android.proxy.R.string.abc_activitychooserview_choose_application;
		public static final int abc_capital_off = com.obratix.android.proxy.R.string.abc_capital_off;
		public static final int abc_capital_on = com.obratix.android.proxy.R.string.abc_capital_on;
		public static final int abc_font_family_body_1_material = com.obratix.android.proxy.R.string.abc_font_family_body_1_material;
		public static final int abc_font_family_body_2_material = com.obratix.android.proxy.R.string.abc_font_family_body_2_material;
		public static final int abc_font_family_button_material = com.obratix.android.proxy.R.string.abc_font_family_button_material;
		public static final int abc_font_family_caption_material = com.obratix.android.proxy.R.string.abc_font_family_caption_material;
		public static final int abc_font_family_display_1_material = com.obratix.android.proxy.R.string.abc_font_family_display_1_material;
		public static final int abc_font_family_display_2_material = com.obratix.android.proxy.R.string.abc_font_family_display_2_material;
		public static final int abc_font_family_display_3_material = com.obratix.android.proxy.R.string.abc_font_family_display_3_material;
		public static final int abc_font_family_display_4_material = com.obratix.android.proxy.R.string.abc_font_family_display_4_material;
		public static final int abc_font_family_headline_material = com.obratix.android.proxy.R.string.abc_font_family_headline_material;
		public static final int abc_font_family_menu_material = com.obratix.android.proxy.R.string.abc_font_family_menu_material;
		public static final int abc_font_family_subhead_material = com.obratix.android.proxy.R.string.abc_font_family_subhead_material;
		public static final int abc_font_family_title_material = com.obratix.android.proxy.R.string.abc_font_family_title_material;
		public static final int abc_menu_alt_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_alt_shortcut_label;
		public static final int abc_menu_ctrl_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_ctrl_shortcut_label;
		public static final int abc_menu_delete_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_delete_shortcut_label;
		public static final int abc_menu_enter_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_enter_shortcut_label;
		public static final int abc_menu_function_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_function_shortcut_label;
		public static final int abc_menu_meta_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_meta_shortcut_label;
		public static final int abc_menu_shift_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_shift_shortcut_label;
		public static final int abc_menu_space_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_space_shortcut_label;
		public static final int abc_menu_sym_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_sym_shortcut_label;
		public static final int abc_prepend_shortcut_label = com.obratix.android.proxy.R.string.abc_prepend_shortcut_label;
		public static final int abc_search_hint = com.obratix.android.proxy.R.string.abc_search_hint;
		public static final int abc_searchview_description_clear = com.obratix.android.proxy.R.string.abc_searchview_description_clear;
		public static final int abc_searchview_description_query = com.obratix.android.proxy.R.string.abc_searchview_description_query;
		public static final int abc_searchview_description_search = com.obratix.android.proxy.R.string.abc_searchview_description_search;
		public static final int abc_searchview_description_submit = com.obratix.android.proxy.R.string.abc_searchview_description_submit;
		public static final int abc_searchview_description_voice = com.obratix.android.proxy.R.string.abc_searchview_description_voice;
		public static final int abc_shareactionprovider_share_with = com.obratix.android.proxy.R.string.abc_shareactionprovider_share_with;
		public static final int abc_shareactionprovider_share_with_application = com.obratix.android.proxy.R.string.abc_shareactionprovider_share_with_application;
		public static final int abc_toolbar_collapse_description = com.obratix.android.proxy.R.string.abc_toolbar_collapse_description;
		public static final int app_name = com.obratix.android.proxy.R.string.app_name;
		public static final int hms_apk_not_installed_hints = com.obratix.android.proxy.R.string.hms_apk_not_installed_hints;
		public static final int hms_bindfaildlg_message = com.obratix.android.proxy.R.string.hms_bindfaildlg_message;
		public static final int hms_bindfaildlg_title = com.obratix.android.proxy.R.string.hms_bindfaildlg_title;
		public static final int hms_confirm = com.obratix.android.proxy.R.string.hms_confirm;
		public static final int hms_is_spoof = com.obratix.android.proxy.R.string.hms_is_spoof;
		public static final int hms_spoof_hints = com.obratix.android.proxy.R.string.hms_spoof_hints;
		public static final int identifier_hiad_str_2 = com.obratix.android.proxy.R.string.identifier_hiad_str_2;
		public static final int identifier_hiad_str_3 = com.obratix.android.proxy.R.string.identifier_hiad_str_3;
		public static final int push_cat_body = com.obratix.android.proxy.R.string.push_cat_body;
		public static final int push_cat_head = com.obratix.android.proxy.R.string.push_cat_head;
		public static final int search_menu_title = com.obratix.android.proxy.R.string.search_menu_title;
		public static final int status_bar_notification_info_overflow = com.obratix.android.proxy.R.string.status_bar_notification_info_overflow;
	}

	public static final class style {
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabBar;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
		public static final int Widget_AppCompat_Light_ActionBar_TabText = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabText;
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
		public static final int Widget_AppCompat_Light_ActionBar_TabView = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabView;
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
		public static final int Widget_AppCompat_Light_ActionButton = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionButton;
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionButton_Overflow;
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActionMode_Inverse;
		public static final int Widget_AppCompat_Light_ActivityChooserView = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ActivityChooserView;
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_AutoCompleteTextView;
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
		public static final int Widget_AppCompat_Light_ListPopupWindow = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ListPopupWindow;
		public static final int Widget_AppCompat_Light_ListView_DropDown = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_ListView_DropDown;
		public static final int Widget_AppCompat_Light_PopupMenu = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_PopupMenu;
		public static final int Widget_AppCompat_Light_PopupMenu_Overflow = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
		public static final int Widget_AppCompat_Light_SearchView = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_SearchView;
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.obratix.android.proxy.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
		public static final int Widget_AppCompat_ListMenuView = com.obratix.android.proxy.R.style.Widget_AppCompat_ListMenuView;
		public static final int Widget_AppCompat_ListPopupWindow = com.obratix.android.proxy.R.style.Widget_AppCompat_ListPopupWindow;
		public static final int Widget_AppCompat_ListView = com.obratix.android.proxy.R.style.Widget_AppCompat_ListView;
		public static final int Widget_AppCompat_ListView_DropDown = com.obratix.android.proxy.R.style.Widget_AppCompat_ListView_DropDown;
		public static final int Widget_AppCompat_ListView_Menu = com.obratix.android.proxy.R.style.Widget_AppCompat_ListView_Menu;
		public static final int Widget_AppCompat_PopupMenu = com.obratix.android.proxy.R.style.Widget_AppCompat_PopupMenu;
		public static final int Widget_AppCompat_PopupMenu_Overflow = com.obratix.android.proxy.R.style.Widget_AppCompat_PopupMenu_Overflow;
		public static final int Widget_AppCompat_PopupWindow = com.obratix.android.proxy.R.style.Widget_AppCompat_PopupWindow;
		public static final int Widget_AppCompat_ProgressBar = com.obratix.android.proxy.R.style.Widget_AppCompat_ProgressBar;
		public static final int Widget_AppCompat_ProgressBar_Horizontal = com.obratix.android.proxy.R.style.Widget_AppCompat_ProgressBar_Horizontal;
		public static final int Widget_AppCompat_RatingBar = com.obratix.android.proxy.R.style.Widget_AppCompat_RatingBar;
		public static final int Widget_AppCompat_RatingBar_Indicator = com.obratix.android.proxy.R.style.Widget_AppCompat_RatingBar_Indicator;
		public static final int Widget_AppCompat_RatingBar_Small = com.obratix.android.proxy.R.style.Widget_AppCompat_RatingBar_Small;
		public static final int Widget_AppCompat_SearchView = com.obratix.android.proxy.R.style.Widget_AppCompat_SearchView;
		public static final int Widget_AppCompat_SearchView_ActionBar = com.obratix.android.proxy.R.style.Widget_AppCompat_SearchView_ActionBar;
		public static final int Widget_AppCompat_SeekBar = com.obratix.android.proxy.R.style.Widget_AppCompat_SeekBar;
		public static final int Widget_AppCompat_SeekBar_Discrete = com.obratix.android.proxy.R.style.Widget_AppCompat_SeekBar_Discrete;
		public static final int Widget_AppCompat_Spinner = com.obratix.android.proxy.R.style.Widget_AppCompat_Spinner;
		public static final int Widget_AppCompat_Spinner_DropDown = com.obratix.android.proxy.R.style.Widget_AppCompat_Spinner_DropDown;
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = com.obratix.android.proxy.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
		public static final int Widget_AppCompat_Spinner_Underlined = com.obratix.android.proxy.R.style.Widget_AppCompat_Spinner_Underlined;
		public static final int Widget_AppCompat_TextView = com.obratix.android.proxy.R.style.Widget_AppCompat_TextView;
		public static final int Widget_AppCompat_TextView_SpinnerItem = com.obratix.android.proxy.R.style.Widget_AppCompat_TextView_SpinnerItem;
		public static final int Widget_AppCompat_Toolbar = com.obratix.android.proxy.R.style.Widget_AppCompat_Toolbar;
		public static final int Widget_AppCompat_Toolbar_Button_Navigation = com.obratix.android.proxy.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
		public static final int Widget_Compat_NotificationActionContainer = com.obratix.android.proxy.R.style.Widget_Compat_NotificationActionContainer;
		public static final int Widget_Compat_NotificationActionText = com.obratix.android.proxy.R.style.Widget_Compat_NotificationActionText;
		public static final int Widget_Support_CoordinatorLayout = com.obratix.android.proxy.R.style.Widget_Support_CoordinatorLayout;
	}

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

    public final static class dimen {
        public static final int abc_action_bar_content_inset_material = com.obratix.android.proxy.R.dimen.abc_action_bar_content_inset_material;
        public static final int abc_action_bar_content_inset_with_nav = com.obratix.android.proxy.R.dimen.abc_action_bar_content_inset_with_nav;
        public static final int abc_action_bar_default_height_material = com.obratix.android.proxy.R.dimen.abc_action_bar_default_height_material;
        public static final int abc_action_bar_default_padding_end_material = com.obratix.android.proxy.R.dimen.abc_action_bar_default_padding_end_material;
        public static final int abc_action_bar_default_padding_start_material = com.obratix.android.proxy.R.dimen.abc_action_bar_default_padding_start_material;
        public static final int abc_action_bar_elevation_material = com.obratix.android.proxy.R.dimen.abc_action_bar_elevation_material;
        public static final int abc_action_bar_icon_vertical_padding_material = com.obratix.android.proxy.R.dimen.abc_action_bar_icon_vertical_padding_material;
        public static final int abc_action_bar_overflow_padding_end_material = com.obratix.android.proxy.R.dimen.abc_action_bar_overflow_padding_end_material;
        public static final int abc_action_bar_overflow_padding_start_material = com.obratix.android.proxy.R.dimen.abc_action_bar_overflow_padding_start_material;
        public static final int abc_action_bar_stacked_max_height = com.obratix.android.proxy.R.dimen.abc_action_bar_stacked_max_height;
        public static final int abc_action_bar_stacked_tab_max_width = com.obratix.android.proxy.R.dimen.abc_action_bar_stacked_tab_max_width;
        public static final int abc_action_bar_subtitle_bottom_margin_material = com.obratix.android.proxy.R.dimen.abc_action_bar_subtitle_bottom_margin_material;
        public static final int abc_action_bar_subtitle_top_margin_material = com.obratix.android.proxy.R.dimen.abc_action_bar_subtitle_top_margin_material;
        public static final int abc_action_button_min_height_material = com.obratix.android.proxy.R.dimen.abc_action_button_min_height_material;
        public static final int abc_action_button_min_width_material = com.obratix.android.proxy.R.dimen.abc_action_button_min_width_material;
        public static final int abc_action_button_min_width_overflow_material = com.obratix.android.proxy.R.dimen.abc_action_button_min_width_overflow_material;
        public static final int abc_alert_dialog_button_bar_height = com.obratix.android.proxy.R.dimen.abc_alert_dialog_button_bar_height;
        public static final int abc_alert_dialog_button_dimen = com.obratix.android.proxy.R.dimen.abc_alert_dialog_button_dimen;
        public static final int abc_button_inset_horizontal_material = com.obratix.android.proxy.R.dimen.abc_button_inset_horizontal_material;
        public static final int abc_button_inset_vertical_material = com.obratix.android.proxy.R.dimen.abc_button_inset_vertical_material;
        public static final int abc_button_padding_horizontal_material = com.obratix.android.proxy.R.dimen.abc_button_padding_horizontal_material;
        public static final int abc_button_padding_vertical_material = com.obratix.android.proxy.R.dimen.abc_button_padding_vertical_material;
        public static final int abc_cascading_menus_min_smallest_width = com.obratix.android.proxy.R.dimen.abc_cascading_menus_min_smallest_width;
        public static final int abc_config_prefDialogWidth = com.obratix.android.proxy.R.dimen.abc_config_prefDialogWidth;
        public static final int abc_control_corner_material = com.obratix.android.proxy.R.dimen.abc_control_corner_material;
        public static final int abc_control_inset_material = com.obratix.android.proxy.R.dimen.abc_control_inset_material;
        public static final int abc_control_padding_material = com.obratix.android.proxy.R.dimen.abc_control_padding_material;
        public static final int abc_dialog_corner_radius_material = com.obratix.android.proxy.R.dimen.abc_dialog_corner_radius_material;
        public static final int abc_dialog_fixed_height_major = com.obratix.android.proxy.R.dimen.abc_dialog_fixed_height_major;
        public static final int abc_dialog_fixed_height_minor = com.obratix.android.proxy.R.dimen.abc_dialog_fixed_height_minor;
        public static final int abc_dialog_fixed_width_major = com.obratix.android.proxy.R.dimen.abc_dialog_fixed_width_major;
        public static final int abc_dialog_fixed_width_minor = com.obratix.android.proxy.R.dimen.abc_dialog_fixed_width_minor;
        public static final int abc_dialog_list_padding_bottom_no_buttons = com.obratix.android.proxy.R.dimen.abc_dialog_list_padding_bottom_no_buttons;
        public static final int abc_dialog_list_padding_top_no_title = com.obratix.android.proxy.R.dimen.abc_dialog_list_padding_top_no_title;
        public static final int abc_dialog_min_width_major = com.obratix.android.proxy.R.dimen.abc_dialog_min_width_major;
        public static final int abc_dialog_min_width_minor = com.obratix.android.proxy.R.dimen.abc_dialog_min_width_minor;
        public static final int abc_dialog_padding_material = com.obratix.android.proxy.R.dimen.abc_dialog_padding_material;
        public static final int abc_dialog_padding_top_material = com.obratix.android.proxy.R.dimen.abc_dialog_padding_top_material;
        public static final int abc_dialog_title_divider_material = com.obratix.android.proxy.R.dimen.abc_dialog_title_divider_material;
        public static final int abc_disabled_alpha_material_dark = com.obratix.android.proxy.R.dimen.abc_disabled_alpha_material_dark;
        public static final int abc_disabled_alpha_material_light = com.obratix.android.proxy.R.dimen.abc_disabled_alpha_material_light;
        public static final int abc_dropdownitem_icon_width = com.obratix.android.proxy.R.dimen.abc_dropdownitem_icon_width;
        public static final int abc_dropdownitem_text_padding_left = com.obratix.android.proxy.R.dimen.abc_dropdownitem_text_padding_left;
        public static final int abc_dropdownitem_text_padding_right = com.obratix.android.proxy.R.dimen.abc_dropdownitem_text_padding_right;
        public static final int abc_edit_text_inset_bottom_material = com.obratix.android.proxy.R.dimen.abc_edit_text_inset_bottom_material;
        public static final int abc_edit_text_inset_horizontal_material = com.obratix.android.proxy.R.dimen.abc_edit_text_inset_horizontal_material;
        public static final int abc_edit_text_inset_top_material = com.obratix.android.proxy.R.dimen.abc_edit_text_inset_top_material;
        public static final int abc_floating_window_z = com.obratix.android.proxy.R.dimen.abc_floating_window_z;
        public static final int abc_list_item_height_large_material = com.obratix.android.proxy.R.dimen.abc_list_item_height_large_material;
        public static final int abc_list_item_height_material = com.obratix.android.proxy.R.dimen.abc_list_item_height_material;
        public static final int abc_list_item_height_small_material = com.obratix.android.proxy.R.dimen.abc_list_item_height_small_material;
        public static final int abc_list_item_padding_horizontal_material = com.obratix.android.proxy.R.dimen.abc_list_item_padding_horizontal_material;
        public static final int abc_panel_menu_list_width = com.obratix.android.proxy.R.dimen.abc_panel_menu_list_width;
        public static final int abc_progress_bar_height_material = com.obratix.android.proxy.R.dimen.abc_progress_bar_height_material;
        public static final int abc_search_view_preferred_height = com.obratix.android.proxy.R.dimen.abc_search_view_preferred_height;
        public static final int abc_search_view_preferred_width = com.obratix.android.proxy.R.dimen.abc_search_view_preferred_width;
        public static final int abc_seekbar_track_background_height_material = com.obratix.android.proxy.R.dimen.abc_seekbar_track_background_height_material;
        public static final int abc_seekbar_track_progress_height_material = com.obratix.android.proxy.R.dimen.abc_seekbar_track_progress_height_material;
        public static final int abc_select_dialog_padding_start_material = com.obratix.android.proxy.R.dimen.abc_select_dialog_padding_start_material;
        public static final int abc_switch_padding = com.obratix.android.proxy.R.dimen.abc_switch_padding;
        public static final int abc_text_size_body_1_material = com.obratix.android.proxy.R.dimen.abc_text_size_body_1_material;
        public static final int abc_text_size_body_2_material = com.obratix.android.proxy.R.dimen.abc_text_size_body_2_material;
        public static final int abc_text_size_button_material = com.obratix.android.proxy.R.dimen.abc_text_size_button_material;
        public static final int abc_text_size_caption_material = com.obratix.android.proxy.R.dimen.abc_text_size_caption_material;
        public static final int abc_text_size_display_1_material = com.obratix.android.proxy.R.dimen.abc_text_size_display_1_material;
        public static final int abc_text_size_display_2_material = com.obratix.android.proxy.R.dimen.abc_text_size_display_2_material;
        public static final int abc_text_size_display_3_material = com.obratix.android.proxy.R.dimen.abc_text_size_display_3_material;
        public static final int abc_text_size_display_4_material = com.obratix.android.proxy.R.dimen.abc_text_size_display_4_material;
        public static final int abc_text_size_headline_material = com.obratix.android.proxy.R.dimen.abc_text_size_headline_material;
        public static final int abc_text_size_large_material = com.obratix.android.proxy.R.dimen.abc_text_size_large_material;
        public static final int abc_text_size_medium_material = com.obratix.android.proxy.R.dimen.abc_text_size_medium_material;
        public static final int abc_text_size_menu_header_material = com.obratix.android.proxy.R.dimen.abc_text_size_menu_header_material;
        public static final int abc_text_size_menu_material = com.obratix.android.proxy.R.dimen.abc_text_size_menu_material;
        public static final int abc_text_size_small_material = com.obratix.android.proxy.R.dimen.abc_text_size_small_material;
        public static final int abc_text_size_subhead_material = com.obratix.android.proxy.R.dimen.abc_text_size_subhead_material;
        public static final int abc_text_size_subtitle_material_toolbar = com.obratix.android.proxy.R.dimen.abc_text_size_subtitle_material_toolbar;
        public static final int abc_text_size_title_material = com.obratix.android.proxy.R.dimen.abc_text_size_title_material;
        public static final int abc_text_size_title_material_toolbar = com.obratix.android.proxy.R.dimen.abc_text_size_title_material_toolbar;
        public static final int compat_button_inset_horizontal_material = com.obratix.android.proxy.R.dimen.compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material = com.obratix.android.proxy.R.dimen.compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material = com.obratix.android.proxy.R.dimen.compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material = com.obratix.android.proxy.R.dimen.compat_button_padding_vertical_material;
        public static final int compat_control_corner_material = com.obratix.android.proxy.R.dimen.compat_control_corner_material;
        public static final int compat_notification_large_icon_max_height = com.obratix.android.proxy.R.dimen.compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width = com.obratix.android.proxy.R.dimen.compat_notification_large_icon_max_width;
        public static final int disabled_alpha_material_dark = com.obratix.android.proxy.R.dimen.disabled_alpha_material_dark;
        public static final int disabled_alpha_material_light = com.obratix.android.proxy.R.dimen.disabled_alpha_material_light;
        public static final int highlight_alpha_material_colored = com.obratix.android.proxy.R.dimen.highlight_alpha_material_colored;
        public static final int highlight_alpha_material_dark = com.obratix.android.proxy.R.dimen.highlight_alpha_material_dark;
        public static final int highlight_alpha_material_light = com.obratix.android.proxy.R.dimen.highlight_alpha_material_light;
        public static final int hint_alpha_material_dark = com.obratix.android.proxy.R.dimen.hint_alpha_material_dark;
        public static final int hint_alpha_material_light = com.obratix.android.proxy.R.dimen.hint_alpha_material_light;
        public static final int hint_pressed_alpha_material_dark = com.obratix.android.proxy.R.dimen.hint_pressed_alpha_material_dark;
        public static final int hint_pressed_alpha_material_light = com.obratix.android.proxy.R.dimen.hint_pressed_alpha_material_light;
        public static final int notification_action_icon_size = com.obratix.android.proxy.R.dimen.notification_action_icon_size;
        public static final int notification_action_text_size = com.obratix.android.proxy.R.dimen.notification_action_text_size;
        public static final int notification_big_circle_margin = com.obratix.android.proxy.R.dimen.notification_big_circle_margin;
        public static final int notification_content_margin_start = com.obratix.android.proxy.R.dimen.notification_content_margin_start;
        public static final int notification_large_icon_height = com.obratix.android.proxy.R.dimen.notification_large_icon_height;
        public static final int notification_large_icon_width = com.obratix.android.proxy.R.dimen.notification_large_icon_width;
        public static final int notification_main_column_padding_top = com.obratix.android.proxy.R.dimen.notification_main_column_padding_top;
        public static final int notification_media_narrow_margin = com.obratix.android.proxy.R.dimen.notification_media_narrow_margin;
        public static final int notification_right_icon_size = com.obratix.android.proxy.R.dimen.notification_right_icon_size;
        public static final int notification_right_side_padding_top = com.obratix.android.proxy.R.dimen.notification_right_side_padding_top;
        public static final int notification_small_icon_background_padding = com.obratix.android.proxy.R.dimen.notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large = com.obratix.android.proxy.R.dimen.notification_small_icon_size_as_large;
        public static final int notification_subtext_size = com.obratix.android.proxy.R.dimen.notification_subtext_size;
        public static final int notification_top_pad = com.obratix.android.proxy.R.dimen.notification_top_pad;
        public static final int notification_top_pad_large_text = com.obratix.android.proxy.R.dimen.notification_top_pad_large_text;
        public static final int subtitle_corner_radius = com.obratix.android.proxy.R.dimen.subtitle_corner_radius;
        public static final int subtitle_outline_width = com.obratix.android.proxy.R.dimen.subtitle_outline_width;
        public static final int subtitle_shadow_offset = com.obratix.android.proxy.R.dimen.subtitle_shadow_offset;
        public static final int subtitle_shadow_radius = com.obratix.android.proxy.R.dimen.subtitle_shadow_radius;
        public static final int tooltip_corner_radius = com.obratix.android.proxy.R.dimen.tooltip_corner_radius;
        public static final int tooltip_horizontal_padding = com.obratix.android.proxy.R.dimen.tooltip_horizontal_padding;
        public static final int tooltip_margin = com.obratix.android.proxy.R.dimen.tooltip_margin;
        public static final int tooltip_precise_anchor_extra_offset = com.obratix.android.proxy.R.dimen.tooltip_precise_anchor_extra_offset;
        public static final int tooltip_precise_anchor_threshold = com.obratix.android.proxy.R.dimen.tooltip_precise_anchor_threshold;
        public static final int tooltip_vertical_padding = com.obratix.android.proxy.R.dimen.tooltip_vertical_padding;
        public static final int tooltip_y_offset_non_touch = com.obratix.android.proxy.R.dimen.tooltip_y_offset_non_touch;
        public static final int tooltip_y_offset_touch = com.obratix.android.proxy.R.dimen.tooltip_y_offset_touch;
    }

    public static final class anim {
        public static final int abc_fade_in = com.obratix.android.proxy.R.anim.abc_fade_in;
        public static final int abc_fade_out = com.obratix.android.proxy.R.anim.abc_fade_out;
        public static final int abc_grow_fade_in_from_bottom = com.obratix.android.proxy.R.anim.abc_grow_fade_in_from_bottom;
        public static final int abc_popup_enter = com.obratix.android.proxy.R.anim.abc_popup_enter;
        public static final int abc_popup_exit = com.obratix.android.proxy.R.anim.abc_popup_exit;
        public static final int abc_shrink_fade_out_from_bottom = com.obratix.android.proxy.R.anim.abc_shrink_fade_out_from_bottom;
        public static final int abc_slide_in_bottom = com.obratix.android.proxy.R.anim.abc_slide_in_bottom;
        public static final int abc_slide_in_top = com.obratix.android.proxy.R.anim.abc_slide_in_top;
        public static final int abc_slide_out_bottom = com.obratix.android.proxy.R.anim.abc_slide_out_bottom;
        public static final int abc_slide_out_top = com.obratix.android.proxy.R.anim.abc_slide_out_top;
        public static final int abc_tooltip_enter = com.obratix.android.proxy.R.anim.abc_tooltip_enter;
        public static final int abc_tooltip_exit = com.obratix.android.proxy.R.anim.abc_tooltip_exit;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
        public static final int btn_checkbox_to_checked_icon_null_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_checked_icon_null_animation;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = com.obratix.android.proxy.R.anim.btn_checkbox_to_unchecked_icon_null_animation;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = com.obratix.android.proxy.R.anim.btn_radio_to_off_mtrl_dot_group_animation;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = com.obratix.android.proxy.R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = com.obratix.android.proxy.R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = com.obratix.android.proxy.R.anim.btn_radio_to_on_mtrl_dot_group_animation;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = com.obratix.android.proxy.R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = com.obratix.android.proxy.R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
    }

    public static final class attr {
        public static final int tooltipForegroundColor = com.obratix.android.proxy.R.attr.tooltipForegroundColor;
        public static final int tooltipFrameBackground = com.obratix.android.proxy.R.attr.tooltipFrameBackground;
        public static final int tooltipText = com.obratix.android.proxy.R.attr.tooltipText;
        public static final int track = com.obratix.android.proxy.R.attr.track;
        public static final int trackTint = com.obratix.android.proxy.R.attr.trackTint;
        public static final int trackTintMode = com.obratix.android.proxy.R.attr.trackTintMode;
        public static final int ttcIndex = com.obratix.android.proxy.R.attr.ttcIndex;
        public static final int viewInflaterClass = com.obratix.android.proxy.R.attr.viewInflaterClass;
        public static final int voiceIcon = com.obratix.android.proxy.R.attr.voiceIcon;
        public static final int windowActionBar = com.obratix.android.proxy.R.attr.windowActionBar;
        public static final int windowActionBarOverlay = com.obratix.android.proxy.R.attr.windowActionBarOverlay;
        public static final int windowActionModeOverlay = com.obratix.android.proxy.R.attr.windowActionModeOverlay;
        public static final int windowFixedHeightMajor = com.obratix.android.proxy.R.attr.windowFixedHeightMajor;
        public static final int windowFixedHeightMinor = com.obratix.android.proxy.R.attr.windowFixedHeightMinor;
        public static final int windowFixedWidthMajor = com.obratix.android.proxy.R.attr.windowFixedWidthMajor;
        public static final int windowFixedWidthMinor = com.obratix.android.proxy.R.attr.windowFixedWidthMinor;
        public static final int windowMinWidthMajor = com.obratix.android.proxy.R.attr.windowMinWidthMajor;
        public static final int windowMinWidthMinor = com.obratix.android.proxy.R.attr.windowMinWidthMinor;
        public static final int windowNoTitle = com.obratix.android.proxy.R.attr.windowNoTitle;
    }
}
