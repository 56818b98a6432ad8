/*
 * Assigns each layout name an int identifier starting with 0x7f03, in name order from about at
 * 0x7f030000 to xg_push_layout at 0x7f03007e. Each field is a compile-time constant, so classes
 * that read it keep the number they were compiled with, and renumbering these entries without
 * recompiling them leaves them holding the old numbers. Each constant is a static final int set
 * from a literal, so it can also serve as a switch case label.
 */
package com.FENNOTIA.listen;

public final class R$layout {
	/**
	 * about takes the first value, 0x7f030000, so an entry's value minus that base gives its place
	 * in the list counted from zero.
	 */
	public static final int about = 0x7f030000;
	public static final int activity_bookcity = 0x7f030001;
	public static final int activity_down = 0x7f030002;
	public static final int activity_local_sacn_audio = 0x7f030003;
	public static final int activity_locality_music = 0x7f030004;
	/**
	 * activity_main, for example, is 0x7f030005: 5 past the base, the sixth entry.
	 */
	public static final int activity_main = 0x7f030005;
	public static final int activity_mediapaly_bookinfo = 0x7f030006;
	public static final int activity_mediaplay = 0x7f030007;
	public static final int activity_mediaplay_list = 0x7f030008;
	public static final int activity_mine = 0x7f030009;
	public static final int activity_mine_buy = 0x7f03000a;
	public static final int activity_mine_findbackpassword = 0x7f03000b;
	public static final int activity_mine_login = 0x7f03000c;
	public static final int activity_mine_main = 0x7f03000d;
	public static final int activity_mine_regist = 0x7f03000e;
	public static final int activity_mineaccount = 0x7f03000f;
	public static final int activity_mineaccount_openvip = 0x7f030010;
	/**
	 * activity_myinformation at 0x7f030011 is 17 past the base, which is its place counted from
	 * zero.
	 */
	public static final int activity_myinformation = 0x7f030011;
	public static final int activity_search = 0x7f030012;
	public static final int activity_search_results = 0x7f030013;
	public static final int activity_set = 0x7f030014;
	public static final int activity_shelf_booksectionlist = 0x7f030015;
	public static final int activity_showguide = 0x7f030016;
	public static final int activity_title_webview = 0x7f030017;
	public static final int activity_webview_leve = 0x7f030018;
	/**
	 * The adapter entries continue the run without a gap: adapter_bookinfo at 0x7f030019 follows
	 * activity_webview_leve at 0x7f030018.
	 */
	public static final int adapter_bookinfo = 0x7f030019;
	public static final int adapter_singlebooklist = 0x7f03001a;
	public static final int adapterforcollect = 0x7f03001b;
	public static final int adapterfordowndoneshow = 0x7f03001c;
	public static final int add_pop_list_item = 0x7f03001d;
	public static final int add_popup_dialog = 0x7f03001e;
	public static final int allrechargerecord = 0x7f03001f;
	public static final int batch_act_chapter = 0x7f030020;
	public static final int batch_chapter_buy = 0x7f030021;
	public static final int batch_chapter_confirm = 0x7f030022;
	/**
	 * batchbuyonebook (0x7f030023) and batchbuyonebooktest (0x7f030024) are separate identifiers
	 * one apart, and choosing the wrong name picks the other layout.
	 */
	public static final int batchbuyonebook = 0x7f030023;
	public static final int batchbuyonebooktest = 0x7f030024;
	public static final int bindphonenum = 0x7f030025;
	public static final int bookshelflocalaudiofragment_layout = 0x7f030026;
	public static final int center_frame = 0x7f030027;
	public static final int center_frame_content = 0x7f030028;
	public static final int center_frame_temp = 0x7f030029;
	public static final int chapter_record_layout = 0x7f03002a;
	public static final int delay2exit_lv_item = 0x7f03002b;
	public static final int delay2exit_timechoose_layout = 0x7f03002c;
	public static final int dialog_delete = 0x7f03002d;
	public static final int dialog_task_default = 0x7f03002e;
	/**
	 * down_adapter and down_adapter_test differ in the same way, at 0x7f03002f and 0x7f030030.
	 */
	public static final int down_adapter = 0x7f03002f;
	public static final int down_adapter_test = 0x7f030030;
	public static final int down_finishing = 0x7f030031;
	public static final int down_finishing_item = 0x7f030032;
	public static final int down_unfinish = 0x7f030033;
	public static final int downdone_fragment = 0x7f030034;
	public static final int downlistshowact = 0x7f030035;
	public static final int download_finished = 0x7f030036;
	public static final int downningfragment = 0x7f030037;
	public static final int experiencelevel = 0x7f030038;
	public static final int extend_function = 0x7f030039;
	public static final int feedback = 0x7f03003a;
	public static final int gallery_item = 0x7f03003b;
	public static final int gallery_item_batch = 0x7f03003c;
	/**
	 * header_layout at 0x7f03003d is 61 past the base, which matches its place as the sixty-second
	 * entry.
	 */
	public static final int header_layout = 0x7f03003d;
	public static final int helpviewflow = 0x7f03003e;
	public static final int helpviewflowguide = 0x7f03003f;
	public static final int host_pullwebview = 0x7f030040;
	public static final int include_gallery_chapter = 0x7f030041;
	public static final int include_listview = 0x7f030042;
	public static final int include_mediaplay_info = 0x7f030043;
	public static final int include_rechagerecord = 0x7f030044;
	public static final int item_according_chapter_buy = 0x7f030045;
	public static final int item_gridview_bookinfo = 0x7f030046;
	public static final int item_linearlayoutlforlistview = 0x7f030047;
	public static final int item_list_scan_music = 0x7f030048;
	public static final int item_listview_bookinfo = 0x7f030049;
	public static final int item_listview_price = 0x7f03004a;
	public static final int item_listview_recharge_price = 0x7f03004b;
	public static final int item_mediaplay_play = 0x7f03004c;
	public static final int item_mineaccount_openvip = 0x7f03004d;
	public static final int item_minebuy_book = 0x7f03004e;
	public static final int item_picker_listview = 0x7f03004f;
	/**
	 * left_frame is 0x7f030050, exactly 80 past the base.
	 */
	public static final int left_frame = 0x7f030050;
	public static final int left_frame_content = 0x7f030051;
	public static final int local_fragment_item_layout = 0x7f030052;
	public static final int local_playlist_item_layout = 0x7f030053;
	public static final int local_scanner_dialog_layout = 0x7f030054;
	/**
	 * lockscreen (0x7f030055) and login (0x7f030056) sit next to each other in both name and
	 * value, and login_dialog follows at 0x7f030057.
	 */
	public static final int lockscreen = 0x7f030055;
	public static final int login = 0x7f030056;
	public static final int login_dialog = 0x7f030057;
	public static final int lottery_dialog_info = 0x7f030058;
	public static final int lvgiftdialog = 0x7f030059;
	public static final int mine_act = 0x7f03005a;
	public static final int monthly_privilege = 0x7f03005b;
	public static final int mybuyrecord_fragment = 0x7f03005c;
	public static final int mybuyrecord_item = 0x7f03005d;
	public static final int mylevel = 0x7f03005e;
	public static final int mylevel_listview_item = 0x7f03005f;
	public static final int myviplevel = 0x7f030060;
	public static final int netalert = 0x7f030061;
	public static final int notification_item = 0x7f030062;
	/**
	 * notification_item, notification_play_content and notification_remoteviews hold three
	 * consecutive values, 0x7f030062 to 0x7f030064.
	 */
	public static final int notification_play_content = 0x7f030063;
	public static final int notification_remoteviews = 0x7f030064;
	public static final int pageshow = 0x7f030065;
	public static final int pay_alarm_dialog = 0x7f030066;
	public static final int pay_choose_act = 0x7f030067;
	public static final int picker_content = 0x7f030068;
	public static final int progress_dialog = 0x7f030069;
	public static final int public_pullwebview = 0x7f03006a;
	public static final int pull_to_refresh_header = 0x7f03006b;
	public static final int pullclicktextview = 0x7f03006c;
	/**
	 * recharge (0x7f03006d) and rechargerecord (0x7f03006e) differ by one, so a slip between the
	 * two names still compiles but selects the other layout.
	 */
	public static final int recharge = 0x7f03006d;
	public static final int rechargerecord = 0x7f03006e;
	public static final int recommend_app = 0x7f03006f;
	public static final int rolling_text = 0x7f030070;
	public static final int set = 0x7f030071;
	public static final int singlebookchapterhistory_item_layout = 0x7f030072;
	public static final int slidebannerview = 0x7f030073;
	public static final int sliding_switch = 0x7f030074;
	public static final int splash_layout = 0x7f030075;
	public static final int system_item = 0x7f030076;
	public static final int tencent_pay_login_acccount = 0x7f030077;
	public static final int title_head = 0x7f030078;
	public static final int update_progress = 0x7f030079;
	public static final int version_update = 0x7f03007a;
	public static final int view_flow_item = 0x7f03007b;
	public static final int webview_include = 0x7f03007c;
	public static final int weichat_login_progress = 0x7f03007d;
	/**
	 * xg_push_layout closes the range at 0x7f03007e, 126 past the base, so the list holds 127
	 * entries.
	 */
	public static final int xg_push_layout = 0x7f03007e;
}
