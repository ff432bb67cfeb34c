package com.daldator;

public final class R {
	public static final class anim {
		public static final int actionsheet_dialog_in = 0x7f040000;

		public static final int actionsheet_dialog_out = 0x7f040001;

		public static final int fade_ins = 0x7f040002;

		public static final int push_bottom_in = 0x7f040003;

		public static final int push_bottom_in_2 = 0x7f040004;

		public static final int slide_in_left = 0x7f040005;

		public static final int slide_in_right = 0x7f040006;

		public static final int slide_out_left = 0x7f040007;

		public static final int slide_out_right = 0x7f040008;

		public static final int umeng_socialize_fade_in = 0x7f040009;

		public static final int umeng_socialize_fade_out = 0x7f04000a;

		public static final int umeng_socialize_shareboard_animation_in = 0x7f04000b;

		public static final int umeng_socialize_shareboard_animation_out = 0x7f04000c;

		public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000d;

		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04000e;

		public static final int zoom_enter = 0x7f04000f;

		public static final int zoom_exit = 0x7f040010;
	}

	public static final class attr {

		public static final int border_color = 0x7f010002;

		public static final int border_width = 0x7f010001;

		public static final int corner_radius = 0x7f010000;

		public static final int debugDraw = 0x7f010008;

		public static final int horizontalSpacing = 0x7f010005;

		public static final int layout_horizontalSpacing = 0x7f01000a;

		public static final int layout_newLine = 0x7f010009;

		public static final int layout_verticalSpacing = 0x7f01000b;

		public static final int mutate_background = 0x7f010003;

		public static final int orientation = 0x7f010007;

		public static final int oval = 0x7f010004;

		public static final int verticalSpacing = 0x7f010006;

	}

	public static final class color {
		public static final int app_color = 0x7f060000;

		public static final int black = 0x7f060001;

		public static final int backColor = 0x7f060006;

		public static final int black_50_alpha = 0x7f060007;

		public static final int blue = 0x7f060008;

		public static final int border_gray = 0x7f060009;

		public static final int color_cihei = 0x7f06000a;

		public static final int color_hei = 0x7f06000b;

		public static final int color_hei_8 = 0x7f06000c;

		public static final int color_shenhui = 0x7f06000d;

		public static final int color_zhonghui = 0x7f06000e;

		public static final int comment_bg = 0x7f06000f;

		public static final int comment_hint = 0x7f060010;

		public static final int comment_replay_bg = 0x7f060011;

		public static final int comment_title = 0x7f060012;

		public static final int comment_toolbar_hint = 0x7f060013;

		public static final int common_bg = 0x7f060014;

		public static final int community_auth_bg = 0x7f060015;

		public static final int community_bg = 0x7f060016;

		public static final int community_blue_bg = 0x7f060017;

		public static final int community_blue_text = 0x7f060018;

		public static final int community_detail_user_info_bg = 0x7f060019;

		public static final int community_show_times_bg = 0x7f06001a;

		public static final int content = 0x7f06001b;

		public static final int dark = 0x7f06001c;

		public static final int dark_white = 0x7f06001d;

		public static final int defaultTextColor = 0x7f06001e;

		public static final int default_text_color = 0x7f06004e;

		public static final int detail_bgColor = 0x7f06001f;

		public static final int details_panel_separator = 0x7f060020;

		public static final int divider_light = 0x7f060021;

		public static final int empty_txt_color = 0x7f060022;

		public static final int folder_text_color = 0x7f06004f;

		public static final int gray = 0x7f060023;

		public static final int gray_3 = 0x7f060024;

		public static final int gray_4 = 0x7f060025;

		public static final int gray_b4 = 0x7f060026;

		public static final int gray_background_color = 0x7f060005;

		public static final int gray_bg = 0x7f060027;

		public static final int gray_dark = 0x7f060028;

		public static final int green = 0x7f060029;

		public static final int guide_page_1_bg = 0x7f06002a;

		public static final int guide_page_2_bg = 0x7f06002b;

		public static final int guide_page_3_bg = 0x7f06002c;

		public static final int image_border = 0x7f06002d;

		public static final int list_divider = 0x7f06002e;

		public static final int main_blue_light = 0x7f06002f;

		public static final int red = 0x7f060030;

		public static final int same_app_item_bg = 0x7f060031;

		public static final int search_hint = 0x7f060032;

		public static final int search_item_pressed = 0x7f060033;

		public static final int setting_more = 0x7f060034;

		public static final int setting_title = 0x7f060035;

		public static final int text_background = 0x7f060040;

		public static final int text_color = 0x7f060004;

		public static final int time_created = 0x7f060036;

		public static final int title = 0x7f060037;

		public static final int topic_bg = 0x7f060038;

		public static final int translucent = 0x7f060039;

		public static final int transparent = 0x7f060003;

		public static final int umeng_fb_color_btn_normal = 0x7f06003a;

		public static final int umeng_fb_color_btn_pressed = 0x7f06003b;

		public static final int umeng_socialize_color_group = 0x7f060042;

		public static final int umeng_socialize_comments_bg = 0x7f060041;

		public static final int umeng_socialize_divider = 0x7f060045;

		public static final int umeng_socialize_edit_bg = 0x7f06004c;

		public static final int umeng_socialize_grid_divider_line = 0x7f06004d;

		public static final int umeng_socialize_list_item_bgcolor = 0x7f060044;

		public static final int umeng_socialize_list_item_textcolor = 0x7f060043;

		public static final int umeng_socialize_text_friends_list = 0x7f060048;

		public static final int umeng_socialize_text_share_content = 0x7f060049;

		public static final int umeng_socialize_text_time = 0x7f060046;

		public static final int umeng_socialize_text_title = 0x7f060047;

		public static final int umeng_socialize_text_ucenter = 0x7f06004b;

		public static final int umeng_socialize_ucenter_bg = 0x7f06004a;

		public static final int up_times_bg_gray = 0x7f06003c;

		public static final int up_times_bg_red = 0x7f06003d;

		public static final int white = 0x7f060002;

		public static final int white_60_alpha = 0x7f06003e;

		public static final int white_80_alpha = 0x7f06003f;

	}

	public static final class dimen {
		public static final int BasicTextSize = 0x7f070003;

		public static final int ChattingContentMinHeight = 0x7f070009;

		public static final int ChattingTextSize = 0x7f070008;

		public static final int ConversationItemHeight = 0x7f07000b;

		public static final int LargeAvatarSize = 0x7f07000c;

		public static final int LargeTextSize = 0x7f070002;

		public static final int LargestTextSize = 0x7f070007;

		public static final int PreferenceItemHeight = 0x7f07000a;

		public static final int SmallTextSize = 0x7f070005;

		public static final int SmallerTextSize = 0x7f070006;

		public static final int TitleTextSize = 0x7f070004;

		public static final int activity_horizontal_margin = 0x7f070000;

		public static final int activity_vertical_margin = 0x7f070001;

		public static final int alphabet_size = 0x7f070015;

		public static final int common_margin = 0x7f070013;

		public static final int common_margin_10 = 0x7f070014;

		public static final int folder_cover_size = 0x7f07000f;

		public static final int image_size = 0x7f07000d;

		public static final int space_size = 0x7f07000e;

		public static final int tag_corner_radius = 0x7f070010;

		public static final int tag_horizontal_spacing = 0x7f070011;

		public static final int tag_vertical_spacing = 0x7f070012;

		public static final int umeng_socialize_pad_window_height = 0x7f070016;

		public static final int umeng_socialize_pad_window_width = 0x7f070017;

	}

	public static final class drawable {
		public static final int action_btn = 0x7f020000;

		public static final int actionsheet_bottom_selector = 0x7f020001;

		public static final int actionsheet_middle_selector = 0x7f020002;

		public static final int actionsheet_single_selector = 0x7f020003;

		public static final int actionsheet_top_selector = 0x7f020004;

		public static final int adress_mr_btn = 0x7f020005;

		public static final int adress_ok_icon = 0x7f020006;

		public static final int adress_photo_icon = 0x7f020007;

		public static final int arrow_icon = 0x7f020008;

		public static final int asv = 0x7f020009;

		public static final int asy = 0x7f02000a;

		public static final int authentication = 0x7f02000b;

