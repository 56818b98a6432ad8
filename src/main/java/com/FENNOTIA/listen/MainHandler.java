/*
 * Dispatches main-screen messages on the handler's thread by what code. The codes open the
 * first-run guide screen, check payment for the current chapter, pause playback, show gift
 * reminders, toggle the shared hint text and report purchase results. MainVipReceiveListener
 * supplies 45313.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.GiftRewardDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2056:
			// The tip flag is set before the activity starts, so the guide screen opens only once.
			// The check is also skipped while the guide overlay is visible.
			if(!ListenTools.isFirstTip() && !GuideView.getInstance().isShowing()){
				ListenTools.setFirstTip(true);
				Logger.logInfo("alexchen", "showTips");
				Intent intent =new Intent(activity,ShowFristGuideActivity.class);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
			}
			break;

		case 1379:
		case 1380:
			// Both codes need activity.currentChapter to be set; its book is read from local
			// storage by id.
			AudioBook book = ListenDataAccess.getBook(activity, Long.valueOf(activity.currentChapter.getBookid()));
			ListenTools.checkChapterPayment(activity, book, activity.currentChapter, false, 2321,
					0, false);
			break;

		case 11:
			activity.updatePlayState(PlayAction.PLAY_PAUSE,"-1");
			break;

		case 1:
			// msg.obj must be a JSONObject. A remind array with at least one entry opens the gift
			// dialog, while an empty or missing array does nothing.
			JSONObject obj = (JSONObject)msg.obj;
			try {
				if(obj.has("remind")){
					JSONArray array=obj.getJSONArray("remind");
					if(array.length()>0){
						GiftRewardDialog dialog=new GiftRewardDialog(activity, array, 1, "", "");
						dialog.show2();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 45313:
			// For 45313, arg1 is the content integer from the VIP reply. A value of 1 shows the
			// hint and sets isFirstLaunch, and any other value hides the hint and clears
			// isFirstLaunch.
			if(msg.arg1==1){
				MainActivity.hintTextView.setVisibility(View.VISIBLE);
				MainActivity.isFirstLaunch = true;
			}else{
				MainActivity.hintTextView.setVisibility(View.GONE);
				MainActivity.isFirstLaunch = false;
			}
			break;

		case 45315:
			// Applies the same rule as 45313.
			if(msg.arg1==1){
				MainActivity.hintTextView.setVisibility(View.VISIBLE);
				MainActivity.isFirstLaunch = true;
			}else{
				MainActivity.hintTextView.setVisibility(View.GONE);
				MainActivity.isFirstLaunch = false;
			}
			break;

		case 38:
			// An arg1 of 1 means the purchase succeeded; any other value shows the busy message.
			if(msg.arg1==1){
				Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "系统繁忙", Toast.LENGTH_SHORT).show();
			}
		break;

		default:
			break;
		}
	}
}
