/*
 * Sends requests to the server as URLs built from a base URL plus query parameters. With no
 * network, it keeps the URL in a cache file so a later check action can resend it. The post_data
 * action builds the URL, then either sends it through WelmezaProvider with responseListener or
 * writes it to a file named from the URL's hash code plus "_orderid". The check action lists
 * matching files and passes each name back through postData, which reads the stored URL.
 * cacheFileName and requestUrl hold the current request, and IntentService handles one intent at a
 * time, so they aren't shared between concurrent intents.
 */
package com.FENNOTIA.listen.pay;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.util.Set;

public class TingOtherService extends IntentService {
    private final String suffix = "orderid";
    String cacheFileName;
    LocalFileStore cacheManager;
    boolean active = true;
    int retryCount = 0;
    ReceiveListener responseListener = new ServiceReceiveListener(this);
    private String requestUrl;

    public TingOtherService() {
        super("TingOtherService");

    }

    final void saveToCache() {
        if (cacheFileName != null) {
            cacheManager.writeFile(cacheFileName, requestUrl);
        }
    }

    /**
     * 启动Service处理一个请求
     *
     * @param context
     * @param action
     * @param url
     * @param params
     */
    public static void startRequest(Context context, String action, String url, Bundle params) {
        // The action must match one of the two strings tested in onHandleIntent, otherwise the
        // intent does nothing.
        Intent i = new Intent();
        i.setClass(context, TingOtherService.class);
        i.setAction(action);
        i.putExtra("key_url", url);
        i.putExtra("bundle_params", params);
        context.startService(i);
    }

    /**
     * 通过url和传入的参数构造HTTP请求url
     *
     * @param url    目标URL
     * @param params 请求参数,如果传入空,将尝试去缓存文件中获取目标URL的原始请求地址
     */
    private void prepareRequest(String url, Bundle params) {
        // Builds base?key=value& for every parameter and keeps the trailing ampersand, so url "u"
        // with a=1 gives "u?a=1&". The cache name is that string's hash code plus "_orderid", so
        // identical URLs share one file.
        if (params != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(url).append("?");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                buffer.append(key).append("=").append(params.get(key)).append("&");
            }
            requestUrl = buffer.toString();
            File dest = new File(cacheManager.getDir(), requestUrl.hashCode() + "_" + suffix);
            cacheFileName = dest.getName();
            Logger.logWarn(TingOtherService.class.getSimpleName(), cacheFileName + " cache params != null" + requestUrl);
        } else {
            cacheFileName = url;
            requestUrl = cacheManager.readFile(url);
            Logger.logWarn(TingOtherService.class.getSimpleName(), cacheFileName + " cache " + requestUrl);
        }
    }

    /**
     * Deletes the current request's file and resets active and retryCount for the next request.
     */
    final void removeCache() {
        cacheManager.deleteFile(cacheFileName);
        active = false;
        retryCount = 0;
    }

    /**
     * POST数据给URL指定的服务器地址, 无网络时缓存请求
     *
     * @param url    URL指向的是服务器地址
     * @param params 要POST的参数
     */
    final void postData(final String url, final Bundle params) {
        prepareRequest(url, params);

        // When offline, the built URL is saved and no request is made. When online, it is sent
        // with null params because the parameters are already in the query string.
        if (NetworkChecker.getInstance().isNetworkAvailable(this) == false) {
            saveToCache();
            return;
        }
        WelmezaProvider.getInstance().getAnyInfo(requestUrl, null, responseListener);
    }

    private void checkPendingCaches() {
        File dir = cacheManager.getDir();
        // Each matched file goes back through postData with null params, which reads its stored
        // URL and either sends it or rewrites it while still offline.
        File files[] = dir.listFiles(new OrderIdFileFilter(this));
        for (File f : files) {
            Logger.logWarn(TingOtherService.class.getSimpleName(), f.getAbsolutePath());
            postData(f.getName(), null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cacheManager = new LocalFileStore(this, this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action;
        // Any exception raised while handling is caught and dropped, so the service moves on to
        // the next intent without reporting it.
        try {
            action = intent.getAction();
            active = true;
            if ("com.android.action.ting.other.service.post_data".equals(action)) {
                Bundle params;
                params = intent.getBundleExtra("bundle_params");
                String url = intent.getStringExtra("key_url");
                postData(url, params);
            } else if ("com.android.action.ting.other.service.check".equals(action)) {
                checkPendingCaches();
            }
        } catch (Exception e) {
        }

    }
}
