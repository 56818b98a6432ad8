/*
 * Gives each dimension name an int identifier from 0x7f060000 to 0x7f06001a. Because the values
 * are identifiers, a number inside a name has no bearing on the value.
 */
package com.FENNOTIA.listen;

public final class R$dimen {
	public static final int activity_horizontal_margin = 0x7f060000;
	public static final int activity_vertical_margin = 0x7f060001;
	public static final int bottom_tab_font_size = 0x7f060004;
	public static final int bottom_tab_padding_drawable = 0x7f060002;
	public static final int bottom_tab_padding_up = 0x7f060003;
	/**
	 * The default_* entries take the top of the range, 0x7f06000e to 0x7f06001a, though not in
	 * name order: gap_width is listed first but holds 0x7f060011, above line_width's 0x7f060010.
	 */
	public static final int default_circle_indicator_radius = 0x7f06000e;
	public static final int default_circle_indicator_stroke_width = 0x7f06000f;
	public static final int default_line_indicator_gap_width = 0x7f060011;
	public static final int default_line_indicator_line_width = 0x7f060010;
	public static final int default_line_indicator_stroke_width = 0x7f060012;
	public static final int default_title_indicator_clip_padding = 0x7f060013;
	public static final int default_title_indicator_footer_indicator_height = 0x7f060015;
	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f060016;
	public static final int default_title_indicator_footer_line_height = 0x7f060014;
	public static final int default_title_indicator_footer_padding = 0x7f060017;
	public static final int default_title_indicator_text_size = 0x7f060018;
	public static final int default_title_indicator_title_padding = 0x7f060019;
	public static final int default_title_indicator_top_padding = 0x7f06001a;
	public static final int title_list_front_size = 0x7f060005;
	/**
	 * The tv_ suffixes run against the values: tv_10 holds 0x7f06000d, the highest of the group,
	 * tv_20 holds 0x7f060006, and tv_24_title sits between tv_22 (0x7f060007) and tv_18
	 * (0x7f060009) at 0x7f060008.
	 */
	public static final int tv_10 = 0x7f06000d;
	public static final int tv_12 = 0x7f06000c;
	public static final int tv_14 = 0x7f06000b;
	public static final int tv_16 = 0x7f06000a;
	public static final int tv_18 = 0x7f060009;
	public static final int tv_20 = 0x7f060006;
	public static final int tv_22 = 0x7f060007;
	public static final int tv_24_title = 0x7f060008;
}
