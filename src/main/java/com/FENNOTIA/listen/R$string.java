/*
 * Maps names of text entries to fixed integer ids that Android code passes to string lookups such
 * as Context.getString or TextView.setText, which return the text for the device's current
 * configuration. Every member is a public static final int with a constant initializer, so the
 * Java compiler copies each value into the classes that read it, and a changed value reaches them
 * only when they are recompiled. Nothing here is computed or changed at run time, and no method
 * runs.
 */
package com.FENNOTIA.listen;

/**
 * Declared final and holding nothing but constants, so it is never instantiated or extended in
 * practice and code reads each field directly through the class name.
 */
public final class R$string {
    /**
     * Fields appear in name order, not value order: action_settings is 2131230802 while app_name,
     * two lines later, is 2131230801. A value therefore cannot be inferred from where its field
     * sits in this list.
     */
    public static final int action_settings = 2131230802;
    public static final int after_auth = 2131230882;
    public static final int app_name = 2131230801;
    public static final int app_tip = 2131230990;
    public static final int app_upload = 2131230865;
    public static final int app_upload_extinfo = 2131230866;
    public static final int app_version = 2131230813;
    /**
     * Within the auth_ group, cancel holds 2131230884, error 2131230885 and complete 2131230886.
     * Value order differs from name order even here, so code that picks a message by outcome must
     * name each field rather than add an offset to a neighbour.
     */
    public static final int auth_cancel = 2131230884;
    public static final int auth_complete = 2131230886;
    public static final int auth_error = 2131230885;
    public static final int baidutieba = 2131230793;
    public static final int baidutieba_client_inavailable = 2131230748;
    public static final int bluetooth = 2131230783;
    /**
     * Java field names are case-sensitive, so bookShelfList_selectAll and
     * bookShelfList_DisSelectAll must be referenced exactly as spelled. The six bookShelfList_
     * values span 2131230976 to 2131230981.
     */
    public static final int bookShelfList_Delete = 2131230979;
    public static final int bookShelfList_DeleteMulti = 2131230980;
    public static final int bookShelfList_DisDeleteMulti = 2131230981;
    public static final int bookShelfList_DisSelectAll = 2131230978;
    public static final int bookShelfList_DownloadList = 2131230976;
    public static final int bookShelfList_selectAll = 2131230977;
    public static final int cancel = 2131230721;
    /**
     * The center_ alert entries run from 2131230982 for nonetwork to 2131230987 for
     * nonetworkdatas, with the other four in between in a different order than listed. Callers
     * choose among them by field, never by arithmetic on one value.
     */
    public static final int center_nobooks_alert = 2131230983;
    public static final int center_nobuyrecord_alert = 2131230986;
    public static final int center_nonetwork_alert = 2131230982;
    public static final int center_nonetworkdatas_alert = 2131230987;
    public static final int center_nosearchCollect_alert = 2131230984;
    public static final int center_nosearchListener_alert = 2131230985;
    public static final int check_pay = 2131230992;
    public static final int check_sign_failed = 2131230928;
    public static final int clean_cache = 2131230909;
    /**
     * The numbered clickcontenttext entries happen to hold consecutive values, 2131231008 to
     * 2131231010. The numeric suffix guarantees nothing, so computing clickcontenttext1 plus an
     * index only works while that run stays unbroken.
     */
    public static final int clickcontenttext1 = 2131231008;
    public static final int clickcontenttext2 = 2131231009;
    public static final int clickcontenttext3 = 2131231010;
    public static final int confirm_install = 2131230927;
    public static final int confirm_install_hint = 2131230926;
    public static final int confirm_password = 2131230898;
    /**
     * The customer_ fields fall between 2131230837 and 2131230848, but in a different order from
     * the names. For example, customer_kaixin is 2131230845 while customer_nemb, listed three
     * lines later, is 2131230839.
     */
    public static final int customer_douban = 2131230837;
    public static final int customer_facebook = 2131230838;
    public static final int customer_kaixin = 2131230845;
    public static final int customer_nemb = 2131230839;
    public static final int customer_qzone = 2131230842;
    public static final int customer_renren = 2131230840;
    public static final int customer_sina = 2131230841;
    public static final int customer_sohu = 2131230846;
    public static final int customer_suishenkan = 2131230848;
    public static final int customer_tencent = 2131230843;
    public static final int customer_twitter = 2131230844;
    public static final int customer_youdao = 2131230847;
    public static final int delay2exit_tv = 2131230903;
    /**
     * The demo_ entries cover 2131230830 to 2131230834, and demo_share_all_gui holds the lowest of
     * them even though it is listed last.
     */
    public static final int demo_get_access_token = 2131230832;
    public static final int demo_get_my_info = 2131230833;
    public static final int demo_get_other_info = 2131230834;
    public static final int demo_share_all = 2131230831;
    public static final int demo_share_all_gui = 2131230830;
    public static final int douban = 2131230764;
    public static final int download_cache = 2131230911;
    public static final int dropbox = 2131230774;
    public static final int email = 2131230759;
    public static final int emoji_upload = 2131230857;
    public static final int emoji_upload_bm = 2131230859;
    public static final int emoji_upload_url = 2131230858;
    public static final int empty_hint = 2131230811;
    public static final int evenote_title = 2131230852;
    public static final int evernote = 2131230766;
    /**
     * The experience_alert_content1 to 4 entries, at 2131231015 to 2131231018, are separate from
     * the mine_experice_alert1 to 4 entries at 2131230934 to 2131230937. Editing one set's text
     * leaves the other unchanged because their ids differ.
     */
    public static final int experience_alert_content1 = 2131231015;
    public static final int experience_alert_content2 = 2131231016;
    public static final int experience_alert_content3 = 2131231017;
    public static final int experience_alert_content4 = 2131231018;
    public static final int facebook = 2131230755;
    public static final int facebookmessenger = 2131230792;
    public static final int feedback_email = 2131230913;
    public static final int feedback_suggest = 2131230912;
    public static final int file_upload = 2131230867;
    public static final int finish = 2131230722;
    public static final int flickr = 2131230772;
    public static final int foursquare = 2131230769;
    /**
     * get_access_token_succ is 2131230997 and get_access_token_fail is 2131230998. The
     * get_prepayid_ pair follows the same pattern at 2131231001 and 2131231002, so success sits
     * one below failure in both.
     */
    public static final int get_access_token_fail = 2131230998;
    public static final int get_access_token_succ = 2131230997;
    public static final int get_other_info_format = 2131230828;
    public static final int get_prepayid_fail = 2131231002;
    public static final int get_prepayid_succ = 2131231001;
    public static final int get_sina_friends_list = 2131230835;
    public static final int get_tencent_friends_list = 2131230836;
    public static final int get_token_format = 2131230826;
    public static final int get_user_info_format = 2131230827;
    /**
     * The progress entries getting_access_token at 2131230996, getting_prepayid at 2131230999 and
     * paying at 2131231000 fall among the pay entries by value but are scattered by name.
     */
    public static final int getting_access_token = 2131230996;
    public static final int getting_prepayid = 2131230999;
    /**
     * The _client_inavailable entries fill the range 2131230738 to 2131230748, one value apiece.
     * Callers still have to look each one up by name.
     */
    public static final int google_plus_client_inavailable = 2131230739;
    public static final int googleplus = 2131230768;
    public static final int gps_protect = 2131230899;
    public static final int have_cache = 2131230910;
    public static final int have_you_like = 2131230812;
    public static final int headset_tv = 2131230901;
    public static final int hello_world = 2131230803;
    public static final int if_register_needed = 2131230881;
    public static final int image_upload = 2131230854;
    public static final int image_upload_bitmap = 2131230855;
    public static final int image_upload_url = 2131230856;
    /**
     * The input_ entries split into two value ranges: 2131230891 to 2131230897 for the account
     * prompts and 2131230993 to 2131230995 for reqkey, package_value and sign.
     */
    public static final int input_email_hint = 2131230891;
    public static final int input_login_password = 2131230893;
    public static final int input_nikeName = 2131230896;
    public static final int input_package_value = 2131230994;
    public static final int input_password = 2131230897;
    public static final int input_reqkey = 2131230993;
    public static final int input_sign = 2131230995;
    public static final int instagram = 2131230776;
    public static final int instagram_client_inavailable = 2131230742;
    public static final int instapager_email_or_password_incorrect = 2131230791;
    /**
     * instapager_login_html holds 2131230720, one below cancel at 2131230721, even though the two
     * names are far apart alphabetically.
     */
    public static final int instapager_login_html = 2131230720;
    public static final int instapaper = 2131230786;
    public static final int instapaper_email = 2131230787;
    public static final int instapaper_login = 2131230789;
    public static final int instapaper_logining = 2131230790;
    public static final int instapaper_pwd = 2131230788;
    public static final int kaixin = 2131230758;
    public static final int kakaostory = 2131230781;
    public static final int kakaostory_client_inavailable = 2131230746;
    public static final int kakaotalk = 2131230780;
    public static final int kakaotalk_client_inavailable = 2131230745;
    /**
     * left_ entries run from 2131230916 for left_download to 2131230922 for left_downloading.
     * Their order by value is download, classify, all_collect, history, local_music,
     * over_download, downloading.
     */
    public static final int left_all_collect = 2131230918;
    public static final int left_classify = 2131230917;
    public static final int left_download = 2131230916;
    public static final int left_downloading = 2131230922;
    public static final int left_history = 2131230919;
    public static final int left_local_music = 2131230920;
    public static final int left_over_download = 2131230921;
    public static final int line = 2131230782;
    public static final int line_client_inavailable = 2131230744;
    public static final int linkedin = 2131230767;
    public static final int list_friends = 2131230730;
    public static final int login_email = 2131230895;
    public static final int logining = 2131230880;
    public static final int mediaplay_detailinfo = 2131230810;
    public static final int mediaplay_list = 2131230809;
    public static final int mediaplay_time_formatt = 2131231005;
    public static final int message_choose = 2131230915;
    /**
     * The mine_ group is the largest block here. Its values lie between 2131230929 for
     * mine_mylevel_experience and 2131230975 for mine_findbace_sendToEmail, and names are used
     * exactly as spelled.
     */
    public static final int mine_Login = 2131230932;
    public static final int mine_VIP = 2131230930;
    public static final int mine_account = 2131230933;
    public static final int mine_accountmoney = 2131230938;
    public static final int mine_act = 2131230940;
    public static final int mine_bind = 2131230944;
    public static final int mine_buy = 2131230939;
    public static final int mine_dateEnd = 2131230949;
    public static final int mine_experice_alert1 = 2131230934;
    public static final int mine_experice_alert2 = 2131230935;
    public static final int mine_experice_alert3 = 2131230936;
    public static final int mine_experice_alert4 = 2131230937;
    public static final int mine_findbace_sendToEmail = 2131230975;
    public static final int mine_findback_account = 2131230972;
    public static final int mine_findback_checkCode = 2131230974;
    public static final int mine_findback_nameOrEmail = 2131230973;
    public static final int mine_login_QQ = 2131230969;
    public static final int mine_login_WeiBo = 2131230970;
    public static final int mine_login_Weichat = 2131230971;
    public static final int mine_login_eToutputAccount = 2131230965;
    public static final int mine_login_eToutputPW = 2131230966;
    public static final int mine_login_forgetPW = 2131230967;
    public static final int mine_login_threeLogin = 2131230968;
    public static final int mine_mylevel_experience = 2131230929;
    public static final int mine_openState = 2131230948;
    public static final int mine_opneVIP = 2131230950;
    public static final int mine_privilege = 2131230941;
    public static final int mine_recharge = 2131230942;
    public static final int mine_recharge_record = 2131230943;
    public static final int mine_sign_in = 2131230946;
    public static final int mine_switchLogin = 2131230947;
    public static final int mine_task = 2131230945;
    public static final int mine_ting = 2131230931;
    public static final int mine_ting_interduce = 2131230952;
    public static final int mine_ting_interduce1 = 2131230955;
    public static final int mine_vip_consulting = 2131230957;
    public static final int mine_vip_doubleUsing = 2131230958;
    public static final int mine_vip_doubleUsing1 = 2131230959;
    public static final int mine_vip_interduce = 2131230951;
    public static final int mine_vip_interduce1 = 2131230953;
    public static final int mine_vip_interduce2 = 2131230954;
    public static final int mine_vip_next = 2131230964;
    public static final int mine_vip_openVip = 2131230963;
    public static final int mine_vip_privilege = 2131230956;
    public static final int mine_vip_tariff = 2131230960;
    public static final int mine_vip_welcome = 2131230961;
    public static final int mine_vip_willDo = 2131230962;
    public static final int mingdao = 2131230779;
    public static final int mingdao_share_content = 2131230797;
    public static final int monthlyTicket = 2131231007;
    public static final int more = 2131230814;
    public static final int multi_share = 2131230726;
    public static final int music_upload = 2131230860;
    /**
     * myvip_alert_content1 to 4 are consecutive at 2131231011 to 2131231014, ending just before
     * experience_alert_content1 at 2131231015.
     */
    public static final int myvip_alert_content1 = 2131231011;
    public static final int myvip_alert_content2 = 2131231012;
    public static final int myvip_alert_content3 = 2131231013;
    public static final int myvip_alert_content4 = 2131231014;
    public static final int name = 2131230804;
    public static final int neteasemicroblog = 2131230763;
    public static final int nikename_not_null = 2131230892;
    public static final int not_yet_authorized = 2131230849;
    public static final int ok = 2131230883;
    public static final int pay_by_wx = 2131230991;
    public static final int pay_result_callback_msg = 2131231004;
    public static final int pay_result_tip = 2131231003;
    public static final int paying = 2131231000;
    public static final int phone = 2131230914;
    public static final int pinterest = 2131230771;
    public static final int pinterest_client_inavailable = 2131230741;
    public static final int play_enhance = 2131230900;
    public static final int please_confirm_password = 2131230894;
    public static final int plz_choose_wechat = 2131230825;
    public static final int pocket = 2131230785;
    public static final int popdialog_tv = 2131230902;
    /**
     * There are two independent sets of refresh labels. pull_to_refresh, release_to_refresh and
     * refreshing hold 2131230732 to 2131230734, while the pull_to_refresh_ label fields hold
     * 2131230805 to 2131230807. Changing the text behind one id does not affect the other set.
     */
    public static final int pull_to_refresh = 2131230732;
    public static final int pull_to_refresh_pull_label = 2131230805;
    public static final int pull_to_refresh_refreshing_label = 2131230807;
    public static final int pull_to_refresh_release_label = 2131230806;
    public static final int qq = 2131230770;
    public static final int qq_client_inavailable = 2131230740;
    public static final int qzone = 2131230751;
    public static final int qzone_add_blog_sample = 2131230872;
    public static final int recommendTicket = 2131231006;
    public static final int refreshing = 2131230734;
    public static final int release_to_refresh = 2131230733;
    public static final int remote_call_failed = 2131230923;
    public static final int renren = 2131230757;
    /**
     * sdcard_down at 2131230906 comes before sdcard_1 at 2131230907 and sdcard_2 at 2131230908 by
     * value, the reverse of their listed order.
     */
    public static final int sdcard_1 = 2131230907;
    public static final int sdcard_2 = 2131230908;
    public static final int sdcard_down = 2131230906;
    public static final int search = 2131230808;
    public static final int search_result_hint = 2131230989;
    public static final int select_one_plat_at_least = 2131230729;
    public static final int setting_suggest = 2131230905;
    public static final int share = 2131230725;
    public static final int share_canceled = 2131230728;
    public static final int share_completed = 2131230727;
    public static final int share_content = 2131230850;
    public static final int share_content_short = 2131230851;
    public static final int share_failed = 2131230731;
    public static final int share_to = 2131230724;
    public static final int share_to_baidutieba = 2131230794;
    public static final int share_to_favorite = 2131230870;
    public static final int share_to_format = 2131230829;
    public static final int share_to_mingdao = 2131230798;
    public static final int share_to_moment = 2131230869;
    public static final int share_to_qq = 2131230796;
    public static final int share_to_qzone = 2131230795;
    public static final int share_to_qzone_default = 2131230799;
    public static final int share_to_wechat = 2131230868;
    public static final int share_to_yixin = 2131230875;
    public static final int share_to_yixin_favorite = 2131230877;
    public static final int share_to_yixin_moment = 2131230876;
    public static final int sharing = 2131230723;
    public static final int shortmessage = 2131230760;
    public static final int sinaweibo = 2131230749;
    /**
     * The sm_item_ entries span 2131230815 for demo through 2131230824 for about, and their value
     * order does not follow the listed names.
     */
    public static final int sm_item_about = 2131230824;
    public static final int sm_item_auth = 2131230816;
    public static final int sm_item_customer = 2131230819;
    public static final int sm_item_demo = 2131230815;
    public static final int sm_item_fl_tc = 2131230821;
    public static final int sm_item_fl_weibo = 2131230820;
    public static final int sm_item_visit_website = 2131230823;
    public static final int sm_item_visit_wechat = 2131230822;
    public static final int sm_item_wechat = 2131230817;
    public static final int sm_item_yixin = 2131230818;
    public static final int sohumicroblog = 2131230761;
    public static final int sohusuishenkan = 2131230762;
    /**
     * switch_on is 2131230924 and switch_off is 2131230925. Code mapping a boolean to a label must
     * pick the field explicitly, because on holds the smaller value.
     */
    public static final int switch_off = 2131230925;
    public static final int switch_on = 2131230924;
    public static final int system_function = 2131230904;
    /**
     * By value the tab labels run book_shelf 2131230887, book_city 2131230888, mine 2131230889 and
     * set 2131230890. Code that maps tab positions to labels should list the fields, not rely on
     * name order.
     */
    public static final int tabhost_book_city = 2131230888;
    public static final int tabhost_book_shelf = 2131230887;
    public static final int tabhost_mine = 2131230889;
    public static final int tabhost_set = 2131230890;
    public static final int tencentweibo = 2131230750;
    public static final int tumblr = 2131230773;
    public static final int twitter = 2131230756;
    public static final int update = 2131230853;
    public static final int use_login_button = 2131230800;
    public static final int userid_found = 2131230879;
    public static final int video_upload = 2131230861;
    public static final int vkontakte = 2131230775;
    public static final int webpage_upload = 2131230862;
    public static final int webpage_upload_bitmap = 2131230863;
    public static final int webpage_upload_url = 2131230864;
    public static final int website = 2131230736;
    public static final int wechat = 2131230752;
    /**
     * The wechat_client_ entries at 2131230873 and 2131230874 are a separate range from
     * wechat_client_inavailable at 2131230738.
     */
    public static final int wechat_client_inavailable = 2131230738;
    public static final int wechat_client_is_not_installed_correctly = 2131230873;
    public static final int wechat_client_not_support_following_operation = 2131230874;
    public static final int wechat_demo_title = 2131230871;
    public static final int wechatfavorite = 2131230754;
    public static final int wechatmoments = 2131230753;
    public static final int weibo_oauth_regiseter = 2131230735;
    public static final int weibo_upload_content = 2131230737;
    public static final int whatsapp = 2131230784;
    public static final int whatsapp_client_inavailable = 2131230747;
    /**
     * Any int handed to a string lookup is checked only at run time. A value with no matching
     * string entry makes Resources.getString throw Resources.NotFoundException, so the compiler
     * cannot catch a wrong number in these fields.
     */
    public static final int yixin = 2131230777;
    public static final int yixin_client_inavailable = 2131230743;
    public static final int yixin_demo_title = 2131230878;
    public static final int yixinmoments = 2131230778;
    public static final int youdao = 2131230765;
}
