package com.mellavan.mssclientinterface;

public final class R {
    public static final class attr {
        public static final int overlay=0x7f010276;

        public static final int isLoadMore=0x7f010287;

        public static final int max_select=0x7f01029a;

        public static final int mlpb_arrow_height=0x7f010270;

        public static final int mlpb_arrow_width=0x7f01026f;

        public static final int mlpb_background_color=0x7f01026a;

        public static final int mlpb_enable_circle_background=0x7f01026e;

        public static final int mlpb_inner_radius=0x7f010269;

        public static final int mlpb_max=0x7f010272;

        public static final int mlpb_progress=0x7f010271;

        public static final int mlpb_progress_color=0x7f01026b;

        public static final int mlpb_progress_stoke_width=0x7f01026c;

        public static final int mlpb_progress_text_color=0x7f010274;

        public static final int mlpb_progress_text_size=0x7f010273;

        public static final int mlpb_progress_text_visibility=0x7f010275;

        public static final int mlpb_show_arrow=0x7f01026d;

        public static final int progress_arrow_height=0x7f01027f;

        public static final int progress_arrow_width=0x7f01027e;

        public static final int progress_backgroud_color=0x7f01027c;

        public static final int progress_colors=0x7f01027a;

        public static final int progress_max_value=0x7f010282;

        public static final int progress_show_arrow=0x7f01027d;

        public static final int progress_show_circle_backgroud=0x7f010280;

        public static final int progress_size_type=0x7f010286;

        public static final int progress_stoke_width=0x7f01027b;

        public static final int progress_text_color=0x7f010284;

        public static final int progress_text_size=0x7f010283;

        public static final int progress_text_visibility=0x7f010285;

        public static final int progress_value=0x7f010281;

        public static final int sb_background=0x7f010298;

        public static final int sb_border_width=0x7f01028d;

        public static final int sb_button_color=0x7f010296;

        public static final int sb_checked=0x7f010293;

        public static final int sb_checked_color=0x7f01028c;

        public static final int sb_checkline_color=0x7f01028e;

        public static final int sb_checkline_width=0x7f01028f;

        public static final int sb_effect_duration=0x7f010295;

        public static final int sb_enable_effect=0x7f010299;

        public static final int sb_shadow_color=0x7f01028a;

        public static final int sb_shadow_effect=0x7f010294;

        public static final int sb_shadow_offset=0x7f010289;

        public static final int sb_shadow_radius=0x7f010288;

        public static final int sb_show_indicator=0x7f010297;

        public static final int sb_uncheck_color=0x7f01028b;

        public static final int sb_uncheckcircle_color=0x7f010290;

        public static final int sb_uncheckcircle_radius=0x7f010292;

        public static final int sb_uncheckcircle_width=0x7f010291;

        public static final int tag_gravity=0x7f01029b;

        public static final int wave_color=0x7f010278;

        public static final int wave_height_type=0x7f010277;

        public static final int wave_show=0x7f010279;
    }
    public static final class drawable {
        public static final int head_image=0x7f0204e4;

        public static final int ic_action_search=0x7f0204ec;

        public static final int ic_launcher=0x7f020519;

        public static final int letter_bg=0x7f020701;

        public static final int search=0x7f0209cc;

        public static final int search_click=0x7f0209da;

        public static final int search_select=0x7f0209e1;
    }
    public static final class id {
        public static final int big=0x7f0a0031;

        public static final int center=0x7f0a0006;

        public static final int higher=0x7f0a0030;

        public static final int image_src=0x7f0a056f;

        public static final int invisible=0x7f0a002f;

        public static final int left=0x7f0a0032;

        public static final int ll_dialog=0x7f0a03f8;

        public static final int ll_dialog_content=0x7f0a03f9;

        public static final int normal=0x7f0a000e;

        public static final int progress=0x7f0a0570;

        public static final int right=0x7f0a0033;

        public static final int visible=0x7f0a002e;
    }
    public static final class layout {
        public static final int dialog_system_activity=0x7f030100;

        public static final int image_urlview=0x7f03015b;