		public static final int authentication_1_icon = 0x7f02000c;

		public static final int authentication_2_icon = 0x7f02000d;

		public static final int authentication_3_icon = 0x7f02000e;

		public static final int bg_dialog_selector = 0x7f02000f;

		public static final int bg_transparent = 0x7f020010;

		public static final int bootpage_img = 0x7f020011;

		public static final int bottom_demand_btn_down = 0x7f020012;

		public static final int bottom_demand_btn_up = 0x7f020013;

		public static final int bottom_icon_img = 0x7f020014;

		public static final int bottom_merchant_btn_down = 0x7f020015;

		public static final int bottom_merchant_btn_up = 0x7f020016;

		public static final int bottom_my_btn = 0x7f020017;

		public static final int bottom_my_btn_down = 0x7f020018;

		public static final int bottom_my_btn_up = 0x7f020019;

		public static final int bottom_new_btn_down = 0x7f02001a;

		public static final int bottom_new_btn_up = 0x7f02001b;

		public static final int bt_nobgd = 0x7f02001c;

		public static final int bt_queding = 0x7f02001d;

		public static final int bt_quxiao = 0x7f02001e;

		public static final int bt_shanchu = 0x7f02001f;

		public static final int btn_back = 0x7f020020;

		public static final int btn_selected = 0x7f020021;

		public static final int btn_unselected = 0x7f020022;

		public static final int center_bg_img = 0x7f020023;

		public static final int create_5_icon = 0x7f020024;

		public static final int default_check = 0x7f020025;

		public static final int default_error = 0x7f020026;

		public static final int default_icon = 0x7f020027;

		public static final int demand_1_icon = 0x7f020028;

		public static final int demand_2_btn = 0x7f020029;

		public static final int demand_3_icon = 0x7f02002a;

		public static final int demand_4_icon = 0x7f02002b;

		public static final int demand_calendar_icon = 0x7f02002c;

		public static final int demand_details_tab_text_selector = 0x7f02002d;

		public static final int demand_iconcalendar_icon = 0x7f02002e;

		public static final int demand_location_icon = 0x7f02002f;

		public static final int demand_photo_icon = 0x7f020030;

		public static final int details_shape_btn = 0x7f020031;

		public static final int dialog_common_selector = 0x7f020032;

		public static final int dialog_head_new = 0x7f020033;

		public static final int evaluation_star = 0x7f020034;

		public static final int evaluation_star_icon = 0x7f020035;

		public static final int evaluation_star_up = 0x7f020036;

		public static final int experience_btn = 0x7f020037;

		public static final int expression_none2 = 0x7f020038;

		public static final int fangdajing = 0x7f020039;

		public static final int find_business_star_6_ic_down = 0x7f02003a;

		public static final int forum_tag_close = 0x7f02003b;

		public static final int guide_4_img = 0x7f02003c;

		public static final int guide_page_1_img = 0x7f02003d;

		public static final int guide_page_2_img = 0x7f02003e;

		public static final int guide_page_3_img = 0x7f02003f;

		public static final int guide_round_selector = 0x7f020040;

		public static final int home_1_picture = 0x7f020041;

		public static final int home_collection_btn_down = 0x7f020042;

		public static final int home_collection_btn_up = 0x7f020043;

		public static final int home_forward_btn = 0x7f020044;

		public static final int home_fx_btn = 0x7f020045;

		public static final int home_orders_1_btn = 0x7f020046;

		public static final int home_orders_3_btn = 0x7f020047;

		public static final int home_sc_1_btn_down = 0x7f020048;

		public static final int home_sc_1_btn_up = 0x7f020049;

		public static final int home_xg_1_btn = 0x7f02004a;

		public static final int ic_launcher = 0x7f02004b;

		public static final int ic_richpush_actionbar_back = 0x7f02004c;

		public static final int ic_richpush_actionbar_divider = 0x7f02004d;

		public static final int icon = 0x7f02004e;

		public static final int icon3 = 0x7f02004f;

		public static final int icon_queding_focused = 0x7f020050;

		public static final int icon_queding_unfocused = 0x7f020051;

		public static final int icon_quxiao_focused = 0x7f020052;

		public static final int icon_quxiao_unfocused = 0x7f020053;

		public static final int icon_shanchu_focused = 0x7f020054;

		public static final int icon_shanchu_unfocused = 0x7f020055;

		public static final int individual_1_icon = 0x7f020056;

		public static final int individual_2_icon = 0x7f020057;

		public static final int individual_3_icon = 0x7f020058;

		public static final int individual_head_icon = 0x7f020059;

		public static final int individual_icon_head = 0x7f02005a;

		public static final int label_ture_btn = 0x7f02005b;

		public static final int lemonade_1_icon = 0x7f02005c;

		public static final int loading_btn_bg = 0x7f02005d;

		public static final int loading_selected_1_btn = 0x7f02005e;

		public static final int loading_selected_2_btn = 0x7f02005f;

		public static final int login_bg_img = 0x7f020060;

		public static final int login_icon = 0x7f020061;

		public static final int magnifying_4_icon = 0x7f020062;

		public static final int merchant_1_btn_down = 0x7f020063;

		public static final int merchant_1_btn_up = 0x7f020064;

		public static final int merchant_2_btn = 0x7f020065;

		public static final int merchant_kuang_bg_img = 0x7f020066;

		public static final int merchant_sousuo_btn = 0x7f020067;

		public static final int merchant_square_enjoy_icon = 0x7f020068;

		public static final int merchant_square_heart_1_icon = 0x7f020069;

		public static final int merchant_square_heart_icon_down = 0x7f02006a;

		public static final int merchant_square_heart_icon_img = 0x7f02006b;

		public static final int merchant_square_heart_icon_up = 0x7f02006c;

		public static final int merchant_zan_3_icon = 0x7f02006d;

		public static final int more_icon = 0x7f02006e;

		public static final int new_cog_icon_1_img = 0x7f02006f;

		public static final int new_cog_icon_2_img = 0x7f020070;

		public static final int new_cog_icon_3_img = 0x7f020071;

		public static final int new_cog_icon_4_img = 0x7f020072;

		public static final int new_cog_icon_5_img = 0x7f020073;

		public static final int order_close_btn = 0x7f020074;

		public static final int ordering_adress_icon = 0x7f020075;

		public static final int postcard_2_icon = 0x7f020076;

		public static final int product_release_2_btn = 0x7f020077;

		public static final int product_release_btn = 0x7f020078;

		public static final int radiobutton_back = 0x7f020079;

		public static final int ratingbar_drawable = 0x7f02007a;

		public static final int rc_icon = 0x7f02007b;

		public static final int rectangle = 0x7f02007c;

		public static final int refresh_1 = 0x7f02007d;

		public static final int refresh_10 = 0x7f02007e;

		public static final int refresh_11 = 0x7f02007f;

		public static final int refresh_12 = 0x7f020080;

		public static final int refresh_13 = 0x7f020081;

		public static final int refresh_14 = 0x7f020082;

		public static final int refresh_15 = 0x7f020083;

		public static final int refresh_16 = 0x7f020084;

		public static final int refresh_17 = 0x7f020085;

		public static final int refresh_18 = 0x7f020086;

		public static final int refresh_19 = 0x7f020087;

		public static final int refresh_2 = 0x7f020088;

		public static final int refresh_20 = 0x7f020089;

		public static final int refresh_21 = 0x7f02008a;

		public static final int refresh_22 = 0x7f02008b;

		public static final int refresh_23 = 0x7f02008c;

		public static final int refresh_24 = 0x7f02008d;

		public static final int refresh_25 = 0x7f02008e;

		public static final int refresh_26 = 0x7f02008f;

		public static final int refresh_27 = 0x7f020090;

		public static final int refresh_28 = 0x7f020091;

		public static final int refresh_29 = 0x7f020092;

		public static final int refresh_3 = 0x7f020093;

		public static final int refresh_30 = 0x7f020094;

		public static final int refresh_4 = 0x7f020095;

		public static final int refresh_5 = 0x7f020096;

		public static final int refresh_6 = 0x7f020097;

		public static final int refresh_7 = 0x7f020098;

		public static final int refresh_8 = 0x7f020099;

		public static final int refresh_9 = 0x7f02009a;

