package com.alsalio.nktms.app.main;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x77050000;
        public static final int fade_out = 0x77050001;
        public static final int slide_in_from_bottom = 0x77050002;
        public static final int slide_in_from_top = 0x77050003;
        public static final int slide_out_to_bottom = 0x77050004;
        public static final int slide_out_to_top = 0x77050005;
        public static final int umeng_socialize_fade_in = 0x77050006;
        public static final int umeng_socialize_fade_out = 0x77050007;
        public static final int umeng_socialize_shareboard_animation_in = 0x77050008;
        public static final int umeng_socialize_shareboard_animation_out = 0x77050009;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7705000a;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7705000b;
    }

    public static final class attr {
        /** attr for camera rotation gallery actionDistance 事件滑动临界值，影响滑动速度 */
        public static final int actionDistance = 0x7701000b;
        /** 圆形图片边框颜色 */
        public static final int border_color = 0x77010025;
        /** 圆形边框厚度 */
        public static final int border_width = 0x77010024;
        /** 图片边框颜色 */
        public static final int civ_border_color = 0x77010003;
        public static final int civ_border_overlay = 0x77010004;
        /** 图片边框厚度 */
        public static final int civ_border_width = 0x77010002;
        /** 圆形图片控件背景色 */
        public static final int civ_fill_color = 0x77010005;
        public static final int corner_radius = 0x77010023;
        /** 未选中的图片透明度 */
        public static final int unselectedAlpha = 0x77010006;
        /** 未选中的图片饱和度 */
        public static final int unselectedSaturation = 0x77010007;
        /** 未选中的图片缩放 */
        public static final int unselectedScale = 0x77010008;
        /** 最在旋转度 */
        public static final int maxRotation = 0x77010009;
        /** 缩小位置 */
        public static final int scaleDownGravity = 0x7701000a;
        /** 图片 */
        public static final int image = 0x7701000c;
        /** 图片遮隐素材 */
        public static final int mask = 0x7701000d;
        public static final int maxValue = 0x7701000f;
        public static final int metaButtonBarButtonStyle = 0x77010001;
        public static final int metaButtonBarStyle = 0x77010000;
        /** 最小值 */
        public static final int minValue = 0x7701000e;
        public static final int ptrAdapterViewBackground = 0x77010020;
        /** 动画类型 */
        public static final int ptrAnimationStyle = 0x7701001c;
        public static final int ptrDrawable = 0x77010016;
        public static final int ptrDrawableBottom = 0x77010022;
        public static final int ptrDrawableEnd = 0x77010018;
        public static final int ptrDrawableStart = 0x77010017;
        public static final int ptrDrawableTop = 0x77010021;
        /** 头部背景 */
        public static final int ptrHeaderBackground = 0x77010011;
        /** 头部下排文字颜色 */
        public static final int ptrHeaderSubTextColor = 0x77010013;
        /** 头部文字样式 */
        public static final int ptrHeaderTextAppearance = 0x7701001a;
        /** 头部文字颜色 */
        public static final int ptrHeaderTextColor = 0x77010012;
        public static final int ptrListViewExtrasEnabled = 0x7701001e;
        public static final int ptrMode = 0x77010014;
        public static final int ptrOverScroll = 0x77010019;
        /** 背景 */
        public static final int ptrRefreshableViewBackground = 0x77010010;
        public static final int ptrRotateDrawableWhilePulling = 0x7701001f;
        /** 是否滚动 */
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7701001d;
        /** 是否展示方向 */
        public static final int ptrShowIndicator = 0x77010015;
        /** 加载文字样式子头 */
        public static final int ptrSubHeaderTextAppearance = 0x7701001b;
        /** 圆形图片背景色 */
        public static final int round_background = 0x77010026;
    }

    public static final class color {
        /** 边界颜色 */
        public static final int address_bord = 0x770a0000;
        public static final int attention_call_bg = 0x770a0001;
        public static final int attention_text_bg = 0x770a0002;
        /** 加关注提示字色 */
        public static final int attention_text_color = 0x770a0003;
        /** 灰色背景 */
        public static final int background = 0x770a0004;
        public static final int balance_green = 0x770a0005;
        public static final int bgColor = 0x770a0006;
        public static final int bg_huabei = 0x770a0007;
        public static final int bg_pressed = 0x770a0008;
        public static final int bind_bank_text_color = 0x770a0009;
        public static final int black = 0x770a000a;
        public static final int black_overlay = 0x770a000b;
        /** 蓝灰 */
        public static final int blue_gray = 0x770a0075;
        public static final int blue_normal = 0x770a000c;
        public static final int blue_press = 0x770a000d;
        public static final int blue_text = 0x770a000e;
        public static final int btn_bottom_blue = 0x770a000f;
        public static final int bule = 0x770a0010;
        public static final int comment_tag_normal = 0x770a0011;
        public static final int comment_tag_select = 0x770a0012;
        public static final int dark_blue = 0x770a0013;
        public static final int dark_gray = 0x770a0014;
        public static final int dark_green = 0x770a0015;
        /** 分割线的颜色值 */
        public static final int divider = 0x770a0016;
        public static final int divider_e5 = 0x770a0017;
        public static final int driver_prompt_back = 0x770a0018;
        public static final int eighty_black = 0x770a0019;
        /** 灰色 */
        public static final int gray = 0x770a001a;
        public static final int gray_bg = 0x770a001b;
        public static final int gray_text = 0x770a001c;
        /** 灰色 */
        public static final int gray_text_black = 0x770a001d;
        /** 灰色字色 */
        public static final int gray_text_gray = 0x770a001e;
        /** 灰色字色 */
        public static final int gray_text_plus = 0x770a001f;
        public static final int green = 0x770a0020;
        public static final int grey_b = 0x770a0021;
        /** 分割线 */
        public static final int grid_line = 0x770a0022;
        public static final int half_transparent = 0x770a0023;
        /** 提示框背景色 */
        public static final int hint_bg = 0x770a0024;
        public static final int hint_text = 0x770a0025;
        public static final int hollow_button_text_selector = 0x770a0076;
        /** 自定义颜色值 */
        public static final int home_custom = 0x770a0026;
        /** 橘色 */
        public static final int home_orange = 0x770a0027;
        public static final int khy_color = 0x770a0028;
        /** 淡蓝色 */
        public static final int light_blue = 0x770a0029;
        public static final int light_gray = 0x770a002a;
        public static final int light_green = 0x770a002b;
        public static final int new_divider_color = 0x770a002c;
        public static final int ninety_black = 0x770a002d;
        public static final int ontouch = 0x770a002e;
        /** 橘色 */
        public static final int orange = 0x770a002f;
        /** 橘色 */
        public static final int orange1 = 0x770a0030;
        public static final int orange_text = 0x770a0031;
        /** 橘色 */
        public static final int oranger_text = 0x770a0032;
        public static final int pay_orange = 0x770a0033;
        public static final int pick_bgColor = 0x770a0034;
        public static final int pick_red = 0x770a0035;
        public static final int pick_wheel_timebtn_nor = 0x770a0036;
        public static final int pick_wheel_timebtn_pre = 0x770a0037;
        public static final int possible_result_points = 0x770a0038;
        public static final int red = 0x770a0039;
        public static final int result_view = 0x770a003a;
        public static final int shallow_gray = 0x770a003b;
        public static final int sidebar_bg = 0x770a003c;
        public static final int sixpercent_black = 0x770a003d;
        public static final int sixty_black = 0x770a003e;
        public static final int solid_button_default = 0x770a003f;
        public static final int solid_button_disable = 0x770a0040;
        public static final int solid_button_new_de = 0x770a0041;
        public static final int solid_button_pressed = 0x770a0042;
        public static final int statusbar_bg = 0x770a0043;
        public static final int ten_black_line = 0x770a0044;
        public static final int text_blue_orderstate = 0x770a0045;
        public static final int thirty_black = 0x770a0046;
        public static final int time_pick_text = 0x770a0047;
        public static final int toast_bg = 0x770a0048;
        public static final int transparent = 0x770a0049;
        public static final int ui_black = 0x770a004a;
        public static final int ui_black_title = 0x770a004b;
        public static final int ui_black_title_sub = 0x770a004c;
        public static final int ui_black_title_unable = 0x770a004d;
        public static final int ui_blue_dark = 0x770a004e;
        public static final int ui_blue_light = 0x770a004f;
        public static final int ui_blue_pressed = 0x770a0050;
        public static final int ui_blue_xlight = 0x770a0051;
        public static final int ui_divider_color = 0x770a0052;
        public static final int ui_gray = 0x770a0053;
        public static final int ui_gray_dim = 0x770a0054;
        public static final int ui_gray_light = 0x770a0055;
        public static final int ui_green = 0x770a0056;
        public static final int ui_green_dark = 0x770a0057;
        public static final int ui_green_light = 0x770a0058;
        public static final int ui_green_lim = 0x770a0059;
        public static final int ui_highlight_standard = 0x770a005a;
        public static final int ui_orange = 0x770a005b;
        public static final int ui_orange_light = 0x770a005c;
        public static final int ui_orange_pressed = 0x770a005d;
        /** 红色字体 */
        public static final int ui_red = 0x770a005e;
        public static final int ui_red_dark = 0x770a005f;
        public static final int ui_red_light = 0x770a0060;
        public static final int ui_tomato = 0x770a0061;
        public static final int ui_white_smoke = 0x770a0062;
        public static final int umeng_socialize_color_group = 0x770a0063;
        public static final int umeng_socialize_comments_bg = 0x770a0064;
        public static final int umeng_socialize_divider = 0x770a0065;
        public static final int umeng_socialize_edit_bg = 0x770a0066;
        public static final int umeng_socialize_grid_divider_line = 0x770a0067;
        public static final int umeng_socialize_list_item_bgcolor = 0x770a0068;
        public static final int umeng_socialize_list_item_textcolor = 0x770a0069;
        public static final int umeng_socialize_text_friends_list = 0x770a006a;
        public static final int umeng_socialize_text_share_content = 0x770a006b;
        public static final int umeng_socialize_text_time = 0x770a006c;
        public static final int umeng_socialize_text_title = 0x770a006d;
        public static final int umeng_socialize_text_ucenter = 0x770a006e;
        public static final int umeng_socialize_ucenter_bg = 0x770a006f;
        public static final int viewfinder_mask = 0x770a0070;
        public static final int wait = 0x770a0071;
        public static final int wheel_timebtn_pre = 0x770a0072;
        public static final int white = 0x770a0073;
        public static final int white_10per_black = 0x770a0074;
    }

    public static final class dimen {
        public static final int abc_action_bar_default_height = 0x77080000;
        public static final int abc_action_bar_text_size = 0x77080001;
        public static final int abc_action_button_min_width = 0x77080002;
        public static final int abc_action_button_text_size = 0x77080003;
        public static final int alphabet_size = 0x77080004;
        public static final int app_bar_height = 0x77080005;
        public static final int app_bar_text_size = 0x77080006;
        public static final int big_text_size1 = 0x77080007;
        public static final int big_text_size2 = 0x77080008;
        public static final int big_text_size3 = 0x77080009;
        public static final int big_text_size4 = 0x7708000a;
        public static final int big_title_text_size = 0x7708000b;
        public static final int button_bg_radius = 0x7708000c;
        public static final int button_big_height = 0x7708000d;
        public static final int button_default_margin = 0x7708000e;
        public static final int button_default_padding = 0x7708000f;
        public static final int button_height = 0x77080010;
        public static final int content_button_text_size = 0x77080011;
        public static final int default_divider = 0x77080012;
        public static final int default_margin = 0x77080013;
        public static final int dialog_min_height = 0x77080014;
        public static final int dialog_padding = 0x77080015;
        public static final int dialog_width = 0x77080016;
        public static final int divider = 0x77080017;
        public static final int divider_s = 0x77080018;
        public static final int fetch_listview_header_height = 0x77080019;
        public static final int float_button_size_big = 0x7708001a;
        public static final int float_button_size_small = 0x7708001b;
        public static final int gap_l = 0x7708001c;
        public static final int gap_m = 0x7708001d;
        public static final int gap_m_plus = 0x7708001e;
        public static final int gap_s = 0x7708001f;
        public static final int gap_s_plus = 0x77080020;
        public static final int gap_xl = 0x77080021;
        public static final int gap_xs = 0x77080022;
        public static final int gap_xs_plus = 0x77080023;
        public static final int gap_xxs = 0x77080024;
        public static final int header_footer_left_right_padding = 0x77080025;
        public static final int header_footer_top_bottom_padding = 0x77080026;
        public static final int indicator_corner_radius = 0x77080027;
        public static final int indicator_internal_padding = 0x77080028;
        public static final int indicator_right_padding = 0x77080029;
        public static final int item_min_height = 0x7708002a;
        public static final int prompt_text_size = 0x7708002b;
        public static final int radius_btn_corner = 0x7708002c;
        public static final int radius_capsule_s_corner = 0x7708002d;
        public static final int radius_dialog_connor = 0x7708002e;
        public static final int select_address_trans_value = 0x7708002f;
        public static final int select_address_white_bg_value = 0x77080030;
        public static final int slide_right_margin = 0x77080031;
        public static final int text_left_padding = 0x77080032;
        /** 文字大小常数 */
        public static final int text_size_l = 0x77080033;
        public static final int text_size_m = 0x77080034;
        public static final int text_size_s = 0x77080035;
        public static final int text_size_xl = 0x77080036;
        public static final int text_size_xs = 0x77080037;
        public static final int text_size_xs_plus = 0x77080038;
        public static final int text_size_xxl = 0x77080039;
        public static final int text_size_xxs = 0x7708003a;
        public static final int text_size_xxs_plus = 0x7708003b;
        /** textview高度 */
        public static final int text_view_height = 0x7708003c;
        public static final int title_import_text_size = 0x7708003d;
        public static final int toast_padding = 0x7708003e;
        public static final int umeng_socialize_pad_window_height = 0x7708003f;
        /** 友盟Pad */
        public static final int umeng_socialize_pad_window_width = 0x77080040;
        public static final int user_head_radius_big = 0x77080041;
        public static final int user_head_radius_middle = 0x77080042;
        public static final int user_head_radius_small = 0x77080043;
        public static final int user_head_size_big = 0x77080044;
        public static final int user_head_size_middle = 0x77080045;
        public static final int user_head_size_small = 0x77080046;
        public static final int welcome_margin1 = 0x77080047;
        public static final int welcome_margin2 = 0x77080048;
        public static final int welcome_margin3 = 0x77080049;
    }

    public static final class drawable {
        public static final int actionbar_bg = 0x77020000;
        public static final int actionbar_search_bar = 0x77020001;
        public static final int back = 0x77020002;
        public static final int bg_above_timepicker = 0x77020003;
        public static final int black_button_default = 0x770200bf;
        public static final int black_button_disable = 0x770200c0;
        public static final int black_button_pressed = 0x770200c1;
        public static final int btn_cancel = 0x77020004;
        public static final int btn_cancel_normal = 0x77020005;
        public static final int btn_cancel_press = 0x77020006;
        public static final int car01 = 0x77020007;
        public static final int car02 = 0x77020008;
        public static final int car03 = 0x77020009;
        public static final int car04 = 0x7702000a;
        public static final int car05 = 0x7702000b;
        public static final int car06 = 0x7702000c;
        public static final int car07 = 0x7702000d;
        public static final int car08 = 0x7702000e;
        public static final int car09 = 0x7702000f;
        public static final int car10 = 0x77020010;
        public static final int car11 = 0x77020011;
        public static final int car12 = 0x77020012;
        public static final int car13 = 0x77020013;
        /** 车辆加载动画 */
        public static final int car_loading = 0x77020014;
        public static final int click_selector = 0x77020015;
        public static final int color_edittext_cursor = 0x77020016;
        public static final int completed = 0x77020017;
        public static final int default_dropdown_bg = 0x770200c2;
        public static final int default_ptr_flip = 0x77020018;
        public static final int default_ptr_rotate = 0x77020019;
        public static final int dialog_bg = 0x7702001a;
        public static final int dialog_btn_left = 0x7702001b;
        public static final int dialog_btn_left_pressed = 0x7702001c;
        public static final int dialog_btn_right = 0x7702001d;
        public static final int dialog_btn_right_pressed = 0x7702001e;
        public static final int edittext_edit_text_holo_light = 0x7702001f;
        public static final int edittext_textfield_activated_holo_light = 0x77020020;
        public static final int edittext_textfield_default_holo_light = 0x77020021;
        public static final int edittext_textfield_disabled_focused_holo_light = 0x77020022;
        public static final int edittext_textfield_disabled_holo_light = 0x77020023;
        public static final int edittext_textfield_focused_holo_light = 0x77020024;
        public static final int hollow_button_bg_selector = 0x77020025;
        public static final int hollow_button_border = 0x77020026;
        public static final int hollow_button_border_disable = 0x77020027;
        public static final int hollow_button_default = 0x770200c3;
        public static final int hollow_button_disable = 0x770200c4;
        public static final int hollow_button_pressed = 0x770200c5;
        public static final int ic_close_white_36dp = 0x77020028;
        public static final int ic_driver_list_empty = 0x77020029;
        public static final int ic_state_view = 0x7702002a;
        public static final int icon_arrow_back = 0x7702002b;
        public static final int icon_custom = 0x7702002c;
        public static final int icon_custom_un = 0x7702002d;
        public static final int icon_key = 0x7702002e;
        public static final int icon_key_un = 0x7702002f;
        public static final int indicator_arrow = 0x77020030;
        public static final int indicator_bg_bottom = 0x77020031;
        public static final int indicator_bg_top = 0x77020032;
        public static final int insure_edittext_bg = 0x77020033;
        public static final int login_top_bg = 0x77020034;
        public static final int mainactivity_ad_bg = 0x77020035;
        public static final int matching_completed_bg = 0x77020036;
        public static final int progress_downloading = 0x77020037;
        public static final int pwd_selector = 0x77020038;
        public static final int rect_btn_bg_blue = 0x77020039;
        public static final int rect_btn_bg_white_gray = 0x7702003a;
        public static final int red_i = 0x7702003b;
        public static final int round_drawable_blue = 0x7702003c;
        public static final int round_drawable_orange = 0x7702003d;
        public static final int search = 0x7702003e;
        public static final int search_delete = 0x7702003f;
        public static final int shape_blue_light_corner2 = 0x77020040;
        /** 分割线 */
        public static final int shape_divider_1 = 0x77020041;
        public static final int shape_divider_10 = 0x77020042;
        public static final int shape_gray_corner2 = 0x77020043;
        public static final int shape_gray_dim_corner2 = 0x77020044;
        public static final int shape_round_blue_dark = 0x77020045;
        public static final int shape_round_blue_light = 0x77020046;
        public static final int shape_round_corner4 = 0x77020047;
        public static final int shape_round_dark_corner2 = 0x77020048;
        public static final int shape_round_gray = 0x77020049;
        public static final int shape_round_orange = 0x7702004a;
        public static final int shape_round_orange_light = 0x7702004b;
        public static final int shape_round_white = 0x7702004c;
        public static final int shape_selector2 = 0x7702004d;
        public static final int share_qq = 0x7702004e;
        public static final int share_qq_zone = 0x7702004f;
        public static final int siderbar_dialog_bg = 0x77020050;
        public static final int text_bule = 0x770200c6;
        public static final int text_light_blue = 0x770200c7;
        public static final int text_light_gray = 0x770200c8;
        /** 列表选中背景 */
        public static final int ui_highlight = 0x77020051;
        public static final int ui_highlight_listview = 0x77020052;
        public static final int umeng_common_gradient_green = 0x77020053;
        public static final int umeng_common_gradient_orange = 0x77020054;
        public static final int umeng_common_gradient_red = 0x77020055;
        /** 友盟 */
        public static final int umeng_socialize_action_back = 0x77020056;
        public static final int umeng_socialize_action_back_normal = 0x77020057;
        public static final int umeng_socialize_action_back_selected = 0x77020058;
        public static final int umeng_socialize_at_button = 0x77020059;
        public static final int umeng_socialize_at_normal = 0x7702005a;
        public static final int umeng_socialize_at_selected = 0x7702005b;
        public static final int umeng_socialize_bind_bg = 0x7702005c;
        public static final int umeng_socialize_button_blue = 0x7702005d;
        public static final int umeng_socialize_button_grey = 0x7702005e;
        public static final int umeng_socialize_button_grey_blue = 0x7702005f;
        public static final int umeng_socialize_button_login = 0x77020060;
        public static final int umeng_socialize_button_login_normal = 0x77020061;
        public static final int umeng_socialize_button_login_pressed = 0x77020062;
        public static final int umeng_socialize_button_red = 0x77020063;
        public static final int umeng_socialize_button_red_blue = 0x77020064;
        public static final int umeng_socialize_button_white = 0x77020065;
        public static final int umeng_socialize_button_white_blue = 0x77020066;
        public static final int umeng_socialize_default_avatar = 0x77020067;
        public static final int umeng_socialize_douban_off = 0x77020068;
        public static final int umeng_socialize_douban_on = 0x77020069;
        public static final int umeng_socialize_facebook = 0x7702006a;
        public static final int umeng_socialize_fetch_image = 0x7702006b;
        public static final int umeng_socialize_follow_check = 0x7702006c;
        public static final int umeng_socialize_follow_off = 0x7702006d;
        public static final int umeng_socialize_follow_on = 0x7702006e;
        public static final int umeng_socialize_google = 0x7702006f;
        public static final int umeng_socialize_light_bar_bg = 0x77020070;
        public static final int umeng_socialize_light_bar_bg_pad = 0x77020071;
        public static final int umeng_socialize_location_ic = 0x77020072;
        public static final int umeng_socialize_location_off = 0x77020073;
        public static final int umeng_socialize_location_on = 0x77020074;
        public static final int umeng_socialize_nav_bar_bg = 0x77020075;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x77020076;
        public static final int umeng_socialize_oauth_check = 0x77020077;
        public static final int umeng_socialize_oauth_check_off = 0x77020078;
        public static final int umeng_socialize_oauth_check_on = 0x77020079;
        public static final int umeng_socialize_qq_off = 0x7702007a;
        public static final int umeng_socialize_qq_on = 0x7702007b;
        public static final int umeng_socialize_qzone_off = 0x7702007c;
        public static final int umeng_socialize_qzone_on = 0x7702007d;
        public static final int umeng_socialize_refersh = 0x7702007e;
        public static final int umeng_socialize_renren_off = 0x7702007f;
        public static final int umeng_socialize_renren_on = 0x77020080;
        public static final int umeng_socialize_search_icon = 0x77020081;
        public static final int umeng_socialize_shape_solid_black = 0x77020082;
        public static final int umeng_socialize_shape_solid_grey = 0x77020083;
        public static final int umeng_socialize_share_music = 0x77020084;
        public static final int umeng_socialize_share_pic = 0x77020085;
        public static final int umeng_socialize_share_to_button = 0x77020086;
        public static final int umeng_socialize_share_transparent_corner = 0x77020087;
        public static final int umeng_socialize_share_video = 0x77020088;
        public static final int umeng_socialize_shareboard_item_background = 0x77020089;
        public static final int umeng_socialize_sidebar_normal = 0x7702008a;
        public static final int umeng_socialize_sidebar_selected = 0x7702008b;
        public static final int umeng_socialize_sidebar_selector = 0x7702008c;
        public static final int umeng_socialize_sina_off = 0x7702008d;
        public static final int umeng_socialize_sina_on = 0x7702008e;
        public static final int umeng_socialize_title_back_bt = 0x7702008f;
        public static final int umeng_socialize_title_back_bt_normal = 0x77020090;
        public static final int umeng_socialize_title_back_bt_selected = 0x77020091;
        public static final int umeng_socialize_title_right_bt = 0x77020092;
        public static final int umeng_socialize_title_right_bt_normal = 0x77020093;
        public static final int umeng_socialize_title_right_bt_selected = 0x77020094;
        public static final int umeng_socialize_title_tab_button_left = 0x77020095;
        public static final int umeng_socialize_title_tab_button_right = 0x77020096;
        public static final int umeng_socialize_title_tab_left_normal = 0x77020097;
        public static final int umeng_socialize_title_tab_left_pressed = 0x77020098;
        public static final int umeng_socialize_title_tab_right_normal = 0x77020099;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7702009a;
        public static final int umeng_socialize_twitter = 0x7702009b;
        public static final int umeng_socialize_tx_off = 0x7702009c;
        public static final int umeng_socialize_tx_on = 0x7702009d;
        public static final int umeng_socialize_wechat = 0x7702009e;
        public static final int umeng_socialize_wechat_gray = 0x7702009f;
        public static final int umeng_socialize_window_shadow_pad = 0x770200a0;
        public static final int umeng_socialize_wxcircle = 0x770200a1;
        public static final int umeng_socialize_wxcircle_gray = 0x770200a2;
        public static final int umeng_socialize_x_button = 0x770200a3;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x770200a4;
        public static final int umeng_update_btn_check_off_holo_light = 0x770200a5;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x770200a6;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x770200a7;
        public static final int umeng_update_btn_check_on_holo_light = 0x770200a8;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x770200a9;
        public static final int umeng_update_button_cancel_bg_focused = 0x770200aa;
        public static final int umeng_update_button_cancel_bg_normal = 0x770200ab;
        public static final int umeng_update_button_cancel_bg_selector = 0x770200ac;
        public static final int umeng_update_button_cancel_bg_tap = 0x770200ad;
        public static final int umeng_update_button_check_selector = 0x770200ae;
        public static final int umeng_update_button_close_bg_selector = 0x770200af;
        public static final int umeng_update_button_ok_bg_focused = 0x770200b0;
        public static final int umeng_update_button_ok_bg_normal = 0x770200b1;
        public static final int umeng_update_button_ok_bg_selector = 0x770200b2;
        public static final int umeng_update_button_ok_bg_tap = 0x770200b3;
        public static final int umeng_update_close_bg_normal = 0x770200b4;
        public static final int umeng_update_close_bg_tap = 0x770200b5;
        public static final int umeng_update_dialog_bg = 0x770200b6;
        public static final int umeng_update_title_bg = 0x770200b7;
        public static final int umeng_update_wifi_disable = 0x770200b8;
        public static final int username_selector = 0x770200b9;
        public static final int werchat = 0x770200ba;
        public static final int werchat_friend = 0x770200bb;
        public static final int wheel_timebtn = 0x770200bc;
        public static final int wheel_val = 0x770200bd;
        public static final int xx = 0x770200be;
    }

    public static final class id {
        public static final int action_bar_tips = 0x770b0050;
        public static final int actionbar_layout = 0x770b005c;
        public static final int actionbar_scan_btn = 0x770b0051;
        public static final int activity_login_btn_login = 0x770b002a;
        public static final int activity_login_input_pwd = 0x770b0028;
        public static final int activity_login_input_username = 0x770b0026;
        /** 自动对焦 */
        public static final int auto_focus = 0x770b0000;
        public static final int decode = 0x770b0001;
        /** 解码失败 */
        public static final int decode_failed = 0x770b0002;
        /** 解码成功 */
        public static final int decode_succeeded = 0x770b0003;
        public static final int encode_failed = 0x770b0004;
        /** 编码成功 */
        public static final int encode_succeeded = 0x770b0005;
        public static final int gridview = 0x770b0006;
        public static final int launch_product_query = 0x770b0007;
        public static final int quit = 0x770b0008;
        public static final int restart_preview = 0x770b0009;
        public static final int return_scan_result = 0x770b000a;
        public static final int scrollview = 0x770b000b;
        public static final int webview = 0x770b000c;
        public static final int both = 0x770b000d;
        public static final int disabled = 0x770b000e;
        public static final int manualOnly = 0x770b000f;
        public static final int pullDownFromTop = 0x770b0010;
        public static final int pullFromEnd = 0x770b0011;
        public static final int pullFromStart = 0x770b0012;
        public static final int pullUpFromBottom = 0x770b0013;
        public static final int flip = 0x770b0014;
        public static final int rotate = 0x770b0015;
        public static final int preview_view = 0x770b0016;
        public static final int viewfinder_view = 0x770b0017;
        public static final int flash_layout = 0x770b0018;
        public static final int flash_icon = 0x770b0019;
        public static final int flash_text = 0x770b001a;
        public static final int left_button = 0x770b001b;
        public static final int peizai = 0x770b001d;
        public static final int center_click = 0x770b001c;
        public static final int bottom_icon = 0x770b0025;
        public static final int loading_view = 0x770b0023;
        public static final int login = 0x770b001f;
        public static final int login_layout_bottom = 0x770b0024;
        public static final int login_van_icon = 0x770b0022;
        public static final int main_content = 0x770b0020;
        public static final int received = 0x770b001e;
        public static final int textInputEditText = 0x770b0027;
        public static final int textInputEditText2 = 0x770b0029;
        public static final int top_layout = 0x770b0021;
        public static final int img_choose_layout = 0x770b002b;
        public static final int shared_wechat_cicle = 0x770b002c;
        public static final int share_wechat = 0x770b002d;
        public static final int share_qq = 0x770b002e;
        public static final int share_qq_zone = 0x770b002f;
        public static final int btn_cancel = 0x770b0030;
        public static final int root = 0x770b0031;
        public static final int simple_title = 0x770b0032;
        public static final int simple_message = 0x770b0033;
        public static final int button_divider = 0x770b0034;
        public static final int downloading_progressbar = 0x770b0036;
        public static final int downloading_version = 0x770b0037;
        public static final int downloading_percentage = 0x770b0038;
        public static final int right_button = 0x770b0035;
        public static final int match_title = 0x770b0039;
        public static final int match_message = 0x770b003a;
        public static final int match_prompt = 0x770b003b;
        public static final int match_left_button = 0x770b003c;
        public static final int match_right_button = 0x770b003d;
        public static final int left_layout = 0x770b003e;
        public static final int head_left_button = 0x770b003f;
        public static final int custom_title_search = 0x770b0040;
        public static final int custom_title_left_input = 0x770b0041;
        public static final int head_center_text = 0x770b0042;
        public static final int right_tool_bar = 0x770b0043;
        public static final int head_right_button = 0x770b0044;
        public static final int listview = 0x770b0045;
        public static final int letter_textview = 0x770b0046;
        public static final int sidebar = 0x770b0047;
        public static final int home_make_bill = 0x770b0048;
        public static final int home_bill_manager = 0x770b0049;
        public static final int home_delivery_sign = 0x770b004a;
        public static final int home_dispatch_cargo = 0x770b004b;
        public static final int home_arrived = 0x770b004c;
        public static final int home_delivery_cargo = 0x770b004d;
        public static final int home_print = 0x770b004e;
        public static final int search_action_bar = 0x770b004f;
        public static final int options1 = 0x770b0052;
        public static final int options2 = 0x770b0053;
        public static final int options3 = 0x770b0054;
        public static final int foot_tv = 0x770b0055;
        /** 用户头像 */
        public static final int user_head_icon = 0x770b0056;
        public static final int user_name = 0x770b0057;
        public static final int user_orginzation = 0x770b0058;
        /** 订单录入设置 */
        public static final int make_bill_info_setting = 0x770b0059;
        public static final int logout_tv = 0x770b005b;
        public static final int setting_print = 0x770b005a;
        public static final int popup_item_tv = 0x770b0060;
        public static final int fl_inner = 0x770b0061;
        public static final int pull_to_refresh_image = 0x770b0062;
        public static final int pull_to_refresh_progress = 0x770b0063;
        public static final int pull_to_refresh_text = 0x770b0064;
        public static final int pull_to_refresh_sub_text = 0x770b0065;
        public static final int btnCancel = 0x770b0067;
        public static final int btnSubmit = 0x770b0068;
        public static final int optionspicker = 0x770b0069;
        public static final int pop_top = 0x770b006b;
        public static final int pop_bottom = 0x770b0066;
        public static final int tip = 0x770b006a;
        public static final int recycle_title = 0x770b006c;
        public static final int popup_recyclerview = 0x770b006d;
        public static final int search_content = 0x770b006f;
        public static final int recycler_view = 0x770b006e;
        public static final int edit_delete = 0x770b0070;
        public static final int selector_dialog_root = 0x770b0071;
        public static final int selector_dialog_group = 0x770b0072;
        public static final int selector_dialog_close = 0x770b0073;
        public static final int selector_dialog_title = 0x770b0074;
        public static final int selector_dialog_sure = 0x770b0075;
        public static final int selector_dialog_content = 0x770b0076;
        public static final int selector_dialog_one = 0x770b0077;
        public static final int selector_dialog_two = 0x770b0078;
        public static final int selector_dialog_three = 0x770b0079;
        public static final int view_statu = 0x770b007a;
        public static final int pull_to_refresh_loadmore_text = 0x770b007b;
        public static final int pull_to_refresh_load_progress = 0x770b007c;
        public static final int reload_button = 0x770b007e;
        public static final int message = 0x770b005f;
        public static final int parent_layout = 0x770b005d;
        public static final int net_state_rl = 0x770b005e;
        public static final int icon_view = 0x770b007d;
    }

    public static final class layout {
        public static final int activity_capture = 0x77040000;
        public static final int activity_launch = 0x77040001;
        public static final int activity_login = 0x77040002;
        public static final int activity_social_share = 0x77040003;
        public static final int alert_dialog = 0x77040004;
        public static final int alert_dialog_downloading = 0x77040005;
        public static final int custom_alert_dialog = 0x77040006;
        public static final int custom_title = 0x77040007;
        public static final int fragment_address_consignee = 0x77040008;
        public static final int fragment_home = 0x77040009;
        public static final int include_optionspicker = 0x7704000a;
        public static final int item_foot = 0x7704000b;
        public static final int layout_more = 0x7704000c;
        public static final int main_frame = 0x7704000d;
        public static final int my_toast = 0x7704000e;
        public static final int my_toast2 = 0x7704000f;
        public static final int popup_item = 0x77040010;
        public static final int pull_to_refresh_header_horizontal = 0x77040011;
        public static final int pull_to_refresh_header_vertical = 0x77040012;
        public static final int pw_options = 0x77040013;
        public static final int recycle_view = 0x77040014;
        public static final int recycler_view_layout = 0x77040015;
        public static final int search_head_content = 0x77040016;
        public static final int selector_alert_dialog = 0x77040017;
        public static final int selector_alert_dialog_item = 0x77040018;
        public static final int statu_layout = 0x77040019;
        public static final int swipe_refresh_layout_footer = 0x7704001a;
        public static final int ui_state_view = 0x7704001b;
    }

    public static final class mipmap {
        public static final int arrow_right = 0x77030000;
        public static final int back = 0x77030001;
        public static final int car01 = 0x77030002;
        public static final int car02 = 0x77030003;
        public static final int car03 = 0x77030004;
        public static final int car04 = 0x77030005;
        public static final int car05 = 0x77030006;
        public static final int car06 = 0x77030007;
        public static final int car07 = 0x77030008;
        public static final int car08 = 0x77030009;
        public static final int car09 = 0x7703000a;
        public static final int car10 = 0x7703000b;
        public static final int car11 = 0x7703000c;
        public static final int car12 = 0x7703000d;
        public static final int car13 = 0x7703000e;
        public static final int check_big_blue = 0x7703000f;
        public static final int check_big_gray = 0x77030010;
        public static final int flash_0 = 0x77030011;
        public static final int flash_1 = 0x77030012;
        public static final int home_func_arrival = 0x77030013;
        public static final int home_func_bill2 = 0x77030014;
        public static final int home_func_deliver = 0x77030015;
        public static final int home_func_departure = 0x77030016;
        public static final int home_func_order_list = 0x77030017;
        public static final int home_func_setting = 0x77030018;
        public static final int home_func_sign_list = 0x77030019;
        public static final int ic_action_search = 0x7703001a;
        public static final int ic_kuai_blue = 0x7703001b;
        public static final int ic_kuai_white = 0x7703001c;
        public static final int ic_scan = 0x7703001d;
        public static final int ic_scan_black = 0x7703001e;
        public static final int ic_state_view = 0x7703001f;
        public static final int icon_arrow_back_search = 0x77030020;
        public static final int icon_login = 0x77030021;
        public static final int login_van = 0x77030022;
        public static final int mainactivity_ad_log = 0x77030023;
        public static final int search_delete = 0x77030024;
        public static final int search_edit_xx = 0x77030025;
        public static final int selected_blue = 0x77030026;
        public static final int selected_gray = 0x77030027;
        public static final int user_icon = 0x77030028;
    }

    public static final class raw {
        public static final int beep = 0x77060000;
    }

    public static final class string {
        public static final int DRIVER_WX_APP_ID = 0x77070000;
        public static final int DRIVER_WX_APP_SECRET = 0x77070001;
        public static final int SCAN_TEXT = 0x77070002;
        public static final int UMAppUpdate = 0x77070003;
        public static final int UMBreak_Network = 0x77070004;
        public static final int UMDialog_InstallAPK = 0x77070005;
        public static final int UMGprsCondition = 0x77070006;
        public static final int UMIgnore = 0x77070007;
        public static final int UMNewVersion = 0x77070008;
        public static final int UMNotNow = 0x77070009;
        public static final int UMTargetSize = 0x7707000a;
        public static final int UMToast_IsUpdating = 0x7707000b;
        public static final int UMUpdateContent = 0x7707000c;
        public static final int UMUpdateNow = 0x7707000d;
        public static final int UMUpdateSize = 0x7707000e;
        public static final int UMUpdateTitle = 0x7707000f;
        public static final int WX_APP_ID = 0x77070010;
        public static final int WX_APP_SECRET = 0x77070011;
        public static final int copyright = 0x77070012;
        public static final int dummy_content = 0x77070013;
        public static final int form_password = 0x77070014;
        public static final int form_username = 0x77070015;
        public static final int initializing = 0x77070016;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x77070017;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x77070018;
        public static final int pull_to_refresh_from_bottom_release_label = 0x77070019;
        public static final int pull_to_refresh_pull_label = 0x7707001a;
        public static final int pull_to_refresh_refreshing_label = 0x7707001b;
        public static final int pull_to_refresh_release_label = 0x7707001c;
        public static final int pull_to_refresh_tap_label = 0x7707001d;
        public static final int umeng_common_action_cancel = 0x7707001e;
        public static final int umeng_common_action_continue = 0x7707001f;
        public static final int umeng_common_action_info_exist = 0x77070020;
        public static final int umeng_common_action_pause = 0x77070021;
        public static final int umeng_common_download_failed = 0x77070022;
        public static final int umeng_common_download_finish = 0x77070023;
        public static final int umeng_common_download_notification_prefix = 0x77070024;
        public static final int umeng_common_info_interrupt = 0x77070025;
        public static final int umeng_common_network_break_alert = 0x77070026;
        public static final int umeng_common_patch_finish = 0x77070027;
        public static final int umeng_common_pause_notification_prefix = 0x77070028;
        public static final int umeng_common_silent_download_finish = 0x77070029;
        public static final int umeng_common_start_download_notification = 0x7707002a;
        public static final int umeng_common_start_patch_notification = 0x7707002b;
        public static final int umeng_example_home_btn_plus = 0x7707002c;
        public static final int umeng_socialize_back = 0x7707002d;
        public static final int umeng_socialize_cancel_btn_str = 0x7707002e;
        public static final int umeng_socialize_comment = 0x7707002f;
        public static final int umeng_socialize_comment_detail = 0x77070030;
        public static final int umeng_socialize_content_hint = 0x77070031;
        public static final int umeng_socialize_friends = 0x77070032;
        public static final int umeng_socialize_img_des = 0x77070033;
        public static final int umeng_socialize_login = 0x77070034;
        public static final int umeng_socialize_login_qq = 0x77070035;
        public static final int umeng_socialize_msg_hor = 0x77070036;
        public static final int umeng_socialize_msg_min = 0x77070037;
        public static final int umeng_socialize_msg_sec = 0x77070038;
        public static final int umeng_socialize_near_At = 0x77070039;
        public static final int umeng_socialize_network_break_alert = 0x7707003a;
        public static final int umeng_socialize_send = 0x7707003b;
        public static final int umeng_socialize_send_btn_str = 0x7707003c;
        public static final int umeng_socialize_share = 0x7707003d;
        public static final int umeng_socialize_share_content = 0x7707003e;
        public static final int umeng_socialize_text_add_custom_platform = 0x7707003f;
        public static final int umeng_socialize_text_authorize = 0x77070040;
        public static final int umeng_socialize_text_choose_account = 0x77070041;
        public static final int umeng_socialize_text_comment_hint = 0x77070042;
        public static final int umeng_socialize_text_douban_key = 0x77070043;
        public static final int umeng_socialize_text_friend_list = 0x77070044;
        public static final int umeng_socialize_text_loading_message = 0x77070045;
        public static final int umeng_socialize_text_login_fail = 0x77070046;
        public static final int umeng_socialize_text_qq_key = 0x77070047;
        public static final int umeng_socialize_text_qq_zone_key = 0x77070048;
        public static final int umeng_socialize_text_renren_key = 0x77070049;
        public static final int umeng_socialize_text_sina_key = 0x7707004a;
        public static final int umeng_socialize_text_tencent_key = 0x7707004b;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7707004c;
        public static final int umeng_socialize_text_tencent_no_install = 0x7707004d;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7707004e;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7707004f;
        public static final int umeng_socialize_text_ucenter = 0x77070050;
        public static final int umeng_socialize_text_unauthorize = 0x77070051;
        public static final int umeng_socialize_text_visitor = 0x77070052;
        public static final int umeng_socialize_text_waitting = 0x77070053;
        public static final int umeng_socialize_text_waitting_message = 0x77070054;
        public static final int umeng_socialize_text_waitting_qq = 0x77070055;
        public static final int umeng_socialize_text_waitting_qzone = 0x77070056;
        public static final int umeng_socialize_text_waitting_redirect = 0x77070057;
        public static final int umeng_socialize_text_waitting_share = 0x77070058;
        public static final int umeng_socialize_text_waitting_weixin = 0x77070059;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7707005a;
        public static final int umeng_socialize_text_waitting_yixin = 0x7707005b;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7707005c;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7707005d;
        public static final int umeng_socialize_text_weixin_key = 0x7707005e;
        public static final int umeng_socialize_tip_blacklist = 0x7707005f;
        public static final int umeng_socialize_tip_loginfailed = 0x77070060;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x77070061;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x77070062;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x77090000;
        public static final int FullscreenActionBarStyle = 0x77090001;
        public static final int FullscreenTheme = 0x77090002;
        public static final int LoginTheme = 0x77090003;
        public static final int MyEditText = 0x77090004;
        public static final int ProgressBar_Downloading = 0x77090005;
        public static final int Theme_UMDefault = 0x77090006;
        public static final int Theme_UMDialog = 0x77090007;
        public static final int bill_setting = 0x77090008;
        public static final int dialog = 0x77090009;
        public static final int halfTransparent = 0x7709000a;
        public static final int home_item_txt = 0x7709000b;
        public static final int selector_dialog_item = 0x7709000c;
        public static final int text_input_layout_edit_hint_style = 0x7709000d;
        public static final int timepopwindow_anim_style = 0x7709000e;
        public static final int umeng_socialize_action_bar_item_im = 0x7709000f;
        public static final int umeng_socialize_action_bar_item_tv = 0x77090010;
        public static final int umeng_socialize_action_bar_itemlayout = 0x77090011;
        public static final int umeng_socialize_dialog_anim_fade = 0x77090012;
        public static final int umeng_socialize_dialog_animations = 0x77090013;
        public static final int umeng_socialize_divider = 0x77090014;
        public static final int umeng_socialize_edit_padding = 0x77090015;
        public static final int umeng_socialize_list_item = 0x77090016;
        public static final int umeng_socialize_popup_dialog = 0x77090017;
        public static final int umeng_socialize_popup_dialog_anim = 0x77090018;
        public static final int umeng_socialize_shareboard_animation = 0x77090019;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int FancyCoverFlow_actionDistance = 5;
        public static final int FancyCoverFlow_maxRotation = 3;
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        public static final int FancyCoverFlow_unselectedScale = 2;
        public static final int MaskImage_image = 0;
        public static final int MaskImage_mask = 1;
        public static final int NumberEditText_maxValue = 1;
        public static final int NumberEditText_minValue = 0;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_round_background = 4;
        public static final int RowLayout_android_horizontalSpacing = 0;
        public static final int RowLayout_android_verticalSpacing = 1;
        public static final int[] ButtonBarContainerTheme = {0x77010000, 0x77010001};
        /** 圆形图片属性 */
        public static final int[] CircleImageView = {0x77010002, 0x77010003, 0x77010004, 0x77010005};
        public static final int[] FancyCoverFlow = {0x77010006, 0x77010007, 0x77010008, 0x77010009, 0x7701000a, 0x7701000b};
        public static final int[] MaskImage = {0x7701000c, 0x7701000d};
        public static final int[] NumberEditText = {0x7701000e, 0x7701000f};
        public static final int[] PullToRefresh = {0x77010010, 0x77010011, 0x77010012, 0x77010013, 0x77010014, 0x77010015, 0x77010016, 0x77010017, 0x77010018, 0x77010019, 0x7701001a, 0x7701001b, 0x7701001c, 0x7701001d, 0x7701001e, 0x7701001f, 0x77010020, 0x77010021, 0x77010022};
        public static final int[] RoundedImageView = {0x101011d, 0x77010023, 0x77010024, 0x77010025, 0x77010026};
        public static final int[] RowLayout = {0x1010114, 0x1010115};
    }
}
