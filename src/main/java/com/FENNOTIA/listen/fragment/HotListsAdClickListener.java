/*
 * Opens the target of the marquee ad currently shown. It reads the marquee text, finds the first
 * entry in hotLists whose intro equals it, and branches on that ad's type. Types 1 and 11 open
 * WebViewLevelActivity on a local HTML page, passing the ad's data as the title and its url as
 * publicid. Type 0 parses the stored book JSON and opens MediaPlayAct, and types 2 and 9 hand the
 * url to an ACTION_VIEW intent.
 */
package com.FENNOTIA.listen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.WebViewLevelActivity;
import com.FENNOTIA.listen.media.data.model.AudioBook;

import org.json.JSONObject;

/** 跑马灯广告点击监听：专辑/外链/活动/特辑分支跳转。 */
class HotListsAdClickListener implements View.OnClickListener {
    final FragmentHotLists hotLists;

    HotListsAdClickListener(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    @Override
    public void onClick(View paramView) {
        // Ads are matched by their visible text, so two ads with the same intro resolve to the
        // earlier one in the list.
        String str = hotLists.marqueeText.getText().toString();
        for (int i = 0; i < hotLists.hotLists.size(); i++) {
            String title = hotLists.hotLists.get(i).getIntro();
            // Null and empty intros are skipped, the same filter HotListsHandler applies when
            // filling the marquee.
            if (title != null && !title.equals("") && str.equals(title)) {
                switch (hotLists.hotLists.get(i).getType()) {
                    // An unknown type ends the click without checking later ads.
                    default:
                        return;
                    case 1:
                        Intent localIntent = new Intent(
                                hotLists.getActivity(),
                                WebViewLevelActivity.class);
                        localIntent
                                .putExtra("level", 4);
                        localIntent.putExtra("titleName",
                                hotLists.hotLists.get(i).getData());
                        localIntent.putExtra("publicid", hotLists.hotLists
                                .get(i).getUrl());
                        localIntent
                                .putExtra("urllevel",
                                        "file:///android_asset/web/welmeza/specialinfo.html");
                        hotLists.startActivity(localIntent);
                        break;
                    // This case differs from type 1 only in the level extra (10 instead of 4) and
                    // in the asset page passed as urllevel.
                    case 11:
                        localIntent = new Intent(hotLists.getActivity(),
                                WebViewLevelActivity.class);
                        localIntent.putExtra("level", 10);
                        localIntent.putExtra("titleName",
                                hotLists.hotLists.get(i).getData());
                        localIntent.putExtra("publicid", hotLists.hotLists
                                .get(i).getUrl());
                        localIntent
                                .putExtra("urllevel",
                                        "file:///android_asset/web/welmeza/activityinfo.html");
                        hotLists.startActivity(localIntent);
                        break;
                    case 0:
                        try {
                            // data holds the bookinfojson text that HotListsReceiveListener stored
                            // for type 0; if it is missing or malformed, the exception is printed
                            // and nothing opens.
                            AudioBook localAudioBook = new AudioBook(
                                    new JSONObject(hotLists.hotLists.get(i)
                                            .getData()));
                            localIntent = new Intent(hotLists.getActivity(),
                                    MediaPlayAct.class);
                            localIntent.putExtra("showtab", 1);
                            localIntent.putExtra("audioBook", localAudioBook);
                            hotLists.startActivity(localIntent);
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                        break;
                    case 2:
                    case 9:
                        localIntent = new Intent(Intent.ACTION_VIEW);
                        if (!hotLists.hotLists.get(i).getUrl()
                                .startsWith("http://")
                                && !hotLists.hotLists.get(i).getUrl()
                                .startsWith("https://")) {
                            hotLists.hotLists.get(i).setUrl(
                                    "http://" + hotLists.hotLists.get(i).getUrl());
                        }
                        localIntent.setData(Uri.parse(hotLists.hotLists.get(i)
                                .getUrl()));
                        hotLists.startActivity(localIntent);
                        break;
                }
                // 只处理第一个匹配的广告
                return;
            }
        }
    }
}
