/*
 * Posts a Bundle through HttpUtil.post on its own thread and passes the response's data string to
 * MessageListener.onSuccess, calling onFailure if anything throws.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.media.net.HttpUtil;

/** 执行post请求的线程 */
class PostRequestThread extends Thread {
    private final String url;

    private final Bundle params;

    private final MessageListener callback;

    PostRequestThread(String url, Bundle params, MessageListener callback) {
        super();
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            Logger.logWarn("lizisong", "url:" + this.url);
            Bundle data = HttpUtil.post(this.url, null, this.params, false);
            // A missing data entry hands null to onSuccess; unlike HttpPostTask, no empty check is
            // made here.
            String str = data.getString("data");
            // If onSuccess itself throws, the catch also calls onFailure, so both callbacks can
            // run.
            this.callback.onSuccess(str);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarn("lizisong", "exceptionInfo:" + e.getMessage());
            this.callback.onFailure();
        }
    }
}
