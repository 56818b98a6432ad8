/*
 * Switches the main screen's tab host when a bottom radio button is checked. The shelf, book city,
 * my and settings buttons each store their index in the static currentTabIndex and show the tab
 * whose tag sits at that index of tabTags. Each of them also logs its tab name to both Analytics
 * and StatService. Choosing the shelf also hides the badge and clears isUpdateChecked.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.RadioGroup;

import com.FENNOTIA.listen.analytics.Analytics;
import com.tencent.stat.StatService;

class TabCheckedListener
        implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    TabCheckedListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Case order does not matter: default only catches ids not listed. rb_tab_speed changes
        // nothing, and index 2 of tabTags is never selected here.
        switch (i) {
            case R.id.rb_tab_shelf:
                MainActivity.currentTabIndex = 0;
                // currentTabIndex is assigned first because the tag lookup reads it; tabTags must
                // hold at least five entries for index 4 below.
                MainActivity.tabHost.setCurrentTabByTag(activity.tabTags[MainActivity.currentTabIndex]);
                // The same reset that BadgeDismissListener performs, so opening the shelf clears
                // the badge.
                MainActivity.titleTextView.setVisibility(View.GONE);
                MainActivity.isUpdateChecked = false;
                Analytics.getInstance().event(activity, "bookrack");
                StatService.trackCustomEvent(activity, "bookrack");
                break;
            case R.id.rb_tab_bookcity:
                MainActivity.currentTabIndex = 1;
                MainActivity.tabHost.setCurrentTabByTag(activity.tabTags[MainActivity.currentTabIndex]);
                Analytics.getInstance().event(activity, "bookcity");
                StatService.trackCustomEvent(activity, "bookcity");
                break;
            default:
                // An unlisted id shows the first tab but leaves currentTabIndex unchanged, so the
                // index can differ from the visible tab.
                MainActivity.tabHost.setCurrentTabByTag(activity.tabTags[0]);
                break;

            case R.id.rb_tab_speed:
                break;
            case R.id.rb_tab_my:
                MainActivity.currentTabIndex = 3;
                MainActivity.tabHost.setCurrentTabByTag(activity.tabTags[MainActivity.currentTabIndex]);
                Analytics.getInstance().event(activity, "my");
                StatService.trackCustomEvent(activity, "my");
                break;
            case R.id.rb_tab_setting:
                MainActivity.currentTabIndex = 4;
                MainActivity.tabHost.setCurrentTabByTag(activity.tabTags[MainActivity.currentTabIndex]);
                Analytics.getInstance().event(activity, "settings");
                StatService.trackCustomEvent(activity, "settings");
                break;
        }
    }
}
