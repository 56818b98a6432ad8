/*
 * Posts QQ login parameters to the given endpoint and parses the reply body into a JSONObject for
 * the caller.
 */
package com.FENNOTIA.listen.media.data.json;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.net.BasicJSONController;
import com.FENNOTIA.listen.media.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends BasicJSONController {

    /**
     * QQ验证：提交登录参数，返回服务器数据，无数据时返回 null。
     */
    public JSONObject qqLogin(Bundle parames, String requestId) throws JSONException {
        JSONObject user = null;
        // With the true flag, post returns a Bundle holding the body under "data" and the HTTP
        // headers under "header".
        Bundle result = HttpUtil.post(requestId, null, parames, true);
        Logger.logWarn("\u767b\u9646\u83b7\u5f97\u5934\u90e8\u4fe1\u606f", result.toString());
        String dataResult = result.getString("data");

        @SuppressWarnings("unused")
        Bundle resultHeaders = result.getBundle("header");

        if (dataResult != null && !dataResult.equals("")) {
            // A non-empty body that is not valid JSON makes this throw JSONException out to the
            // caller.
            user = new JSONObject(dataResult);
        }
        return user;
    }
}