		public static final int reply_kuang_bg = 0x7f02009b;

		public static final int reply_kuang_bg1 = 0x7f02009c;

		public static final int reply_shape_btn = 0x7f02009d;

		public static final int richpush_btn_selector = 0x7f02009e;

		public static final int rz_ch_icon = 0x7f02009f;

		public static final int sc_icon = 0x7f0200a0;

		public static final int search = 0x7f0200a1;

		public static final int sendorders_3_btn_up = 0x7f0200a2;

		public static final int sendorders_4_btn_down = 0x7f0200a3;

		public static final int shape_6_icon = 0x7f0200a4;

		public static final int sharp_appraise = 0x7f0200a5;

		public static final int sharp_edittext = 0x7f0200a6;

		public static final int sharp_managerxt = 0x7f0200a7;

		public static final int shoh_call_icon = 0x7f0200a8;

		public static final int soho_1_btn = 0x7f0200a9;

		public static final int soho_1_line = 0x7f0200aa;

		public static final int soho_22_comment_bg = 0x7f0200ab;

		public static final int soho_23_loading = 0x7f0200ac;

		public static final int soho_2_btn = 0x7f0200ad;

		public static final int soho_2_line = 0x7f0200ae;

		public static final int soho_2_reportbuttun_up = 0x7f0200af;

		public static final int soho_3_btn = 0x7f0200b0;

		public static final int soho_green_line = 0x7f0200b1;

		public static final int soho_js_btn = 0x7f0200b2;

		public static final int soho_kuang_1_icon = 0x7f0200b3;

		public static final int soho_kuang_2_icon = 0x7f0200b4;

		public static final int soho_kuang_3_icon = 0x7f0200b5;

		public static final int soho_line = 0x7f0200b6;

		public static final int ss_search_icon = 0x7f0200b7;

		public static final int tab_guide_round_disabled = 0x7f0200b8;

		public static final int tab_guide_round_enabled = 0x7f0200b9;

		public static final int tab_selected_pressed_holo = 0x7f0200ba;

		public static final int tabbar_6_bg = 0x7f0200bb;

		public static final int tabbar_find_2_btn_down = 0x7f0200bc;

		public static final int tabbar_find_2_btn_up = 0x7f0200bd;

		public static final int tabbar_me_4_btn_down = 0x7f0200be;

		public static final int tabbar_me_4_btn_up = 0x7f0200bf;

		public static final int tabbar_square_3_btn_down = 0x7f0200c0;

		public static final int tabbar_square_3_btn_up = 0x7f0200c1;

		public static final int tabbar_task_5_btn_down = 0x7f0200c2;

		public static final int tabbar_task_5_btn_up = 0x7f0200c3;

		public static final int tabbar_walkth_dog_1_btn_down = 0x7f0200c4;

		public static final int tabbar_walkth_dog_1_btn_up = 0x7f0200c5;

		public static final int tag_bg = 0x7f0200c6;

		public static final int tag_checked_normal = 0x7f0200c7;

		public static final int tag_checked_pressed = 0x7f0200c8;

		public static final int tag_normal = 0x7f0200c9;

		public static final int tag_pressed = 0x7f0200ca;

		public static final int tags_3_icon = 0x7f0200cb;

		public static final int text_indicator = 0x7f0200cc;

		public static final int toast_actionsheet_bottom_normal = 0x7f0200cd;

		public static final int toast_actionsheet_bottom_pressed = 0x7f0200ce;

		public static final int toast_actionsheet_middle_normal = 0x7f0200cf;

		public static final int toast_actionsheet_middle_pressed = 0x7f0200d0;

		public static final int toast_actionsheet_single_normal = 0x7f0200d1;

		public static final int toast_actionsheet_single_pressed = 0x7f0200d2;

		public static final int toast_actionsheet_top_normal = 0x7f0200d3;

		public static final int toast_actionsheet_top_pressed = 0x7f0200d4;

		public static final int toggle_button_login = 0x7f0200d5;

		public static final int umeng_socialize_action_back = 0x7f0200d6;

		public static final int umeng_socialize_action_back_normal = 0x7f0200d7;

		public static final int umeng_socialize_action_back_selected = 0x7f0200d8;

		public static final int umeng_socialize_at_button = 0x7f0200d9;

		public static final int umeng_socialize_at_normal = 0x7f0200da;

		public static final int umeng_socialize_at_selected = 0x7f0200db;

		public static final int umeng_socialize_bind_bg = 0x7f0200dc;

		public static final int umeng_socialize_button_blue = 0x7f0200dd;

		public static final int umeng_socialize_button_grey = 0x7f0200de;

		public static final int umeng_socialize_button_grey_blue = 0x7f0200df;

		public static final int umeng_socialize_button_login = 0x7f0200e0;

		public static final int umeng_socialize_button_login_normal = 0x7f0200e1;

		public static final int umeng_socialize_button_login_pressed = 0x7f0200e2;

		public static final int umeng_socialize_button_red = 0x7f0200e3;

		public static final int umeng_socialize_button_red_blue = 0x7f0200e4;

		public static final int umeng_socialize_button_white = 0x7f0200e5;

		public static final int umeng_socialize_button_white_blue = 0x7f0200e6;

		public static final int umeng_socialize_checked = 0x7f0200e7;

		public static final int umeng_socialize_comment_bg = 0x7f0200e8;

		public static final int umeng_socialize_comment_item_bg_shape = 0x7f0200e9;

		public static final int umeng_socialize_commnet_header_bg = 0x7f0200ea;

		public static final int umeng_socialize_default_avatar = 0x7f0200eb;

		public static final int umeng_socialize_divider_line = 0x7f0200ec;

		public static final int umeng_socialize_douban_off = 0x7f0200ed;

		public static final int umeng_socialize_douban_on = 0x7f0200ee;

		public static final int umeng_socialize_facebook = 0x7f0200ef;

		public static final int umeng_socialize_fetch_image = 0x7f0200f0;

		public static final int umeng_socialize_fetch_location_disabled = 0x7f0200f1;

		public static final int umeng_socialize_follow_check = 0x7f0200f2;

		public static final int umeng_socialize_follow_off = 0x7f0200f3;

		public static final int umeng_socialize_follow_on = 0x7f0200f4;

		public static final int umeng_socialize_google = 0x7f0200f5;

		public static final int umeng_socialize_light_bar_bg = 0x7f0200f6;

		public static final int umeng_socialize_light_bar_bg_pad = 0x7f0200f7;

		public static final int umeng_socialize_location_grey = 0x7f0200f8;

		public static final int umeng_socialize_location_ic = 0x7f0200f9;

		public static final int umeng_socialize_location_mark = 0x7f0200fa;

		public static final int umeng_socialize_location_off = 0x7f0200fb;

		public static final int umeng_socialize_location_on = 0x7f0200fc;

		public static final int umeng_socialize_nav_bar_bg = 0x7f0200fd;

		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0200fe;

		public static final int umeng_socialize_oauth_check = 0x7f0200ff;

		public static final int umeng_socialize_oauth_check_off = 0x7f020100;

		public static final int umeng_socialize_oauth_check_on = 0x7f020101;

		public static final int umeng_socialize_pulltorefresh_arrow = 0x7f020102;

		public static final int umeng_socialize_pv = 0x7f020103;

		public static final int umeng_socialize_qq_off = 0x7f020104;

		public static final int umeng_socialize_qq_on = 0x7f020105;

		public static final int umeng_socialize_qzone_off = 0x7f020106;

		public static final int umeng_socialize_qzone_on = 0x7f020107;

		public static final int umeng_socialize_refersh = 0x7f020108;

		public static final int umeng_socialize_renren_off = 0x7f020109;

		public static final int umeng_socialize_renren_on = 0x7f02010a;

		public static final int umeng_socialize_search_icon = 0x7f02010b;

		public static final int umeng_socialize_shape_solid_black = 0x7f02010c;

		public static final int umeng_socialize_shape_solid_grey = 0x7f02010d;

		public static final int umeng_socialize_share_music = 0x7f02010e;

		public static final int umeng_socialize_share_pic = 0x7f02010f;

		public static final int umeng_socialize_share_to_button = 0x7f020110;

		public static final int umeng_socialize_share_transparent_corner = 0x7f020111;