        public static final int multi_select_item=0x7f0301c8;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class styleable {
        public static final int[] CircleProgressBar={
            0x7f010269, 0x7f01026a, 0x7f01026b, 0x7f01026c,
            0x7f01026d, 0x7f01026e, 0x7f01026f, 0x7f010270,
            0x7f010271, 0x7f010272, 0x7f010273, 0x7f010274,
            0x7f010275
        };
        public static final int CircleProgressBar_mlpb_arrow_height=7;
        public static final int CircleProgressBar_mlpb_arrow_width=6;
        public static final int CircleProgressBar_mlpb_background_color=1;
        public static final int CircleProgressBar_mlpb_enable_circle_background=5;
        public static final int CircleProgressBar_mlpb_inner_radius=0;
        public static final int CircleProgressBar_mlpb_max=9;
        public static final int CircleProgressBar_mlpb_progress=8;
        public static final int CircleProgressBar_mlpb_progress_color=2;
        public static final int CircleProgressBar_mlpb_progress_stoke_width=3;
        public static final int CircleProgressBar_mlpb_progress_text_color=11;
        public static final int CircleProgressBar_mlpb_progress_text_size=10;
        public static final int CircleProgressBar_mlpb_progress_text_visibility=12;
        public static final int CircleProgressBar_mlpb_show_arrow=4;

        public static final int[] MaterialRefreshLayout={
            0x7f010276, 0x7f010277, 0x7f010278, 0x7f010279,
            0x7f01027a, 0x7f01027b, 0x7f01027c, 0x7f01027d,
            0x7f01027e, 0x7f01027f, 0x7f010280, 0x7f010281,
            0x7f010282, 0x7f010283, 0x7f010284, 0x7f010285,
            0x7f010286, 0x7f010287
        };
        public static final int MaterialRefreshLayout_overlay=0;

        public static final int MaterialRefreshLayout_progress_arrow_height=9;

        public static final int MaterialRefreshLayout_progress_arrow_width=8;

        public static final int MaterialRefreshLayout_progress_backgroud_color=6;

        public static final int MaterialRefreshLayout_progress_colors=4;

        public static final int MaterialRefreshLayout_progress_max_value=12;

        public static final int MaterialRefreshLayout_progress_show_arrow=7;

        public static final int MaterialRefreshLayout_progress_show_circle_backgroud=10;

        public static final int MaterialRefreshLayout_progress_size_type=16;

        public static final int MaterialRefreshLayout_progress_stoke_width=5;

        public static final int MaterialRefreshLayout_progress_text_color=14;

        public static final int MaterialRefreshLayout_progress_text_size=13;

        public static final int MaterialRefreshLayout_progress_text_visibility=15;

        public static final int MaterialRefreshLayout_progress_value=11;

        public static final int MaterialRefreshLayout_wave_color=2;

        public static final int MaterialRefreshLayout_wave_height_type=1;

        public static final int MaterialRefreshLayout_wave_show=3;

        public static final int MaterialRefreshLayout_isLoadMore=17;

        public static final int[] SwitchButton={
            0x7f010288, 0x7f010289, 0x7f01028a, 0x7f01028b,
            0x7f01028c, 0x7f01028d, 0x7f01028e, 0x7f01028f,
            0x7f010290, 0x7f010291, 0x7f010292, 0x7f010293,
            0x7f010294, 0x7f010295, 0x7f010296, 0x7f010297,
            0x7f010298, 0x7f010299
        };
        public static final int SwitchButton_sb_background=16;

        public static final int SwitchButton_sb_border_width=5;

        public static final int SwitchButton_sb_button_color=14;

        public static final int SwitchButton_sb_checked=11;

        public static final int SwitchButton_sb_checked_color=4;

        public static final int SwitchButton_sb_checkline_color=6;

        public static final int SwitchButton_sb_checkline_width=7;

        public static final int SwitchButton_sb_effect_duration=13;

        public static final int SwitchButton_sb_enable_effect=17;

        public static final int SwitchButton_sb_shadow_color=2;

        public static final int SwitchButton_sb_shadow_effect=12;

        public static final int SwitchButton_sb_shadow_offset=1;

        public static final int SwitchButton_sb_shadow_radius=0;

        public static final int SwitchButton_sb_show_indicator=15;

        public static final int SwitchButton_sb_uncheck_color=3;

        public static final int SwitchButton_sb_uncheckcircle_color=8;

        public static final int SwitchButton_sb_uncheckcircle_radius=10;

        public static final int SwitchButton_sb_uncheckcircle_width=9;

        public static final int[] TagFlowLayout={
            0x7f01029a, 0x7f01029b
        };
        public static final int TagFlowLayout_max_select=0;

        public static final int TagFlowLayout_tag_gravity=1;
    }
}
