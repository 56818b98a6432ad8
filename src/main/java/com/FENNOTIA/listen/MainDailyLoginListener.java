/*
 * When the action fails, logs a keep_Login analytics event at most once every 24 hours, then
 * refreshes user info through the main handler.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.util.ListenTools;

class MainDailyLoginListener implements ActionListener{
	final MainActivity activity;

	MainDailyLoginListener(MainActivity activity){
		this.activity=activity;
	}

	@Override
	public void onFailure() {
		long currentTime=System.currentTimeMillis();
		// 24*60*60*1000 is 86,400,000 ms. The start time is reset only when the event fires, so
		// the window counts from the last logged event.
		if (currentTime - ListenTools.getKeepLoginStartTime() > (24*60*60*1000)) {
			Analytics.getInstance().event(activity, "keep_Login");
			ListenTools.setKeepLoginStartTime(currentTime);
		}
		ListenTools.refreshUserInfo(activity.handler,null);
	}
}