		public static final int umeng_socialize_share_video = 0x7f020112;

		public static final int umeng_socialize_shareboard_item_background = 0x7f020113;

		public static final int umeng_socialize_sidebar_normal = 0x7f020114;

		public static final int umeng_socialize_sidebar_selected = 0x7f020115;

		public static final int umeng_socialize_sidebar_selector = 0x7f020116;

		public static final int umeng_socialize_sina_off = 0x7f020117;

		public static final int umeng_socialize_sina_on = 0x7f020118;

		public static final int umeng_socialize_title_back_bt = 0x7f020119;

		public static final int umeng_socialize_title_back_bt_normal = 0x7f02011a;

		public static final int umeng_socialize_title_back_bt_selected = 0x7f02011b;

		public static final int umeng_socialize_title_right_bt = 0x7f02011c;

		public static final int umeng_socialize_title_right_bt_normal = 0x7f02011d;

		public static final int umeng_socialize_title_right_bt_selected = 0x7f02011e;

		public static final int umeng_socialize_title_tab_button_left = 0x7f02011f;

		public static final int umeng_socialize_title_tab_button_right = 0x7f020120;

		public static final int umeng_socialize_title_tab_left_normal = 0x7f020121;

		public static final int umeng_socialize_title_tab_left_pressed = 0x7f020122;

		public static final int umeng_socialize_title_tab_right_normal = 0x7f020123;

		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020124;

		public static final int umeng_socialize_twitter = 0x7f020125;

		public static final int umeng_socialize_tx_off = 0x7f020126;

		public static final int umeng_socialize_tx_on = 0x7f020127;

		public static final int umeng_socialize_wechat = 0x7f020128;

		public static final int umeng_socialize_wechat_gray = 0x7f020129;

		public static final int umeng_socialize_window_shadow_pad = 0x7f02012a;

		public static final int umeng_socialize_wxcircle = 0x7f02012b;

		public static final int umeng_socialize_wxcircle_gray = 0x7f02012c;

		public static final int umeng_socialize_x_button = 0x7f02012d;

		public static final int user_101_icon = 0x7f02012e;

		public static final int user_102_icon = 0x7f02012f;

		public static final int user_103_icon = 0x7f020130;

		public static final int user_104_icon = 0x7f020131;

		public static final int user_106_search_icon = 0x7f020132;

		public static final int user_107_icon = 0x7f020133;

		public static final int user_1_attestation = 0x7f020134;

		public static final int user_2_attestation = 0x7f020135;

		public static final int user_3_attestation = 0x7f020136;

		public static final int user_4_mesicon = 0x7f020137;

		public static final int user_4_phoicon = 0x7f020138;

		public static final int user_52_bg = 0x7f020139;

		public static final int user_6_attestation_downuser_1_attestation_up = 0x7f02013a;

		public static final int user_6_attestation_downuser_2_attestation_up = 0x7f02013b;

		public static final int user_6_attestation_downuser_3_attestation_up = 0x7f02013c;

		public static final int user_gear_icon = 0x7f02013d;

		public static final int user_management_icon = 0x7f02013e;

		public static final int user_mesicon_icon = 0x7f02013f;

		public static final int user_more = 0x7f020140;

		public static final int user_new_btn = 0x7f020141;

		public static final int user_pen_icon = 0x7f020142;

		public static final int user_phoicon_icon = 0x7f020143;

		public static final int user_phone_btn = 0x7f020144;

		public static final int user_pointericon_icon = 0x7f020145;

		public static final int user_shop_icon = 0x7f020146;

		public static final int user_sogoicon_icon = 0x7f020147;

		public static final int user_speech_1_icon = 0x7f020148;

		public static final int user_speech_bubbles_1_icon = 0x7f020149;

		public static final int user_speech_bubbles_2_icon = 0x7f02014a;

		public static final int user_speech_icon = 0x7f02014b;

		public static final int user_trading_icon = 0x7f02014c;

		public static final int user_tree_icon = 0x7f02014d;

		public static final int wenzi = 0x7f02014e;

		public static final int wheel_bg = 0x7f02014f;

		public static final int wheel_val = 0x7f020150;

		public static final int xlistview_arrow = 0x7f020151;

		public static final int yuan_img = 0x7f020152;

		public static final int yuanjiaojuxing_1 = 0x7f020153;

		public static final int yyzz_photo_icon = 0x7f020154;

		public static final int zd_bg_img = 0x7f020155;

	}

	public static final class id {
		public static final int about = 0x7f0500a5;

		public static final int action_settings = 0x7f050187;

		public static final int actionbarLayoutId = 0x7f05010c;

		public static final int add = 0x7f0500d7;

		public static final int address = 0x7f05000c;

		public static final int address_authentication_img = 0x7f050071;

		public static final int address_img = 0x7f050074;

		public static final int address_layout = 0x7f050011;

		public static final int address_textview = 0x7f050012;

		public static final int affirm_img = 0x7f0500c4;

		public static final int all = 0x7f05007f;

		public static final int all_tv = 0x7f050080;

		public static final int arrow_img = 0x7f050013;

		public static final int auth_code_edittext = 0x7f05005b;

		public static final int auth_code_textview = 0x7f05005c;

		public static final int authentication = 0x7f050096;

		public static final int back_img = 0x7f050035;

		public static final int btn_back = 0x7f0500ae;

		public static final int btn_myinfo_cancel = 0x7f0500b4;

		public static final int btn_myinfo_sure = 0x7f0500b3;

		public static final int business_license = 0x7f050097;

		public static final int business_license_authentication_img = 0x7f050070;

		public static final int button1 = 0x7f05009a;

		public static final int button2 = 0x7f05009b;

		public static final int button3 = 0x7f05009c;

		public static final int button4 = 0x7f05009d;

		public static final int button_back = 0x7f0500a9;

		public static final int button_confirm = 0x7f0500ac;

		public static final int button_title = 0x7f0500ab;

		public static final int buyer_name_textview = 0x7f05003b;

		public static final int buyer_position_textview = 0x7f050037;

		public static final int cancelTV = 0x7f0500b8;

		public static final int cancel_img = 0x7f050091;

		public static final int cancel_textview = 0x7f050095;

		public static final int category_btn = 0x7f0500c7;

		public static final int check_new = 0x7f050003;

		public static final int checkmark = 0x7f050114;

		public static final int collect = 0x7f0500fb;

		public static final int collect_img = 0x7f050048;

		public static final int collect_layout = 0x7f050047;

		public static final int collect_number_textview = 0x7f05004c;

		public static final int commit = 0x7f0500af;

		public static final int company = 0x7f050029;

		public static final int companyCertificationImg = 0x7f0500d3;

		public static final int company_des = 0x7f05009f;

		public static final int company_info = 0x7f05002a;

		public static final int company_name = 0x7f05002f;

		public static final int confirmTV = 0x7f0500b9;

		public static final int content = 0x7f050027;

		public static final int content_edittext = 0x7f050041;

		public static final int content_textview = 0x7f050014;

		public static final int copyright_information = 0x7f050004;

		public static final int cover = 0x7f050110;

		public static final int cursor = 0x7f050050;

		public static final int date = 0x7f0500f8;

		public static final int date_img = 0x7f050018;

		public static final int date_ll = 0x7f0500fe;

		public static final int date_textview = 0x7f050017;

		public static final int day = 0x7f0500ff;

		public static final int delete = 0x7f05003f;

		public static final int demand_content_textview = 0x7f050092;

		public static final int demand_list_img = 0x7f05003d;

		public static final int demand_list_layout = 0x7f05003c;

		public static final int detail = 0x7f0500fa;

		public static final int details_layout = 0x7f0500f3;

		public static final int dian_img = 0x7f050065;

		public static final int division_view = 0x7f0500f1;

		public static final int ed = 0x7f050040;

		public static final int edittext = 0x7f0500b6;

		public static final int evaluation = 0x7f0500a2;

		public static final int exit = 0x7f0500a6;

		public static final int feedback = 0x7f0500a4;

		public static final int feedback_rate_textview = 0x7f05003a;

		public static final int field_certification = 0x7f050098;

		public static final int footer = 0x7f0500c6;

		public static final int forwarding = 0x7f0500fc;

