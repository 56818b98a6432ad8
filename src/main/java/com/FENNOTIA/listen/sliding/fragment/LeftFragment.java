/*
 * Side menu of radio buttons for the bookshelf screen. Each click closes the menu through
 * BookShelfFragmentActivity.toggleMenu and then asks the activity to show a screen: the
 * downloading list, the center fragment with index 1 to 4, or the local audio screen. All entries
 * except cloud and settings first log an analytics event and a custom event. Visibility of the
 * cloud entry and badge depends on ListenTools.isLoggedIn, checked both in bindViews and again in
 * onResume.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.FENNOTIA.listen.BookShelfFragmentActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.stat.StatService;

public class LeftFragment extends Fragment implements View.OnClickListener {

	private RadioButton downloadingRadio;
	private RadioButton downloadedRadio;
	private RadioButton allCollectionsRadio;
	/**
	 * Static so other classes can reach it; bindViews reassigns it each time a view is created.
	 */
	public static RadioButton historyRadio;
	private RadioButton settingsRadio;
	private RadioButton cloudRadio;
	private ImageView badgeIcon;
	private int selectedTab = 2;

	private void bindViews(View view) {
		downloadingRadio = (RadioButton) view.findViewById(R.id.rb_downloading);
		downloadedRadio = (RadioButton) view.findViewById(R.id.rb_downloaded);
		allCollectionsRadio = (RadioButton) view
				.findViewById(R.id.rb_all_collections);
		historyRadio = (RadioButton) view.findViewById(R.id.rb_history);
		settingsRadio = (RadioButton) view.findViewById(R.id.rb_settings);
		cloudRadio = (RadioButton) view.findViewById(R.id.rb_cloud);
		badgeIcon = (ImageView) view.findViewById(R.id.iv_badge);

		// When logged in, both views become INVISIBLE and keep their layout space; otherwise they
		// are GONE and collapse. Neither branch makes them visible.
		if (ListenTools.isLoggedIn()) {
			badgeIcon.setVisibility(View.INVISIBLE);
			cloudRadio.setVisibility(View.INVISIBLE);
		} else {
			badgeIcon.setVisibility(View.GONE);
			cloudRadio.setVisibility(View.GONE);
		}

		downloadingRadio.setOnClickListener(this);
		downloadedRadio.setOnClickListener(this);
		allCollectionsRadio.setOnClickListener(this);
		historyRadio.setOnClickListener(this);
		settingsRadio.setOnClickListener(this);
		cloudRadio.setOnClickListener(this);

		// Preselects the all-collections entry each time the view is built.
		allCollectionsRadio.setChecked(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// Every branch calls toggleMenu before switching content, so the menu closes as the new
		// screen appears.
		switch (v.getId()) {
			case R.id.rb_downloading :
				Analytics.getInstance().event(getActivity(),
						"bookrack_downloading");
				StatService.trackCustomEvent(getActivity(),
						"bookrack_downloading");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showDownloadingFragment();
				break;
			case R.id.rb_downloaded :
				Analytics.getInstance()
						.event(getActivity(), "bookrack_downloaded");
				StatService.trackCustomEvent(getActivity(),
						"bookrack_downloaded");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showCenterFragment(1);
				break;
			// Index 2 is the same entry preselected in bindViews.
			case R.id.rb_all_collections :
				Analytics.getInstance().event(getActivity(),
						"bookrack_allcollections");
				StatService.trackCustomEvent(getActivity(),
						"bookrack_allcollections");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showCenterFragment(2);
				break;
			case R.id.rb_history :
				Analytics.getInstance().event(getActivity(),
						"bookrack_browsinghistory");
				StatService.trackCustomEvent(getActivity(),
						"bookrack_browsinghistory");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showCenterFragment(3);
				break;
			// Cloud and settings log no analytics; the settings button opens the local audio
			// screen rather than a settings page.
			case R.id.rb_cloud :
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showCenterFragment(4);
				break;
			case R.id.rb_settings :
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				((BookShelfFragmentActivity) getActivity())
						.showLocalAudioFragment();
				break;
			default :
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sliding_fragment, null);
		bindViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the login check from bindViews, so a login or logout that happens while the menu
		// is paused shows up on return.
		if (ListenTools.isLoggedIn()) {
			badgeIcon.setVisibility(View.INVISIBLE);
			cloudRadio.setVisibility(View.INVISIBLE);
		} else {
			badgeIcon.setVisibility(View.GONE);
			cloudRadio.setVisibility(View.GONE);
		}

	}
}
