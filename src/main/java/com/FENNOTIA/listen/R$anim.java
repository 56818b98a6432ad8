/*
 * Gives each animation name a fixed int identifier, all starting with 0x7f04, rising from
 * 0x7f040000 in the same order as the names. Java copies the values of these compile-time
 * constants into any class that reads them.
 */
package com.FENNOTIA.listen;

public final class R$anim {
	public static final int accelerate_interpolator = 0x7f040000;
	public static final int decelerate_interpolator = 0x7f040001;
	public static final int fade_out_left = 0x7f040002;
	public static final int framebyframe = 0x7f040003;
	public static final int in_from_bottom = 0x7f040004;
	public static final int lampcord_enter = 0x7f040005;
	public static final int lampcord_out = 0x7f040006;
	public static final int options_panel_enter = 0x7f040007;
	public static final int options_panel_exit = 0x7f040008;
	public static final int orientation_lock_enter = 0x7f040009;
	public static final int orientation_lock_out = 0x7f04000a;
	public static final int out_to_bottom = 0x7f04000b;
	public static final int push_bottom_in = 0x7f04000c;
	public static final int push_bottom_out = 0x7f04000d;
	/**
	 * selector_progress_mediaplay closes the run at 0x7f04000e, the fifteenth value counted from
	 * 0x7f040000.
	 */
	public static final int selector_progress_mediaplay = 0x7f04000e;
}
