/*
 * Holds the header names, the identity values HttpUtil sends with every request, and status codes.
 * The non-final fields are process-wide: changing sid or userid affects every later request.
 */
package com.FENNOTIA.listen.media.net;

public class NetConst {

	/*==================获取输入参数的特征参数		开始 ==============*/
	public static final String HTTP_HEADER_VERSION = "c_version";
	public static final String HTTP_HEADER_PLATFORM = "c_platform";
	public static final String HTTP_HEADER_CHANNEL = "channel";
	public static final String HTTP_HEADER_SID = "sid";
	public static final String HTTP_HEADER_USERID = "userid";
	public static final String HTTP_HEADER_PACKETVERSION = "curversion";
	public static final String HTTP_HEADER_USERNAME = "username";
	public static final String HTTP_HEADER_QQOPENID = "qqopenid";
	public static final String HTTP_HEADER_MACADDRESS = "machineid";
	public static final String HTTP_HEADER_VIP="uservip";

	public static int version_code = 0;
	public static String version_name = "welmeza_3.3.0_99000121_android";
	public static String version_nameTemp="3.3.0";
	public static String channelID = "99000121";
	/**
	 * These defaults are sent until the app replaces them.
	 */
	public static String sid = "0";
	public static String userid = "0";
	public static String qqopenid = "0";
	//VIP的状态（1：已开通，0：未开通）
	public static final String VIP_SUCCESS ="1";
	public static final int VIP_SUCCESS_value =1;
	public static final String VIP_NO ="0";
	public static final int VIP_NO_value =0;	
	public static String vip = VIP_NO;
	
	
	public static String username = "佚名";
	public static String mac = "0";
	public static final String c_platform = "android";
	/*==================获取输入参数的特征参数		结束 ==============*/
	public static String imei;
	
	/**
	 * Joined by plain concatenation, so it must end with "/" for paths such as "song/list" to
	 * resolve.
	 */
	public static String url_prefix="http://api.listen.example/service/";	

	/*==================接口请求返回的错误代码定义	开始==============*/
	public static final int DATA_RECEIVE_STATUS_SUCCESS = 0;	//请求成功
	public static final int DATA_RECEIVE_STATUS_UNCHANGED = 1;	//版本未更新
	public static final int DATA_RECEIVE_STATUS_FAIL = -2;		//请求失败
	public static final int DATA_RECEIVE_STATUS_PARAMS_ERROR = -1;//请求错误
	public static final int DATA_RECEIVE_STATUS_HEAD_ERROR = -3;//请求头错误
	public static final int DATA_RECEIVE_STATUS_NOTLOGIN = -4;//未登录
	public static final int DATA_RECEIVE_STATUS_SOCKET_TIMEOUT = -5;//连接超时
	public static final int DATA_RECEIVE_STATUS_UNKNOWN_ERROR = -6;//未知错误

	/*==================接口请求返回的错误代码定义	结束==============*/


	/*========================分享收藏的常量定义		开始==============*/
	//binary系列参数
	public static final int COLLECTER_COMMEND_NO = 0;	//未推荐
	public static final int COLLECTER_COMMEND_SUCCESS = 1;//已推荐
	public static final int COLLECT_FLAG_NO = 0;		//未收藏
	public static final int COLLECT_FLAG_SUCCESS = 1;//已收藏
	/*========================分享收藏的常量定义		结束==============*/

	
}