		public static final int fragmentcontent = 0x7f050051;

		public static final int grid = 0x7f050015;

		public static final int guide_img = 0x7f0500e3;

		public static final int guide_lagyout = 0x7f0500e1;

		public static final int guiimg = 0x7f0500e2;

		public static final int head_view = 0x7f050025;

		public static final int header = 0x7f050149;

		public static final int horizontal = 0x7f050000;

		public static final int id_city = 0x7f05017c;

		public static final int id_district = 0x7f05017d;

		public static final int id_num = 0x7f050028;

		public static final int id_page_vp = 0x7f050060;

		public static final int id_province = 0x7f05017b;

		public static final int id_switch_tab_ll = 0x7f05007e;

		public static final int id_tab_line_iv = 0x7f050089;

		public static final int identity_authentication_img = 0x7f05006f;

		public static final int image = 0x7f050031;

		public static final int image1 = 0x7f050102;

		public static final int image2 = 0x7f050107;

		public static final int image3 = 0x7f050108;

		public static final int image4 = 0x7f050103;

		public static final int image5 = 0x7f050104;

		public static final int image6 = 0x7f050105;

		public static final int image7 = 0x7f050106;

		public static final int imageView4 = 0x7f0500cd;

		public static final int imageView5 = 0x7f0500d0;

		public static final int image_confirm = 0x7f0500ad;

		public static final int image_grid = 0x7f050042;

		public static final int images = 0x7f050101;

		public static final int imgRichpushBtnBack = 0x7f05010d;

		public static final int imgView = 0x7f05010e;

		public static final int indicator = 0x7f050111;

		public static final int intro_textview = 0x7f0500e7;

		public static final int item_address_textview = 0x7f0500d9;

		public static final int item_content_textview = 0x7f0500db;

		public static final int item_grida_image = 0x7f0500f0;

		public static final int item_message_layout = 0x7f0500ea;

		public static final int item_name_textview = 0x7f0500d8;

		public static final int item_popupwindows_Photo = 0x7f0500ee;

		public static final int item_popupwindows_camera = 0x7f0500ed;

		public static final int item_popupwindows_cancel = 0x7f0500ef;

		public static final int item_rating_bar = 0x7f0500e5;

		public static final int item_select_img = 0x7f0500dc;

		public static final int item_time_textview = 0x7f0500da;

		public static final int job = 0x7f05007d;

		public static final int lLayout_content = 0x7f050117;

		public static final int left = 0x7f0500f7;

		public static final int license1 = 0x7f050039;

		public static final int license2 = 0x7f050073;

		public static final int license3 = 0x7f050038;

		public static final int linearLayout1 = 0x7f05004f;

		public static final int list = 0x7f050056;

		public static final int listLV = 0x7f0500c2;

		public static final int listView = 0x7f0500a7;

		public static final int listview = 0x7f050024;

		public static final int ll = 0x7f0500df;

		public static final int ll_popup = 0x7f0500ec;

		public static final int loading = 0x7f0500c0;

		public static final int loadingImg = 0x7f050058;

		public static final int loadingTV = 0x7f050059;

		public static final int login_select_check = 0x7f05005e;

		public static final int login_textview = 0x7f05005d;

		public static final int ly_myinfo_changeaddress = 0x7f0500b0;

		public static final int ly_myinfo_changeaddress_child = 0x7f0500b1;

		public static final int ly_myinfo_changebirth = 0x7f0500ba;

		public static final int ly_myinfo_changebirth_child = 0x7f0500bb;

		public static final int mask = 0x7f050113;

		public static final int merchantsTV1 = 0x7f0500d2;

		public static final int merchants_name_textview = 0x7f050072;

		public static final int message = 0x7f0500b2;

		public static final int message1 = 0x7f0500b5;

		public static final int message_box = 0x7f050078;

		public static final int message_img = 0x7f05006d;

		public static final int message_setting = 0x7f0500a3;

		public static final int mobile = 0x7f05003e;

		public static final int month = 0x7f050100;

		public static final int myInfoLinearLayout = 0x7f0500cb;

		public static final int name = 0x7f050009;

		public static final int name_textview = 0x7f05000f;

		public static final int new_version = 0x7f050002;

		public static final int notice = 0x7f05002e;

		public static final int null_assess_layout = 0x7f050032;

		public static final int num = 0x7f0500fd;

		public static final int ok = 0x7f05000d;

		public static final int orders = 0x7f0500e4;

		public static final int orders_management = 0x7f050099;

		public static final int pay_function = 0x7f0500f9;

		public static final int payment_method_layout = 0x7f050019;

		public static final int payment_method_textview = 0x7f05001a;

		public static final int pcd = 0x7f05000b;

		public static final int personalLinearLayout = 0x7f0500ca;

		public static final int phone = 0x7f05000a;

		public static final int phone_img = 0x7f050055;

		public static final int phone_number_edittext = 0x7f05005a;

		public static final int phone_number_textview = 0x7f050010;

		public static final int phone_textview = 0x7f05006c;

		public static final int photo_bt_del = 0x7f05008c;

		public static final int photo_bt_enter = 0x7f05008e;

		public static final int photo_bt_exit = 0x7f05008d;

		public static final int photo_img = 0x7f050016;

		public static final int photo_layout = 0x7f05006e;

		public static final int photo_relativeLayout = 0x7f05008b;

		public static final int photos = 0x7f050090;

		public static final int pic1 = 0x7f05002b;

		public static final int pic2 = 0x7f05002c;

		public static final int pic3 = 0x7f05002d;

		public static final int pic_back = 0x7f0500aa;

		public static final int post_provide = 0x7f0500a0;

		public static final int post_supply = 0x7f0500d4;

		public static final int preview = 0x7f0500c8;

		public static final int progress_bar_parent = 0x7f050154;

		public static final int provision_list_img = 0x7f050076;

		public static final int provision_list_layout = 0x7f050075;

		public static final int pull_to_refresh_image = 0x7f05016d;

		public static final int pull_to_refresh_progress = 0x7f05016c;

		public static final int pull_to_refresh_text = 0x7f05016e;

		public static final int pull_to_refresh_updated_at = 0x7f05016f;

		public static final int qr_code = 0x7f050007;

		public static final int quote_img = 0x7f050045;

		public static final int quote_number_textview = 0x7f050044;

		public static final int radio1 = 0x7f05004d;

		public static final int radio2 = 0x7f05004e;

		public static final int radioButton1 = 0x7f05001d;

		public static final int radioButton2 = 0x7f05001e;

		public static final int radioButton3 = 0x7f05001f;

		public static final int radioButton4 = 0x7f050020;

		public static final int radioButton5 = 0x7f050021;

		public static final int radioButton6 = 0x7f050022;

		public static final int radiogroup = 0x7f05001c;

		public static final int ratingbar = 0x7f050026;

		public static final int replyET = 0x7f050053;

		public static final int reply_layout = 0x7f050052;

		public static final int reproductionImg = 0x7f050033;

		public static final int reproductionLinearLayout = 0x7f0500c1;

		public static final int reproductionTV = 0x7f050034;

		public static final int room_ratingbar = 0x7f0500e0;

		public static final int sLayout_content = 0x7f050116;

		public static final int search_content_edittext = 0x7f050094;

		public static final int search_img = 0x7f050093;

		public static final int search_text = 0x7f050129;

		public static final int section = 0x7f050127;

		public static final int select = 0x7f0500f5;

		public static final int select_address = 0x7f05000e;

		public static final int select_payment_method_layout = 0x7f05001b;

		public static final int select_rl = 0x7f0500f4;

		public static final int seller = 0x7f0500d1;

		public static final int sendImg = 0x7f050054;

		public static final int settings = 0x7f0500d5;

		public static final int share_layout = 0x7f050006;

		public static final int shock_box = 0x7f05007c;

		public static final int site_textview = 0x7f050043;

		public static final int size = 0x7f050112;

		public static final int slideBar = 0x7f05012a;

		public static final int software_protocol_textview = 0x7f05005f;

		public static final int sound_box = 0x7f05007a;

		public static final int square_layout = 0x7f0500f6;

		public static final int state = 0x7f0500eb;

		public static final int submit_textview = 0x7f050023;

		public static final int supply_list = 0x7f0500a1;

