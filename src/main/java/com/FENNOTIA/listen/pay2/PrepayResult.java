/*
 * Holds the WeChat prepay fields parsed from the server reply, with errorCode telling PrepayIdTask
 * whether they are usable.
 */
package com.FENNOTIA.listen.pay2;

import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PrepayResult {
    /**
     * Stays ERR_OTHER until parseFrom runs; parseFrom sets ERR_OK only after every field has been
     * read.
     */
    public PayErrorCode errorCode = PayErrorCode.ERR_OTHER;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public long timestamp;
    public String packageValue;
    public String sign;

    public void parseFrom(JSONObject jObj) {

        if (jObj == null || jObj.length() <= 0) {
            Logger.logWarn("MicroMsg.SDKSample.PayChooseActivity.GetPrepayIdResult",
                    "parseFrom fail, content is null");
            errorCode = PayErrorCode.ERR_JSON;
            return;
        }
        try {
            // A reply without code, or with a nonzero code such as 1, goes to ERR_JSON and leaves
            // the fields unset.
            if (jObj.has("code") && jObj.getInt("code") == 0) {
                jObj = jObj.getJSONObject("content");
                timestamp = jObj.getLong("timestamp");
                // lastTimestamp is written before the remaining fields, so a reply missing sign
                // still updates it even though errorCode ends as ERR_JSON.
                PayManager.lastTimestamp =timestamp;
                sign = jObj.getString("sign");
                partnerId = jObj.getString("partnerid");
                nonceStr = jObj.getString("noncestr");
                packageValue = jObj.getString("strpackage");
                prepayId = jObj.getString("prepayid");
                errorCode = PayErrorCode.ERR_OK;
            } else {
                errorCode = PayErrorCode.ERR_JSON;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = PayErrorCode.ERR_JSON;
        }
    }
}
