package com.wt.wtApp;

public final class R {

    public static final class anim {

        public static final int slide_down = 0x7f010000;
        public static final int slide_up = 0x7f010001;
    }

    public static final class attr {

        public static final int coordinatorLayoutStyle = 0x7f020000;
        public static final int font = 0x7f020001;
        public static final int fontProviderAuthority = 0x7f020002;
        public static final int fontProviderCerts = 0x7f020003;
        public static final int fontProviderFetchStrategy = 0x7f020004;
        public static final int fontProviderFetchTimeout = 0x7f020005;
        public static final int fontProviderPackage = 0x7f020006;
        public static final int fontProviderQuery = 0x7f020007;
        public static final int fontStyle = 0x7f020008;
        public static final int fontWeight = 0x7f020009;
        public static final int keylines = 0x7f02000a;
        public static final int layout_anchor = 0x7f02000b;
        public static final int layout_anchorGravity = 0x7f02000c;
        public static final int layout_behavior = 0x7f02000d;
        public static final int layout_dodgeInsetEdges = 0x7f02000e;
        public static final int layout_insetEdge = 0x7f02000f;
        public static final int layout_keyline = 0x7f020010;
        public static final int statusBarBackground = 0x7f020011;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f030000;
    }

    public static final class color {

        public static final int black = 0x7f040000;
        public static final int blue = 0x7f040001;
        public static final int gray = 0x7f040002;
        public static final int gray_333300 = 0x7f040003;
        public static final int gray_333333 = 0x7f040004;
        public static final int gray_888888 = 0x7f040005;
        public static final int gray_9b9b9b = 0x7f040006;
        public static final int gray_F5F5F5 = 0x7f040007;
        public static final int notification_action_color_filter = 0x7f040008;
        public static final int notification_icon_bg_color = 0x7f040009;
        public static final int notification_material_background_media_default_color = 0x7f04000a;
        public static final int orange_ffa95c = 0x7f04000b;
        public static final int primary_text_default_material_dark = 0x7f04000c;
        public static final int ripple_material_light = 0x7f04000d;
        public static final int secondary_text_default_material_dark = 0x7f04000e;
        public static final int secondary_text_default_material_light = 0x7f04000f;
        public static final int theme_color = 0x7f040010;
        public static final int tr = 0x7f040011;
        public static final int tr1 = 0x7f040012;
        public static final int white = 0x7f040013;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f050000;
        public static final int compat_button_inset_vertical_material = 0x7f050001;
        public static final int compat_button_padding_horizontal_material = 0x7f050002;
        public static final int compat_button_padding_vertical_material = 0x7f050003;
        public static final int compat_control_corner_material = 0x7f050004;
        public static final int notification_action_icon_size = 0x7f050005;
        public static final int notification_action_text_size = 0x7f050006;
        public static final int notification_big_circle_margin = 0x7f050007;
        public static final int notification_content_margin_start = 0x7f050008;
        public static final int notification_large_icon_height = 0x7f050009;
        public static final int notification_large_icon_width = 0x7f05000a;
        public static final int notification_main_column_padding_top = 0x7f05000b;
        public static final int notification_media_narrow_margin = 0x7f05000c;
        public static final int notification_right_icon_size = 0x7f05000d;
        public static final int notification_right_side_padding_top = 0x7f05000e;
        public static final int notification_small_icon_background_padding = 0x7f05000f;
        public static final int notification_small_icon_size_as_large = 0x7f050010;
        public static final int notification_subtext_size = 0x7f050011;
        public static final int notification_top_pad = 0x7f050012;
        public static final int notification_top_pad_large_text = 0x7f050013;
    }

    public static final class drawable {

