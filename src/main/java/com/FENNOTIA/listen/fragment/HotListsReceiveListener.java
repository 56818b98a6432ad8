/*
 * Parses the hot-list response. From content it rebuilds the fragment's hotLists out of
 * horninfo.hornlist and hands the oaslist array to AdImageCache together with the banner view. It
 * then posts message 44801 with the Base64-encoded response for HotListsHandler. A failed request
 * posts 44802 with the error text instead. JSON parsing errors do not stop the success message, so
 * the handler can run with hotLists only partly filled.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.AdImageCache;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 热门推荐接收监听：解析 horninfo 的 hornlist 到 hotLists，并把 oaslist 交给 AdImageCache 加载。 */
class HotListsReceiveListener implements ReceiveListener {
    final FragmentHotLists hotLists;

    HotListsReceiveListener(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    public void handleHotLists(JSONObject jsonObject, Bundle paramBundle) {
        // A null result posts nothing, so the handler receives neither the success message nor the
        // failure message.
        if (jsonObject != null) {
            Message localMessage = Message.obtain();
            try {
                if (jsonObject.has("content")) {
                    JSONObject localJSONObject = jsonObject
                            .getJSONObject("content");
                    // oaslist is read first. If it is missing, the JSONException skips both the
                    // horn list and the image cache, but 44801 is still posted.
                    JSONArray localJSONArray = localJSONObject
                            .getJSONArray("oaslist");
                    // An error while reading the horn list, such as a type 0 entry without
                    // bookinfojson, stops the loop there and keeps the ads added so far.
                    // Processing then continues with the image cache.
                    try {
                        JSONObject horninfo = localJSONObject
                                .getJSONObject("horninfo");
                        if (horninfo != null && horninfo.has("hornlist")) {
                            JSONArray hornlist = horninfo
                                    .getJSONArray("hornlist");
                            if (hornlist != null) {
                                // hotLists is cleared only when hornlist is present, so a response
                                // without it keeps the previous entries.
                                hotLists.hotLists.clear();
                                for (int m = 0; m < hornlist.length(); m++) {
                                    JSONObject mJSONObject = hornlist
                                            .getJSONObject(m);
                                    // Entries without an oas object are skipped. For type 0, data
                                    // becomes the bookinfojson text, which HotListsAdClickListener
                                    // later parses into an AudioBook. Types 1, 8 and 11 take the
                                    // oas title as data, and other types keep whatever data the Ad
                                    // was built with.
                                    if (mJSONObject.has("oas")) {
                                        Ad ad = new Ad(
                                                mJSONObject
                                                        .getJSONObject("oas"));
                                        if (ad.getType() == 0) {
                                            JSONObject json2 = mJSONObject
                                                    .getJSONObject("bookinfojson");
                                            String str2 = json2
                                                    .toString();
                                            ad.setData(str2);
                                        } else if (ad.getType() == 1
                                                || ad.getType() == 8
                                                || ad.getType() == 11) {
                                            String title = mJSONObject
                                                    .getJSONObject("oas")
                                                    .getString("title");
                                            ad.setData(title);
                                        }
                                        hotLists.hotLists.add(ad);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    AdImageCache.getInstance().loadAds(
                            hotLists.activity, localJSONArray,
                            hotLists.bannerView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole response is sent Base64-encoded, and HotListsHandler stores that string as
            // the WebView tag.
            localMessage.obj = Utility.encodeBase64(jsonObject.toString());
            localMessage.what = 44801;
            hotLists.handler.sendMessage(localMessage);
        }
    }

    @Override
    public void onReceive(Object json, Bundle bundle) {
        this.handleHotLists((JSONObject) json, bundle);
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMessage) {
        Message localMessage = Message.obtain();
        localMessage.what = 44802;
        localMessage.obj = errorMessage;
        hotLists.handler.sendMessage(localMessage);
    }
}
