/*
 * Maps style and theme names to integer ids for Android APIs that take a style resource, such as
 * Activity.setTheme or the Dialog constructor that accepts a theme id. Each value is a
 * compile-time constant that the compiler copies into the code that reads it.
 */
package com.FENNOTIA.listen;

public final class R$style {
    /**
     * Values start at 2131427328 but fields are not sorted by value: main_tab_bottom holds
     * 2131427330 yet comes after text_style_book at 2131427332.
     */
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int Animation_menuAnim = 2131427335;
    public static final int Animation_lampcordAnim = 2131427336;
    public static final int Animation_orientationLockAnim = 2131427337;
    public static final int customstyle = 2131427331;
    public static final int text_style_book = 2131427332;
    public static final int main_tab_bottom = 2131427330;
    public static final int popBottomDialog = 2131427333;
    public static final int dialog_basic = 2131427334;
    public static final int mine_style_item = 2131427338;
    public static final int mine_style_item1 = 2131427339;
    public static final int Transparent = 2131427340;
    public static final int MyCheckBox = 2131427341;
    public static final int delay2exit_lv_item_rb = 2131427342;
    public static final int NavPage = 2131427343;
    public static final int choose_pay_type_button = 2131427344;
    public static final int MyDialog = 2131427345;
    public static final int showguid = 2131427346;
    public static final int loading_dialog = 2131427347;
    public static final int dialogWindowAnim = 2131427348;
    public static final int PopupAnimation = 2131427349;
}
