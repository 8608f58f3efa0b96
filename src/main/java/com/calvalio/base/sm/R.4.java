package com.calvalio.base.sm;

public final class R {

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