        public static final int arrow3 = 0x7f060000;
        public static final int back = 0x7f060001;
        public static final int back_img3 = 0x7f060002;
        public static final int cancel_img_pop = 0x7f060003;
        public static final int default_img = 0x7f060004;
        public static final int dialog_shape = 0x7f060005;
        public static final int ic_launcher = 0x7f060006;
        public static final int ic_launcher_background = 0x7f060007;
        public static final int icon = 0x7f060008;
        public static final int loading = 0x7f060009;
        public static final int login_bg1 = 0x7f06000a;
        public static final int login_pwd = 0x7f06000b;
        public static final int login_user = 0x7f06000c;
        public static final int logo = 0x7f06000d;
        public static final int ly_img = 0x7f06000e;
        public static final int main_img1 = 0x7f06000f;
        public static final int main_img2 = 0x7f060010;
        public static final int main_img3 = 0x7f060011;
        public static final int main_img4 = 0x7f060012;
        public static final int main_img5 = 0x7f060013;
        public static final int main_img6 = 0x7f060014;
        public static final int mine_gy_img = 0x7f060015;
        public static final int notification_action_background = 0x7f060016;
        public static final int notification_bg = 0x7f060017;
        public static final int notification_bg_low = 0x7f060018;
        public static final int notification_bg_low_normal = 0x7f060019;
        public static final int notification_bg_low_pressed = 0x7f06001a;
        public static final int notification_bg_normal = 0x7f06001b;
        public static final int notification_bg_normal_pressed = 0x7f06001c;
        public static final int notification_icon_background = 0x7f06001d;
        public static final int notification_template_icon_bg = 0x7f06001e;
        public static final int notification_template_icon_low_bg = 0x7f06001f;
        public static final int notification_tile_bg = 0x7f060020;
        public static final int notify_panel_notification_icon_bg = 0x7f060021;
        public static final int orange_shape = 0x7f060022;
        public static final int play_img = 0x7f060023;
        public static final int point_01 = 0x7f060024;
        public static final int point_02 = 0x7f060025;
        public static final int progress_rotate = 0x7f060026;
        public static final int pt_img = 0x7f060027;
        public static final int right_arrow3 = 0x7f060028;
        public static final int set_img = 0x7f060029;
        public static final int sofa_seekbar = 0x7f06002a;
        public static final int sx_img = 0x7f06002b;
        public static final int title = 0x7f06002c;
        public static final int tjm_img = 0x7f06002d;
        public static final int white_img = 0x7f06002e;
        public static final int xlistview_arrow = 0x7f06002f;
        public static final int xx_img = 0x7f060030;
    }

    public static final class id {

