/*
 * Shows the local-import screen: a list of audio folders read from AudioDatabase, reloaded on
 * every onResume so folders added by LocalScanAudioActivity appear on return. Item clicks go to
 * LocalAudioFolderClickListener, and adapter callbacks come back through
 * LocalAudioRefreshCallback. The title bar's left action toggles the side menu, and its right
 * action opens the scan activity.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.FENNOTIA.listen.BookShelfFragmentActivity;
import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.ProgressListener;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.local.LocalScanAudioActivity;
import com.FENNOTIA.listen.local.adapter.FolderAdapter;
import com.FENNOTIA.listen.view.TitleLayout;

import java.util.List;

public class BookShelfLocalAudioFragment extends Fragment
		implements
			View.OnClickListener {
	TitleLayout titleLayout;
	ListView localList;
	LinearLayout emptyView;
	View rootView = null;
	/**
	 * Raw list returned by getAllFolders, replaced on every load.
	 */
	List audioList;
	ProgressListener adapterListener = new LocalAudioRefreshCallback(this);

	private void setupItemClick() {
		localList.setOnItemClickListener(new LocalAudioFolderClickListener(this));
	}

	private void bindViews(View view) {
		titleLayout = (TitleLayout) view.findViewById(R.id.local_title_bar);
		titleLayout.setCenterText("本地导入");
		titleLayout.setLeftOnClickListener(this);

		titleLayout.setRightVisible(true);
		titleLayout.setRightText("本地扫描");
		titleLayout.setRightOnClickListener(this);
		localList = (ListView) view.findViewById(R.id.list);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_layout);
	}

	/**
	 * A null or empty result shows the empty view, but a FolderAdapter is still built and set with
	 * that same list, so the ListView always gets a fresh adapter.
	 */
	final void loadLocalAudios() {
		audioList = AudioDatabase.getInstance(getActivity()).getAllFolders();
		if (audioList == null || audioList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			localList.setVisibility(View.VISIBLE);
		}
		FolderAdapter adapter = new FolderAdapter(getActivity(), audioList);
		// The same callback object is shared by every adapter this fragment creates.
		adapter.setListener(adapterListener);
		localList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 142272241:
				Analytics.getInstance().event(getActivity(),
						"bookrack_spinbutton");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				break;
			case 142272242:
				Intent intent = new Intent();
				intent.setClass(getActivity(), LocalScanAudioActivity.class);
				startActivity(intent);
				break;
			default :
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.local_audio_fragment, null);
		bindViews(view);
		setupItemClick();
		return view;
	}

	@Override
	public void onResume() {
		// Makes MainActivity's controls visible and reloads before super.onResume, so the folder
		// list is current whenever the screen returns to the front.
		MainActivity.setControlsVisibility(View.VISIBLE);
		loadLocalAudios();
		super.onResume();
	}
}
