/*
 * Receives the payment result from the plug-in, logs all the values as one JSON string, and then
 * reports the outcome to the server through the activity.
 */
package com.FENNOTIA.listen.pay;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack$Stub;

import org.json.JSONException;
import org.json.JSONObject;

class UnipayPayCallback extends IUnipayServiceCallBack$Stub {

    final TencentPayActivity activity;

    UnipayPayCallback(TencentPayActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        Logger.logWarn("IUnipayServiceCallBack===" + "UnipayNeedLogin", "IUnipayServiceCallBack===UnipayNeedLogin");
    }

    // 支付完成后的回调接口
    @Override
    public void a(
            int resultCode
            , int payChannel
            , int payState
            , int providerState
            , int saveNum
            , String resultMsg
            , String extendInfo) {
        // resultCode: 0成功, -1退出, 2失败
        Logger.logWarn("IUnipayServiceCallBack===" + "UnipayCallBack", "IUnipayServiceCallBack===UnipayCallBack");
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("resultCode", resultCode);
            jsonObj.put("payChannel", payChannel);
            jsonObj.put("payState", payState);
            jsonObj.put("providerState", providerState);
            jsonObj.put("saveNum", saveNum);
            jsonObj.put("resultMsg", resultMsg);
            jsonObj.put("extendInfo", extendInfo);

            Logger.logWarn("UnipayPlugAPI", jsonObj.toString());
            // Code 2597 shows a new loading dialog before any branch runs, whatever the result
            // code.
            activity.handler.sendEmptyMessage(2597);
            // On success the order is marked "1" and sent to viporderupdate with tag 2, and then
            // submitRetroactive posts the stored signed day with the same order id.
            if (resultCode == 0) {
                Bundle params = new Bundle(); //回调Ting,orderstatus在成功时传1
                activity.orderStatus = "1";

                params.putString("timeStampID", activity.timeStampId);//提交 生成时的时间戳
                params.putString("orderstatus", activity.orderStatus);
                params.putString("orderid", activity.orderId + "");
                activity.requestInfo(params, "viporderupdate", 2);
                activity.submitRetroactive();
            } else if (resultCode == -1) {
                activity.handler.sendEmptyMessage(0);
            } else if (resultCode == 2) {
                activity.orderStatus = "2";
                Bundle params = new Bundle();//回调Ting,orderstatus在失败时传2
                params.putString("timestampid", activity.timeStampId);
                params.putString("orderstatus", activity.orderStatus);
                params.putString("orderid", activity.orderId + "");
                activity.requestInfo(params, "payFailureCallback", 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