        public static final int action0 = 0x7f070000;
        public static final int action_container = 0x7f070001;
        public static final int action_divider = 0x7f070002;
        public static final int action_image = 0x7f070003;
        public static final int action_text = 0x7f070004;
        public static final int actions = 0x7f070005;
        public static final int all = 0x7f070006;
        public static final int async = 0x7f070007;
        public static final int back_to_home = 0x7f070008;
        public static final int blocking = 0x7f070009;
        public static final int bottom = 0x7f07000a;
        public static final int cancel_action = 0x7f07000b;
        public static final int center = 0x7f07000c;
        public static final int center_horizontal = 0x7f07000d;
        public static final int center_vertical = 0x7f07000e;
        public static final int child_layout = 0x7f07000f;
        public static final int chronometer = 0x7f070010;
        public static final int city_grid_item_grid = 0x7f070011;
        public static final int clip_horizontal = 0x7f070012;
        public static final int clip_vertical = 0x7f070013;
        public static final int end = 0x7f070014;
        public static final int end_padder = 0x7f070015;
        public static final int fill = 0x7f070016;
        public static final int fill_horizontal = 0x7f070017;
        public static final int fill_vertical = 0x7f070018;
        public static final int forever = 0x7f070019;
        public static final int forum_list_fragment_listView = 0x7f07001a;
        public static final int forum_viewpager_viewGroup = 0x7f07001b;
        public static final int head_img = 0x7f07001c;
        public static final int head_left = 0x7f07001d;
        public static final int head_left_icon = 0x7f07001e;
        public static final int head_left_text = 0x7f07001f;
        public static final int head_logo = 0x7f070020;
        public static final int head_rela = 0x7f070021;
        public static final int head_right = 0x7f070022;
        public static final int head_title = 0x7f070023;
        public static final int hy = 0x7f070024;
        public static final int icon = 0x7f070025;
        public static final int icon_group = 0x7f070026;
        public static final int img1 = 0x7f070027;
        public static final int img3 = 0x7f070028;
        public static final int img4 = 0x7f070029;
        public static final int img6 = 0x7f07002a;
        public static final int index_img1 = 0x7f07002b;
        public static final int index_img2 = 0x7f07002c;
        public static final int index_img3 = 0x7f07002d;
        public static final int index_img4 = 0x7f07002e;
        public static final int index_img5 = 0x7f07002f;
        public static final int index_text1 = 0x7f070030;
        public static final int index_text2 = 0x7f070031;
        public static final int index_text3 = 0x7f070032;
        public static final int index_text4 = 0x7f070033;
        public static final int index_text5 = 0x7f070034;
        public static final int info = 0x7f070035;
        public static final int italic = 0x7f070036;
        public static final int item_img = 0x7f070037;
        public static final int item_text = 0x7f070038;
        public static final int left = 0x7f070039;
        public static final int line = 0x7f07003a;
        public static final int line1 = 0x7f07003b;
        public static final int line3 = 0x7f07003c;
        public static final int linear = 0x7f07003d;
        public static final int live_child_head_view_grid = 0x7f07003e;
        public static final int login_activity_bs = 0x7f07003f;
        public static final int login_activity_cancel_pwd = 0x7f070040;
        public static final int login_activity_cancel_pwd1 = 0x7f070041;
        public static final int login_activity_cancel_userName = 0x7f070042;
        public static final int login_activity_check = 0x7f070043;
        public static final int login_activity_forget = 0x7f070044;
        public static final int login_activity_login = 0x7f070045;
        public static final int login_activity_pwd = 0x7f070046;
        public static final int login_activity_pwd1 = 0x7f070047;
        public static final int login_activity_registered = 0x7f070048;
        public static final int login_activity_userName = 0x7f070049;
        public static final int mainBrowserLayout = 0x7f07004a;
        public static final int main_activity_banner_view_linear = 0x7f07004b;
        public static final int main_activity_banner_view_pager = 0x7f07004c;
        public static final int main_activity_bq = 0x7f07004d;
        public static final int main_activity_index = 0x7f07004e;
        public static final int main_activity_linear1 = 0x7f07004f;
        public static final int main_activity_linear2 = 0x7f070050;
        public static final int main_activity_linear3 = 0x7f070051;
        public static final int main_activity_more = 0x7f070052;
        public static final int main_activity_more_linear = 0x7f070053;
        public static final int main_activity_rela = 0x7f070054;
        public static final int media_actions = 0x7f070055;
        public static final int more_view_item_img1 = 0x7f070056;
        public static final int more_view_item_linear1 = 0x7f070057;
        public static final int more_view_item_text1 = 0x7f070058;
        public static final int navi_back = 0x7f070059;
        public static final int none = 0x7f07005a;
        public static final int normal = 0x7f07005b;
        public static final int notification_background = 0x7f07005c;
        public static final int notification_main_column = 0x7f07005d;
        public static final int notification_main_column_container = 0x7f07005e;
        public static final int pop_pogress_view_bar = 0x7f07005f;
        public static final int pop_pogress_view_cancel = 0x7f070060;
        public static final int pop_pogress_view_id = 0x7f070061;
        public static final int pop_pogress_view_pro = 0x7f070062;
        public static final int progress_linear = 0x7f070063;
        public static final int progress_linear1 = 0x7f070064;
        public static final int prolayout = 0x7f070065;
        public static final int pull_to_load_image = 0x7f070066;
        public static final int radioBtn1 = 0x7f070067;
        public static final int radioBtn2 = 0x7f070068;
        public static final int radioBtn3 = 0x7f070069;
        public static final int radioGroup = 0x7f07006a;
        public static final int right = 0x7f07006b;
        public static final int right_icon = 0x7f07006c;
        public static final int right_side = 0x7f07006d;
        public static final int set_activity_change = 0x7f07006e;
        public static final int set_activity_logout = 0x7f07006f;
        public static final int start = 0x7f070070;
        public static final int status_bar_latest_event_content = 0x7f070071;
        public static final int tag_transition_group = 0x7f070072;
        public static final int text = 0x7f070073;
        public static final int text2 = 0x7f070074;
        public static final int time = 0x7f070075;
        public static final int title = 0x7f070076;
        public static final int tool_bar = 0x7f070077;
        public static final int top = 0x7f070078;
        public static final int view_pager_item_image = 0x7f070079;
        public static final int web_activity_webView = 0x7f07007a;
        public static final int xlistview_footer_content = 0x7f07007b;
        public static final int xlistview_footer_hint_textview = 0x7f07007c;
        public static final int xlistview_footer_progressbar = 0x7f07007d;
        public static final int xlistview_header_arrow = 0x7f07007e;
        public static final int xlistview_header_content = 0x7f07007f;
        public static final int xlistview_header_hint_textview = 0x7f070080;
        public static final int xlistview_header_progressbar = 0x7f070081;
        public static final int xlistview_header_text = 0x7f070082;
        public static final int xlistview_header_time = 0x7f070083;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int status_bar_notification_info_maxnum = 0x7f080001;
    }

