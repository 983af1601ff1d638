package com.alsalio.normandie;

public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom = 0x32040000;
		public static final int slide_in_from_top = 0x32040001;
		public static final int slide_out_to_bottom = 0x32040002;
		public static final int slide_out_to_top = 0x32040003;
		public static final int umeng_socialize_fade_in = 0x32040004;
		public static final int umeng_socialize_fade_out = 0x32040005;
		public static final int umeng_socialize_shareboard_animation_in = 0x32040006;
		public static final int umeng_socialize_shareboard_animation_out = 0x32040007;
		public static final int umeng_socialize_slide_in_from_bottom = 0x32040008;
		public static final int umeng_socialize_slide_out_from_bottom = 0x32040009;
	}
	public static final class attr {
		public static final int actionDistance = 0x32010005;
		/**
		 * <p>
		 * Will be used in <code>ImageView</code>.
		 * </p>
		 * 
		 * <p>
		 * Round rectangle color to draw around this image.
		 * </p>
		 */
		public static final int border_color = 0x3201001f;
		/**
		 * <p>
		 * Will be used in <code>ImageView</code>.
		 * </p>
		 * 
		 * <p>
		 * Round cornered rectangle border width.
		 * </p>
		 */
		public static final int border_width = 0x3201001e;
		/**
		 * <p>
		 * Will be used in <code>ImageView</code>.
		 * </p>
		 * 
		 * <p>
		 * Round cornered rectangle radius value.
		 * </p>
		 */
		public static final int corner_radius = 0x3201001d;
		public static final int image = 0x32010006;
		/**
		 * <p>
		 * Will be used in <code>ImageView</code>.
		 * </p>
		 * 
		 * <p>
		 * Set processed image mask here.
		 * </p>
		 */
		public static final int mask = 0x32010007;
		/**
		 * === FancyCoverFlow === Maximum rotation for cover flow items.
		 */
		public static final int maxRotation = 0x32010003;
		public static final int maxValue = 0x32010009;
		public static final int minValue = 0x32010008;
		public static final int ptrAdapterViewBackground = 0x3201001a;
		/**
		 * Sets the Animation Style to be used when the Drawable rotates.
		 */
		public static final int ptrAnimationStyle = 0x32010016;
		/**
		 * Sets the drawable for both the Header and Footer Loading Views
		 */
		public static final int ptrDrawable = 0x32010010;
		/**
		 * Sets the drawable for the pull-to-refresh Footer View only. Use this if you want the Header and Footers Views
		 * to have different Drawables, rather than the same using the ptrDrawable attribute.
		 */
		public static final int ptrDrawableBottom = 0x3201001c;
		/**
		 * Sets the drawable for the pull-to-refresh Footer View only. Use this if you want the Header and Footers Views
		 * to have different Drawables, rather than the same using the ptrDrawable attribute.
		 */
		public static final int ptrDrawableEnd = 0x32010012;
		/**
		 * Sets the drawable for the pull-to-refresh Header View only. Use this if you want the Header and Footers Views
		 * to have different Drawables, rather than the same using the ptrDrawable attribute.
		 */
		public static final int ptrDrawableStart = 0x32010011;
		/**
		 * Sets the drawable for the pull-to-refresh Header View only. Use this if you want the Header and Footers Views
		 * to have different Drawables, rather than the same using the ptrDrawable attribute.
		 */
		public static final int ptrDrawableTop = 0x3201001b;
		public static final int ptrHeaderBackground = 0x3201000b;
		public static final int ptrHeaderSubTextColor = 0x3201000d;
		/**
		 * The TextAppearance of the Header's Title.
		 */
		public static final int ptrHeaderTextAppearance = 0x32010014;
		public static final int ptrHeaderTextColor = 0x3201000c;
		public static final int ptrListViewExtrasEnabled = 0x32010018;
		public static final int ptrMode = 0x3201000e;
		public static final int ptrOverScroll = 0x32010013;
		public static final int ptrRefreshableViewBackground = 0x3201000a;
		/**
		 * Whether the drawable is rotated as the user pulls.
		 */
		public static final int ptrRotateDrawableWhilePulling = 0x32010019;
		/**
		 * Whether the user can scroll while the "Refresh" is refreshing.
		 */
		public static final int ptrScrollingWhileRefreshingEnabled = 0x32010017;
		public static final int ptrShowIndicator = 0x3201000f;
		/**
		 * The TextAppearance of the Header's Sub Header.
		 */
		public static final int ptrSubHeaderTextAppearance = 0x32010015;
		public static final int scaleDownGravity = 0x32010004;
		/**
		 * === FancyCoverFlow === Alpha value for unselected items. Use values from 0.0f (totally transparent) to 1.0f
		 * (totally opaque).
		 */
		public static final int unselectedAlpha = 0x32010000;
		/**
		 * === FancyCoverFlow === Desaturation for non-selected items.
		 */
		public static final int unselectedSaturation = 0x32010001;
		/**
		 * === FancyCoverFlow === Scale value of non-center views.
		 */
		public static final int unselectedScale = 0x32010002;
		public static final int round_background = 0x32010020;
	}
	public static final class color {
		public static final int address_bord=0x32080000;
		public static final int attention_call_bg=0x32080001;
		public static final int attention_text_bg=0x32080002;
		public static final int attention_text_color=0x32080003;
		public static final int background=0x32080004;
		public static final int time_pick_text=0x3208003f;
		public static final int balance_green=0x32080005;
		public static final int bg_huabei=0x32080007 ;
		public static final int bgColor=0x32080006;
		public static final int comment_tag_normal=0x32080010;
		public static final int comment_tag_select=0x32080011;
		public static final int bind_bank_text_color=0x32080009;
		public static final int bg_pressed=0x32080008;
		public static final int black=0x3208000a;
		public static final int blue_normal=0x3208000b;
		public static final int blue_press=0x3208000c;
		public static final int blue_text=0x3208000d;
		public static final int bule=0x3208000f;
		public static final int btn_bottom_blue=0x3208000e;
		public static final int dark_blue=0x32080012;
		public static final int dark_gray=0x32080013;
		public static final int dark_green=0x32080014;
		public static final int divider=0x32080015;
		public static final int driver_prompt_back=0x32080016;
		public static final int eighty_black=0x32080017;
		public static final int gray=0x32080018;
		public static final int gray_bg=0x32080019;
		public static final int gray_text=0x3208001a;
		public static final int gray_text_black=0x3208001b;
		public static final int gray_text_gray=0x3208001c;
		public static final int gray_text_plus=0x3208001d;
		public static final int green=0x3208001e;
		public static final int grey_b=0x3208001f;
		public static final int grid_line=0x32080020;
		public static final int half_transparent=0x32080021;
		public static final int hint_bg=0x32080022;
		public static final int hint_text=0x32080023;
		public static final int home_custom=0x32080024;
		public static final int home_orange=0x32080025;
		public static final int khy_color=0x32080026;
		public static final int light_blue=0x32080027;
		public static final int light_gray=0x32080028;
		public static final int light_green=0x32080029;
		public static final int new_divider_color=0x3208002a;
		public static final int ninety_black=0x3208002b;
		public static final int ontouch=0x3208002c;
		public static final int orange=0x3208002d;
		public static final int orange1=0x3208002e;
		public static final int orange_text=0x3208002f;
		public static final int oranger_text=0x32080030;
		public static final int pay_orange=0x32080031;
		public static final int red=0x32080032;
		public static final int shallow_gray=0x32080033;
		public static final int sidebar_bg=0x32080034;
		public static final int sixpercent_black=0x32080035;
		public static final int sixty_black=0x32080036;
		public static final int solid_button_default=0x32080037;
		public static final int solid_button_disable=0x32080038;
		public static final int solid_button_new_de=0x32080039;
		public static final int solid_button_pressed=0x3208003a;
		public static final int statusbar_bg=0x3208003b;
		public static final int ten_black_line=0x3208003c;
		public static final int text_blue_orderstate=0x3208003d;
		public static final int thirty_black=0x3208003e;
		public static final int toast_bg=0x32080040;
		public static final int transparent=0x32080041;
		public static final int ui_black=0x32080042;
		public static final int ui_black_title=0x32080043;
		public static final int ui_black_title_sub=0x32080044;
		public static final int ui_black_title_unable=0x32080045;
		public static final int ui_blue=0x32080046;
		public static final int ui_blue_dark=0x32080047;
		public static final int ui_blue_light=0x32080048;
		public static final int ui_blue_pressed=0x32080049;
		public static final int ui_divider_color=0x3208004a;
		public static final int ui_gray=0x3208004b;
		public static final int ui_gray_dim=0x3208004c;
		public static final int ui_gray_light=0x3208004d;
		public static final int ui_green=0x3208004e;
		public static final int ui_green_dark=0x3208004f;
		public static final int ui_green_light=0x32080050;
		public static final int ui_green_lim=0x32080051;
		public static final int ui_highlight_standard=0x32080052;
		public static final int ui_orange=0x32080053;
		public static final int ui_orange_light=0x32080054;
		public static final int ui_orange_pressed=0x32080055;
		public static final int ui_red=0x32080056;
		public static final int ui_red_dark=0x32080057;
		public static final int ui_red_light=0x32080058;
		public static final int ui_tomato=0x32080059;
		public static final int ui_white_smoke=0x3208005a;
		public static final int umeng_socialize_color_group=0x3208005b;
		public static final int umeng_socialize_comments_bg=0x3208005c;
		public static final int umeng_socialize_divider=0x3208005d;
		public static final int umeng_socialize_edit_bg=0x3208005e;
		public static final int umeng_socialize_grid_divider_line=0x3208005f;
		public static final int umeng_socialize_list_item_bgcolor=0x32080060;
		public static final int umeng_socialize_list_item_textcolor=0x32080061;
		public static final int umeng_socialize_text_friends_list=0x32080062;
		public static final int umeng_socialize_text_share_content=0x32080063;
		public static final int umeng_socialize_text_time=0x32080064;
		public static final int umeng_socialize_text_title=0x32080065;
		public static final int umeng_socialize_text_ucenter=0x32080066;
		public static final int umeng_socialize_ucenter_bg=0x32080067;
		public static final int wait=0x32080068;
		public static final int white=0x32080069;
		public static final int white_10per_black=0x3208006a;
	    public static final int  hollow_button_text_selector=0x3208006b;
	}
	public static final class dimen {
		public static final int abc_action_bar_default_height=0x32060000;
		public static final int abc_action_bar_text_size=0x32060001;
		public static final int abc_action_button_min_width=0x32060002;
		public static final int abc_action_button_text_size=0x32060003;
		public static final int activity_horizontal_margin=0x32060004;
		public static final int activity_vertical_margin=0x32060005;
		public static final int alphabet_size=0x32060006;
		public static final int app_bar_height=0x32060007;
		public static final int app_bar_text_size=0x32060008;
		public static final int big_text_size1=0x32060009;
		public static final int big_text_size2=0x3206000a;
		public static final int big_text_size3=0x3206000b;
		public static final int big_text_size4=0x3206000c;
		public static final int big_title_text_size=0x3206000d;
		public static final int button_bg_radius=0x3206000e;
		public static final int button_big_height=0x3206000f;
		public static final int button_default_margin=0x32060010;
		public static final int button_default_padding=0x32060011;
		public static final int button_height=0x32060012;
		public static final int content_button_text_size=0x32060013;
		public static final int default_divider=0x32060014;
		public static final int default_margin=0x32060015;
		public static final int dialog_min_height=0x32060016;
		public static final int dialog_padding=0x32060017;
		public static final int dialog_width=0x32060018;
		public static final int divider=0x32060019;
		public static final int divider_s=0x3206001a;
		public static final int text_view_height=0x3206003e;
		public static final int text_left_padding=0x32060034;
		public static final int fetch_listview_header_height=0x3206001b;
		public static final int float_button_size_big=0x3206001c;
		public static final int float_button_size_small=0x3206001d;
		public static final int gap_l=0x3206001e;
		public static final int gap_m=0x3206001f;
		public static final int gap_m_plus=0x32060020;
		public static final int gap_s=0x32060021;
		public static final int gap_s_plus=0x32060022;
		public static final int gap_xl=0x32060023;
		public static final int gap_xs=0x32060024;
		public static final int gap_xs_plus=0x32060025;
		public static final int gap_xxs=0x32060026;
		public static final int header_footer_left_right_padding=0x32060027;
		public static final int header_footer_top_bottom_padding=0x32060028;
		public static final int user_head_radius_small=0x32060045;
		public static final int user_head_radius_middle=0x32060044;
		public static final int user_head_radius_big=0x32060043;
		public static final int indicator_corner_radius=0x32060029;
		public static final int indicator_internal_padding=0x3206002a;
		public static final int indicator_right_padding=0x3206002b;
		public static final int item_min_height=0x3206002c;
		public static final int prompt_text_size=0x3206002d;
		public static final int radius_btn_corner=0x3206002e;
		public static final int radius_capsule_s_corner=0x3206002f;
		public static final int radius_dialog_connor=0x32060030;
		public static final int select_address_trans_value=0x32060031;
		public static final int select_address_white_bg_value=0x32060032;
		public static final int slide_right_margin=0x32060033;
		public static final int text_size_l=0x32060035;
	    public static final int text_size_m=0x32060036;
	    public static final int text_size_s=0x32060037;
	    public static final int text_size_xl=0x32060038;
	    public static final int text_size_xxl=0x3206003b;
	    public static final int text_size_xs=0x32060039;
	    public static final int text_size_xxs=0x3206003c;
	    public static final int text_size_xs_plus=0x3206003a;
	    public static final int text_size_xxs_plus=0x3206003d;
	    public static final int title_import_text_size=0x3206003f;
	    public static final int toast_padding=0x32060040;
	    public static final int umeng_socialize_pad_window_height=0x32060041;
	    public static final int umeng_socialize_pad_window_width=0x32060042;
	    public static final int user_head_size_big=0x32060046;
	    public static final int user_head_size_middle=0x32060047;
	    public static final int user_head_size_small=0x32060048;
	    public static final int welcome_margin1=0x32060049;
	    public static final int welcome_margin2=0x3206004a;
	    public static final int welcome_margin3=0x3206004b;
	}
	public static final class drawable {
		public static final int actionbar_bg=0x32020000;
		public static final int back=0x32020001;
		public static final int btn_cancel=0x32020002;
		public static final int btn_cancel_normal=0x32020003;
		public static final int btn_cancel_press=0x32020004;
		public static final int car01=0x32020005;
		public static final int car02=0x32020006;
		public static final int car03=0x32020007;
		public static final int car04=0x32020008;
		public static final int car05=0x32020009;
		public static final int car06=0x3202000a;
		public static final int car07=0x3202000b;
		public static final int car08=0x3202000c;
		public static final int car09=0x3202000d;
		public static final int car10=0x3202000e;
		public static final int car11=0x3202000f;
		public static final int car12=0x32020010;
		public static final int car13=0x32020011;
		public static final int car_loading=0x32020012;
		public static final int color_edittext_cursor=0x32020013;
		public static final int completed=0x32020014;
		public static final int black_button_default=0x32020096;
		public static final int black_button_disable=0x32020097;
		public static final int black_button_pressed=0x32020098;
		public static final int default_dropdown_bg=0x32020099;
		public static final int default_ptr_flip=0x32020015;
		public static final int default_ptr_rotate=0x32020016;
		public static final int edittext_edit_text_holo_light=0x32020017;
		public static final int edittext_textfield_activated_holo_light=0x32020018;
		public static final int edittext_textfield_default_holo_light=0x32020019;
		public static final int edittext_textfield_disabled_focused_holo_light=0x3202001a;
		public static final int edittext_textfield_disabled_holo_light=0x3202001b;
		public static final int edittext_textfield_focused_holo_light=0x3202001c;
		public static final int hollow_button_default=0x3202009a;
		public static final int hollow_button_disable=0x3202009b;
		public static final int hollow_button_pressed=0x3202009c;
		public static final int ic_close_white_36dp=0x3202001d;
		public static final int ic_driver_list_empty=0x3202001e;
		public static final int ic_state_view=0x3202001f;
		public static final int icon_arrow_back=0x32020020;
		public static final int indicator_arrow = 0x32020021;
		public static final int indicator_bg_bottom = 0x32020022;
		public static final int indicator_bg_top = 0x32020023;
		public static final int insure_edittext_bg=0x32020024;
		public static final int matching_completed_bg=0x32020025;
		public static final int red_i=0x32020026;
		public static final int search=0x32020027;
		public static final int search_delete=0x32020028;
		public static final int share_qq=0x32020029;
		public static final int share_qq_zone=0x3202002a;
		public static final int siderbar_dialog_bg=0x3202002b;
		public static final int text_bule=0x3202009d;
		public static final int text_light_blue=0x3202009e;
		public static final int text_light_gray=0x3202009f;
		public static final int ui_highlight=0x3202002c;
		public static final int umeng_common_gradient_green=0x3202002d;
		public static final int umeng_common_gradient_orange=0x3202002e;
		public static final int umeng_common_gradient_red=0x3202002f;
		public static final int umeng_socialize_action_back=0x32020030;
		public static final int umeng_socialize_action_back_normal=0x32020031;
		public static final int umeng_socialize_action_back_selected=0x32020032;
		public static final int umeng_socialize_at_button=0x32020033;
		public static final int umeng_socialize_at_normal=0x32020034;
		public static final int umeng_socialize_at_selected=0x32020035;
		public static final int umeng_socialize_bind_bg=0x32020036;
		public static final int umeng_socialize_button_blue=0x32020037;
		public static final int umeng_socialize_button_grey=0x32020038;
		public static final int umeng_socialize_button_grey_blue=0x32020039;
		public static final int umeng_socialize_button_login=0x3202003a;
		public static final int umeng_socialize_button_login_normal=0x3202003b;
		public static final int umeng_socialize_button_login_pressed=0x3202003c;
		public static final int umeng_socialize_button_red=0x3202003d;
		public static final int umeng_socialize_button_red_blue=0x3202003e;
		public static final int umeng_socialize_button_white=0x3202003f;
		public static final int umeng_socialize_button_white_blue=0x32020040;
		public static final int umeng_socialize_default_avatar=0x32020041;
		public static final int umeng_socialize_douban_off=0x32020042;
		public static final int umeng_socialize_douban_on=0x32020043;
		public static final int umeng_socialize_facebook=0x32020044;
		public static final int umeng_socialize_fetch_image=0x32020045;
		public static final int umeng_socialize_follow_check=0x32020046;
		public static final int umeng_socialize_follow_off=0x32020047;
		public static final int umeng_socialize_follow_on=0x32020048;
		public static final int umeng_socialize_google=0x32020049;
		public static final int umeng_socialize_light_bar_bg=0x3202004a;
		public static final int umeng_socialize_light_bar_bg_pad=0x3202004b;
		public static final int umeng_socialize_location_ic=0x3202004c;
		public static final int umeng_socialize_location_off=0x3202004d;
		public static final int umeng_socialize_location_on=0x3202004e;
		public static final int umeng_socialize_nav_bar_bg=0x3202004f;
		public static final int umeng_socialize_nav_bar_bg_pad=0x32020050;
		public static final int umeng_socialize_oauth_check=0x32020051;
		public static final int umeng_socialize_oauth_check_off=0x32020052;
		public static final int umeng_socialize_oauth_check_on=0x32020053;
		public static final int umeng_socialize_qq_off=0x32020054;
		public static final int umeng_socialize_qq_on=0x32020055;
		public static final int umeng_socialize_qzone_off=0x32020056;
		public static final int umeng_socialize_qzone_on=0x32020057;
		public static final int umeng_socialize_refersh=0x32020058;
		public static final int umeng_socialize_renren_off=0x32020059;
		public static final int umeng_socialize_renren_on=0x3202005a;
		public static final int umeng_socialize_search_icon=0x3202005b;
		public static final int umeng_socialize_shape_solid_black=0x3202005c;
		public static final int umeng_socialize_shape_solid_grey=0x3202005d;
		public static final int umeng_socialize_share_music=0x3202005e;
		public static final int umeng_socialize_share_pic=0x3202005f;
		public static final int umeng_socialize_share_to_button=0x32020060;
		public static final int umeng_socialize_share_transparent_corner=0x32020061;
		public static final int umeng_socialize_share_video=0x32020062;
		public static final int umeng_socialize_shareboard_item_background=0x32020063;
		public static final int umeng_socialize_sidebar_normal=0x32020064;
		public static final int umeng_socialize_sidebar_selected=0x32020065;
		public static final int umeng_socialize_sidebar_selector=0x32020066;
		public static final int umeng_socialize_sina_off=0x32020067;
		public static final int umeng_socialize_sina_on=0x32020068;
		public static final int umeng_socialize_title_back_bt=0x32020069;
		public static final int umeng_socialize_title_back_bt_normal=0x3202006a;
		public static final int umeng_socialize_title_back_bt_selected=0x3202006b;
		public static final int umeng_socialize_title_right_bt=0x3202006c;
		public static final int umeng_socialize_title_right_bt_normal=0x3202006d;
		public static final int umeng_socialize_title_right_bt_selected=0x3202006e;
		public static final int umeng_socialize_title_tab_button_left=0x3202006f;
		public static final int umeng_socialize_title_tab_button_right=0x32020070;
		public static final int umeng_socialize_title_tab_left_normal=0x32020071;
		public static final int umeng_socialize_title_tab_left_pressed=0x32020072;
		public static final int umeng_socialize_title_tab_right_normal=0x32020073;
		public static final int umeng_socialize_title_tab_right_pressed=0x32020074;
		public static final int umeng_socialize_twitter=0x32020075;
		public static final int umeng_socialize_tx_off=0x32020076;
		public static final int umeng_socialize_tx_on=0x32020077;
		public static final int umeng_socialize_wechat=0x32020078;
		public static final int umeng_socialize_wechat_gray=0x32020079;
		public static final int umeng_socialize_window_shadow_pad=0x3202007a;
		public static final int umeng_socialize_wxcircle=0x3202007b;
		public static final int umeng_socialize_wxcircle_gray=0x3202007c;
		public static final int umeng_socialize_x_button=0x3202007d;
		public static final int umeng_update_btn_check_off_focused_holo_light=0x3202007e;
		public static final int umeng_update_btn_check_off_holo_light=0x3202007f;
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x32020080;
		public static final int umeng_update_btn_check_on_focused_holo_light=0x32020081;
		public static final int umeng_update_btn_check_on_holo_light=0x32020082;
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x32020083;
		public static final int umeng_update_button_cancel_bg_focused=0x32020084;
		public static final int umeng_update_button_cancel_bg_normal=0x32020085;
		public static final int umeng_update_button_cancel_bg_selector=0x32020086;
		public static final int umeng_update_button_cancel_bg_tap=0x32020087;
		public static final int umeng_update_button_check_selector=0x32020088;
		public static final int umeng_update_button_close_bg_selector=0x32020089;
		public static final int umeng_update_button_ok_bg_focused=0x3202008a;
		public static final int umeng_update_button_ok_bg_normal=0x3202008b;
		public static final int umeng_update_button_ok_bg_selector=0x3202008c;
		public static final int umeng_update_button_ok_bg_tap=0x3202008d;
		public static final int umeng_update_close_bg_normal=0x3202008e;
		public static final int umeng_update_close_bg_tap=0x3202008f;
		public static final int umeng_update_dialog_bg=0x32020090;
		public static final int umeng_update_title_bg=0x32020091;
		public static final int umeng_update_wifi_disable=0x32020092;
		public static final int werchat=0x32020093;
		public static final int werchat_friend=0x32020094;
		public static final int xx=0x32020095;
		
	}
	public static final class id {
		public static final int actionbar_layout=0x3209001c;
		public static final int custom_title_left_input=0x32090015;
		public static final int custom_title_search=0x32090014;
		public static final int fl_inner=0x32090020;
		public static final int gridview=0x32090000;
		public static final int head_center_text=0x32090016;
		public static final int head_left_button=0x32090013;
		public static final int head_right_button=0x32090018;
		public static final int icon_view=0x32090025;
		public static final int img_choose_layout=0x3209000c;
		public static final int left_layout=0x32090012;
		public static final int letter_textview=0x3209001a;
		public static final int listview=0x32090019;
		public static final int loading_view=0x32090027;
		public static final int message=0x3209001f;

		public static final int net_state_rl=0x3209001e;
		public static final int parent_layout=0x3209001d;
		public static final int pull_to_refresh_image=0x32090021;
		public static final int pull_to_refresh_progress=0x32090022;
		public static final int pull_to_refresh_sub_text=0x32090024;
		public static final int pull_to_refresh_text=0x32090023;
		public static final int reload_button=0x32090026;

		public static final int right_tool_bar=0x32090017;
		public static final int scrollview=0x32090001;
		public static final int share_qq=0x3209000f;
		public static final int share_qq_zone=0x32090010;
		public static final int sidebar=0x3209001b;
		public static final int webview=0x32090002;
		public static final int btn_cancel=0x32090011;
		public static final int pullFromStart=0x32090008;
		public static final int pullFromEnd=0x32090007;
		public static final int pullDownFromTop=0x32090006;
		public static final int pullUpFromBottom=0x32090009;
		public static final int rotate=0x3209000b;
		public static final int flip=0x3209000a;
		public static final int both=0x32090003;
		public static final int manualOnly=0x32090005;
		public static final int disabled=0x32090004;
		public static final int shared_wechat_cicle=0x3209000d;
		public static final int share_wechat=0x3209000e;
	}



	public static final class layout {
		public static final int activity_social_share=0x32030000;
		public static final int custom_title=0x32030001;
		public static final int fragment_address_consignee=0x32030002;
		public static final int main_frame=0x32030003;
		public static final int my_toast=0x32030004;
		public static final int my_toast2=0x32030005;
		public static final int pull_to_refresh_header_horizontal=0x32030006;
		public static final int pull_to_refresh_header_vertical=0x32030007;
		public static final int ui_state_view=0x32030008;
	}

	
	public static final class string {
		public  static final int DRIVER_WX_APP_ID=0x32050000;
		public static final int DRIVER_WX_APP_SECRET=0x32050001;
		public static final int UMAppUpdate=0x32050002;
		public static final int UMBreak_Network=0x32050003;
		public static final int UMDialog_InstallAPK=0x32050004;
		public static final int UMGprsCondition=0x32050005;
		public static final int UMIgnore=0x32050006;
		public static final int UMNewVersion=0x32050007;
		public static final int UMNotNow=0x32050008;
		public static final int UMTargetSize=0x32050009;
		public static final int UMToast_IsUpdating=0x3205000a;
		public static final int UMUpdateContent=0x3205000b;
		public static final int UMUpdateNow=0x3205000c;
		public static final int UMUpdateSize=0x3205000d;
		public static final int UMUpdateTitle=0x3205000e;
		public static final int WX_APP_ID=0x3205000f;
		public static final int WX_APP_SECRET=0x32050010;
		public static final int pull_to_refresh_from_bottom_pull_label=0x32050011;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x32050012;
		public static final int pull_to_refresh_from_bottom_release_label=0x32050013;
		public static final int pull_to_refresh_pull_label=0x32050014;
		public static final int pull_to_refresh_refreshing_label=0x32050015;
		public static final int pull_to_refresh_release_label=0x32050016;
		public static final int pull_to_refresh_tap_label=0x32050017;
		public static final int umeng_common_action_cancel=0x32050018;
		public static final int umeng_common_action_continue=0x32050019;
		public static final int umeng_common_action_info_exist=0x3205001a;
		public static final int umeng_common_action_pause=0x3205001b;
		public static final int umeng_common_download_failed=0x3205001c;
		public static final int umeng_common_download_finish=0x3205001d;
		public static final int umeng_common_download_notification_prefix=0x3205001e;
		public static final int umeng_common_info_interrupt=0x3205001f;
		public static final int umeng_common_network_break_alert=0x32050020;
		public static final int umeng_common_patch_finish=0x32050021;
		public static final int umeng_common_pause_notification_prefix=0x32050022;
		public static final int umeng_common_silent_download_finish=0x32050023;
		public static final int umeng_common_start_download_notification=0x32050024;
		public static final int umeng_common_start_patch_notification=0x32050025;
		public static final int umeng_example_home_btn_plus=0x32050026;
		public static final int umeng_socialize_back=0x32050027;
		public static final int umeng_socialize_cancel_btn_str=0x32050028;
		public static final int umeng_socialize_comment=0x32050029;
		public static final int umeng_socialize_comment_detail=0x3205002a;
		public static final int umeng_socialize_content_hint=0x3205002b;
		public static final int umeng_socialize_friends=0x3205002c;
		public static final int umeng_socialize_img_des=0x3205002d;
		public static final int umeng_socialize_login=0x3205002e;
		public static final int umeng_socialize_login_qq=0x3205002f;
		public static final int umeng_socialize_msg_hor=0x32050030;
		public static final int umeng_socialize_msg_min=0x32050031;
		public static final int umeng_socialize_msg_sec=0x32050032;
		public static final int umeng_socialize_near_At=0x32050033;
		public static final int umeng_socialize_network_break_alert=0x32050034;
		public static final int umeng_socialize_send=0x32050035;
		public static final int umeng_socialize_send_btn_str=0x32050036;
		public static final int umeng_socialize_share=0x32050037;
		public static final int umeng_socialize_share_content=0x32050038;
		public static final int umeng_socialize_text_add_custom_platform=0x32050039;
		public static final int umeng_socialize_text_authorize=0x3205003a;
		public static final int umeng_socialize_text_choose_account=0x3205003b;
		public static final int umeng_socialize_text_comment_hint=0x3205003c;
		public static final int umeng_socialize_text_douban_key=0x3205003d;
		public static final int umeng_socialize_text_friend_list=0x3205003e;
		public static final int umeng_socialize_text_loading_message=0x3205003f;
		public static final int umeng_socialize_text_login_fail=0x32050040;
		public static final int umeng_socialize_text_qq_key=0x32050041;
		public static final int umeng_socialize_text_qq_zone_key=0x32050042;
		public static final int umeng_socialize_text_renren_key=0x32050043;
		public static final int umeng_socialize_text_sina_key=0x32050044;
		public static final int umeng_socialize_text_tencent_key=0x32050045;
		public static final int umeng_socialize_text_tencent_no_connection=0x32050046;
		public static final int umeng_socialize_text_tencent_no_install=0x32050047;
		public static final int umeng_socialize_text_tencent_oauth_login_fail=0x32050048;
		public static final int umeng_socialize_text_tencent_version_no_match=0x32050049;
		public static final int umeng_socialize_text_ucenter=0x3205004a;
		public static final int umeng_socialize_text_unauthorize=0x3205004b;
		public static final int umeng_socialize_text_visitor=0x3205004c;
		public static final int umeng_socialize_text_waitting=0x3205004d;
		public static final int umeng_socialize_text_waitting_message=0x3205004e;
		public static final int umeng_socialize_text_waitting_qq=0x3205004f;
		public static final int umeng_socialize_text_waitting_qzone=0x32050050;
		public static final int umeng_socialize_text_waitting_redirect=0x32050051;
		public static final int umeng_socialize_text_waitting_share=0x32050052;
		public static final int umeng_socialize_text_waitting_weixin=0x32050053;
		public static final int umeng_socialize_text_waitting_weixin_circle=0x32050054;
		public static final int umeng_socialize_text_waitting_yixin=0x32050055;
		public static final int umeng_socialize_text_waitting_yixin_circle=0x32050056;
		public static final int umeng_socialize_text_weixin_circle_key=0x32050057;
		public static final int umeng_socialize_text_weixin_key=0x32050058;
		public static final int umeng_socialize_tip_blacklist=0x32050059;
		public static final int umeng_socialize_tip_loginfailed=0x3205005a;
		public static final int umeng_socialize_ucenter_login_title_guide=0x3205005b;
		public static final int umeng_socialize_ucenter_login_title_platform=0x3205005c;
	}

	public static final class style {
		public static final int AppBaseTheme=0x32070000;
		public static final int MyEditText=0x32070001;
		public static final int Theme_UMDefault=0x32070002;
		public static final int Theme_UMDialog=0x32070003;
		public static final int halfTransparent=0x32070004;
		public static final int umeng_socialize_action_bar_item_im=0x32070005;
		public static final int umeng_socialize_action_bar_item_tv=0x32070006;
		public static final int umeng_socialize_action_bar_itemlayout=0x32070007;
		public static final int umeng_socialize_dialog_anim_fade=0x32070008;
		public static final int umeng_socialize_dialog_animations=0x32070009;
		public static final int umeng_socialize_divider=0x3207000a;
		public static final int umeng_socialize_edit_padding=0x3207000b;
		public static final int umeng_socialize_list_item=0x3207000c;
		public static final int umeng_socialize_popup_dialog=0x3207000d;
		public static final int umeng_socialize_popup_dialog_anim=0x3207000e;
		public static final int umeng_socialize_shareboard_animation=0x3207000f;
	}
	public static final class styleable {
		/**
		 * === FancyCoverFlow Styles ===
		 */
		public static final int[] FancyCoverFlow = { 0x32010000, 0x32010001, 0x32010002,
				0x32010003, 0x32010004, 0x32010005 };
		public static final int FancyCoverFlow_actionDistance = 5;
		public static final int FancyCoverFlow_maxRotation = 3;
		public static final int FancyCoverFlow_scaleDownGravity = 4;
		public static final int FancyCoverFlow_unselectedAlpha = 0;

		public static final int FancyCoverFlow_unselectedSaturation = 1;
		public static final int FancyCoverFlow_unselectedScale = 2;
		public static final int[] MaskImage = { 0x32010006, 0x32010007 };
		public static final int MaskImage_image = 0;
		public static final int MaskImage_mask = 1;
		public static final int[] NumberEditText = { 0x32010008, 0x32010009 };
		public static final int NumberEditText_maxValue = 1;
		public static final int NumberEditText_minValue = 0;
		public static final int[] PullToRefresh = { 0x3201000a, 0x3201000b,
			0x3201000c, 0x3201000d, 0x3201000e, 0x3201000f, 0x32010010,
			0x32010011, 0x32010012, 0x32010013, 0x32010014, 0x32010015,
			0x32010016, 0x32010017, 0x32010018, 0x32010019, 0x3201001a,
			0x3201001b, 0x3201001c };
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
		public static final int[] RoundedImageView = { 0x0101011d, 0x3201001d, 0x3201001e,
			0x3201001f, 0x32010020 };
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_border_color = 3;
		public static final int RoundedImageView_border_width = 2;
		public static final int RoundedImageView_corner_radius = 1;
		public static final int RoundedImageView_round_background = 4;
		public static final int[] RowLayout = { 0x01010114, 0x01010115};
		public static final int RowLayout_android_horizontalSpacing = 0;
		public static final int RowLayout_android_verticalSpacing = 1;
	};

}