		public static final int tab_image0 = 0x7f050062;

		public static final int tab_image1 = 0x7f050064;

		public static final int tab_image2 = 0x7f05006b;

		public static final int tab_image3 = 0x7f050067;

		public static final int tab_image4 = 0x7f050069;

		public static final int tab_layout0 = 0x7f050061;

		public static final int tab_layout1 = 0x7f050063;

		public static final int tab_layout2 = 0x7f05006a;

		public static final int tab_layout3 = 0x7f050066;

		public static final int tab_layout4 = 0x7f050068;

		public static final int tag = 0x7f05009e;

		public static final int tagview = 0x7f0500d6;

		public static final int tempValue = 0x7f0500dd;

		public static final int text = 0x7f05008f;

		public static final int text1 = 0x7f050077;

		public static final int text2 = 0x7f050079;

		public static final int text3 = 0x7f05007b;

		public static final int textView2 = 0x7f0500ce;

		public static final int textView3 = 0x7f0500cf;

		public static final int thumb_up_layout = 0x7f0500e8;

		public static final int thumb_up_textview = 0x7f0500e9;

		public static final int tiem_textview = 0x7f0500e6;

		public static final int time = 0x7f0500de;

		public static final int time_textview = 0x7f050046;

		public static final int timeline_area = 0x7f0500c5;

		public static final int title = 0x7f0500a8;

		public static final int title_textview = 0x7f0500b7;

		public static final int tixing_textview = 0x7f0500c3;

		public static final int to_be_assess = 0x7f050087;

		public static final int to_be_assess_tv = 0x7f050088;

		public static final int to_be_pay = 0x7f050081;

		public static final int to_be_pay_tv = 0x7f050082;

		public static final int to_be_result = 0x7f050085;

		public static final int to_be_result_tv = 0x7f050086;

		public static final int to_be_sen_tv = 0x7f050084;

		public static final int to_be_send = 0x7f050083;

		public static final int transaction_management = 0x7f0500cc;

		public static final int transpond_img = 0x7f05004b;

		public static final int transpond_layout = 0x7f05004a;

		public static final int transpond_textview = 0x7f050049;

		public static final int tvRichpushTitle = 0x7f05010f;

		public static final int tv_share_title = 0x7f0500bc;

		public static final int txt_cancel = 0x7f050118;

		public static final int txt_title = 0x7f050115;

		public static final int type_textview = 0x7f0500f2;

		public static final int umeng_socialize_alert_body = 0x7f05012d;

		public static final int umeng_socialize_alert_button = 0x7f05012f;

		public static final int umeng_socialize_alert_footer = 0x7f05012e;

		public static final int umeng_socialize_avatar_imv = 0x7f05011e;

		public static final int umeng_socialize_bind_cancel = 0x7f050136;

		public static final int umeng_socialize_bind_douban = 0x7f050134;

		public static final int umeng_socialize_bind_no_tip = 0x7f050135;

		public static final int umeng_socialize_bind_qzone = 0x7f050130;

		public static final int umeng_socialize_bind_renren = 0x7f050133;

		public static final int umeng_socialize_bind_sina = 0x7f050132;

		public static final int umeng_socialize_bind_tel = 0x7f050131;

		public static final int umeng_socialize_comment_avatar = 0x7f050139;

		public static final int umeng_socialize_comment_item = 0x7f050137;

		public static final int umeng_socialize_comment_item_content = 0x7f05013b;

		public static final int umeng_socialize_comment_item_has_location = 0x7f05013d;

		public static final int umeng_socialize_comment_item_name = 0x7f05013a;

		public static final int umeng_socialize_comment_item_profile_gp = 0x7f050138;

		public static final int umeng_socialize_comment_item_time = 0x7f05013c;

		public static final int umeng_socialize_comment_list = 0x7f050147;

		public static final int umeng_socialize_comment_list_progress = 0x7f050148;

		public static final int umeng_socialize_comment_more_root = 0x7f050141;

		public static final int umeng_socialize_comment_write = 0x7f050146;

		public static final int umeng_socialize_content = 0x7f050142;

		public static final int umeng_socialize_first_area = 0x7f05014c;

		public static final int umeng_socialize_first_area_title = 0x7f05014b;

		public static final int umeng_socialize_follow = 0x7f050151;

		public static final int umeng_socialize_follow_check = 0x7f050152;

		public static final int umeng_socialize_follow_layout = 0x7f050163;

		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f05014f;

		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f050120;

		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f050122;

		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f050121;

		public static final int umeng_socialize_info = 0x7f050140;

		public static final int umeng_socialize_line_edit = 0x7f050145;

		public static final int umeng_socialize_line_serach = 0x7f050128;

		public static final int umeng_socialize_list_fds = 0x7f05011b;

		public static final int umeng_socialize_list_fds_root = 0x7f05011d;

		public static final int umeng_socialize_list_progress = 0x7f05011c;

		public static final int umeng_socialize_list_recently_fds_root = 0x7f05011a;

		public static final int umeng_socialize_location_ic = 0x7f050159;

		public static final int umeng_socialize_location_progressbar = 0x7f05015a;

		public static final int umeng_socialize_map = 0x7f05013e;

		public static final int umeng_socialize_map_invisable = 0x7f05013f;

		public static final int umeng_socialize_pb = 0x7f050144;

		public static final int umeng_socialize_platforms_lv = 0x7f050125;

		public static final int umeng_socialize_platforms_lv_second = 0x7f050126;

		public static final int umeng_socialize_post_comment_bottom_area = 0x7f050156;

		public static final int umeng_socialize_post_comment_edittext = 0x7f05015c;

		public static final int umeng_socialize_post_comment_fetch_img = 0x7f05015d;

		public static final int umeng_socialize_post_comment_location = 0x7f050157;

		public static final int umeng_socialize_post_comment_previewImg = 0x7f050158;

		public static final int umeng_socialize_post_comment_titlebar = 0x7f050155;

		public static final int umeng_socialize_post_cws_ic = 0x7f05015e;

		public static final int umeng_socialize_post_cws_selected = 0x7f05015f;

		public static final int umeng_socialize_post_fetch_image = 0x7f05016b;

		public static final int umeng_socialize_post_ws_area = 0x7f05015b;

		public static final int umeng_socialize_progress = 0x7f05012b;

		public static final int umeng_socialize_second_area = 0x7f05014e;

		public static final int umeng_socialize_second_area_title = 0x7f05014d;

		public static final int umeng_socialize_share_at = 0x7f050165;

		public static final int umeng_socialize_share_bottom_area = 0x7f050162;

		public static final int umeng_socialize_share_edittext = 0x7f050169;

		public static final int umeng_socialize_share_info = 0x7f050124;

		public static final int umeng_socialize_share_location = 0x7f050164;

		public static final int umeng_socialize_share_previewImg = 0x7f050166;

		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f050168;

		public static final int umeng_socialize_share_previewImg_remove = 0x7f050167;

		public static final int umeng_socialize_share_root = 0x7f050160;

		public static final int umeng_socialize_share_titlebar = 0x7f050161;

		public static final int umeng_socialize_share_word_num = 0x7f05016a;

		public static final int umeng_socialize_shareboard_image = 0x7f050170;

		public static final int umeng_socialize_shareboard_pltform_name = 0x7f050171;

		public static final int umeng_socialize_spinner_img = 0x7f050172;

		public static final int umeng_socialize_spinner_txt = 0x7f050173;

		public static final int umeng_socialize_switcher = 0x7f050119;

		public static final int umeng_socialize_text = 0x7f050143;

		public static final int umeng_socialize_text_view = 0x7f05011f;

		public static final int umeng_socialize_tipinfo = 0x7f05012c;

		public static final int umeng_socialize_title = 0x7f050123;

		public static final int umeng_socialize_title_bar_leftBt = 0x7f050174;

		public static final int umeng_socialize_title_bar_middleTv = 0x7f050175;

		public static final int umeng_socialize_title_bar_middle_tab = 0x7f050176;

		public static final int umeng_socialize_title_bar_rightBt = 0x7f050179;

		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f05017a;

		public static final int umeng_socialize_title_middle_left = 0x7f050177;

		public static final int umeng_socialize_title_middle_right = 0x7f050178;

		public static final int umeng_socialize_titlebar = 0x7f050150;