    public static final class layout {

        public static final int activity_main = 0x7f090000;
        public static final int activity_splash = 0x7f090001;
        public static final int banner_item = 0x7f090002;
        public static final int change_pwd_activity = 0x7f090003;
        public static final int head_view = 0x7f090004;
        public static final int head_view1 = 0x7f090005;
        public static final int head_view2 = 0x7f090006;
        public static final int live_child_grid_item = 0x7f090007;
        public static final int login_activity = 0x7f090008;
        public static final int main_activity = 0x7f090009;
        public static final int more_activity = 0x7f09000a;
        public static final int more_view_item = 0x7f09000b;
        public static final int notification_action = 0x7f09000c;
        public static final int notification_action_tombstone = 0x7f09000d;
        public static final int notification_media_action = 0x7f09000e;
        public static final int notification_media_cancel_action = 0x7f09000f;
        public static final int notification_template_big_media = 0x7f090010;
        public static final int notification_template_big_media_custom = 0x7f090011;
        public static final int notification_template_big_media_narrow = 0x7f090012;
        public static final int notification_template_big_media_narrow_custom = 0x7f090013;
        public static final int notification_template_custom_big = 0x7f090014;
        public static final int notification_template_icon_group = 0x7f090015;
        public static final int notification_template_lines_media = 0x7f090016;
        public static final int notification_template_media = 0x7f090017;
        public static final int notification_template_media_custom = 0x7f090018;
        public static final int notification_template_part_chronometer = 0x7f090019;
        public static final int notification_template_part_time = 0x7f09001a;
        public static final int pop_progresss_view = 0x7f09001b;
        public static final int set_activity = 0x7f09001c;
        public static final int test_list_item = 0x7f09001d;
        public static final int view_pager_item = 0x7f09001e;
        public static final int web_activity = 0x7f09001f;
        public static final int xlistview_footer = 0x7f090020;
        public static final int xlistview_header = 0x7f090021;
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f0a0000;
        public static final int ic_launcher_round = 0x7f0a0001;
    }

    public static final class string {

        public static final int app_name = 0x7f0b0000;
        public static final int data_error = 0x7f0b0001;
        public static final int loading = 0x7f0b0002;
        public static final int network_error = 0x7f0b0003;
        public static final int roles = 0x7f0b0004;
        public static final int sign_out = 0x7f0b0005;
        public static final int status_bar_notification_info_overflow = 0x7f0b0006;
        public static final int xlistview_footer_hint_normal = 0x7f0b0007;
        public static final int xlistview_footer_hint_ready = 0x7f0b0008;
        public static final int xlistview_header_hint_loading = 0x7f0b0009;
        public static final int xlistview_header_hint_normal = 0x7f0b000a;
        public static final int xlistview_header_hint_ready = 0x7f0b000b;
        public static final int xlistview_header_last_time = 0x7f0b000c;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f0c0000;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0001;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0002;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c0003;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c0004;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c0005;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c0006;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c0007;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c0008;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c0009;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c000a;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c000b;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0c000c;
    }

    public static final class styleable {

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = { 0x7f02000a, 0x7f020011 };
        public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f02000b, 0x7f02000c, 0x7f02000d, 0x7f02000e,
                0x7f02000f, 0x7f020010 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = { 0x7f020002, 0x7f020003, 0x7f020004, 0x7f020005, 0x7f020006, 0x7f020007 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f020001, 0x7f020008, 0x7f020009 };
    }

    public static final class xml {

        public static final int provider_paths = 0x7f0e0000;
    }
}
