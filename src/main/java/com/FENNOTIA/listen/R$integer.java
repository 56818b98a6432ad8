/*
 * Holds int identifiers starting with 0x7f09; app_version_code is the identifier 0x7f090000
 * itself, not a version number to compare against.
 */
package com.FENNOTIA.listen;

public final class R$integer {
	public static final int app_version_code = 0x7f090000;
	public static final int default_circle_indicator_orientation = 0x7f090001;
	public static final int default_title_indicator_footer_indicator_style = 0x7f090002;
	public static final int default_title_indicator_line_position = 0x7f090003;
	public static final int default_underline_indicator_fade_delay = 0x7f090004;
	public static final int default_underline_indicator_fade_length = 0x7f090005;
}
