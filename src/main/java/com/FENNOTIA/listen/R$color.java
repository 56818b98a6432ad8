/*
 * Maps each color name to an int identifier starting with 0x7f05, from color_black at 0x7f050000
 * up to color_radiobutton at 0x7f050046. The lines are sorted by name while the values are
 * scattered, so neighbouring lines seldom hold neighbouring numbers. No other class here uses the
 * 0x7f05 prefix, so no color value can equal a constant from another of these classes.
 */
package com.FENNOTIA.listen;

public final class R$color {
	public static final int account_gray = 0x7f05000a;
	public static final int all_bg = 0x7f050003;
	public static final int alphawhite = 0x7f050014;
	public static final int bg_recharge_record = 0x7f05000c;
	public static final int black_tv_default = 0x7f05001a;
	public static final int color_account_buy = 0x7f050019;
	public static final int color_bg = 0x7f050037;
	public static final int color_black = 0x7f050000;
	public static final int color_gray = 0x7f050001;
	public static final int color_mediaplay_textcolor = 0x7f050039;
	public static final int color_radiobutton = 0x7f050046;
	public static final int color_text_normal = 0x7f050010;
	/**
	 * color_white (0x7f050033) and white (0x7f050015) are separate identifiers despite the shared
	 * word.
	 */
	public static final int color_white = 0x7f050033;
	/**
	 * The default_* indicator colors form one unbroken run, 0x7f05003d through 0x7f050045, in the
	 * same order as their names.
	 */
	public static final int default_circle_indicator_fill_color = 0x7f05003d;
	public static final int default_circle_indicator_page_color = 0x7f05003e;
	public static final int default_circle_indicator_stroke_color = 0x7f05003f;
	public static final int default_line_indicator_selected_color = 0x7f050040;
	public static final int default_line_indicator_unselected_color = 0x7f050041;
	public static final int default_title_indicator_footer_color = 0x7f050042;
	public static final int default_title_indicator_selected_color = 0x7f050043;
	public static final int default_title_indicator_text_color = 0x7f050044;
	public static final int default_underline_indicator_selected_color = 0x7f050045;
	public static final int dialog_ui_bg = 0x7f050024;
	public static final int dialog_ui_green_normal_bg = 0x7f050027;
	public static final int dialog_ui_green_pressed_bg = 0x7f050028;
	public static final int dialog_ui_press_bg = 0x7f050026;
	public static final int divider_color = 0x7f050002;
	public static final int divider_recharge = 0x7f05000b;
	public static final int failed_recharge_record = 0x7f05000f;
	public static final int gray_click = 0x7f050008;
	/**
	 * green (0x7f050016), green_color (0x7f050012) and green_click (0x7f050007) are three separate
	 * identifiers, so swapping one name for another selects a different entry.
	 */
	public static final int green = 0x7f050016;
	public static final int green_click = 0x7f050007;
	public static final int green_color = 0x7f050012;
	public static final int grey = 0x7f050013;
	public static final int hint_tv_default = 0x7f05001b;
	public static final int horninfo_text = 0x7f050034;
	public static final int left_frame_bg = 0x7f05001c;
	public static final int left_frame_tv_bg = 0x7f05001e;
	public static final int left_frame_tv_classify = 0x7f05001d;
	public static final int list_select = 0x7f050020;
	public static final int listen_finishi = 0x7f05003a;
	public static final int listen_update = 0x7f05003b;
	public static final int login_back = 0x7f050022;
	public static final int login_bt_ui_press_bg = 0x7f050029;
	public static final int main_color = 0x7f050011;
	public static final int main_searchbg_text = 0x7f050036;
	public static final int mainbg_text = 0x7f050035;
	public static final int myinformation_bg = 0x7f05003c;
	public static final int navpage = 0x7f05002a;
	/**
	 * The orange group shows the scatter: orange is 0x7f050032, while orange_click, orange_unclick
	 * and orange_deep sit far lower at 0x7f050005, 0x7f050006 and 0x7f050009.
	 */
	public static final int orange = 0x7f050032;
	public static final int orange_click = 0x7f050005;
	public static final int orange_deep = 0x7f050009;
	public static final int orange_unclick = 0x7f050006;
	public static final int play_ui_bg = 0x7f050023;
	public static final int press_bg = 0x7f050025;
	/**
	 * red (0x7f050030) and red_click (0x7f050004) are spread apart in the same way.
	 */
	public static final int red = 0x7f050030;
	public static final int red_click = 0x7f050004;
	public static final int splash_bg = 0x7f050018;
	public static final int splash_green = 0x7f050017;
	public static final int success_recharge_record = 0x7f05000e;
	public static final int text_recharge_record = 0x7f05000d;
	public static final int transparency = 0x7f05001f;
	public static final int tv_finishcolor = 0x7f05002e;
	public static final int tv_grey = 0x7f05002c;
	public static final int tv_line = 0x7f050031;
	public static final int tv_recharge = 0x7f05002d;
	public static final int tv_unfinishcolor = 0x7f05002f;
	public static final int txt_black = 0x7f050038;
	public static final int vip_translate_font = 0x7f050021;
	public static final int white = 0x7f050015;
	public static final int yellow = 0x7f05002b;
}
