/*
 * Lists finished downloads read by ListenDataAccess.getFinishedBooks and offers a confirm dialog
 * for deleting them. The list is rebuilt on each onResume. A receiver for "download_state_finish"
 * broadcasts, DownDoneReceiver, is registered in onCreateView and unregistered in onDestroyView.
 * Item clicks go to DownDoneItemClickListener and dialog buttons to DownDoneClickListener, each
 * built with this fragment. editButton, bottomLayout, adapter and downloadedList are static, so
 * they are shared with other classes and are overwritten by each new view.
 */
package com.FENNOTIA.listen.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.MyDownAct;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.BookListAdapter3;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;

public class DownDoneFragment extends Fragment implements View.OnClickListener {
	public static TextView editButton;
    public static RelativeLayout bottomLayout;
	public static BookListAdapter3 adapter;
	public static ArrayList downloadedList = new ArrayList();
	private ListView listView;
	LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	/**
	 * Passed to every BookListAdapter3 created in refreshList; it starts at 2, the value held by
	 * modeEdit.
	 */
	private int mode = 2;

	private final int modeNormal = 1;
	private final int modeEdit = 2;

	Handler handler = new DownDoneHandler(this);

	BroadcastReceiver downloadReceiver = new DownDoneReceiver(this);

	/**
	 * The clear only empties the old list object, because loadDownloadedList then replaces the
	 * static reference with a new list. A fresh adapter is attached on every call.
	 */
	final void refreshList() {
		emptyLayout.setVisibility(View.GONE);
		if(downloadedList !=null && downloadedList.size()>0){
			downloadedList.clear();
		}
		loadDownloadedList();
		adapter = new BookListAdapter3(getActivity(),
				downloadedList, handler, mode);
		listView.setAdapter(adapter);
		// On an empty result the empty view appears, MyDownAct's edit button is relabelled, the
		// bottom bar is hidden, and the static BookListAdapter3.mode returns to 0, the same value
		// initViews sets.
		if (downloadedList.isEmpty() && downloadedList.size() <= 0) {
			showEmptyView();
            MyDownAct.editButton.setText("编辑");
			bottomLayout.setVisibility(View.GONE);
			BookListAdapter3.mode = 0;
		}
	}

	private void loadDownloadedList() {
		downloadedList = ListenDataAccess
				.getFinishedBooks(getActivity());
	}

	/**
	 * The list view is kept visible while the empty layout is shown.
	 */
	final void showEmptyView() {
		emptyText.setText(R.string.tip_down_nodata);
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyImage.setImageResource(R.drawable.nodownlist);
	}

	public void setListeners() {
		listView.setOnItemClickListener(new DownDoneItemClickListener(this));
		IntentFilter intent = new IntentFilter();
		intent.addAction("android.intent.action.download_state_finish");
		// The receiver is registered on the activity, not the fragment, so it must be unregistered
		// in onDestroyView or it stays registered after the view is gone.
		getActivity().registerReceiver(downloadReceiver, intent);
	}

	public void initViews(View v) {
		emptyLayout = (LinearLayout) v.findViewById(R.id.welmeza_allfullbook_emptylayout);
		emptyImage = (ImageView) v
				.findViewById(R.id.welmeza_allfullbook_emptyview_image);
		emptyText = (TextView) v
				.findViewById(R.id.welmeza_allfullbook_emptyview_text);
		listView = (ListView) v.findViewById(R.id.myact_me_listview);
        bottomLayout = (RelativeLayout) v.findViewById(R.id.welmeza_myfavact_bottombarlayout);
		editButton = (TextView) v.findViewById(R.id.edit_bottombar_delete);
		// Creating a view resets the static adapter mode that other instances may have changed.
		BookListAdapter3.mode = 0;
		editButton.setOnClickListener(this);
	}

	public ArrayList getDownloadedList() {
		return downloadedList;
	}

	public void showDeleteDialog() {
		ActivityOptionDialog dialog = new ActivityOptionDialog(getActivity(),
				R.layout.login_dialog);
		dialog.setTexts("删除确认", "确定全部删除？", R.id.dialog_icon_delete,
				R.id.dialog_checkbox_need_delete);
		dialog.bindButtons(new DownDoneClickListener(this, dialog)
						, R.id.alert_btn_ok, R.id.alert_btn_cancel, 0,
				R.id.alert_btn_delete);
		dialog.show2();
		// The value 4 is View.INVISIBLE, applied after show2 so the checkbox keeps its space but
		// is not shown.
		dialog.setCheckBoxVisibility(4);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.edit_bottombar_delete:
			showDeleteDialog();
			break;

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_all_full_book, null);
		initViews(v);
		setListeners();
		return v;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in setListeners, which runs once per onCreateView.
		getActivity().unregisterReceiver(downloadReceiver);
	}

	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEnd(getClass().getName());
		StatService.onPause(getActivity());
	}

	public void onResume() {
		super.onResume();
		// Rebuilding on each resume shows downloads that finished or were deleted while the page
		// was hidden.
		refreshList();
		Analytics.getInstance().pageStart(getClass().getName());
		StatService.onResume(getActivity());
	}

}
