/*
 * Gives each of several hundred names a fixed int so that other classes can write an id by name
 * instead of as a bare number. The class has no methods, no instance state and no logic; loading
 * it only sets static constants. Its only tie to the rest of the program is the numbers
 * themselves. A field here and a view carrying an id match only when their ints are equal. Nothing
 * is checked when the class loads, so a wrong number shows up only as a lookup that finds nothing.
 */
package com.FENNOTIA.listen;

/**
 * Holds the view and item identifiers for package com.FENNOTIA.listen, one int per name, used
 * wherever an id is passed, for example findViewById(R.id.bookName). R$id is the binary name of
 * the nested class R.id, so source refers to it as R.id.name. Every field is a public static final
 * int initialised with a constant, which makes it a compile-time constant: Java copies the number
 * into each class that reads it rather than looking it up here. If a value here changes, every
 * class that uses it has to be recompiled, or it keeps matching the old number. Each value follows
 * the Android resource id layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index.
 * All values in this class lie between 2131165184 and 2131165842, so they share the prefix 0x7F07
 * and differ only in the entry index. The field order in this file has no meaning; only the number
 * matters.
 */
public final class R$id
{
  /**
   * Subtracting the base 2131165184, which is 0x7F070000, gives this field entry 588, so the value
   * is 0x7F07024C. The same subtraction recovers the entry index of any field below. The top byte
   * is 0x7F, which is below 0x80, so the sign bit of every value stays clear. Each value is
   * therefore a positive Java int with plenty of room under Integer.MAX_VALUE, 2147483647, and
   * needs no long or unsigned handling.
   */
  public static final int AMTV1 = 2131165772;
  /**
   * This field is entry 265, or 0x109. It sits right after bookIcon (262), bookName (263) and
   * price (264), so these four ids are consecutive. That adjacency is a property of the numbers as
   * they stand, not something the class enforces.
   */
  public static final int ChapterCount = 2131165449;
  /**
   * This field is entry 273, or 0x7F070111. Java field names are case-sensitive and are compared
   * as whole names, so CheckBox and batchCheckBox (entry 267) are separate identifiers with
   * separate numbers. A shared word in two names never links the fields.
   */
  public static final int CheckBox = 2131165457;
  /**
   * This field is entry 1. Together with STROKE (2), both (3), pullDownFromTop (4),
   * pullUpFromBottom (5), circle (6), round (7) and aboutWebView (8), it sits at the very bottom
   * of the range, just above webview at entry 0.
   */
  public static final int FILL = 2131165185;
  /**
   * This field is entry 175, or 0xAF. A name prefix does not decide where an id falls: for
   * example, tv_MineAccount_BalanceContent is entry 164, and linear_MineAccount_Head is entry 177.
   */
  public static final int MineAccount_useMonthlyPay = 2131165359;
  public static final int STROKE = 2131165186;
  public static final int aboutWebView = 2131165192;
  public static final int account = 2131165453;
  /**
   * This field holds the largest value in the class, 2131165842. That is entry 658, or 0x7F070292.
   * Set against webview at entry 0, the entry indices used here span 0 to 658, far below the
   * 16-bit limit of 65535.
   */
  public static final int action_settings = 2131165842;
  public static final int add_Linear = 2131165618;
  public static final int all_experience_value = 2131165541;
  public static final int all_myvip_value = 2131165714;
  public static final int announcer = 2131165439;
  public static final int apkprogressbar = 2131165833;
  public static final int audioSize = 2131165436;
  public static final int audioTime = 2131165435;
  public static final int audiochapter_info = 2131165434;
  public static final int author = 2131165412;
  public static final int author_announcer = 2131165438;
  public static final int author_audio_tv = 2131165413;
  /**
   * This field is entry 15, or 0xF, while header_back_icon is entry 383, or 0x17F. The two names
   * look alike but carry different numbers, so code must pass the one that the inflated view
   * actually carries. findViewById returns null when no view in the searched hierarchy has the
   * given id.
   */
  public static final int back_icon = 2131165199;
  public static final int balance = 2131165471;
  public static final int batch = 2131165456;
  public static final int batchActCenter = 2131165443;
  public static final int batchBuyShow = 2131165578;
  public static final int batchBuyingValue = 2131165468;
  public static final int batchCheckBox = 2131165451;
  public static final int batchConfirmBalanceDiscountValue = 2131165465;
  public static final int batchConfirmBalanceDiscountValue_LinearLayout = 2131165464;
  public static final int batchConfirmBalanceValue = 2131165466;
  public static final int batchConfirmCountValue = 2131165461;
  public static final int batchConfirmMoneyValue = 2131165462;
  public static final int batchConfirmRealValue = 2131165463;
  public static final int batchDiscount = 2131165565;
  public static final int batchPrice_hit = 2131165467;
  public static final int batchWidthLinear = 2131165442;
  public static final int batch_buy_Linear = 2131165444;
  public static final int batchlinearTemp = 2131165450;
  public static final int batchrelative = 2131165429;
  public static final int benefitImg = 2131165613;
  public static final int bg = 2131165259;
  public static final int bind_phone_tv = 2131165324;
  public static final int bindphonenum = 2131165475;
  public static final int blance = 2131165454;
  public static final int bookCount1 = 2131165415;
  public static final int bookDelete = 2131165408;
  public static final int bookIcon = 2131165446;
  public static final int bookImgAtBookList = 2131165404;
  public static final int bookImgAtDowning = 2131165508;
  public static final int bookImg_opertype = 2131165604;
  public static final int bookInfo = 2131165660;
  /**
   * This field is entry 263, or 0x107, and bookname further down is entry 227, or 0xE3. The two
   * names differ only in the case of one letter. Java treats them as two unrelated constants, so
   * swapping one for the other compiles cleanly but looks up a different view.
   */
  public static final int bookName = 2131165447;
  public static final int bookType = 2131165428;
  public static final int book_search_titileBar = 2131165379;
  public static final int bookcity_main = 2131165218;
  public static final int bookcity_titileBar = 2131165193;
  public static final int bookcount = 2131165406;
  public static final int bookdownRightDelete = 2131165409;
  public static final int bookname = 2131165411;
  public static final int bookstate = 2131165427;
  public static final int both = 2131165187;
  public static final int bottom = 2131165522;
  public static final int broadcast = 2131165513;
  public static final int btn_BookShelfList_SelectAll = 2131165397;
  public static final int btn_BookShelfList_delete = 2131165396;
  public static final int btn_MineAccount_NextStep = 2131165364;
  /**
   * The btn_MineLogin_ group is not one block of numbers. register is entry 115 and Login is 116;
   * QQLogin, WeiBoLogin and WeichatLogin follow at 120, 121 and 122. The gap between them holds
   * other ids such as tv_MineLogin_ForgetPassWord at 117.
   */
  public static final int btn_MineLogin_Login = 2131165300;
  public static final int btn_MineLogin_QQLogin = 2131165304;
  public static final int btn_MineLogin_WeiBoLogin = 2131165305;
  public static final int btn_MineLogin_WeichatLogin = 2131165306;
  public static final int btn_MineLogin_register = 2131165299;
  public static final int btn_Mine_Login = 2131165280;
  public static final int btn_Mine_SwitchAuthor = 2131165278;
  public static final int btn_listen_history = 2131165196;
  public static final int btn_mineFindPW_Next = 2131165293;
  public static final int btn_mine_download = 2131165195;
  public static final int btn_my_rigster = 2131165347;
  public static final int btn_search_main = 2131165194;
  public static final int btn_timing = 2131165231;
  /**
   * This field is entry 210, or 0xD2. A generic name like this one still carries a single fixed
   * number, and code that reads it gets exactly this value wherever it is compiled in.
   */
  public static final int button1 = 2131165394;
  public static final int button_scan_select_all = 2131165209;
  public static final int button_scan_select_clean = 2131165210;
  public static final int buyConfirmBtn = 2131165469;
  public static final int buyInfo = 2131165472;
  /**
   * This field is entry 275, or 0x113, and confirm is entry 276, or 0x114. Because both are
   * constant variables with different values, they can serve as two case labels in the same switch
   * on a view id. A switch that held two labels with the same value would fail to compile.
   */
  public static final int cancel = 2131165459;
  public static final int cb_Login_Del = 2131165673;
  public static final int cb_SingleBook_Check = 2131165419;
  public static final int centerMainTitle = 2131165482;
  public static final int center_frame_temp = 2131165488;
  public static final int center_title = 2131165480;
  public static final int change = 2131165200;
  public static final int change_phone_img = 2131165322;
  public static final int change_phone_tv = 2131165323;
  /**
   * This field is entry 477, or 0x1DD, while chapterName is entry 249, or 0xF9. The names differ
   * by one missing letter but the numbers are unrelated, so a mistyped name selects a different id
   * rather than causing an error, as long as both fields exist.
   */
  public static final int chaperName = 2131165661;
  public static final int chapterBatchCountTv = 2131165564;
  public static final int chapterFree = 2131165514;
  public static final int chapterName = 2131165433;
  public static final int chapterNameAtDowning = 2131165509;
  public static final int chapterNameNotify = 2131165733;
  public static final int chapterTime = 2131165515;
  public static final int chapter = 2131165562;
  public static final int chapter_history_bookinfo = 2131165817;
  public static final int chapter_history_chaptername_tv = 2131165814;
  public static final int chapter_history_date_tv = 2131165816;
  public static final int chapter_history_price_tv = 2131165815;
  public static final int check = 2131165523;
  public static final int check_all = 2131165524;
  public static final int circle = 2131165190;
  /**
   * This field is entry 299, or 0x12B, and clern_all on the next line is entry 202, or 0xCA. The
   * names are one letter apart and are listed together, but they are distinct constants with
   * values 97 apart.
   */
  public static final int clear_all = 2131165483;
  public static final int clern_all = 2131165386;
  public static final int clickpullalertlinear = 2131165762;
  public static final int clickto_mylevel_relative = 2131165308;
  public static final int close = 2131165445;
  public static final int commitMonthly = 2131165694;
  public static final int company_name = 2131165634;
  public static final int confirm = 2131165460;
  public static final int content = 2131165841;
  public static final int continued = 2131165437;
  public static final int count = 2131165252;
  public static final int countAtDowning = 2131165528;
  public static final int count_select = 2131165260;
  public static final int date = 2131165659;
  public static final int date_layout = 2131165656;
  /**
   * The delay2exit_ ids for item_tv through choosetime_colse take entries 306 to 313. The
   * unrelated field online sits at 311, between lv (310) and cancle (312). So ids that share a
   * prefix need not form a block of their own, even where they are close.
   */
  public static final int delay2exit_choosetime_cancle = 2131165496;
  public static final int delay2exit_choosetime_colse = 2131165497;
  public static final int delay2exit_choosetime_lv = 2131165494;
  public static final int delay2exit_choosetime_title = 2131165492;
  /**
   * This field is entry 601, far from the 306 to 313 cluster of the earlier delay2exit_ ids, and
   * img, line, switch_button and title sit next to it at 599 to 602. A shared name prefix says
   * nothing about how close two numbers are.
   */
  public static final int delay2exit_countdown = 2131165785;
  public static final int delay2exit_img = 2131165783;
  public static final int delay2exit_item_rb = 2131165491;
  public static final int delay2exit_item_tv = 2131165490;
  public static final int delay2exit_line = 2131165782;
  public static final int delay2exit_media_timer = 2131165493;
  public static final int delay2exit_switch_button = 2131165784;
  public static final int delay2exit_title = 2131165786;
  public static final int delete = 2131165430;
  public static final int deleteAll = 2131165521;
  public static final int deleteFinishingBtn = 2131165511;
  public static final int delets = 2131165525;
  public static final int delets_check = 2131165526;
  public static final int dialog_ViewPager = 2131165505;
  public static final int dialog_delete_tvBtn = 2131165499;
  public static final int dialog_indicator = 2131165506;
  public static final int dialog_lottery_quite = 2131165684;
  public static final int dialog_lottery_sumbit = 2131165685;
  public static final int dialog_task_cannle = 2131165507;
  public static final int dialog_task_line1 = 2131165501;
  public static final int dialog_task_title = 2131165500;
  public static final int dialog_task_tv_data = 2131165504;
  public static final int dialog_task_tv_mess = 2131165503;
  public static final int divider1 = 2131165536;
  public static final int divider2 = 2131165539;
  public static final int dividerDialog = 2131165652;
  public static final int dividerView = 2131165366;
  public static final int divider_gift = 2131165690;
  public static final int down = 2131165254;
  public static final int down_onclick = 2131165265;
  public static final int down_show = 2131165261;
  public static final int downingpb = 2131165516;
  public static final int downloadImg = 2131165512;
  public static final int edittext_title = 2131165380;
  public static final int end_index = 2131165264;
  public static final int enhance_layout = 2131165781;
  public static final int et_MineFindPW_Email = 2131165289;
  public static final int et_MineFindPW_Verification = 2131165290;
  public static final int et_MineLogin_AccountNumb = 2131165295;
  public static final int et_MineLogin_PassWord = 2131165297;
  public static final int et_MineRegist_ConfirmPassWord = 2131165346;
  public static final int et_MineRegist_LoginEmail = 2131165343;
  public static final int et_MineRegist_LoginPassWord = 2131165345;
  public static final int et_MineRegist_NickName = 2131165344;
  public static final int et_search_results = 2131165387;
  public static final int et_search_results_cancel = 2131165381;
  public static final int exitNotify = 2131165732;
  public static final int expandFunction = 2131165249;
  public static final int experience_all_value = 2131165550;
  public static final int experience_all_valueNow = 2131165549;
  public static final int experience_level = 2131165535;
  public static final int experience_value = 2131165538;
  public static final int extendFunctionTxt = 2131165245;
  public static final int fLayout_SingleBook_Delete = 2131165417;
  public static final int feedback_email = 2131165558;
  public static final int feedback_info = 2131165552;
  public static final int feedback_phone = 2131165561;
  public static final int feedback_qq = 2131165555;
  public static final int flagIcon = 2131165827;
  public static final int flow_item_img = 2131165398;
  public static final int fragLinearDown = 2131165414;
  public static final int freeFlag = 2131165624;
  public static final int getexperiencegift = 2131165708;
  public static final int getverificationcode = 2131165477;
  public static final int giveIcon = 2131165622;
  public static final int giveNumTv = 2131165367;
  public static final int giveVirtualImg = 2131165614;
  public static final int go = 2131165251;
  public static final int goodalert = 2131165470;
  public static final int gridview_search_results = 2131165392;
  /**
   * The five group_child_ fields are entries 36 to 40 (0x24 to 0x28), one after another. Nothing
   * in this class requires that order. Code that reaches group_child_3 by adding 2 to
   * group_child_1 works only while these five numbers stay consecutive and in this order.
   */
  public static final int group_child_1 = 2131165220;
  public static final int group_child_2 = 2131165221;
  public static final int group_child_3 = 2131165222;
  public static final int group_child_4 = 2131165223;
  public static final int group_child_5 = 2131165224;
  public static final int headImage = 2131165693;
  public static final int head_title = 2131165832;
  public static final int header_back_icon = 2131165567;
  public static final int header_layout = 2131165571;
  public static final int header_layoutGuide = 2131165574;
  public static final int header_right_icon = 2131165568;
  public static final int header_title = 2131165569;
  public static final int headset_img = 2131165788;
  public static final int headset_line = 2131165787;
  public static final int headset_switch_button = 2131165789;
  public static final int headset_tv = 2131165790;
  public static final int icon = 2131165838;
  public static final int icontemp = 2131165707;
  public static final int imageView1 = 2131165599;
  public static final int image_click = 2131165529;
  public static final int image_line = 2131165658;
  public static final int imgIconItem = 2131165597;
  public static final int img_download_cache = 2131165796;
  public static final int imgbtn_clear = 2131165487;
  public static final int imvBtn_SingleBook_delete = 2131165421;
  public static final int imv_CenterAlert = 2131165485;
  public static final int imv_MineBuy_CenterAlert = 2131165286;
  public static final int imv_MineFindPW_Random = 2131165292;
  public static final int imv_MineFindPW_Refresh = 2131165291;
  public static final int imv_Mine_Head = 2131165270;
  public static final int imv_Mine_Vip = 2131165271;
  public static final int imv_book_cover = 2131165595;
  public static final int imv_book_cover_rl = 2131165603;
  public static final int imv_clean_cache = 2131165800;
  public static final int imv_flagIcon = 2131165801;
  public static final int imv_gps_protect = 2131165776;
  /**
   * This field is entry 135, below imv_mine_line_divider_22 at 149 and _24 at 152, even though its
   * suffix 241 reads as larger. The numeric suffixes on these divider names do not give the order
   * of their ids.
   */
  public static final int imv_mine_line_divider_1 = 2131165315;
  public static final int imv_mine_line_divider_2 = 2131165317;
  public static final int imv_mine_line_divider_22 = 2131165333;
  public static final int imv_mine_line_divider_24 = 2131165336;
  public static final int imv_mine_line_divider_241 = 2131165319;
  public static final int imv_mine_line_divider_5 = 2131165329;
  public static final int imv_mine_line_divider_6 = 2131165338;
  public static final int imv_mine_point_exercise = 2131165332;
  public static final int imv_mine_point_task = 2131165328;
  public static final int imv_play = 2131165225;
  public static final int include_mediaplay = 2131165217;
  public static final int lLinear_CenterAlert = 2131165722;
  public static final int lLinear_CenterAlertAtDownOver = 2131165484;
  public static final int lLinear_MineBuy_CenterAlert = 2131165285;
  public static final int lLinear_MineLogin_AccountNumb = 2131165294;
  public static final int lLinear_MineLogin_PassWord = 2131165296;
  public static final int lLinear_MineLogin_register = 2131165298;
  public static final int lLinear_Mine_Status = 2131165275;
  public static final int layoutMain = 2131165723;
  public static final int layout_dialog_task_mess = 2131165502;
  public static final int layout_mine_head_info = 2131165307;
  public static final int layout_mine_sign_in = 2131165330;
  public static final int layout_mine_task = 2131165326;
  public static final int layout_mine_task_sign = 2131165325;
  public static final int layout_mine_user_info = 2131165309;
  public static final int layout_re_clean_cache = 2131165799;
  public static final int layout_re_download_cache = 2131165795;
  public static final int layout_re_email_feedback = 2131165556;
  public static final int layout_re_info = 2131165775;
  public static final int layout_re_mediaplay_info = 2131165234;
  public static final int layout_re_mediaplay_paly = 2131165239;
  public static final int layout_re_phone_feedback = 2131165559;
  public static final int layout_re_qq_feedback = 2131165553;
  public static final int layout_re_right = 2131165605;
  public static final int layout_re_user = 2131165269;
  public static final int layoutleft = 2131165403;
  public static final int layoutright = 2131165410;
  public static final int leftRelative = 2131165734;
  public static final int left_frame = 2131165635;
  public static final int levelfirstContent = 2131165709;
  public static final int levelsecondContent = 2131165710;
  public static final int line = 2131165452;
  public static final int line1 = 2131165474;
  public static final int line2 = 2131165473;
  public static final int lineLayout1 = 2131165458;
  /**
   * The linear1 to linear6 fields are entries 334, 353, 356, 358, 364 and 361. linear6 is lower
   * than linear5, so the digit in the name is not a reliable guide to the order of the numbers.
   */
  public static final int linear1 = 2131165518;
  public static final int linear2 = 2131165537;
  public static final int linear3 = 2131165540;
  public static final int linear4 = 2131165542;
  public static final int linear5 = 2131165548;
  public static final int linear6 = 2131165545;
  public static final int linear_BookSection_Bottom = 2131165395;
  public static final int linear_MineAccount_Head = 2131165361;
  public static final int linear_SingleBook_Check = 2131165418;
  public static final int linear_SingleBook_delete = 2131165420;
  public static final int linear_local_scan_bottom = 2131165208;
  public static final int linear_singeBook_item = 2131165423;
  public static final int linearlayout_MediaPlay_Collect = 2131165246;
  public static final int linearlayout_MediaPlay_share = 2131165244;
  public static final int lineone = 2131165839;
  public static final int listView_local_scan_main = 2131165207;
  public static final int listView_locality_music = 2131165216;
  public static final int listbg = 2131165384;
  public static final int listentimerecode = 2131165416;
  public static final int listview1 = 2131165385;
  public static final int listview_include = 2131165579;
  public static final int listview_include_record = 2131165698;
  public static final int listview_pull_book_list = 2131165258;
  /**
   * This field is entry 207. It belongs to a run of consecutive ids: tv_results_info (205),
   * no_results_info (206), this field, and gridview_search_results (208).
   */
  public static final int listview_search_results = 2131165391;
  public static final int ll = 2131165636;
  public static final int loadDataing = 2131165257;
  public static final int local_audioSize = 2131165649;
  public static final int local_audioTime = 2131165650;
  public static final int local_chapterName = 2131165648;
  public static final int local_fragment_delete = 2131165644;
  public static final int local_fragment_foldername = 2131165646;
  public static final int local_fragment_in_folder = 2131165647;
  public static final int local_fragment_llinear = 2131165645;
  public static final int local_imv_CenterAlert = 2131165212;
  public static final int local_lLinear_CenterAlert = 2131165211;
  public static final int local_sanner_dialog_cancle = 2131165655;
  public static final int local_sanner_dialog_progress = 2131165654;
  public static final int local_sanner_dialog_title = 2131165651;
  public static final int local_tv_CenterAlert = 2131165213;
  public static final int loginCancel = 2131165670;
  public static final int loginHidden = 2131165676;
  public static final int loginHidden_seperate = 2131165675;
  public static final int loginName = 2131165498;
  public static final int loginOk = 2131165671;
  public static final int loginSeperate = 2131165672;
  public static final int login_BottomBtn = 2131165674;
  public static final int lottery_dialog_et_phone = 2131165681;
  public static final int lottery_dialog_et_qq = 2131165683;
  public static final int lottery_dialog_tv_phone = 2131165680;
  public static final int lottery_dialog_tv_qq = 2131165682;
  public static final int lvName = 2131165686;
  public static final int lv_loginCancel = 2131165689;
  public static final int lv_loginOk = 2131165691;
  public static final int lv_title = 2131165598;
  public static final int main_bottom_group = 2131165219;
  public static final int mediaPlay_chapterName = 2131165238;
  public static final int media_play_layerone_id = 2131165432;
  public static final int media_play_title_id = 2131165229;
  public static final int mediaplay = 2131165664;
  public static final int mediaplay_unlock = 2131165663;
  public static final int mediaplaytime = 2131165662;
  public static final int menuitem = 2131165440;
  public static final int middleRela = 2131165653;
  public static final int mine_act_webview = 2131165692;
  public static final int mine_prompt_text = 2131165227;
  public static final int mobile_txt = 2131165375;
  public static final int monthlyStatus = 2131165696;
  public static final int my_experience_headImage = 2131165534;
  public static final int myinformation_email = 2131165374;
  public static final int myinformation_gender = 2131165372;
  public static final int myinformation_gender_rl = 2131165371;
  public static final int myinformation_head = 2131165368;
  public static final int myinformation_id = 2131165369;
  public static final int myinformation_mobile = 2131165376;
  public static final int myinformation_mobile_changephone = 2131165377;
  public static final int myinformation_nickname = 2131165370;
  public static final int myinformation_outlogin = 2131165378;
  public static final int myinformation_qq = 2131165373;
  public static final int mylevel_experience_name = 2131165544;
  public static final int mylevel_experience_value = 2131165543;
  public static final int mylevel_headImage = 2131165711;
  public static final int mylevel_myvip_name = 2131165716;
  public static final int mylevel_myvip_value = 2131165715;
  public static final int myvip_all_value = 2131165720;
  public static final int myvip_all_valueNow = 2131165719;
  public static final int myvip_level = 2131165712;
  public static final int myvip_value = 2131165713;
  public static final int netExistImg = 2131165266;
  public static final int netExistImg_mylevel = 2131165699;
  public static final int netLoaddataImg = 2131165267;
  public static final int next = 2131165667;
  public static final int nextBtn = 2131165242;
  public static final int nextBtnNotify = 2131165729;
  public static final int next_mediaplay_tv = 2131165584;
  public static final int no_results_info = 2131165390;
  public static final int notice_count_text = 2131165226;
  public static final int notificationimg = 2131165724;
  public static final int notificationtv1 = 2131165725;
  public static final int notificationtv2 = 2131165726;
  public static final int notifyPlayImg = 2131165727;
  /**
   * The file lists the notify_ fields alphabetically. Numerically they run notify_icon 551, logo
   * 552, pre 553, play 554, next 555, exit 556, bookname 557, Auther 558. That is 0x227 to 0x22E,
   * a contiguous block whose order differs from the file order.
   */
  public static final int notify_Auther = 2131165742;
  public static final int notify_bookname = 2131165741;
  public static final int notify_exit = 2131165740;
  public static final int notify_icon = 2131165735;
  public static final int notify_logo = 2131165736;
  public static final int notify_next = 2131165739;
  public static final int notify_play = 2131165738;
  public static final int notify_pre = 2131165737;
  /**
   * This field is entry 295, or 0x127. As a constant variable it can appear directly as a case
   * label in a switch on a view's id, alongside cancel (275) or confirm (276). The compiler
   * accepts it because each of these values is distinct.
   */
  public static final int okBtn = 2131165479;
  public static final int online = 2131165495;
  public static final int openVip_list_item_bg = 2131165611;
  public static final int otherPayWayLinear = 2131165766;
  public static final int other_login_line1 = 2131165303;
  public static final int pageLoading = 2131165743;
  public static final int parent = 2131165563;
  public static final int payAlarmInfo = 2131165745;
  public static final int payAlarmInfo1 = 2131165747;
  public static final int payAlarmInfo2 = 2131165748;
  public static final int payAlarmInfo_discount = 2131165746;
  public static final int payCancel = 2131165749;
  public static final int payName = 2131165744;
  public static final int payOk = 2131165750;
  public static final int percent = 2131165517;
  public static final int phone = 2131165679;
  public static final int picker_cancel = 2131165753;
  public static final int picker_done = 2131165754;
  public static final int picker_listview = 2131165755;
  public static final int play = 2131165666;
  public static final int playBottomRelative = 2131165233;
  /**
   * playOrPauseBtn, nextBtn and preBtn are entries 57, 58 and 59 (0x39 to 0x3B). Their
   * Notify-suffixed counterparts are entries 545, 546 and 547 (0x221 to 0x223). Each name in one
   * set has a different number from its match in the other, so the two sets cannot be used in
   * place of each other.
   */
  public static final int playOrPauseBtn = 2131165241;
  public static final int playOrPauseBtnNotify = 2131165730;
  public static final int play_enhance = 2131165780;
  public static final int popdialog_img = 2131165792;
  public static final int popdialog_line = 2131165791;
  public static final int popdialog_switch_button = 2131165793;
  public static final int popdialog_tv = 2131165794;
  public static final int poplistview = 2131165441;
  public static final int prbMusicLoading = 2131165240;
  public static final int pre = 2131165665;
  public static final int preBtn = 2131165243;
  public static final int preBtnNotify = 2131165731;
  public static final int pre_mediaplay_tv = 2131165585;
  public static final int price = 2131165448;
  public static final int progressBar1 = 2131165837;
  public static final int progressValue = 2131165532;
  public static final int progress_dialog_body = 2131165756;
  public static final int progress_dialog_message = 2131165758;
  public static final int progress_dialog_progress = 2131165757;
  public static final int progress_load = 2131165214;
  public static final int progresslength = 2131165834;
  public static final int public_title = 2131165399;
  public static final int public_title_head = 2131165206;
  public static final int pullDownFromTop = 2131165188;
  public static final int pullUpFromBottom = 2131165189;
  public static final int pull_to_refresh_image = 2131165761;
  public static final int pull_to_refresh_progress = 2131165760;
  public static final int pull_to_refresh_text = 2131165759;
  public static final int rLayout_MediaPlay_Bottom = 2131165232;
  public static final int rLayout_Mine_Account = 2131165281;
  public static final int rLayout_Mine_Buy = 2131165282;
  public static final int rLayout_Mine_Center = 2131165274;
  public static final int rLayout_Mine_act = 2131165283;
  public static final int rLayout_Mine_head = 2131165268;
  public static final int rLayout_bind_phone = 2131165320;
  public static final int rLayout_temp = 2131165321;
  public static final int radiogroup_sd = 2131165805;
  /**
   * This field is entry 624, or 0x270, and rb_sd_2 is entry 628, or 0x274. Between and around them
   * sit storage_type_external (623), sdcard_divider (625), sdcard_line2 (626) and
   * storage_type_internal (627), so these sd and storage ids interleave rather than pair off.
   */
  public static final int rb_sd_1 = 2131165808;
  public static final int rb_sd_2 = 2131165812;
  public static final int recharge = 2131165455;
  public static final int rechargeImg = 2131165621;
  public static final int rechargeOrderNumber = 2131165702;
  public static final int rechargeStatus = 2131165701;
  public static final int rechargeTradeMoney = 2131165705;
  public static final int rechargeTradeTime = 2131165703;
  public static final int rechargeTradeWay = 2131165704;
  public static final int rechargeVirtual = 2131165700;
  public static final int recharge_givemoney = 2131165623;
  public static final int recharge_list_item_bg = 2131165616;
  public static final int recommendTicketText = 2131165765;
  public static final int recommendTicketarrow = 2131165763;
  public static final int recommended_collection_img = 2131165405;
  public static final int refresh_push_data = 2131165250;
  public static final int relativeDowning = 2131165510;
  public static final int relative_cont = 2131165215;
  public static final int relative_item = 2131165402;
  public static final int resume_mediaplay_tv = 2131165583;
  public static final int right = 2131165253;
  public static final int rightLinear = 2131165728;
  public static final int rightRelative = 2131165407;
  public static final int right_icon = 2131165204;
  public static final int rl_content = 2131165628;
  public static final int round = 2131165191;
  public static final int sample_button_login = 2131165831;
  public static final int sample_login_edit_account = 2131165829;
  public static final int sample_login_edit_password = 2131165830;
  public static final int sb_MediaPlay_Schedule = 2131165237;
  public static final int scanmusic_item_addinfo = 2131165602;
  public static final int scanmusic_item_check = 2131165431;
  public static final int scanmusic_item_folder_name = 2131165600;
  public static final int scanmusic_item_folder_path = 2131165601;
  public static final int scrollSet = 2131165773;
  public static final int sdcard_divider = 2131165809;
  public static final int sdcard_line1 = 2131165806;
  public static final int sdcard_line2 = 2131165810;
  public static final int seekbar_experience = 2131165551;
  public static final int seekbar_myvip = 2131165721;
  public static final int select = 2131165255;
  /**
   * This field is entry 454, yet shelfLinear3 above it is entry 453, which is lower. shelfliner6
   * (457) and shelfLinear6 (458) differ by one letter and by one in value. Each is its own
   * constant, and neither stands in for the other.
   */
  public static final int shelfLinear1 = 2131165638;
  public static final int shelfLinear2 = 2131165639;
  public static final int shelfLinear3 = 2131165637;
  public static final int shelfLinear4 = 2131165640;
  public static final int shelfLinear5 = 2131165643;
  public static final int shelfLinear6 = 2131165642;
  public static final int shelfliner6 = 2131165641;
  public static final int slide_header_layout = 2131165819;
  public static final int slide_viewflow = 2131165818;
  public static final int slide_viewflowindic = 2131165820;
  public static final int slidingLinear = 2131165821;
  public static final int slidingMenu = 2131165481;
  public static final int sort = 2131165256;
  public static final int splash1 = 2131165668;
  public static final int splash_ad = 2131165824;
  public static final int splashlogo = 2131165825;
  public static final int startAll = 2131165519;
  public static final int start_index = 2131165263;
  public static final int stopAll = 2131165520;
  public static final int stopAndStartBtn = 2131165531;
  public static final int stop_bg = 2131165530;
  public static final int storage_type_external = 2131165807;
  public static final int storage_type_internal = 2131165811;
  public static final int switch_button = 2131165779;
  public static final int switch_close = 2131165823;
  public static final int switch_download_cache = 2131165797;
  public static final int switch_open = 2131165822;
  public static final int systemImgIcon = 2131165826;
  public static final int systemNameTxt = 2131165828;
  public static final int tab1 = 2131165202;
  public static final int tab2 = 2131165203;
  public static final int tab3 = 2131165230;
  public static final int tab_down = 2131165201;
  public static final int tab_pager_book_city = 2131165197;
  public static final int tab_pager_mybuy = 2131165769;
  public static final int tab_pager_mylevel = 2131165706;
  public static final int tencentpay = 2131165768;
  public static final int text1 = 2131165476;
  /**
   * This field is entry 405, or 0x195, while textview3 further down, with a lowercase v, is entry
   * 174, or 0xAE. Java keeps the two names apart, so each must be used with the view that actually
   * carries its number.
   */
  public static final int textView1 = 2131165587;
  public static final int textView2 = 2131165588;
  public static final int textView3 = 2131165589;
  public static final int textViewTitle = 2131165764;
  public static final int textViewbg = 2131165813;
  public static final int texttitle = 2131165586;
  public static final int textview3 = 2131165358;
  public static final int time = 2131165657;
  public static final int tip = 2131165262;
  public static final int title = 2131165840;
  public static final int title_Inclue = 2131165284;
  public static final int title_head = 2131165533;
  public static final int topRelative = 2131165566;
  public static final int topTitle = 2131165489;
  public static final int topView = 2131165288;
  public static final int tv_CenterAlert = 2131165486;
  public static final int tv_ChapterBuy_BookName_record = 2131165592;
  public static final int tv_ChapterBuy_BuyTime_record = 2131165593;
  public static final int tv_ChapterBuy_Price_record = 2131165594;
  public static final int tv_ChapterBuy_bt = 2131165590;
  public static final int tv_ChapterBuy_type = 2131165591;
  public static final int tv_MediaPlay_Collect = 2131165248;
  public static final int tv_MediaPlay_Collect_img = 2131165247;
  public static final int tv_MineAccountMoney = 2131165363;
  public static final int tv_MineAccount_BalanceContent = 2131165348;
  public static final int tv_MineAccount_BalanceValue = 2131165349;
  public static final int tv_MineAccount_MonthlyTicketNum = 2131165360;
  public static final int tv_MineAccount_OpenState = 2131165354;
  /**
   * This field is entry 169, one below tv_MineAccount_OpenState at 170, even though it sorts after
   * it by name. The extra 11 in the name is not reflected in the number in any way.
   */
  public static final int tv_MineAccount_OpenState11 = 2131165353;
  public static final int tv_MineAccount_OpenVip = 2131165357;
  public static final int tv_MineAccount_TicketValue = 2131165352;
  public static final int tv_MineAccount_Welcome = 2131165362;
  public static final int tv_MineAccount_dateEnd = 2131165356;
  public static final int tv_MineAccount_dateEndTitle = 2131165355;
  public static final int tv_MineAccount_recharge = 2131165351;
  public static final int tv_MineAccount_refresh = 2131165350;
  public static final int tv_MineBuy_BookName_record = 2131165630;
  public static final int tv_MineBuy_BuyTime_record = 2131165632;
  public static final int tv_MineBuy_CenterAlert = 2131165287;
  public static final int tv_MineBuy_Price_record = 2131165633;
  public static final int tv_MineBuy_bt = 2131165629;
  public static final int tv_MineBuy_img = 2131165627;
  public static final int tv_MineBuy_type = 2131165631;
  public static final int tv_MineLogin_ForgetPassWord = 2131165301;
  public static final int tv_Mine_DownLoadCount = 2131165277;
  public static final int tv_Mine_ExperienceLevel = 2131165311;
  public static final int tv_Mine_ListenerCount = 2131165276;
  public static final int tv_Mine_Name = 2131165272;
  public static final int tv_Mine_UserName = 2131165279;
  public static final int tv_Mine_UserType = 2131165273;
  public static final int tv_Mine_VipLevel = 2131165312;
  public static final int tv_Mine_balance = 2131165310;
  public static final int tv_OpenVip_Time = 2131165612;
  public static final int tv_Password = 2131165341;
  public static final int tv_SingleBook_FileSize = 2131165426;
  public static final int tv_SingleBook_Free = 2131165424;
  public static final int tv_SingleBook_Title = 2131165422;
  public static final int tv_SingleBook_time = 2131165425;
  public static final int tv_ThreeControl = 2131165302;
  public static final int tv_affirm = 2131165342;
  public static final int tv_author = 2131165606;
  public static final int tv_book_name = 2131165596;
  public static final int tv_broadcast = 2131165607;
  public static final int tv_cancel = 2131165388;
  public static final int tv_clean_cache = 2131165802;
  public static final int tv_clean_cache_red = 2131165803;
  public static final int tv_dialog_mess = 2131165669;
  public static final int tv_dialog_mess1 = 2131165687;
  public static final int tv_dialog_mess2 = 2131165688;
  public static final int tv_download_cache = 2131165798;
  public static final int tv_email_feedback = 2131165557;
  public static final int tv_endTime = 2131165236;
  public static final int tv_err = 2131165577;
  public static final int tv_err_hint = 2131165393;
  public static final int tv_ggs_protect = 2131165777;
  public static final int tv_ggs_protect_title = 2131165774;
  public static final int tv_introduce = 2131165610;
  public static final int tv_listencount = 2131165609;
  public static final int tv_login_email = 2131165339;
  public static final int tv_mediaplay_name = 2131165582;
  public static final int tv_mediaplay_time = 2131165580;
  public static final int tv_mediaplay_time_right = 2131165581;
  public static final int tv_mess = 2131165626;
  public static final int tv_mine_login_info = 2131165313;
  public static final int tv_mine_mine_accoutn = 2131165314;
  public static final int tv_mine_mine_act = 2131165318;
  public static final int tv_mine_mine_pay = 2131165316;
  public static final int tv_mine_privilege = 2131165334;
  public static final int tv_mine_recharge = 2131165335;
  public static final int tv_mine_recharge_record = 2131165337;
  public static final int tv_mine_sign_in = 2131165331;
  public static final int tv_mine_task = 2131165327;
  public static final int tv_nikeName = 2131165340;
  public static final int tv_openvip_savemoney = 2131165615;
  public static final int tv_phone_hint = 2131165560;
  public static final int tv_qq_feedback = 2131165554;
  public static final int tv_recharge_givenum = 2131165619;
  public static final int tv_recharge_realmoney = 2131165620;
  public static final int tv_recharge_virtualprice = 2131165617;
  public static final int tv_results_info = 2131165389;
  public static final int tv_sd = 2131165804;
  public static final int tv_startTime = 2131165235;
  public static final int tv_suggest = 2131165778;
  public static final int tv_title = 2131165625;
  public static final int tv_type = 2131165608;
  public static final int txt_search_cancel = 2131165382;
  /**
   * This field is entry 651, or 0x28B, and updateOk is entry 652, or 0x28C. progressBar1 (653) and
   * icon (654) follow them, so the update ids sit near the top of the range, just below
   * action_settings at 658.
   */
  public static final int updateCancel = 2131165835;
  public static final int updateName = 2131165677;
  public static final int updateOk = 2131165836;
  public static final int update_dialog_content = 2131165678;
  public static final int userName = 2131165695;
  public static final int verificationcode = 2131165478;
  public static final int viewflow = 2131165570;
  public static final int viewflowGuide = 2131165573;
  public static final int viewflowindic = 2131165572;
  public static final int viewflowindicGuide = 2131165575;
  /**
   * This field is entry 21, or 0x15, while viewpager_book_city is entry 14 and viewpager_mybuy is
   * entry 586. Names built on the same word still map to widely separated numbers.
   */
  public static final int viewpager = 2131165205;
  public static final int viewpager_book_city = 2131165198;
  public static final int viewpager_mybuy = 2131165770;
  public static final int vipAtDowning = 2131165527;
  public static final int virtualNumTv = 2131165365;
  public static final int web_webview = 2131165400;
  /**
   * This field is entry 0, so its value equals the base 0x7F070000 exactly and is the smallest in
   * the class. Subtracting it from any other field here gives that field's entry index directly.
   */
  public static final int webview = 2131165184;
  public static final int webview_activity = 2131165771;
  public static final int webview_pull_act_info = 2131165401;
  public static final int webview_pull_book_detail = 2131165228;
  /**
   * This field is entry 199, or 0xC7, and webview_pull_refresh_host is entry 392, or 0x188. Adding
   * a suffix to a name produces an unrelated id, not a nearby one.
   */
  public static final int webview_pull_refresh = 2131165383;
  public static final int webview_pull_refresh_host = 2131165576;
  public static final int wechatpay = 2131165767;
  public static final int weixin = 2131165752;
  public static final int willDateEnd = 2131165697;
  public static final int will_to_experience_name = 2131165547;
  public static final int will_to_experience_value = 2131165546;
  public static final int will_to_myvip_name = 2131165718;
  public static final int will_to_myvip_value = 2131165717;
  /**
   * This is the last field in the file, but its value is not the largest. It is entry 567, or
   * 0x237, with weixin at 568 and picker_cancel at 569 right after it. The largest value belongs
   * to action_settings at entry 658.
   */
  public static final int zhifubao = 2131165751;
}
