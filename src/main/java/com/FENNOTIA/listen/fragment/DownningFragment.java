/*
 * The chapter list comes from ListenDataAccess.getDownloadingChapters and is reloaded on each
 * resume and after a bulk resume or pause through Welmeza.DownloadManager. Deleting needs a
 * non-empty ChapterAdapter.selectedChapters and a confirmation handled by DownningClickListener.
 * removeSelectedDownloads removes each selected chapter and then sends msgClearDone to
 * DownningHandler. If the network was allowed when the view was created, onResume calls
 * confirmAndStart. When more than 50 chapters are listed, it instead posts msgRetryDownload to the
 * handler after one second.
 */
package com.FENNOTIA.listen.fragment;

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
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.ChapterAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.UIDownChange;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.TitleLayout;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows downloads in progress. Progress arrives through UIDownChange, registered with
 * WelmezaMediaService for the life of the view, and finish and error events arrive as broadcasts.
 */
public class DownningFragment extends Fragment implements View.OnClickListener,
		UIDownChange {
	/**
	 * Message codes for DownningHandler; msgClearDone follows a removal pass and msgRetryDownload
	 * is the delayed message sent from onResume.
	 */
	private final int msgClearDone = 17;

	private final int msgProgress = 18;

	/**
	 * Set in onCreateView when ListenTools allows the network. It is cleared only after
	 * confirmAndStart has run from onResume, so it stays true while more than 50 chapters are
	 * listed.
	 */
	boolean pendingAutoStart = false;

	private final int msgRetryDownload = 19;
	private ListView listView;
	public static LinearLayout bottomBar;
	private TitleLayout titleLayout;
	private Button resumeButton;
	private Button pauseButton;
	RelativeLayout selectAllLayout;
	RelativeLayout deleteLayout;
	public TextView selectAllText;
	public TextView sizeText;

	AudioChapter currentChapter;
	public ChapterAdapter adapter;
	/**
	 * This reference is replaced, not edited, by refreshList and the resume and pause buttons, so
	 * the adapter must be handed the new list through setChapters or rebuilt.
	 */
	ArrayList chapters = new ArrayList();

	LoadingDialog loadingDialog;

	Handler handler = new DownningHandler(this);

	BroadcastReceiver downloadReceiver = new DownloadResultReceiver(this);

	final void refreshList() {
		chapters = ListenDataAccess
				.getDownloadingChapters(getActivity());
		adapter = new ChapterAdapter(getActivity(),
				chapters, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * Static, so it is shared by every instance; startDownload sets it to false once the network
	 * check passes.
	 */
	public static boolean needNetworkCheck = true;

	/**
	 * The adapter must already exist here; onResume runs refreshList before confirmAndStart, which
	 * guarantees that.
	 */
	private void startDownload() {
		if (NetworkChecker.getInstance().isNetworkAllowed(getActivity())) {
			needNetworkCheck = false;
			((ApplicationInfo) getActivity().getApplication()).initialized = true;
			adapter.cancel();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), "没有检测到网络，请稍后重试-_-", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void showClearDialog() {
		ActivityOptionDialog dialog = new ActivityOptionDialog(getActivity(),
				R.layout.login_dialog);
		dialog.setTexts("清空确认", "确认要删除选择的下载任务吗？", R.id.dialog_icon_delete,
				R.id.dialog_checkbox_need_delete);
		dialog.bindButtons(new DownningClickListener(this, dialog),
				R.id.alert_btn_ok, R.id.alert_btn_cancel);
		dialog.show2();
	}

	/**
	 * Static, so the redraw throttle is shared across instances of this fragment.
	 */
	private static long lastNotifyTime = 0l;

	@Override
	public void download(String chapterurl, AudioChapter chapter, int totalSize) {
		for (int i = 0; i < chapters.size(); i++) {
			AudioChapter chapter_ = (AudioChapter) chapters.get(i);
			if (chapter_.getChaptername().equals(chapter.getChaptername())) {
				chapter_.setDownloadFlag(chapter.getDownloadFlag());
				chapter_.setDownLoadPercent(chapter.getDownLoadPercent());
				// refresh the list at most once every five seconds
				if (adapter != null
						&& System.currentTimeMillis() - lastNotifyTime > 5000) {
					lastNotifyTime = System.currentTimeMillis();
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	final void showDeletingProgress() {
		loadingDialog = LoadingDialog.showLoading(getActivity());

		loadingDialog.setMessage("正在删除中");
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.dismiss();

		// removeTask is posted rather than run directly, so it runs on the handler's thread after
		// the current message finishes.
		handler.post(removeTask);
	}

	private Runnable removeTask = new DownningRefreshRunnable(this); 

	/**
	 * msgClearDone is sent even when nothing was selected, so the handler's follow-up always runs
	 * after this call.
	 */
	final void removeSelectedDownloads() {
		if (ChapterAdapter.selectedChapters.size() > 0) {
			for (int i = 0; i < ChapterAdapter.selectedChapters
					.size(); i++) {
				Welmeza.DownloadManager
						.removeDownload((AudioChapter) ChapterAdapter.selectedChapters
								.get(i));
			}
		}
		handler.sendEmptyMessage(msgClearDone);
	}

	/**
	 * The global confirmation flag is cleared before starting, so later checks of
	 * WelmezaDataConst.needUserconfirm see that the user has already agreed.
	 */
	public void confirmAndStart() {
		if (WelmezaDataConst.needUserconfirm) {
			WelmezaDataConst.needUserconfirm = false;
		}
		startDownload();
	}

	public void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.myact_me_listview);
		titleLayout = (TitleLayout) v.findViewById(R.id.welmeza_allfullbook_titlelayout);
		resumeButton = (Button) v.findViewById(R.id.downing_bottombar_resume);
		pauseButton = (Button) v.findViewById(R.id.downing_bottombar_pause);
		bottomBar = (LinearLayout) v.findViewById(R.id.downing_bottombar_layout);

		selectAllLayout = (RelativeLayout) v.findViewById(R.id.welmeza_myact_selectall);
		deleteLayout = (RelativeLayout) v.findViewById(R.id.welmeza_myact_delete);
		selectAllText = (TextView) v.findViewById(R.id.welmeza_myact_text);
		sizeText = (TextView) v.findViewById(R.id.welmeza_myact_size);

		selectAllLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		// These touch listeners are added alongside the click listeners set just above, not in
		// place of them.
		selectAllLayout.setOnTouchListener(new DownningSelectAllTouchListener(this));
		deleteLayout.setOnTouchListener(new DownningDeleteTouchListener(this));

		resumeButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		titleLayout.setLeftOnClickListener(this);
		titleLayout.setRightOnClickListener(this);
		titleLayout.setCenterText("正在下载");
	}

	public List getChapters() {
		return (List) chapters;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.downing_bottombar_resume:
			// Failures in the bulk call or the reload are ignored, so the screen keeps whatever
			// list it had.
			try {
				Welmeza.DownloadManager.resumeAllDownload();

				chapters = ListenDataAccess
						.getDownloadingChapters(getActivity());
				adapter.setChapters(chapters);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;
		case R.id.downing_bottombar_pause:
			try {
				Welmeza.DownloadManager.pauseAllDownload();

				chapters = ListenDataAccess
						.getDownloadingChapters(getActivity());
				adapter.setChapters(chapters);

				// After the reload, the row whose name matches currentChapter is given
				// currentChapter's percent, so the in-memory progress is kept.
				if (currentChapter != null) {
					for (int i = 0; i < chapters.size(); i++) {
						AudioChapter chapter = (AudioChapter) chapters
								.get(i);
						if (chapter.getChaptername().equals(
								currentChapter.getChaptername())) {
							chapter.setDownLoadPercent(currentChapter
									.getDownLoadPercent());
							break;
						}
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;
		// Toggles select-all by display mode. Mode 0 becomes 1 and every entry not equal to 2
		// becomes 1, then message 1 is sent. Mode 1 returns to 0 and those entries become 0, then
		// message 2 is sent. For example, [0, 2, 1] becomes [1, 2, 1] and then [0, 2, 0].
		case R.id.welmeza_myact_selectall:
			if (adapter.getDisplayMode() == 0) {
				adapter.setDisplayMode(1);
				selectAllText.setText("  取消全选");
				if (adapter != null && adapter.checkedStates != null) {
					for (int i = 0; i < adapter.checkedStates.length; i++) {
						// entries in state 2 are left untouched
						if (adapter.checkedStates[i] != 2) {
							adapter.checkedStates[i] = 1;
						}

					}
				}
				handler.sendEmptyMessage(1);
			} else if (adapter.getDisplayMode() == 1) {
				adapter.setDisplayMode(0);
				selectAllText.setText("  全选");
				if (adapter != null && adapter.checkedStates != null) {
					for (int i = 0; i < adapter.checkedStates.length; i++) {
						if (adapter.checkedStates[i] != 2) {
							adapter.checkedStates[i] = 0;
						}
					}
				}
				handler.sendEmptyMessage(2);
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.welmeza_myact_delete:
			// Delete only opens the confirmation when the static selection holds at least one
			// chapter; otherwise a toast asks the user to choose chapters.
			if (ChapterAdapter.selectedChapters.size() > 0) {
				showClearDialog();
			} else {
				Toast.makeText(getActivity(), "请选择要删除的章节", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_allfull_book_me, null);
		initViews(v);
		// Registering here and registering null in onDestroyView limits progress callbacks to the
		// lifetime of this view.
		WelmezaMediaService.getInstance().registerUIDownChange(
				this);
		IntentFilter intent = new IntentFilter();
		intent.addAction("android.intent.action.download_state_finish");
		intent.addAction("android.intent.action.download_err");
		getActivity().registerReceiver(downloadReceiver, intent);
		// Only decides whether to start; the start waits for onResume so that refreshList has
		// filled the adapter first.
		if (ListenTools.isNetworkAllowed(getActivity())) {
			pendingAutoStart = true;
		}

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		WelmezaMediaService.getInstance()
				.registerUIDownChange(null);
		// The receiver was registered on the activity in onCreateView and must be removed here;
		// clearing chapters drops the rows the old adapter still references.
		getActivity().unregisterReceiver(downloadReceiver);
		chapters.clear();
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
		refreshList();
		// refreshList runs first so that the 50-chapter test counts the current data. For example,
		// 60 chapters posts msgRetryDownload after 1000 ms and leaves pendingAutoStart set, while
		// 10 chapters starts downloads at once.
		if (pendingAutoStart) {
			if (chapters.size() > 50) {
				Message msg = Message.obtain();
				msg.what = msgRetryDownload;
				handler.sendMessageDelayed(msg, 1000);
			} else {
				confirmAndStart();
				pendingAutoStart = false;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
