/*
 * Shows the chapters that are still downloading and lets the user start, pause, remove or
 * multi-select them. onResume calls reloadList, which reads the list from ListenDataAccess and
 * gives ChapterListAdapter2 the handler, so adapter events flow into DownloadingMessageHandler.
 * While the view exists, Welmeza.DownloadManager pushes progress into onProgress and a broadcast
 * receiver hears finish and error actions; both are registered in onCreateView and released in
 * onDestroyView. Edit mode uses the static ChapterListAdapter2.selectionMode and selectedChapters,
 * and deletions go through a confirm dialog before message 17 asks the handler to refresh. The
 * static instance and editBar let other classes reach the latest fragment and its edit bar.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.BookShelfFragmentActivity;
import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.ChapterListAdapter2;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaDownloadProgressListener;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.receiver.NetWorkChange;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.TitleLayout;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BookShelfDowningFragment extends Fragment
		implements
			View.OnClickListener,
			WelmezaDownloadProgressListener {
	/**
	 * Static and reassigned by every bindViews call, so it always points at the edit bar of the
	 * most recently created view.
	 */
	public static LinearLayout editBar;
	/**
	 * Set in the constructor, so getInstance returns the most recently constructed fragment, or
	 * null before any exists.
	 */
	private static BookShelfDowningFragment instance;

	public static BookShelfDowningFragment getInstance() {
		return instance;
	}

	public BookShelfDowningFragment() {
		super();
		instance = this;
	}

	private ListView listView;
	TitleLayout titleLayout;
	public ChapterListAdapter2 downloadAdapter;
	ArrayList<AudioChapter> downloadingChapters = new ArrayList<AudioChapter>();
	Button startAllButton;
	Button pauseAllButton;
	private Button removeAllButton;
	LoadingDialog taskList;

	public static boolean autoStartEnabled = true;
	/**
	 * Static, so the five-second throttle in onProgress is shared by every instance; starting at 0
	 * lets the first progress call refresh at once.
	 */
	private static long lastProgressTime = 0l;

	/**
	 * Message code sent to the handler after removals, both from clearAllDownloads and from
	 * deleteSelectedChapters.
	 */
	private final int msgClearAll = 17;
	private final int msgRefreshList = 18;
	RelativeLayout selectAllLayout;
	RelativeLayout deleteLayout;
	public TextView selectAllText;
	public TextView deleteText;
	/**
	 * Message code posted with a one-second delay from onResume when the list is large.
	 */
	private final int msgDelayedRefresh = 19;
	/**
	 * Doubles as the edit-mode state: onClick compares it with "编辑" (normal) and "完成" (editing)
	 * and flips it on each toggle.
	 */
	String editButtonText = "编辑";

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		titleLayout = (TitleLayout) view.findViewById(R.id.title_bar);
		startAllButton = (Button) view.findViewById(R.id.btn_start_all);
		pauseAllButton = (Button) view.findViewById(R.id.btn_pause_all);
		removeAllButton = (Button) view.findViewById(R.id.btn_remove_all);
		startAllButton.setOnClickListener(this);
		pauseAllButton.setOnClickListener(this);
		removeAllButton.setOnClickListener(this);
		titleLayout.setLeftOnClickListener(this);

		titleLayout.setCenterText("正在下载");

		editBar = (LinearLayout) view.findViewById(R.id.downing_edit_bar);

		// 多选
		selectAllLayout = (RelativeLayout) view
				.findViewById(R.id.layout_select_all);
		deleteLayout = (RelativeLayout) view
				.findViewById(R.id.layout_delete_chapters);
		selectAllText = (TextView) view.findViewById(R.id.select_all_text);
		deleteText = (TextView) view.findViewById(R.id.delete_text);

		selectAllLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		selectAllLayout
				.setOnTouchListener(new DownloadingSelectTouchListener(this));
		deleteLayout
				.setOnTouchListener(new DownloadingDeleteTouchListener(this));

		// 右边编辑
		titleLayout.setRightVisible(true);
		titleLayout.setRightText(editButtonText);
		// Resetting the static selection mode makes every new view start outside edit mode, even
		// if an earlier view was left editing.
		ChapterListAdapter2.selectionMode = 0;
		titleLayout.setRightOnClickListener(this);
	}

	/**
	 * Handed to the adapter in reloadList and also used here for codes 1, 2, 17 and 19.
	 */
	Handler handler = new DownloadingMessageHandler(this);

	/**
	 * Replaces both the list and the adapter, so check states held by the previous adapter are
	 * dropped on every resume.
	 */
	final void reloadList() {
		downloadingChapters = ListenDataAccess
				.getDownloadingChapters(getActivity());
		downloadAdapter = new ChapterListAdapter2(getActivity(),
				downloadingChapters, handler);
		listView.setAdapter(downloadAdapter);
	}

	private void showClearConfirm() {
		final ActivityOptionDialog screenDialog = new ActivityOptionDialog(
				getActivity(), R.layout.option_dialog);
		screenDialog.setTexts("清空确认", "确认要清空选择的下载任务吗？",
				R.id.tv_option_title, R.id.tv_option_content);
		screenDialog.bindButtons(new DownloadingBottomClickListener(this,
				screenDialog), R.id.tv_option_postive,
				R.id.tv_option_negative);
		screenDialog.show2();
	}

	/**
	 * Rereads the list from storage, pauses every download before removing each one, then sends
	 * code 17 so the handler refreshes. Nothing happens, not even the dialog, when no download is
	 * pending.
	 */
	final void clearAllDownloads() {
		downloadingChapters = ListenDataAccess
				.getDownloadingChapters(getActivity());
		if (downloadingChapters != null && downloadingChapters.size() > 0) {
			Welmeza.DownloadManager.pauseAllDownload();
			downloadAdapter.notifyDataSetChanged();
			taskList.show();
			for (int i = 0; i < downloadingChapters.size(); i++) {

				Welmeza.DownloadManager.removeDownload(downloadingChapters
						.get(i));
			}
			handler.sendEmptyMessage(msgClearAll);
		}
	}

	/**
	 * Refreshes the adapter only when NetworkChecker allows network use; otherwise the list is
	 * left as it is.
	 */
	private void resumeDownloadsIfOnline() {
		if (NetworkChecker.getInstance().isNetworkAllowed(getActivity())) {
			downloadAdapter.requestRefresh();
			downloadAdapter.notifyDataSetChanged();
		}
	}

	AudioChapter lastChapter;

	/**
	 * Finds the chapter's row through the adapter, stores the new chapter object at that index,
	 * and redraws only when the row is on screen and more than 5000 ms have passed since the last
	 * redraw. Example: calls at 0 s, 3 s and 6 s after a redraw at 0 s redraw at 0 s and 6 s only.
	 */
	@Override
	public void onProgress(AudioChapter chapter, long downTotal,
			long downLoadCurrentPercent, long downLoadLength, long downLoadSpeed) {
		int lastVisiblePosition = listView.getLastVisiblePosition();
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int indexOfChapter = downloadAdapter.indexOfChapter(chapter);
		// Kept so the pause-all branch can copy the most recent percentage onto the freshly reread
		// list.
		lastChapter = chapter;
		if (indexOfChapter >= 0 && downloadingChapters != null
				&& indexOfChapter < downloadingChapters.size()) {
			downloadingChapters.set(indexOfChapter, chapter);
		} else {
			Logger.logWarn("xxx", indexOfChapter + ","
					+ downloadingChapters.size());
		}

		// An index of -1 fails the lower bound, because firstVisiblePosition is at least 0, so
		// unknown chapters never trigger a redraw.
		if (indexOfChapter <= lastVisiblePosition
				&& indexOfChapter >= firstVisiblePosition) {
			// refresh the visible rows at most every five seconds
			if (System.currentTimeMillis() - lastProgressTime > 5000) {
				lastProgressTime = System.currentTimeMillis();
				downloadAdapter.notifyDataSetChanged();
			}
			Logger.logWarn("info", "BookShelfDowningFragment.onProgress");
		}
	}

	/**
	 * With network allowed, clears autoStartEnabled, marks the application initialized and lets
	 * the adapter mark all rows; without network it only shows a toast.
	 */
	private void resumeDownloadsOnNetwork() {
		if (NetworkChecker.getInstance().isNetworkAllowed(getActivity())) {
			autoStartEnabled = false;
			((ApplicationInfo) getActivity().getApplication()).initialized = true;
			downloadAdapter.markCheckAll();
			downloadAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), "没有检测到网络，请稍后重试-_-", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Removes every chapter in the static selection, then sends code 17 even when the selection
	 * was empty, so the list is refreshed either way.
	 */
	final void deleteSelectedChapters() {
		Logger.logInfo("devuser", "删除的个数:"
				+ ChapterListAdapter2.selectedChapters.size());
		if (ChapterListAdapter2.selectedChapters.size() > 0) {
			for (int i = 0; i < ChapterListAdapter2.selectedChapters.size(); i++) {

				Welmeza.DownloadManager
						.removeDownload((AudioChapter) ChapterListAdapter2.selectedChapters
								.get(i));
			}
		}
		handler.sendEmptyMessage(msgClearAll);
	}

	BroadcastReceiver downloadReceiver = new DownloadStateReceiver(this);

	public void onNetworkRestored() {
		resumeDownloadsIfOnline();
	}

	public void refreshAdapter() {
		if (downloadAdapter != null) {
			downloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// The first literal-id branch logs analytics and toggles the side menu; the second toggles
		// edit mode.
		switch (v.getId()) {
			case 142272241:
				Analytics.getInstance().event(getActivity(),
						"bookrack_spinbutton");
				StatService.trackCustomEvent(getActivity(),
						"bookrack_spinbutton");
				((BookShelfFragmentActivity) getActivity()).toggleMenu();
				break;
			case 142272242:
				// Edit mode can only be entered or left while the list has rows. Entering it
				// disables start and pause and hides MainActivity's controls; leaving it restores
				// the hint and title views from MainActivity's isFirstLaunch and isUpdateChecked
				// flags.
				if (downloadingChapters.size() != 0) {

					if (editButtonText.equals("编辑")) {
						editButtonText = "完成";
						startAllButton.setEnabled(false);
						pauseAllButton.setEnabled(false);
						MainActivity.setControlsVisibility(View.GONE);
						MainActivity.hintTextView.setVisibility(View.GONE);
						MainActivity.titleTextView.setVisibility(View.GONE);
						if (downloadingChapters != null
								&& downloadingChapters.size() > 0) {
							editBar.setVisibility(View.VISIBLE);
						} else {
							editBar.setVisibility(View.GONE);
						}
						ChapterListAdapter2.selectionMode = 1;
						downloadAdapter.notifyDataSetChanged();
					} else if (editButtonText.equals("完成")) {
						editButtonText = "编辑";
						if (MainActivity.isFirstLaunch) {
							MainActivity.hintTextView.setVisibility(View.VISIBLE);
						} else {
							MainActivity.hintTextView.setVisibility(View.GONE);
						}
						if (MainActivity.isUpdateChecked) {
							MainActivity.titleTextView.setVisibility(View.VISIBLE);
						} else {
							MainActivity.titleTextView.setVisibility(View.GONE);
						}
						startAllButton.setEnabled(true);
						pauseAllButton.setEnabled(true);
						MainActivity.setControlsVisibility(View.VISIBLE);
						editBar.setVisibility(View.GONE);
						ChapterListAdapter2.selectionMode = 0;
						downloadAdapter.notifyDataSetChanged();
					}
					titleLayout.setRightText(editButtonText);
				}

				break;
			case R.id.btn_start_all :
				Analytics.getInstance().event(getActivity(),
						"downloading_allstart");
				StatService.trackCustomEvent(getActivity(),
						"downloading_allstart");
				// Shows the network warning when getNetType returns 0 and downloads are queued,
				// but resuming still goes ahead.
				if(ListenTools.getNetType() ==0 && MediaControl.getDownloadingList().size()>0){
					NetWorkChange.showDownloadWarning();
				}
				try {
					Welmeza.DownloadManager.resumeAllDownload();

					// Rereads the list after resuming so the adapter shows the stored state of
					// each chapter.
					downloadingChapters = ListenDataAccess
							.getDownloadingChapters(getActivity());
					downloadAdapter.setChapters(downloadingChapters);
					downloadAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				break;
			case R.id.btn_pause_all :
				Analytics.getInstance().event(getActivity(),
						"downloading_allsuspended");
				StatService.trackCustomEvent(getActivity(),
						"downloading_allsuspended");
				try {
					Welmeza.DownloadManager.pauseAllDownload();
					downloadingChapters = ListenDataAccess
							.getDownloadingChapters(getActivity());
					downloadAdapter.setChapters(downloadingChapters);
					// After pausing, copies the last percentage reported by onProgress onto the
					// first reread row with the same chapter name.
					if (lastChapter != null) {
						for (int i = 0; i < downloadingChapters.size(); i++) {
							AudioChapter item = downloadingChapters.get(i);
							if (item.getChaptername().equals(
									lastChapter.getChaptername())) {
								item.setDownLoadPercent(lastChapter
										.getDownLoadPercent());
								break;
							}
						}
					}
					downloadAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				break;
			case R.id.btn_remove_all :
				Analytics.getInstance().event(getActivity(),
						"downloading_removeall");
				StatService.trackCustomEvent(getActivity(),
						"downloading_removeall");
				// Rereads from storage so the confirm dialog is offered only when downloads really
				// remain.
				downloadingChapters = ListenDataAccess
						.getDownloadingChapters(getActivity());
				if (downloadingChapters != null
						&& downloadingChapters.size() > 0) {
					showClearConfirm();
				} else {
					Toast.makeText(getActivity(), "当前无下载内容",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.layout_select_all :
				// Toggles select-all between states 0 and 1 and sets every check state to match,
				// except entries equal to 2, which are left untouched. Example: [0, 2, 0] becomes
				// [1, 2, 1]. Code 1 or 2 then goes to the handler.
				if (downloadAdapter.getSelectAllState() == 0) {
					downloadAdapter.setSelectAllState(1);
					selectAllText.setText("  取消全选");
					if (downloadAdapter != null
							&& downloadAdapter.checkStates != null) {
						for (int i = 0; i < downloadAdapter.checkStates.length; i++) {
							// state 2 entries are left as they are
							if (downloadAdapter.checkStates[i] != 2) {
								downloadAdapter.checkStates[i] = 1;
							}
						}
					}
					handler.sendEmptyMessage(1);
				} else if (downloadAdapter.getSelectAllState() == 1) {
					downloadAdapter.setSelectAllState(0);
					selectAllText.setText("  全选");
					if (downloadAdapter != null
							&& downloadAdapter.checkStates != null) {
						for (int i = 0; i < downloadAdapter.checkStates.length; i++) {
							if (downloadAdapter.checkStates[i] != 2) {
								downloadAdapter.checkStates[i] = 0;
							}
						}
					}

					handler.sendEmptyMessage(2);
				}
				downloadAdapter.notifyDataSetChanged();
				break;
			case R.id.layout_delete_chapters :
				// The delete bar needs at least one selected chapter before it opens the same
				// confirm dialog used by remove-all.
				if (ChapterListAdapter2.selectedChapters.size() > 0) {
					showClearConfirm();
				} else {
					Toast.makeText(getActivity(), "请选择要删除的章节",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default :
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registering here and clearing it in onDestroyView ties progress callbacks to the view's
		// lifetime, since onProgress reads listView.
		Welmeza.DownloadManager.setOnProgress(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.download_state_finish");
		filter.addAction("android.intent.action.download_err");
		getActivity().registerReceiver(downloadReceiver, filter);
		View view = inflater.inflate(R.layout.downloading_fragment, null);
		bindViews(view);
		// Consumed by onResume, which starts the downloads now or after a delay.
		if (ListenTools.isNetworkAllowed(getActivity())) {
			needsRefresh = true;
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		Welmeza.DownloadManager.setOnProgress(null);
		getActivity().unregisterReceiver(downloadReceiver);
		// Emptying the list on destroy leaves no stale rows if the fragment later builds a new
		// view.
		downloadingChapters.clear();
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume for the page session
		// to pair up.
		MobclickAgent.onPageEnd("DownFinishingFragment");
	}

	/**
	 * Clears the static confirmation flag before trying to resume, so later checks of
	 * needUserconfirm see it as already answered.
	 */
	public void onUserConfirmed() {
		if (WelmezaDataConst.needUserconfirm) {
			WelmezaDataConst.needUserconfirm = false;
		}
		resumeDownloadsOnNetwork();
	}

	boolean needsRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DownFinishingFragment");
		reloadList();
		if (needsRefresh) {
			// With more than 50 chapters, the start is handed to the handler one second later as
			// code 19 and needsRefresh is not cleared here; smaller lists start at once and clear
			// the flag.
			if (downloadingChapters.size() > 50) {
				Message msgDelayedRefresh = Message.obtain();
				msgDelayedRefresh.what = this.msgDelayedRefresh;
				handler.sendMessageDelayed(msgDelayedRefresh, 1000);
			} else {
				onUserConfirmed();
				needsRefresh = false;
			}
		}
	}

	private Runnable refreshTask = new DownloadingRefreshTask(this);
}
