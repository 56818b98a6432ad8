/*
 * Shows one bookshelf tab in a single ListView, chosen by shelfType: downloaded books, collection,
 * listening record or purchase records. onCreateView binds the views and list listeners. Each
 * onResume starts page tracking and calls refreshData, which fills books from local data access,
 * MainActivity.cachedList or a network request, then attaches the matching adapter or an empty
 * state. The title's right button toggles edit mode through the editLabel text, hiding
 * MainActivity's controls and showing editBar. A click on editBar opens a confirmation dialog
 * whose listener receives this fragment. books and handler are shared with the adapters, listeners
 * and requests.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.annotation.SuppressLint;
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

import com.FENNOTIA.listen.BookShelfFragmentActivity;
import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.BookListAdapter;
import com.FENNOTIA.listen.adapter.BookListAdapter2;
import com.FENNOTIA.listen.adapter.BookShelfAdapter;
import com.FENNOTIA.listen.adapter.BookShelfAdapter2;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.sort.AudioBookDateComparator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.TitleLayout;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 书架页面：已下载、我的收藏、收听记录、购买记录
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class BookShelfCenterFragment extends Fragment implements View.OnClickListener{
	// Bottom bar shown only in edit mode with a non-empty list; clicking it opens the delete
	// dialog for the current tab.
	RelativeLayout editBar;
	// Set when the purchase record request starts.
	LoadingDialog loadingDialog;
	
	TitleLayout titleLayout;
	/** 当前标签：1 已下载，2 我的收藏，3 收听记录，4 购买记录 */
	int shelfType = 2;
	// Shared by every tab; each refresh replaces its adapter.
	ListView listView;
	// One adapter field per tab; each refresh builds a new adapter over the current books list
	// instead of updating the old one.
	BookShelfAdapter2 collectionAdapter;
	BookListAdapter2 downloadAdapter;
	BookShelfAdapter recordAdapter;
	BookListAdapter bookAdapter;
	// Holds AudioBook items cast on use; the loaders reassign it, and the clear() before each load
	// empties the list the previous adapter still holds.
	ArrayList books = new ArrayList();
	
	// 标签类型
	private final int tabDownload = 1;
	private final int tabCollect = 2;
	private final int tabRecord = 3;
	private final int tabFive = 5;
	private final int tabPurchase = 4;

	// 编辑token
	String editLabel = "编辑";
	
	LinearLayout emptyLayout;
	private ImageView stateImage;
	private TextView stateText;
	
	// Page number sent with the collection sync request; the code here keeps it at 0.
	private int pageIndex = 0;
	private final int pageSize = 20;
	// Orders collection books by their date field in loadBookshelf and refreshData.
	AudioBookDateComparator bookComparator = new AudioBookDateComparator();

	// Receives messages from the adapters and the purchase request.
	Handler handler = new BookShelfCenterHandler(this);

	// Looks up the views and sets up the title for the current shelfType, so setShelfType must run
	// before the view is created. The purchase tab gets no right-hand edit text.
	private void bindViews(View view) {
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyShelf);
		stateImage = (ImageView) view.findViewById(R.id.state_image);
		stateText = (TextView) view.findViewById(R.id.state_text);

		listView = (ListView) view.findViewById(R.id.bookList);

		titleLayout = (TitleLayout) view.findViewById(R.id.collect_top_layout);
		editBar = (RelativeLayout) view.findViewById(R.id.bottomlayout);
		editBar.setOnClickListener(this);

		// 根据标签显示不同文字
		if (shelfType == tabCollect) {
			titleLayout.setRightVisible(true);
			titleLayout.setRightText(editLabel);
			titleLayout.setRightOnClickListener(this);
			// mode is a static field, so this resets normal mode for every BookShelfAdapter2
			// instance, not just one.
			BookShelfAdapter2.mode = 0;
			MainActivity.setControlsVisibility(View.VISIBLE);
		} else if (shelfType == tabRecord) {
			titleLayout.setRightVisible(true);
			titleLayout.setRightText(editLabel);
			titleLayout.setRightOnClickListener(this);
			BookShelfAdapter.mode = 0;
			MainActivity.setControlsVisibility(View.VISIBLE);
		} else if (shelfType == tabDownload) {
			titleLayout.setRightVisible(true);
			titleLayout.setRightText(editLabel);
			titleLayout.setRightOnClickListener(this);
			// On first creation downloadAdapter is still null, because refreshData builds it
			// later, in onResume.
			if (downloadAdapter != null) {
				downloadAdapter.setDisplayMode(0);
			}
			MainActivity.setControlsVisibility(View.VISIBLE);
		}
		updateTitle(shelfType);
		titleLayout.setLeftOnClickListener(this);
	}

	// chapter is used outside the try blocks, so it must be non-null. The listen time of the
	// playing chapter is saved under its own ids. Any failure, such as nothing playing, is
	// ignored.
	void openBook(AudioBook book) {
		// The book's saved current chapter is read before playback is touched; it is used after
		// both try blocks, where no exception is caught.
		AudioChapter chapter = ListenDataAccess.getAudioChapter(getActivity(),
				book.getBookid(), book.getCurrentChapterID());
		try {
			ChapterDao.getInstance(getActivity()).updateListenTime(MediaControl.getCurrentChapter().getBookid(),
					MediaControl.getCurrentChapter().getChapterid(),
					MediaControl.getCurrentChapter().getListenChapterTime());
		} catch (Exception ignored) {

		}
		try {
			// Playback is stopped only when the playing chapter belongs to a different book; the
			// same book keeps playing.
			if (MediaControl.getCurrentChapter().getBookid() != book.getBookid()) {
				MediaControl.stop();
			}

		} catch (Exception ignored) {
		}
		ListenTools.saveCurrentChapter(book.getBookid(), chapter.getChapterid(),
				chapter.getChapterindex(), chapter.getChaptername());
		
		ListenTools.startMediaPlayer(getActivity(), book, chapter, false, 2L, 0, false, 1);
	}


	// Plays the book at list position pos from its saved chapter. Unlike openBook it neither saves
	// listen time nor stops another book, and passes 0 as the last argument instead of 1. The
	// guard checks only that the list is non-empty, so pos must still be below books.size().
	final void openBookAt(int pos) {
		if (books != null && books.size() > 0) {
			AudioBook bookOne = (AudioBook) books.get(pos);
			AudioChapter chapterOne = ListenDataAccess.getAudioChapter(
					getActivity(), bookOne.getBookid(),
					bookOne.getCurrentChapterID());
			ListenTools.startMediaPlayer(getActivity(), bookOne, chapterOne, false, 2L, 0, false, 0);
		}
	}

	// Fills the empty-state image and text for a tab. Only the purchase case reads errorCode,
	// which is used as a string resource id, so callers must pass a valid one; every other case
	// ignores it.
	final void updateState(int type, int errorCode) {

		switch (type) {
		case tabDownload:
			stateText.setText(R.string.empty_tab_download);
			stateImage.setImageResource(R.drawable.list_state_empty);
			break;

		case tabCollect:
			stateImage.setImageResource(R.drawable.list_state_net_error);
			stateText.setText(R.string.empty_tab_book);
			break;
		case tabRecord:
			stateText.setText(R.string.empty_tab_record);
			stateImage.setImageResource(R.drawable.list_state_book);
			break;
		case tabPurchase:
			stateText.setText(errorCode);
			stateImage.setImageResource(R.drawable.list_state_noauth);
			break;

		// Reached for any type outside 1 to 4, such as tabFive; only the text is set, and the
		// image keeps its last value.
		default:
			stateText.setText(R.string.empty_tab_book);
			break;
		}

		// Both the list and the empty layout are made visible.
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void updateTitle(int shelfType) {
		switch (shelfType) {
		case tabDownload:
			titleLayout.setCenterText("已下载");
			break;

		case tabCollect:
			titleLayout.setCenterText("我的收藏");
			break;
		case tabRecord:
			titleLayout.setCenterText("收听记录");
			break;

		// Covers the purchase tab and any other value.
		default:
			titleLayout.setCenterText("购买记录");
			break;
		}
	}

	// Rebuilds the collection list from local books with flag 1, adding at the front each
	// cachedList entry not already present by equals(), stamped with the current time. After
	// sorting by date, every book with collectFlag 0 is moved to the front one by one. Example:
	// sorted [A(1), B(0), C(1), D(0)] gives tmp [B, D]; B moves first, giving [B, A, C, D], then
	// D, giving [D, B, A, C]. Flag-0 books therefore end up in reverse sorted order.
	final void loadBookshelf() {
		emptyLayout.setVisibility(View.GONE);
		if (books != null && books.size() > 0) {
			books.clear();
		}
		books = ListenDataAccess.getChaptersByFlag(getActivity(), 1);
		if(MainActivity.cachedList!=null && MainActivity.cachedList.size()>0){
			for(int i=0;i<MainActivity.cachedList.size();i++){
				if(!books.contains(MainActivity.cachedList.get(i))){
					((AudioBook) MainActivity.cachedList.get(i)).setDate(System.currentTimeMillis());
					books.add(0,(AudioBook) MainActivity.cachedList.get(i));
				}
			}
		}
		if (books.size() > 1) {
			Collections.sort(books, bookComparator);
			ArrayList tmp = new ArrayList();
			for(int i=0;i<books.size();i++){
				if(((AudioBook)books.get(i)).getCollectFlag() == 0 ){
					tmp.add((AudioBook)books.get(i));
				}
			}
			for(int j=0;j<tmp.size();j++){
				AudioBook bookone=(AudioBook)tmp.get(j);
				books.remove(bookone);
				books.add(0, bookone);
			}
		}
		collectionAdapter = new BookShelfAdapter2(getActivity(), books, handler,
				shelfType);
		listView.setAdapter(collectionAdapter);
		if (books.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			editBar.setVisibility(View.GONE);
		}
	}

	// Clears the list, loads data for the current tab, then attaches that tab's adapter. An empty
	// result shows the empty state and resets edit mode.
	final void refreshData() {
		emptyLayout.setVisibility(View.GONE);
		if (books != null && books.size() > 0) {
			books.clear();
		}
		if (shelfType == tabDownload) {
			loadDownloaded();
		} else if (shelfType == tabCollect) {
			// When logged in, local flag-1 books are shown at once and loadCollection starts a
			// paged sync whose callback handles the reply. When logged out, only cachedList is
			// shown, each entry inserted at index 0, so cached [X, Y] shows as [Y, X].
			if(ListenTools.isLoggedIn()){
				books = ListenDataAccess.getChaptersByFlag(getActivity(), 1);
				loadCollection();
			}else{
				if(MainActivity.cachedList!=null && MainActivity.cachedList.size()>0){
					for(int i=0;i<MainActivity.cachedList.size();i++){
						if(!books.contains(MainActivity.cachedList.get(i))){
							books.add(0,(AudioBook) MainActivity.cachedList.get(i));
						}
					}
				}
			}		
		} else if (shelfType == tabRecord) {
			books = ListenDataAccess.getRecentBooks(getActivity(), 200, 0);
		} else if (shelfType == tabPurchase) {
			// The request runs only with a network connection; otherwise updateState shows the
			// no-network text. No adapter is set for this tab here.
			if (NetworkChecker.getInstance().isAvailable(getActivity())) {
				requestPurchaseRecords();
			} else {
				updateState(tabPurchase, R.string.no_network);
			}
		}

		// Only the download tab, or a type outside 1 to 4, reaches this block.
		if (shelfType != tabPurchase && shelfType != tabCollect && shelfType != tabRecord) {
			downloadAdapter = new BookListAdapter2(getActivity(), books,
					handler, shelfType);
			downloadAdapter.setDisplayMode(0);
			listView.setAdapter(downloadAdapter);

			editBar.setVisibility(View.GONE);
			MainActivity.setControlsVisibility(View.VISIBLE);

			// An empty download list resets normal mode, restores MainActivity's hint and title
			// per its flags, and returns before the collection and record block below.
			if (books.isEmpty() && books.size() <= 0) {
				updateState(shelfType, 0);
				editLabel = "编辑";
				downloadAdapter.setDisplayMode(0);
				MainActivity.setControlsVisibility(View.VISIBLE);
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

				editBar.setVisibility(View.GONE);
				titleLayout.setRightText(editLabel);
				return;
			}

		}
		// Books with collectFlag 0 are stamped with the current time before the date sort, which
		// runs only with more than one book.
		if (shelfType == tabCollect) {

			if (books.size() > 1) {
				for(int i=0;i<books.size();i++){
					if(((AudioBook)books.get(i)).getCollectFlag() == 0 ){
						((AudioBook)books.get(i)).setDate(System.currentTimeMillis());
					}
				}
				Collections.sort(books, bookComparator);
			}

			collectionAdapter = new BookShelfAdapter2(getActivity(), books,
					handler, shelfType);
			listView.setAdapter(collectionAdapter);
			if (books.size() == 0) {
				updateState(shelfType, 0);
			}
		} else if (shelfType == tabRecord) {
			// An empty record list also leaves edit mode, restoring the MainActivity views as the
			// download branch does.
			recordAdapter = new BookShelfAdapter(getActivity(), books,
					handler, shelfType);
			listView.setAdapter(recordAdapter);
			if (books.size() == 0) {
				updateState(shelfType, 0);
				editLabel = "编辑";
				recordAdapter.setMode(0);
				MainActivity.setControlsVisibility(View.VISIBLE);
				editBar.setVisibility(View.GONE);
				titleLayout.setRightText(editLabel);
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
			}
		}
		
	}

	// Shows a loading dialog and sends the "payforsinglebooksrecord" request with empty paging
	// values; the reply arrives through handler.
	private void requestPurchaseRecords() {
		loadingDialog = LoadingDialog.showLoading(getActivity());
		Bundle params = new Bundle();
		params.putString("behaviortype", "");
		params.putString("pageno", "");
		params.putString("pagesize", "");
		ListenTools.requestAnyInfo(getActivity(), handler,
				"payforsinglebooksrecord", params);
	}

	// Replaces books with a new list rather than filling the cleared one.
	private void loadDownloaded() {
		books = ListenDataAccess.getFinishedBooks(getActivity());
	}

	// Both listeners hold this fragment and use its state when an item is clicked.
	private void bindListeners() {
		listView.setOnItemClickListener(new BookShelfCenterItemClickListener(this));
		listView.setOnItemLongClickListener(new BookShelfCenterItemLongClickListener(this));
	}

	// Requests page pageIndex with pageSize 20 (the values at 0 and 20); CollectionSyncCallback
	// gets this fragment to apply the result.
	private void loadCollection() {
		RequestLauncher.startPagedRequest("getCollection", pageIndex, pageSize,
				new CollectionSyncCallback(this));
	}

	// The three delete dialogs share layout and text and differ only in the listener bound to the
	// OK button. The checkbox is hidden only after show2().
	public void showCollectionDeleteDialog() {
		ActivityOptionDialog dialog = new ActivityOptionDialog(getActivity(),
				R.layout.login_dialog);
		dialog.setTexts("删除确认", "确定全部删除？", R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(
				new BookShelfCenterDeleteClickListener(this, dialog),
				R.id.loginOk, R.id.loginCancel, 0,
				R.id.cb_Login_Del);
		dialog.show2();
		dialog.setCheckBoxVisibility(View.INVISIBLE);
	}

	// Takes effect for views only if called before onCreateView; later calls change what
	// refreshData loads but not the title set in bindViews.
	public void setShelfType(int type) {
		shelfType = type;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void showDownloadDeleteDialog() {
		ActivityOptionDialog dialog = new ActivityOptionDialog(getActivity(),
				R.layout.login_dialog);
		dialog.setTexts("删除确认", "确定全部删除？", R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(
				new BookShelfCenterClearClickListener(this, dialog),
				R.id.loginOk, R.id.loginCancel, 0,
				R.id.cb_Login_Del);
		dialog.show2();
		dialog.setCheckBoxVisibility(View.INVISIBLE);
	}

	public void showRecordDeleteDialog() {
		ActivityOptionDialog dialog = new ActivityOptionDialog(getActivity(),
				R.layout.login_dialog);
		dialog.setTexts("删除确认", "确定全部删除？", R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(
				new BookShelfCenterRemoveAllClickListener(this, dialog),
				R.id.loginOk, R.id.loginCancel, 0,
				R.id.cb_Login_Del);
		dialog.show2();
		dialog.setCheckBoxVisibility(View.INVISIBLE);
	}

	// The first two cases match literal view ids, which their comments mark as the left menu
	// button and the right edit button; the third uses the resource constant.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 142272241:// 假slidingmenu
			Analytics.getInstance().event(getActivity(), "bookrack_spinbutton");
			StatService.trackCustomEvent(getActivity(),"bookrack_spinbutton");
			((BookShelfFragmentActivity) getActivity()).toggleMenu();
			break;

		case 142272242:// 标题栏右侧编辑按钮

			// In the collection tab the toggle works even with no books, but editBar appears only
			// when the list is non-empty.
			if (shelfType == tabCollect) {
				if (editLabel.equals("编辑")) {
					editLabel = "完成";
					MainActivity.setControlsVisibility(View.GONE);
					MainActivity.hintTextView.setVisibility(View.GONE);
					MainActivity.titleTextView.setVisibility(View.GONE);
					if (books.size() > 0) {
						editBar.setVisibility(View.VISIBLE);
					}
					collectionAdapter.setMode(1);
					collectionAdapter.notifyDataSetChanged();
				} else if (editLabel.equals("完成")) {
					editLabel = "编辑";
					editBar.setVisibility(View.GONE);
					MainActivity.setControlsVisibility(View.VISIBLE);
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
					collectionAdapter.setMode(0);
					collectionAdapter.notifyDataSetChanged();
				}
				titleLayout.setRightText(editLabel);
			} else if (shelfType == tabRecord) {
				// Record and download tabs ignore the edit button while the list is empty, so
				// editLabel stays unchanged.
				if (books.size() == 0) {
				} else {
					if (editLabel.equals("编辑")) {
						editLabel = "完成";
						MainActivity.setControlsVisibility(View.GONE);
						MainActivity.hintTextView.setVisibility(View.GONE);
						MainActivity.titleTextView.setVisibility(View.GONE);
						if (books.size() > 0) {
							editBar.setVisibility(View.VISIBLE);
						}
						recordAdapter.setMode(1);
						recordAdapter.notifyDataSetChanged();
					} else if (editLabel.equals("完成")) {
						editLabel = "编辑";
						editBar.setVisibility(View.GONE);
						MainActivity.setControlsVisibility(View.VISIBLE);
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
						recordAdapter.setMode(0);
						recordAdapter.notifyDataSetChanged();
					}
					titleLayout.setRightText(editLabel);
				}
			}
			else if (shelfType == tabDownload) {
				if (books.size() == 0) {
				} else {
					if (editLabel.equals("编辑")) {
						editLabel = "完成";
						MainActivity.setControlsVisibility(View.GONE);
						MainActivity.hintTextView.setVisibility(View.GONE);
						MainActivity.titleTextView.setVisibility(View.GONE);
						// The download adapter's mode changes through setDisplayMode, with no
						// notifyDataSetChanged call here.
						downloadAdapter.setDisplayMode(1);
						if (books.size() > 0) {
							editBar.setVisibility(View.VISIBLE);
						}
					} else if (editLabel.equals("完成")) {
						editLabel = "编辑";
						downloadAdapter.setDisplayMode(0);
						MainActivity.setControlsVisibility(View.VISIBLE);
						editBar.setVisibility(View.GONE);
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
					}
					titleLayout.setRightText(editLabel);
				}
			}
			break;

		case R.id.bottomlayout:
			// The dialog opens only if at least one book has collectFlag 1; with flags [0, 0]
			// nothing happens.
			if (shelfType == tabCollect) {
				int num = 0;
				for(int i=0;i<books.size();i++){
					if(((AudioBook)books.get(i)).getCollectFlag() == 1 ){
						num++;
					}
				}
				if (num > 0) {
					showCollectionDeleteDialog();
				}
			} else if (shelfType == tabRecord) {
				showRecordDeleteDialog();
			} else if (shelfType == tabDownload) {
				showDownloadDeleteDialog();

			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which the class-level InflateParams suppression covers.
		View view = inflater.inflate(R.layout.view_bookshelf_fragment, null);
		bindViews(view);
		bindListeners();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The default case has no break, so any type other than 1 to 3, including purchase, ends
		// both the "BookCollectionFragment" and "BookRecordFragment" pages.
		switch (shelfType) {
		case tabDownload:
			MobclickAgent.onPageEnd("DownFinishFragment");
			break;
		case tabCollect:
			MobclickAgent.onPageEnd("BookCollectionFragment");
			break;
		default:
			MobclickAgent.onPageEnd("BookCollectionFragment");
			// 继续执行下一个分支
		case tabRecord:
			MobclickAgent.onPageEnd("BookRecordFragment");
			break;
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Purchase has its own empty case here, so only types outside 1 to 4 fall through from
		// default and start both pages.
		switch (shelfType) {
		case tabDownload:
			MobclickAgent.onPageStart("DownFinishFragment");
			break;
		case tabCollect:
			MobclickAgent.onPageStart("BookCollectionFragment");
			break;
		default:
			MobclickAgent.onPageStart("BookCollectionFragment");
			// 继续执行下一个分支
		case tabRecord:
			MobclickAgent.onPageStart("BookRecordFragment");
			break;
		case tabPurchase:
			break;
		}
		// Runs on every resume, so returning to the fragment reloads the current tab from scratch.
		refreshData();
	}

}
