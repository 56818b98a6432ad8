/*
 * Describes the attribute sets that custom views read from layout XML. Each int array lists the
 * attribute ids for one view, and each companion int constant is an index into that array. A view
 * passes the array to Context.obtainStyledAttributes and then passes an index constant to the
 * returned TypedArray's getters. Arrays and their indexes must stay in step, or a getter reads a
 * different attribute's slot.
 */
package com.FENNOTIA.listen;

public final class R$styleable {
    /**
     * Array values ascend, and the index constants follow that order rather than name order.
     * android_orientation is 0 and android_background is 1, the two smallest values, and centered
     * is 8, the last slot, holding 2130772014.
     */
    public static final int[] CirclePageIndicator = {16842948, 16842964, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772014};
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_android_orientation = 0;
    /**
     * Slot 8 here holds 2130772014, and circleflowindicator_centered reads slot 3 of its own
     * array, which holds the same value. One attribute written in XML is therefore found by both
     * views through different indexes.
     */
    public static final int CirclePageIndicator_centered = 8;
    public static final int CirclePageIndicator_indicatorfillColor = 3;
    public static final int CirclePageIndicator_indicatorradius = 5;
    public static final int CirclePageIndicator_indicatorstrokeColor = 7;
    public static final int CirclePageIndicator_indicatorstrokeWidth = 2;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_snap = 6;
    public static final int[] Clickpull = {2130772001, 2130772002};
    public static final int Clickpull_contenttext = 1;
    public static final int Clickpull_titletext = 0;
    /**
     * Indexes follow value order, not declaration order: borderRadius reads slot 0, type slot 1
     * and src slot 2.
     */
    public static final int[] CustomImageView = {2130771998, 2130771999, 2130772000};
    public static final int CustomImageView_borderRadius = 0;
    public static final int CustomImageView_src = 2;
    public static final int CustomImageView_type = 1;
    /**
     * The twelve values run without gaps from 2130771982 to 2130771993, and the constants below
     * cover each index from 0 to 11 exactly once.
     */
    public static final int[] PagerSlidingTabStrip = {2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
    public static final int PagerSlidingTabStrip_dividerColor = 2;
    public static final int PagerSlidingTabStrip_dividerPadding = 5;
    public static final int PagerSlidingTabStrip_indicatorColor = 0;
    public static final int PagerSlidingTabStrip_indicatorHeight = 3;
    public static final int PagerSlidingTabStrip_scrollOffset = 7;
    public static final int PagerSlidingTabStrip_shouldExpand = 9;
    public static final int PagerSlidingTabStrip_tabBackground = 8;
    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_textAllCaps = 10;
    public static final int PagerSlidingTabStrip_textSize = 11;
    public static final int PagerSlidingTabStrip_underlineColor = 1;
    public static final int PagerSlidingTabStrip_underlineHeight = 4;
    public static final int[] PullToRefresh = {2130771994, 2130771995, 2130771996, 2130771997};
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode = 3;
    /**
     * There are eight entries, and each index from 0 to 7 has exactly one constant below. For
     * example, max reads slot 5, which holds 2130771973.
     */
    public static final int[] RoundProgressBar = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textLarge = 4;
    public static final int[] TextVisible = {2130771976, 2130771977, 2130771978, 2130771979};
    public static final int TextVisible_colorBlack = 3;
    public static final int TextVisible_colorGray = 2;
    public static final int TextVisible_colorGreen = 1;
    public static final int TextVisible_divider = 0;
    /**
     * This is a one-entry array, so 0 is its only valid index and the constant below supplies it.
     */
    public static final int[] ViewPagerIndicator = {2130772003};
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int[] circleflowindicator = {2130772011, 2130772012, 2130772013, 2130772014};
    public static final int circleflowindicator_centered = 3;
    public static final int circleflowindicator_fillColor = 0;
    public static final int circleflowindicator_radius = 2;
    public static final int circleflowindicator_strokeColor = 1;
    public static final int[] customView = {2130771980, 2130771981};
    public static final int customView_atext = 1;
    public static final int customView_ourstyle = 0;
    /**
     * This one-entry array is read only through viewflow_sidebuffer at index 0.
     */
    public static final int[] viewflow = {2130772015};
    public static final int viewflow_sidebuffer = 0;
}
