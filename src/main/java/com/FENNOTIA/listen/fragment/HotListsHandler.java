/*
 * Drives the hot-list page of FragmentHotLists from numbered messages. Message 44801, the success
 * case, reloads the ad list, sets the Base64 response as the WebView tag, loads the local
 * recommend page, passes the response to handleResult and fills the marquee with the ad intros.
 * The failure messages 44802 and 44805 reload the ads, show a toast, call handleResult with null
 * and refresh the banner. Messages 44803 and 44804 only load the page with a given tag, and 1 asks
 * the page for more items through JavaScript.
 */
package com.FENNOTIA.listen.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.model.Ad;

import java.util.ArrayList;
import java.util.List;

/** {@link FragmentHotLists} 的 Handler：加载推荐页、提示加载失败并填充跑马灯。 */
class HotListsHandler extends Handler {
    final FragmentHotLists hotLists;

    HotListsHandler(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    @Override
    public void handleMessage(Message message) {
        // An exception from any case, IllegalStateException or any other, is dropped by the two
        // empty catch blocks.
        try {
            switch (message.what) {
                default:
                    break;
                case 1:
                    hotLists.webView.loadUrl("javascript:recmorepage()");
                    return;
                case 44805:
                    hotLists.adList = AdManager.getInstance(
                            hotLists.getActivity()).getAdsByIdentify(1);
                    Toast.makeText(hotLists.getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    // The two failure paths differ only in the second handleResult argument: false
                    // here, true for 44802.
                    hotLists.handleResult(null, false);
                    hotLists.notifyBannerSlide();
                    return;
                case 44803:
                    if (message.obj != null) {
                        // The tag is set before loadUrl runs. A null obj is redirected to the
                        // 44802 failure path instead of loading the page.
                        hotLists.webView.setTag(message.obj.toString());
                        hotLists.webView
                                .loadUrl("file:///android_asset/web/welmeza/recommend.html");
                    } else {
                        sendEmptyMessage(44802);
                    }
                    return;
                case 44804:
                    // Unlike 44803, obj is stored as it is, with no toString and no null check.
                    hotLists.webView.setTag(message.obj);
                    hotLists.webView
                            .loadUrl("file:///android_asset/web/welmeza/recommend.html");
                    return;
                case 44801:
                    hotLists.adList = AdManager.getInstance(
                            hotLists.getActivity()).getAdsByIdentify(1);
                    if (hotLists.bannerView != null) {
                        // The fragment itself serves as the banner's click listener.
                        hotLists.bannerView.setOnClickListener(hotLists);
                    }
                    if (message.obj != null) {
                        hotLists.webView.setTag(message.obj.toString());
                        hotLists.webView
                                .loadUrl("file:///android_asset/web/welmeza/recommend.html");
                        hotLists.handleResult(message.obj.toString(), true);
                    } else {
                        // With a null response the failure message is posted, but the marquee
                        // block below still runs on whatever hotLists already holds.
                        sendEmptyMessage(44802);
                    }

                    // Only non-empty intros become marquee lines, the same test
                    // HotListsAdClickListener uses to match a tapped line back to its ad.
                    if (hotLists.hotLists.size() > 0) {
                        List<String> advertiseList = new ArrayList<String>();
                        for (int i = 0; i < hotLists.hotLists.size(); i++) {
                            Ad mAd = hotLists.hotLists.get(i);
                            if (mAd.getIntro() != null
                                    && !mAd.getIntro().equals(""))
                                advertiseList.add(mAd.getIntro());
                        }
                        hotLists.marqueeText.setData(advertiseList);

                        // 设置图标到TextView左边
                        Drawable drawableLeftHr = hotLists.getResources()
                                .getDrawable(R.drawable.hr_logo);
                        hotLists.marqueeText.setDrawLeft(drawableLeftHr);
                        hotLists.marqueeText.setVisibility(View.VISIBLE);
                    }

                    return;
                case 44802:
                    hotLists.adList = AdManager.getInstance(
                            hotLists.getActivity()).getAdsByIdentify(1);
                    Toast.makeText(hotLists.getActivity(), "数据加载失败 ", Toast.LENGTH_SHORT).show();

                    hotLists.handleResult(null, true);
                    hotLists.notifyBannerSlide();
                    return;
            }
        } catch (IllegalStateException ignored) {

        } catch (Exception ignored) {
        }
    }
}
