/*
 * Lists recharge records in a ListView page by page. The first load starts the first time the
 * fragment becomes visible; the next page loads when scrolling stops at the bottom. requestRecords
 * sends a "payrecode" request with type 1, and RechargeSuccessRecordReceiveListener receives the
 * reply. records, pageNo, hasMore, the footer views and loadingDialog carry the state between the
 * scroll callbacks, the request and showRecords. onScroll only marks that the bottom was reached,
 * and onScrollStateChanged acts on that mark once scrolling is idle.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.RechargeRecordAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class RechargeSuccessRecordFragment extends Fragment implements OnScrollListener{
	ListView listView;
	Activity activity;
	/**
	 * Accumulates every loaded page; showRecords builds its adapter from the whole list.
	 */
	List records =new ArrayList();
	private RechargeRecordAdapter adapter;
	TextView emptyView;
	private View footerView;
	private ProgressBar footerProgress;
	/**
	 * Set by onScroll when the last row is visible, and cleared only after a load-more request is
	 * sent.
	 */
	private boolean reachedBottom;
	private int selectedPosition =-1;
	boolean hasMore =true;
	/**
	 * Starts at 1 and is incremented before each load-more request, so it always names the most
	 * recently requested page.
	 */
	int pageNo =1;
	private final int pageSize =17;
	LoadingDialog loadingDialog;
	/**
	 * Makes the initial load in setUserVisibleHint run only once.
	 */
	private boolean firstLoad =true;
	
	@SuppressLint("HandlerLeak")
	Handler handler =new RechargeSuccessRecordHandler(this);
	
	private void captureActivity() {
		activity =getActivity();
	}
	
	/**
	 * A fresh load (isLoadMore false) shows the loading dialog and resets selectedPosition and
	 * hasMore; a load-more keeps them. The page size string is built left to right: 17 + 3 gives
	 * 20, and then "20".
	 */
	private void requestRecords(int page,boolean isLoadMore) {
		if (!isLoadMore) {
			showLoadingDialog();
			selectedPosition =-1;
			hasMore =true;
		}
		Bundle params =new Bundle();
		params.putString("pageno", page+"");
		params.putString("pagesize", pageSize+3+"");
		params.putString("type", "1");
		
		WelmezaProvider.getInstance().getAnyInfo_async("payrecode", params, new RechargeSuccessRecordReceiveListener(this));
	}
	
	private void initViews(View parent, LayoutInflater inflater) {
		listView =(ListView) parent.findViewById(R.id.listview);
		footerView =inflater.inflate(R.layout.listen_loadmore_footer, null);
		footerProgress =(ProgressBar) footerView.findViewById(R.id.footer_pg);
		footerView.setVisibility(View.GONE);
		emptyView =(TextView) parent.findViewById(R.id.empty);
		// The footer is added before showRecords sets any adapter, which older ListView versions
		// require; passing false makes the footer not selectable.
		listView.addFooterView(footerView, null, false);
		listView.setFooterDividersEnabled(true);
		listView.setOnScrollListener(this);
	}
	
	private void showLoadingDialog() {
		// Uses the activity field, so captureActivity must have run in onCreateView first.
		loadingDialog =LoadingDialog.showLoading(activity);
		loadingDialog.setCancelable(true);
	}
	
	final void showLoadError() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText("加载失败，请检查网络");
	}
	
	/**
	 * Every call builds a new adapter from the full records list. The selection jump assumes 20
	 * rows per page: after page 3 loads, pageNo is 3 and the list moves to row (3-1)*20 = 40.
	 */
	final void showRecords() {
		if (records ==null) {
			selectedPosition =-1;
			hasMore =true;
		}
		
		int size =records.size();
		if (size>0) {
			listView.setVisibility(View.VISIBLE);
			adapter =new RechargeRecordAdapter(activity,records);
			listView.setAdapter(adapter);
			listView.setSelection((pageNo-1)*20);
		}else if (size==0) {
			listView.setVisibility(View.GONE);
			adapter =new RechargeRecordAdapter(activity,records);
		}else {
			listView.setVisibility(View.GONE);
		}
	}
	
	final void hideFooter() {
		footerProgress.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent =inflater.inflate(R.layout.featurelayout_rechage_records, null);
		initViews(parent, inflater);
		// Runs after initViews; the activity field is read later by the dialog, adapter, network
		// check and toast.
		captureActivity();
		return parent;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEnd(getClass().getName());
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStart(getClass().getName());
		StatService.onResume(getActivity());
	}

	//------------onScrollListener start-------------
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. With 20 records plus the footer (21 items), a first
		// visible row of 13 and 8 visible rows sum to 21, so the bottom counts as reached.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount > 0) {
			reachedBottom =true;
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After a successful request, reachedBottom is cleared so that another idle state does not
		// fire a second request before a new onScroll. When offline, pageNo is not incremented and
		// reachedBottom stays set, so the next idle state tries the same page again.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && reachedBottom) {//到达底部
			if (hasMore) {
				footerProgress.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
					footerView.setVisibility(View.VISIBLE);
					requestRecords(++pageNo, true);
					reachedBottom =false;//去掉重复加载的检测
				}else {
					footerView.setVisibility(View.GONE);
					Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}else {
				hideFooter();
			}
		}
	}
	//-----------onScrollListener end---------------
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// emptyView is null until onCreateView, so a hint that arrives earlier does nothing and
		// leaves firstLoad true for a later call.
		if (isVisibleToUser&&firstLoad&&emptyView!=null) {
			firstLoad =false;
			records.clear();
			if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
				requestRecords(1,false);
			}else {
				showLoadError();
			}
		}
	}
}