		public static final int umeng_xp_ScrollView = 0x7f05014a;

		public static final int upload_picture = 0x7f050030;

		public static final int usage_license = 0x7f050005;

		public static final int user_name = 0x7f0500c9;

		public static final int version_num = 0x7f050008;

		public static final int vertical = 0x7f050001;

		public static final int view1 = 0x7f050109;

		public static final int view2 = 0x7f05010a;

		public static final int view3 = 0x7f05010b;

		public static final int view_page = 0x7f050057;

		public static final int viewpager = 0x7f05008a;

		public static final int webView = 0x7f050153;

		public static final int who_homepage_textview = 0x7f050036;

		public static final int wv_birth_day = 0x7f0500bf;

		public static final int wv_birth_month = 0x7f0500be;

		public static final int wv_birth_year = 0x7f0500bd;

		public static final int xlistview_footer_content = 0x7f05017e;

		public static final int xlistview_footer_hint_textview = 0x7f050180;

		public static final int xlistview_footer_progressbar = 0x7f05017f;

		public static final int xlistview_header_arrow = 0x7f050185;

		public static final int xlistview_header_content = 0x7f050181;

		public static final int xlistview_header_hint_textview = 0x7f050183;

		public static final int xlistview_header_progressbar = 0x7f050186;

		public static final int xlistview_header_text = 0x7f050182;

		public static final int xlistview_header_time = 0x7f050184;

	}

	public static final class layout {
		public static final int activity_about_daldator = 0x7f030000;

		public static final int activity_add_address = 0x7f030001;

		public static final int activity_add_demand = 0x7f030002;

		public static final int activity_address_manager = 0x7f030003;

		public static final int activity_agreement = 0x7f030004;

		public static final int activity_appraise = 0x7f030005;

		public static final int activity_appraise_plus = 0x7f030006;

		public static final int activity_authentication = 0x7f030007;

		public static final int activity_business_license_certification = 0x7f030008;

		public static final int activity_buyer_message = 0x7f030009;

		public static final int activity_buyer_message_head = 0x7f03000a;

		public static final int activity_change_activity = 0x7f03000b;

		public static final int activity_company_description = 0x7f03000c;

		public static final int activity_complaint = 0x7f03000d;

		public static final int activity_default = 0x7f03000e;

		public static final int activity_demand_details = 0x7f03000f;

		public static final int activity_demand_details2 = 0x7f030010;

		public static final int activity_demand_details_head = 0x7f030011;

		public static final int activity_different_demand_details = 0x7f030012;

		public static final int activity_evaluation = 0x7f030013;

		public static final int activity_feedback = 0x7f030014;

		public static final int activity_field_certification = 0x7f030015;

		public static final int activity_guide = 0x7f030016;

		public static final int activity_key_species = 0x7f030017;

		public static final int activity_loading = 0x7f030018;

		public static final int activity_login = 0x7f030019;

		public static final int activity_main = 0x7f03001a;

		public static final int activity_main_botton = 0x7f03001b;

		public static final int activity_main_tab = 0x7f03001c;

		public static final int activity_merchants_message = 0x7f03001d;

		public static final int activity_merchants_message_head = 0x7f03001e;

		public static final int activity_message_settings = 0x7f03001f;

		public static final int activity_my_infomation = 0x7f030020;

		public static final int activity_needs_manager = 0x7f030021;

		public static final int activity_order_manager = 0x7f030022;

		public static final int activity_photo = 0x7f030023;

		public static final int activity_post_provide = 0x7f030024;

		public static final int activity_ptr_viewpager = 0x7f030025;

		public static final int activity_quote_list = 0x7f030026;

		public static final int activity_search = 0x7f030027;

		public static final int activity_select_address = 0x7f030028;

		public static final int activity_seller = 0x7f030029;

		public static final int activity_settings = 0x7f03002a;

		public static final int activity_supply_list = 0x7f03002b;

		public static final int activity_tab_chat = 0x7f03002c;

		public static final int activity_thumb_up = 0x7f03002d;

		public static final int activity_transaction_management = 0x7f03002e;

		public static final int activity_transaction_management_include = 0x7f03002f;

		public static final int app_title = 0x7f030030;

		public static final int cmp_customer_actionbar = 0x7f030031;

		public static final int dialog_about = 0x7f030032;

		public static final int dialog_address = 0x7f030033;

		public static final int dialog_common = 0x7f030034;

		public static final int dialog_delete = 0x7f030035;

		public static final int dialog_edittext = 0x7f030036;

		public static final int dialog_is_offer = 0x7f030037;

		public static final int dialog_myinfo_changebirth = 0x7f030038;

		public static final int dialog_notice = 0x7f030039;

		public static final int dialog_update = 0x7f03003a;

		public static final int dialog_upload = 0x7f03003b;

		public static final int fragment_all_offer_list = 0x7f03003c;

		public static final int fragment_all_reply = 0x7f03003d;

		public static final int fragment_main = 0x7f03003e;

		public static final int fragment_message_notification = 0x7f03003f;

		public static final int fragment_multi_image = 0x7f030040;

		public static final int fragment_orders_management = 0x7f030041;

		public static final int fragment_orders_management_include = 0x7f030042;

		public static final int fragment_personal_center = 0x7f030043;

		public static final int fragment_square = 0x7f030044;

		public static final int fragment_transaction_management = 0x7f030045;

		public static final int head_key_species = 0x7f030046;

		public static final int item_all_offer_list = 0x7f030047;

		public static final int item_all_reply = 0x7f030048;

		public static final int item_distance = 0x7f030049;

		public static final int item_ecaluation = 0x7f03004a;

		public static final int item_guide = 0x7f03004b;

		public static final int item_key_species = 0x7f03004c;

		public static final int item_management = 0x7f03004d;

		public static final int item_management_item = 0x7f03004e;

		public static final int item_merchants_message = 0x7f03004f;

		public static final int item_merchants_square = 0x7f030050;

		public static final int item_message_notification = 0x7f030051;

		public static final int item_offer_grid = 0x7f030052;

		public static final int item_order_magager = 0x7f030053;

		public static final int item_order_manager_item = 0x7f030054;

		public static final int item_popupwindows = 0x7f030055;

		public static final int item_post_provide = 0x7f030056;

		public static final int item_published_grida = 0x7f030057;

		public static final int item_search = 0x7f030058;

		public static final int item_select_address = 0x7f030059;

		public static final int item_square = 0x7f03005a;

		public static final int item_square_grid = 0x7f03005b;

		public static final int item_supply_list = 0x7f03005c;

		public static final int item_thumb_up = 0x7f03005d;

		public static final int jpush_richpush_actionbar_layout = 0x7f03005e;

		public static final int list_item_camera = 0x7f03005f;

		public static final int list_item_folder = 0x7f030060;

		public static final int list_item_image = 0x7f030061;

		public static final int test1 = 0x7f030062;

		public static final int toast_view_actionsheet = 0x7f030063;

		public static final int toast_view_twoactionsheet = 0x7f030064;

		public static final int umeng_bak_at_list = 0x7f030065;

		public static final int umeng_bak_at_list_item = 0x7f030066;

		public static final int umeng_bak_platform_item_simple = 0x7f030067;

		public static final int umeng_bak_platform_selector_dialog = 0x7f030068;

		public static final int umeng_socialize_at_item = 0x7f030069;

		public static final int umeng_socialize_at_overlay = 0x7f03006a;

		public static final int umeng_socialize_at_view = 0x7f03006b;

		public static final int umeng_socialize_base_alert_dialog = 0x7f03006c;

		public static final int umeng_socialize_base_alert_dialog_button = 0x7f03006d;

		public static final int umeng_socialize_bind_select_dialog = 0x7f03006e;

		public static final int umeng_socialize_comment_content = 0x7f03006f;

		public static final int umeng_socialize_comment_detail = 0x7f030070;

		public static final int umeng_socialize_comment_detail_nomap = 0x7f030071;

		public static final int umeng_socialize_comment_item = 0x7f030072;

		public static final int umeng_socialize_comment_more = 0x7f030073;

		public static final int umeng_socialize_comment_view = 0x7f030074;

		public static final int umeng_socialize_composer_header = 0x7f030075;

