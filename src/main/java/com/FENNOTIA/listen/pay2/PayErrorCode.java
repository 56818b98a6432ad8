package com.FENNOTIA.listen.pay2;

/**
 * Outcome of the prepay request; only ERR_OK leads to a pay request.
 */
enum PayErrorCode{
	ERR_OK,					//获取成功
	ERR_HTTP,			   	//网络连接异常
    ERR_JSON,				//json解析异常
    ERR_OTHER,				//其他异常
}
