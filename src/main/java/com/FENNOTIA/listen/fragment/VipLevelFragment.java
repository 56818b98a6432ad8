/*
 * Shows the user's VIP level page. It fetches the grade data the first time the fragment becomes
 * visible and binds the reply into text fields, a progress bar and a privilege list. loadVipGrade
 * starts the request; VipLevelReceiveListener receives the reply and posts it to VipLevelHandler,
 * which calls bindVipInfo on its Looper thread. loadState keeps setUserVisibleHint, which can fire
 * before the fragment is added, in step with onCreateView.
 */
package com.FENNOTIA.listen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.GiftAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipLevelFragment extends Fragment {
	
	private ImageView levelImage;
	//当前等级
	private TextView gradeText;
	private TextView todayExpText;
	private TextView totalExpText;
	private TextView vipLevelText;
	private TextView gradeNameText;
	private TextView nowAndNextGradeText;
	private TextView expText;
	private TextView nextGradeNameText;
	private TextView nextGradeText;
	private SeekBar expSeekBar;
	private ListView privilegeList;
	private GiftAdapter privilegeAdapter;
	
	/**
	 * Set in initData; the handler's toasts and the loading dialog both use it.
	 */
	Activity activity;
	/**
	 * Created by loadVipGrade and dismissed by VipLevelHandler after any message.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Built when the field is initialized, so it binds to the Looper of the thread that constructs
	 * the fragment.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new VipLevelHandler(this);
	
	private final int msgLoadVipGrade = 90;
	private final int msgLoadVipGradeFailed = 91;
	
	//1：尚未加载，2：已开始加载，3：可见但尚未创建完毕
	private int loadState = 1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myviplevel, null);
		// The views must be bound before initData, because a deferred request started there writes
		// into them when the reply arrives.
		initViews(view);
		initData();
		
		return view;
	}
	
	private void initData() {
		activity = getActivity();
		
		ListenTools.loadUserIcon(levelImage);
		
		// State 3 means the fragment became visible before it was added, so the request starts
		// here instead. loadState stays 3, and setUserVisibleHint only fetches when the state is
		// 1, so this fragment does not fetch a second time.
		if(loadState == 3)
			loadVipGrade();
		
	}
	
	private void initViews(View parent) {
		gradeText = (TextView) parent.findViewById(R.id.grade);
		todayExpText = (TextView) parent.findViewById(R.id.today_exp); 
		totalExpText = (TextView) parent.findViewById(R.id.total_exp);
		vipLevelText = (TextView) parent.findViewById(R.id.user_vip);
		gradeNameText = (TextView) parent.findViewById(R.id.vip_level_name);
		nowAndNextGradeText = (TextView) parent.findViewById(R.id.progress_text_level);
		expText = (TextView) parent.findViewById(R.id.progress_text_exp);
		nextGradeNameText = (TextView) parent.findViewById(R.id.next_level_name);
		nextGradeText = (TextView) parent.findViewById(R.id.next_level);
		levelImage = (ImageView) parent.findViewById(R.id.user_icon);
		expSeekBar = (SeekBar) parent.findViewById(R.id.progress);
		privilegeList = (ListView) parent.findViewById(R.id.detial_temp);
	}
	
	/**
	 * Each field is applied only when its key is present, so a partial reply leaves the other
	 * views unchanged. A value of the wrong type throws, which stops binding of the remaining
	 * fields.
	 */
	void bindVipInfo(JSONObject content) {
		try {
			if(content.has("usergrade")) {
				int grade = content.getInt("usergrade");
				gradeText.setText(grade + "");
				vipLevelText.setText("VIP" + grade);
				//修改全局等级信息
				ListenTools.setVipLevel(grade);
			}
			
			if(content.has("todayexp"))
				todayExpText.setText(content.getString("todayexp"));
			
			if(content.has("nowandnextgrade")) {
				int nowandnextgrade = content.getInt("nowandnextgrade");
				nowAndNextGradeText.setText(nowandnextgrade + "");
				// The maximum is set before any progress, because ProgressBar clamps progress to
				// the current maximum. For example, a max of 500 and allexp of 320 shows 320 of
				// 500, while allexp of 600 would show a full bar.
				expSeekBar.setMax(nowandnextgrade);
			}
			
			if(content.has("allexp")) {
				int allexp = content.getInt("allexp");
				totalExpText.setText(allexp+"");
				expText.setText(allexp+"");
				expSeekBar.setProgress(allexp);
			}
			
			
			if(content.has("gradeName"))
				gradeNameText.setText(content.getString("gradeName"));
			if(content.has("nextgrade"))
				nextGradeText.setText("VIP" + content.getString("nextgrade"));
			
			if(content.has("nextgradename"))
				nextGradeNameText.setText(content.getString("nextgradename"));
			
			if(content.has("gradePrivilege")) {
				JSONArray privilegeArr = content.getJSONArray("gradePrivilege");
				// A new adapter is built for each reply, and the list height is fitted only after
				// setAdapter, once the new rows are in place.
				privilegeAdapter = new GiftAdapter(activity, privilegeArr);
				privilegeList.setAdapter(privilegeAdapter);
				
				ListenTools.fitListViewHeight(privilegeList);
			}
			
			
		} catch (JSONException e) {
			// Fields bound before the failing key stay updated; the error is only printed.
			e.printStackTrace();
		}
	}
	
	private void loadVipGrade() {
		loadingDialog = LoadingDialog.showLoading(activity);
		// Because the dialog is cancelable, the user can close it before the reply arrives, so the
		// handler checks isShowing before dismissing it.
		loadingDialog.setCancelable(true);
		
		Bundle bundle = new Bundle();
		bundle.putString("resType", "1");
		// The reply goes through VipLevelReceiveListener to handler, so binding runs on the
		// handler's Looper thread.
		WelmezaProvider.getInstance().getAnyInfo_async("getuservipgrade", bundle, new VipLevelReceiveListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing that onResume started; both trackers get matching pause
		// and resume calls.
		Analytics.getInstance().pageEnd(getClass().getName());
		StatService.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStart(getClass().getName());
		StatService.onResume(getActivity());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isVisibleToUser && isAdded() && loadState == 1) {
			//第一次被选中，更改为开始加载
			loadState = 2;
			
			loadVipGrade();
		} else if(isVisibleToUser && !isAdded()) {
			//可见，但是加载该fragment还未创建完毕
			loadState = 3;
		}
	}
	
}