		public static final int umeng_socialize_failed_load_page = 0x7f030076;

		public static final int umeng_socialize_full_alert_dialog = 0x7f030077;

		public static final int umeng_socialize_full_alert_dialog_item = 0x7f030078;

		public static final int umeng_socialize_full_curtain = 0x7f030079;

		public static final int umeng_socialize_oauth_dialog = 0x7f03007a;

		public static final int umeng_socialize_post_comment = 0x7f03007b;

		public static final int umeng_socialize_post_comment_platform = 0x7f03007c;

		public static final int umeng_socialize_post_share = 0x7f03007d;

		public static final int umeng_socialize_pull_to_refresh_header = 0x7f03007e;

		public static final int umeng_socialize_shareboard_item = 0x7f03007f;

		public static final int umeng_socialize_simple_spinner_item = 0x7f030080;

		public static final int umeng_socialize_titile_bar = 0x7f030081;

		public static final int umeng_socialize_titile_bar_comment = 0x7f030082;

		public static final int view_tag = 0x7f030083;

		public static final int wheelcity_cities_layout = 0x7f030084;

		public static final int xlistview_footer = 0x7f030085;

		public static final int xlistview_header = 0x7f030086;

	}

	public static final class menu {
		public static final int main = 0x7f0a0000;

	}

	public static final class string {
		public static final int action_settings = 0x7f080002;

		public static final int app_name = 0x7f080000;

		public static final int folder_all = 0x7f080009;

		public static final int hello_world = 0x7f080001;

		public static final int msg_amount_limit = 0x7f08000c;

		public static final int msg_no_camera = 0x7f08000b;

		public static final int preview = 0x7f08000a;

		public static final int pull_to_refresh_pull_label = 0x7f08000e;

		public static final int pull_to_refresh_refreshing_label = 0x7f080010;

		public static final int pull_to_refresh_release_label = 0x7f08000f;

		public static final int pull_to_refresh_tap_label = 0x7f080011;

		public static final int umeng_example_home_btn_plus = 0x7f080042;

		public static final int umeng_socialize_back = 0x7f080015;

		public static final int umeng_socialize_cancel_btn_str = 0x7f080045;

		public static final int umeng_socialize_comment = 0x7f080013;

		public static final int umeng_socialize_comment_detail = 0x7f080014;

		public static final int umeng_socialize_content_hint = 0x7f080044;

		public static final int umeng_socialize_friends = 0x7f080017;

		public static final int umeng_socialize_img_des = 0x7f080047;

		public static final int umeng_socialize_login = 0x7f080022;

		public static final int umeng_socialize_login_qq = 0x7f080021;

		public static final int umeng_socialize_msg_hor = 0x7f08001d;

		public static final int umeng_socialize_msg_min = 0x7f08001c;

		public static final int umeng_socialize_msg_sec = 0x7f08001b;

		public static final int umeng_socialize_near_At = 0x7f080016;

		public static final int umeng_socialize_network_break_alert = 0x7f080012;

		public static final int umeng_socialize_send = 0x7f080018;

		public static final int umeng_socialize_send_btn_str = 0x7f080046;

		public static final int umeng_socialize_share = 0x7f080048;

		public static final int umeng_socialize_share_content = 0x7f080020;

		public static final int umeng_socialize_text_add_custom_platform = 0x7f080041;

		public static final int umeng_socialize_text_authorize = 0x7f080024;

		public static final int umeng_socialize_text_choose_account = 0x7f080023;

		public static final int umeng_socialize_text_comment_hint = 0x7f080028;

		public static final int umeng_socialize_text_douban_key = 0x7f08003e;

		public static final int umeng_socialize_text_friend_list = 0x7f080029;

		public static final int umeng_socialize_text_loading_message = 0x7f080038;

		public static final int umeng_socialize_text_login_fail = 0x7f080027;

		public static final int umeng_socialize_text_qq_key = 0x7f08003b;

		public static final int umeng_socialize_text_qq_zone_key = 0x7f08003c;

		public static final int umeng_socialize_text_renren_key = 0x7f08003d;

		public static final int umeng_socialize_text_sina_key = 0x7f08003a;

		public static final int umeng_socialize_text_tencent_key = 0x7f080039;

		public static final int umeng_socialize_text_tencent_no_connection = 0x7f08002b;

		public static final int umeng_socialize_text_tencent_no_install = 0x7f08002e;

		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f08002c;

		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f08002d;

		public static final int umeng_socialize_text_ucenter = 0x7f080026;

		public static final int umeng_socialize_text_unauthorize = 0x7f080025;

		public static final int umeng_socialize_text_visitor = 0x7f08002a;

		public static final int umeng_socialize_text_waitting = 0x7f08002f;

		public static final int umeng_socialize_text_waitting_message = 0x7f080037;

		public static final int umeng_socialize_text_waitting_qq = 0x7f080034;

		public static final int umeng_socialize_text_waitting_qzone = 0x7f080035;

		public static final int umeng_socialize_text_waitting_redirect = 0x7f080036;

		public static final int umeng_socialize_text_waitting_share = 0x7f080043;

		public static final int umeng_socialize_text_waitting_weixin = 0x7f080030;

		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f080031;

		public static final int umeng_socialize_text_waitting_yixin = 0x7f080032;

		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f080033;

		public static final int umeng_socialize_text_weixin_circle_key = 0x7f080040;

		public static final int umeng_socialize_text_weixin_key = 0x7f08003f;

		public static final int umeng_socialize_tip_blacklist = 0x7f080019;

		public static final int umeng_socialize_tip_loginfailed = 0x7f08001a;

		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f08001e;

		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f08001f;

		public static final int user_agreement = 0x7f08000d;

		public static final int xlistview_footer_hint_normal = 0x7f080007;

		public static final int xlistview_footer_hint_ready = 0x7f080008;

		public static final int xlistview_header_hint_loading = 0x7f080005;

		public static final int xlistview_header_hint_normal = 0x7f080003;

		public static final int xlistview_header_hint_ready = 0x7f080004;

		public static final int xlistview_header_last_time = 0x7f080006;

	}

	public static final class style {
		public static final int ActionSheetDialogAnimation = 0x7f090001;

		public static final int ActionSheetDialogStyle = 0x7f090002;

		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090003;

		public static final int MyTheme = 0x7f090005;

		public static final int ShareDialog = 0x7f090004;

		public static final int Theme_UMDefault = 0x7f090011;

		public static final int Theme_UMDialog = 0x7f090010;

		public static final int WindowTitleBackground = 0x7f090006;

		public static final int roomRatingBar = 0x7f090007;

		public static final int umeng_socialize_action_bar_item_im = 0x7f090009;

		public static final int umeng_socialize_action_bar_item_tv = 0x7f09000a;

		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090008;

		public static final int umeng_socialize_dialog_anim_fade = 0x7f09000e;

		public static final int umeng_socialize_dialog_animations = 0x7f09000d;

		public static final int umeng_socialize_divider = 0x7f090012;

		public static final int umeng_socialize_edit_padding = 0x7f090014;

		public static final int umeng_socialize_list_item = 0x7f090013;

		public static final int umeng_socialize_popup_dialog = 0x7f09000c;

		public static final int umeng_socialize_popup_dialog_anim = 0x7f09000b;

		public static final int umeng_socialize_shareboard_animation = 0x7f09000f;

	}

	public static final class styleable {
		public static final int[] FlowLayout = { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };

		public static final int FlowLayout_debugDraw = 3;

		public static final int FlowLayout_horizontalSpacing = 0;

		public static final int FlowLayout_orientation = 2;

		public static final int FlowLayout_verticalSpacing = 1;

		public static final int[] FlowLayout_LayoutParams = { 0x7f010009, 0x7f01000a, 0x7f01000b };

		public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;

		public static final int FlowLayout_LayoutParams_layout_newLine = 0;

		public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;

		public static final int[] RoundedImageView = { 0x0101011d, 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };

		public static final int RoundedImageView_android_scaleType = 0;

		public static final int RoundedImageView_border_color = 3;

		public static final int RoundedImageView_border_width = 2;

		public static final int RoundedImageView_corner_radius = 1;

		public static final int RoundedImageView_mutate_background = 4;

		public static final int RoundedImageView_oval = 5;

	}
}
