package com.FENNOTIA.listen;

public final class R$attr {
	/**
	 * Name order and value order part ways at once: adapterViewBackground holds 0x7f01001a, while
	 * roundColor, listed much later, holds the lowest value, 0x7f010000.
	 */
	public static final int adapterViewBackground = 0x7f01001a;
	public static final int atext = 0x7f01000d;
	public static final int borderRadius = 0x7f01001e;
	public static final int centered = 0x7f01002e;
	public static final int colorBlack = 0x7f01000b;
	public static final int colorGray = 0x7f01000a;
	public static final int colorGreen = 0x7f010009;
	public static final int contenttext = 0x7f010022;
	public static final int divider = 0x7f010008;
	public static final int dividerColor = 0x7f010010;
	public static final int dividerPadding = 0x7f010013;
	public static final int fillColor = 0x7f01002b;
	public static final int headerBackground = 0x7f01001b;
	public static final int headerTextColor = 0x7f01001c;
	public static final int indicatorColor = 0x7f01000e;
	public static final int indicatorHeight = 0x7f010011;
	/**
	 * indicatorcentered (0x7f010024) and centered (0x7f01002e) are different constants, as are
	 * indicatorfillColor and fillColor, indicatorradius and radius, and indicatorstrokeColor and
	 * strokeColor, so neither of a pair can stand in for the other.
	 */
	public static final int indicatorcentered = 0x7f010024;
	public static final int indicatorfillColor = 0x7f010026;
	public static final int indicatorradius = 0x7f010028;
	public static final int indicatorstrokeColor = 0x7f01002a;
	public static final int indicatorstrokeWidth = 0x7f010025;
	public static final int max = 0x7f010005;
	public static final int mode = 0x7f01001d;
	public static final int ourstyle = 0x7f01000c;
	public static final int pageColor = 0x7f010027;
	public static final int radius = 0x7f01002d;
	public static final int roundColor = 0x7f010000;
	public static final int roundProgressColor = 0x7f010001;
	public static final int roundWidth = 0x7f010002;
	public static final int scrollOffset = 0x7f010015;
	public static final int shouldExpand = 0x7f010017;
	public static final int sidebuffer = 0x7f01002f;
	public static final int snap = 0x7f010029;
	public static final int src = 0x7f010020;
	public static final int strokeColor = 0x7f01002c;
	public static final int style = 0x7f010007;
	public static final int tabBackground = 0x7f010016;
	public static final int tabPaddingLeftRight = 0x7f010014;
	public static final int textAllCaps = 0x7f010018;
	public static final int textColor = 0x7f010003;
	public static final int textIsDisplayable = 0x7f010006;
	public static final int textLarge = 0x7f010004;
	public static final int textSize = 0x7f010019;
	public static final int titletext = 0x7f010021;
	public static final int type = 0x7f01001f;
	public static final int underlineColor = 0x7f01000f;
	public static final int underlineHeight = 0x7f010012;
	public static final int vpiCirclePageIndicatorStyle = 0x7f010023;
}
