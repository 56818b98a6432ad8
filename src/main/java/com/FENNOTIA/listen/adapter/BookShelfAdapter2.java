/*
 * Binds AudioBook rows for a book-shelf list: getView fills each recycled row with text, a status
 * label, a collect icon and a cover taken from a scaled local picture or fetched once per
 * position. Tapping the collect icon marks an uncollected book collected or opens confirmDelete.
 * For list type 2, confirmDelete drops the book from MainActivity.cachedList and removes its row,
 * either directly or through startDelete and onDownloadDeleted. Outcomes reach the caller as
 * integer messages on the shared Handler.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.BookShelfFragmentActivity;
import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.http.ResponseListener;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookShelfAdapter2 extends BaseAdapter {
	Activity activity;
	/**
	 * Static, so setMode on any instance affects every instance; in getView, 1 shows the collect
	 * icon of collected books and 0 hides it.
	 */
	public static int mode = 0;
	LayoutInflater inflater;
	/**
	 * Reassigned by each getView to the row being bound; hideCollectIcon reads it, so it acts only
	 * on that row.
	 */
	private BookShelfHolder holder;
	List items = new ArrayList();
	/**
	 * Message codes for handler: stateOne when a downloaded-book delete leaves the list empty,
	 * stateTwo for a null book, stateThree after a delete finishes or a book is collected.
	 */
	private final int stateOne = 2;
	private final int stateTwo = 3;
	private final int stateThree = 5;
	private Handler handler;
	List globalBooks;
	/**
	 * Positions whose cover download was started; keyed by list position, and locked on itself in
	 * markLoaded.
	 */
	private Set<Integer> loadedPositions = new HashSet<Integer>();
	/**
	 * Created in startDelete and used by onDeleteFinished and onDownloadDeleted, which therefore
	 * must run only after startDelete.
	 */
	private LoadingDialog loadingDialog;

	List allBooks;
	int listType;

	/**
	 * 书架Adapter
	 * @param activity
     * @param items 书籍列表数据
     * @param handler
     * @param listType 列表类型
     */
	public BookShelfAdapter2(Activity activity, List items, Handler handler,int listType) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
		this.listType = listType;
	}

	/**
	 * Must be called only after holder is set for the row being bound.
	 */
	private void hideCollectIcon() {
		holder.collectIcon.setVisibility(View.GONE);
	}

	// 设置删除提示框，100毫秒后执行删除
	private void startDelete(final int kind, final AudioBook book, final int position) {
		loadingDialog = LoadingDialog.showLoading(activity);
		loadingDialog.setMessage("正在删除中");
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.dismiss();
		// kind 0 runs onDeleteFinished, and any other value, such as the 1 from confirmDelete,
		// runs onDownloadDeleted; either runs on the handler's thread after about 100 ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (kind == 0) {
					onDeleteFinished(book, position);
				} else {
					onDownloadDeleted(book, position);
				}
			}
		}, 100L);
	}
	
	

	/**
	 * 收藏书籍删除完成
	 * @param book
	 */
	void onDeleteFinished(AudioBook book, int position) {
		if (book != null) {
			loadingDialog.show();
			MediaControl.removeBook(book);
			// The guard only rules out an empty list; position must still be in range. No
			// notifyDataSetChanged follows, so the row disappears only once something handling
			// stateThree refreshes the list.
			if (this.items != null && this.items.size() > 0) {
				this.items.remove(position);
			}

			handler.sendEmptyMessage(stateThree);
			loadingDialog.dismiss();
		} else {
			handler.sendEmptyMessage(stateTwo);
		}
	}

	/**
	 * 列表中的某本已下载完成的书籍删除完成
	 * @param book
	 */
	void onDownloadDeleted(AudioBook book, int position) {
		if (book != null) {
			loadingDialog.show();
			// The current chapter is looked up by book id and chapter id; only a download flag of
			// 2 deletes its file and removes the row.
			long id = book.getCurrentChapterID();
			// 判断有没有下载完成
			AudioChapter cur = ListenDataAccess.getAudioChapter(this.activity, Long.valueOf(book.getBookid()), Long.valueOf(id));
			if (cur != null && cur.getDownloadFlag() == 2) {
				ChapterDao.getInstance(activity).removeChapterFile(book, cur);
				this.items.remove(position);
			}

			// Checked whether or not a row was removed here, and stateThree is still sent
			// afterwards.
			if (this.items.size() <= 0)
				handler.sendEmptyMessage(stateOne);

			MediaControl.removeBook(book);
			
			notifyDataSetChanged();
			
			handler.sendEmptyMessage(stateThree);
			loadingDialog.dismiss();
		} else {
			handler.sendEmptyMessage(stateTwo);
		}
	}

	/**
	 * 要删除的书籍确认弹框
	 * @param book
     * @param listType
     * @param position
     */
	public void  confirmDelete(final AudioBook book, final int listType, final int position){

		final ActivityOptionDialog dialog = new ActivityOptionDialog(this.activity, R.layout.delete_dialog);
		dialog.setTexts("删除确认","确定删除"+book.getBookname()+"吗？",
				R.id.dialog_title, R.id.dialog_message);
		
		dialog.bindButtons(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.confirm_btn:
						// The delete-collection request goes out once confirmed, its response
						// ignored. Only list type 2 deletes anything here. Other types just close
						// the dialog.
						RequestLauncher.startDeleteCollectionRequest("deleteCollection", book.getBookid() + "", new ResponseListener() {
							@Override
							public void onSuccess(String response) {
							}
							@Override
							public void onFailure(int e) {
							}
						});
						if (listType == 2) {
							// Finds a cached entry with the same book id; on a match the book
							// object itself is removed with List.remove, which matches by equals.
							for (int i = 0; i < MainActivity.cachedList.size();i++) {
								if (((AudioBook) MainActivity.cachedList.get(i)).getBookid() == book.getBookid()) {
									MainActivity.cachedList.remove(book);
									break;
								}
							}
							// Both branches reset the chapter state with 0; a checked box deletes
							// downloaded files through startDelete(1, ...), while an unchecked one
							// removes the row at once and sends stateThree.
							if (dialog.isChecked()) {
								ListenDataAccess.setChapterState(activity, book.getBookid(), 0, false);
								startDelete(1, book, position);
							} else {
								ListenDataAccess.setChapterState(activity, book.getBookid(), 0, false);
								items.remove(position);
								notifyDataSetChanged();
								handler.sendEmptyMessage(stateThree);
							}
							MainActivity.cachedList.remove(book);
						}
						dialog.dismiss();
						break;
					case R.id.cancel_btn:
						dialog.dismiss();
						break;
				}
			}
		}, R.id.confirm_btn, R.id.cancel_btn, 0, R.id.check_box);
		
		dialog.show2();
		dialog.setCheckBoxVisibility(View.INVISIBLE);
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list.
	 */
	public void setItems(List items){
		this.items = items;
	}

	/**
	 * Returns true if position was already recorded; the first call records it and returns false.
	 * Example: the first bind of position 4 gets false and may start a download; later binds get
	 * true and only use the local picture or the placeholder.
	 */
	public boolean markLoaded(int position){
		synchronized(this.loadedPositions){
			boolean loaded = this.loadedPositions.contains(Integer.valueOf(position));
			if (!loaded){
				this.loadedPositions.add(Integer.valueOf(position));
				loaded = false;
			}
			return loaded;
		}
	}

	/**
	 * 修改书籍模式
	 *@param mode   0 或 1
	 */
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AudioBook book = (AudioBook) this.items.get(position);
		if (allBooks == null) {
			// The host activity must be a BookShelfFragmentActivity, else this cast throws.
			allBooks = ((BookShelfFragmentActivity)activity).getBookList();
		}
		globalBooks = MainActivity.cachedList;

		// A recycled row brings its holder back from the tag along with every visibility and text
		// the previous position set, which is why everything below is set again for each position.
		if (convertView == null) {
			holder = new BookShelfHolder(this);
			convertView = this.inflater.inflate(R.layout.item_book_shelf, null);
			holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.item_layout));
			holder.titleView = ((TextView)convertView.findViewById(R.id.title));
			holder.statusView = ((TextView)convertView.findViewById(R.id.status));
			holder.categoryView = ((TextView)convertView.findViewById(R.id.category));
			holder.authorView = ((TextView)convertView.findViewById(R.id.author));
			holder.broadcasterView = ((TextView)convertView.findViewById(R.id.broadcasterName));
			holder.coverView = ((ImageView)convertView.findViewById(R.id.cover));
			holder.episodeCountView = ((TextView)convertView.findViewById(R.id.episode_count));
			holder.collectIcon = ((ImageView)convertView.findViewById(R.id.collect_icon));
			holder.actionIcon = ((ImageView)convertView.findViewById(R.id.action_icon));
			holder.actionLayout = ((LinearLayout)convertView.findViewById(R.id.action_layout));
			holder.hintView = ((TextView)convertView.findViewById(R.id.download_hint));

			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.hintView.setVisibility(View.GONE);

			holder.moreIcon = (ImageView) convertView.findViewById(R.id.more_icon);
			convertView.setTag(holder);
		} else {
			holder = (BookShelfHolder)convertView.getTag();
		}
		hideCollectIcon();

		// Title drawables are cleared unless the book is found in allBooks, by equals, with a
		// different episode count; in that case the title keeps the drawables of the recycled
		// view.
		if(allBooks != null && allBooks.size() > 0){
			int index = allBooks.indexOf(book);
			if(index != -1){
				AudioBook allBook = (AudioBook) allBooks.get(index);
				if(allBook.getEpisodenum() == book.getEpisodenum()){
					holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				}
			}else{
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}
		}else{
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}


		//收藏标记显示及图标
		if(book.getCollectFlag() == 0){
			// Uncollected books (flag 0) show the in-shelf icon and the more icon; collected ones
			// hide the more icon and show the collect icon only in mode 1.
			holder.collectIcon.setVisibility(View.VISIBLE);
			holder.collectIcon.setImageResource(R.drawable.in_shelf_selector);
			holder.moreIcon.setVisibility(View.VISIBLE);
			holder.actionIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.moreIcon.setVisibility(View.GONE);
			holder.actionIcon.setVisibility(View.INVISIBLE);
			if(mode == 0){
				holder.collectIcon.setVisibility(View.GONE);
			}else if(mode == 1){
				holder.collectIcon.setImageResource(R.drawable.open2_shelf_selector);
				holder.collectIcon.setVisibility(View.VISIBLE);
			}
		}


		holder.titleView.setText(book.getBookname());
		holder.authorView.setText(book.getAuthor());
		holder.broadcasterView.setText(book.getBroadcaster());

		//状态
		if (book.getFinished() == 3) {
			holder.statusView.setTextColor(0xffff0000);
			holder.statusView.setText("【更新】");
		}else if (book.getFinished() == 0) {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.word_marked_theme));
			holder.statusView.setText("【连载】");
		}else if (book.getFinished() == 1) {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.word_theme_green));
			holder.statusView.setText("【完结】");
		}else {
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.word_marked_theme));
		}

		//分类
		holder.categoryView.setText("类别：" + book.getTypename());
		// For example, episodenum 120 shows 总120集.
		holder.episodeCountView.setText("总" + book.getEpisodenum() + "集");
		// Set again on every bind with this call's book and position, so a recycled row never acts
		// on the book it showed before.
		holder.collectIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.collect_icon:
						Analytics.getInstance().event(activity, "downloaded_deletebooks");
						StatService.trackCustomEvent(activity, "downloaded_deletebooks");
						// An uncollected book is marked collected and saved. Otherwise the user
						// is asked to confirm removal.
						if (book.getCollectFlag() == 0) {
							book.setCollectFlag(1);
							ListenDataAccess.setChapterState(activity, book.getBookid(), 1, false);
							handler.sendEmptyMessage(stateThree);
						} else {
							confirmDelete(book, listType, position);
						}
						break;
				}
			}
		});

		holder.actionIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.collect_icon:
						Analytics.getInstance().event(activity, "downloaded_deletebooks");
						StatService.trackCustomEvent(activity, "downloaded_deletebooks");
						if (book.getCollectFlag() == 0) {
							book.setCollectFlag(1);
							ListenDataAccess.setChapterState(activity, book.getBookid(), 1, false);
							handler.sendEmptyMessage(stateThree);
						} else {
							confirmDelete(book, listType, position);
						}
						break;

				}
			}
		});
		if (listType == 3) {
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.hintView.setVisibility(View.GONE);
		} else {
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.hintView.setVisibility(View.GONE);
		}

		//图片
		String url = book.getPicurl();
		// The local cover is looked up by book id, scaled to 124 by 171; a download starts only
		// when it is missing and markLoaded reports a first visit.
		Bitmap bitmap = ListenTools.loadScaledPicture(activity, book.getBookid()+"", 124, 171);
		if (markLoaded(position)){
			if (bitmap == null) {
				holder.coverView.setImageResource(R.drawable.cover_placeholder_small);
			}else{
				holder.coverView.setImageBitmap(bitmap);
			}
		}else {
			if (bitmap == null){
				holder.coverView.setImageResource(R.drawable.cover_placeholder_small);

				new ImageDownloadTask().execute(new Object[] { holder.coverView, url, Long.valueOf(book.getBookid()), this, Integer.valueOf(2) });
			}else {
				holder.coverView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

}
