/*
 * Feeds a ListView of AudioBook rows and carries out the collect and delete actions started from
 * each row. getView binds each row through one shared holder. It compares the book with the shelf
 * list from the hosting BookShelfFragmentActivity to mark episode changes, and loads the cover
 * from storage or starts one ImageDownloadTask per position. Row icons open ActivityOptionDialog
 * confirmations, and a confirm either edits books at once or calls startDeleteTask, which posts a
 * DeleteTask on the handler that runs deleteBook or deleteBookDownload. Results reach the host as
 * handler messages: 1 after a removal, 2 when deleteBook empties the list, 3 for a null book.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookListAdapter2 extends BaseAdapter {
	Activity activity;
	List books = new ArrayList();
	Handler handler;
	private LayoutInflater inflater;
	/**
	 * Holder of the row most recently bound by getView. refreshActionButtons acts on it, so it is
	 * only valid once getView has assigned it for the current row.
	 */
	private BookViewHolder2 holder;
	List shelfBooks;
	List pendingBooks;
	/**
	 * Selects row behaviour. 1 shows the collect icon according to displayMode. 2 lets the collect
	 * icon set the collect flag and keeps delete hidden. 2 and 3 also pick the cleanup that
	 * DeleteOptionsListener runs. Any type other than 1 shows the delete icon in
	 * refreshActionButtons.
	 */
	int listType;
	private static boolean debugEnabled = false;
	/**
	 * 0 hides the collect icon and 1 shows it. It is set through setDisplayMode and only takes
	 * effect on the next getView.
	 */
	private int displayMode = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	/**
	 * Positions whose cover download has already been started. Nothing here removes entries, so
	 * each position starts at most one ImageDownloadTask while the adapter lives.
	 */
	private Set processingIds = new HashSet();

	public BookListAdapter2(Activity activity, List books, Handler handler,
			int listType) {
		this.activity = activity;
		this.books = books;
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
		this.listType = listType;

	}

	/**
	 * Recycled holders may keep the visibility of an earlier row, so both icons are first reset to
	 * GONE and then the allowed one is shown. Type 1 with displayMode 1 shows only the collect
	 * icon, type 1 with mode 0 shows neither, and any other type shows only the delete icon.
	 */
	private void refreshActionButtons() {
		holder.collectIcon.setVisibility(View.GONE);
		holder.deleteIcon.setVisibility(View.GONE);
		if (this.listType == 1) {
			if (displayMode == 0) {
				holder.collectIcon.setVisibility(View.GONE);

			} else if (displayMode == 1) {
				holder.collectIcon.setVisibility(View.VISIBLE);

			}
		} else {

			holder.deleteIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Deletion deferred to the handler's thread. Mode 0 removes the book outright, and any other
	 * mode removes its downloaded chapter file.
	 */
	class DeleteTask implements Runnable {
		private final AudioBook book;
		private final int mode;
		private final int position;

		DeleteTask(int mode, AudioBook book, int position) {
			this.mode = mode;
			this.book = book;
			this.position = position;
		}

		@Override
		public void run() {
			if (mode == 0) {
				deleteBook(book, position);
			} else {
				deleteBookDownload(book, position);
			}

		}
	}

	/**
	 * Creates the loadingDialog that deleteBook and deleteBookDownload later show and dismiss,
	 * then posts the work to run 100 ms later. Both delete methods dereference loadingDialog, so
	 * they depend on this having run first.
	 */
	private void startDeleteTask(int mode, final AudioBook book, int position) {

		loadingDialog = LoadingDialog.showLoading(activity);
		loadingDialog.setMessage("正在删除中");
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.dismiss();
		handler.postDelayed(new DeleteTask(mode, book, position), 100);

	}

	/**
	 * Handles the plain delete dialog. Confirm dismisses it and starts a mode 0 delete, and cancel
	 * only dismisses it.
	 */
	class DeleteConfirmListener implements
			android.view.View.OnClickListener {

		private final ActivityOptionDialog dialog;
		private final AudioBook book;
		private final int position;

		DeleteConfirmListener(final ActivityOptionDialog dialog,
				final AudioBook book, int position) {
			this.dialog = dialog;
			this.book = book;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.download_dialog_confirm:
				dialog.dismiss();

				startDeleteTask(0, book, position);
				break;
			case R.id.download_dialog_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds a two-button dialog from login_dialog, puts the title and the message naming the book
	 * into the given text views, and routes both buttons to one DeleteConfirmListener.
	 */
	final void showDeleteConfirm(AudioBook book, int position) {
		ActivityOptionDialog dialog = new ActivityOptionDialog(activity, R.layout.login_dialog);
		dialog.setTexts("删除确认", "确认删除" + book.getBookname() + "吗？",
				R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(new DeleteConfirmListener(dialog, book, position),
				R.id.download_dialog_confirm, R.id.download_dialog_cancel);
		dialog.show2();

	}

	/**
	 * Drops the book from the media cache and from books at position, then refreshes the list and
	 * sends 1. A null book sends 3 instead. The size check guards against an empty list, but
	 * position must still be in range.
	 */
	final void deleteBook(AudioBook book, int position) {

		if (book != null) {
			loadingDialog.show();

			// 去掉缓存
			MediaControl.removeBook(book);
			if (books != null && books.size() > 0) {
				books.remove(position);
			}
			// Checked after the removal, so removing the only book (size 1 to 0) sends 2 before 1.
			if (books.size() <= 0) {
				handler.sendEmptyMessage(2);
			}
			this.notifyDataSetChanged();
			handler.sendEmptyMessage(1);
			loadingDialog.dismiss();

		} else {

			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Looks up the book's current chapter. Only when that chapter's download flag is 2 is its file
	 * removed and the row taken out of books. In every non-null case the media cache entry is
	 * dropped and 1 is sent.
	 */
	final void deleteBookDownload(AudioBook book, int position) {

		if (book != null) {
			loadingDialog.show();

			AudioChapter chapter = ListenDataAccess.getAudioChapter(activity,
					book.getBookid(), book.getCurrentChapterID());
			if (chapter != null && chapter.getDownloadFlag() == 2) {
				// 需要去掉已经下载的章节
				ChapterDao.getInstance(activity).removeChapterFile(book, chapter);
				books.remove(position);
			}
			MediaControl.removeBook(book);
			this.notifyDataSetChanged();
			handler.sendEmptyMessage(1);

			loadingDialog.dismiss();

		} else {

			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Shared by the collect icon (R.id.bookDelete, the same id getView looks up) and the delete
	 * icon.
	 */
	class BookItemClickListener implements View.OnClickListener {
		private AudioBook book;
		private int position;

		public BookItemClickListener(int position, AudioBook book) {

			this.position = position;
			this.book = book;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// For listType 2, the first tap on an uncollected book sets its collect flag to 1 and
			// marks its chapters with state 1 instead of deleting it. A tap on a collected book,
			// or any tap in another list type, asks for delete confirmation.
			case R.id.bookDelete: {
				// Both trackers record the same event before the branch, so a collect tap is
				// counted too.
				Analytics.getInstance().event(activity,"downloaded_deletebooks");
				StatService.trackCustomEvent(activity,
						"downloaded_deletebooks");
				if (listType == 2) {
					if (book.getCollectFlag() == 0) {
						book.setCollectFlag(1);
						ListenDataAccess.setChapterState(activity,
								book.getBookid(), 1, false);
						notifyDataSetChanged();
					} else {
						// 删除
						showDeleteConfirm(book, position);
					}
				} else {
					// 删除
					showDeleteConfirm(book, position);
				}
			}

				break;
			// The delete icon opens the checkbox dialog and passes listType as the mode that
			// DeleteOptionsListener switches on.
			case R.id.booklist_item_broadcaster_text_gone:
				showDeleteOptions(book, listType, position);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Works like showDeleteConfirm but also binds the dialog_check_flag checkbox.
	 * DeleteOptionsListener reads that checkbox through dialog.isChecked to decide whether files
	 * are removed as well.
	 */
	public void showDeleteOptions(AudioBook book, int tag, int position) {
		ActivityOptionDialog dialog = new ActivityOptionDialog(activity, R.layout.login_dialog);
		dialog.setTexts("删除确认", "确定删除" + book.getBookname() + "吗？",
				R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(new DeleteOptionsListener(tag, book, dialog,
				position), R.id.download_dialog_confirm,
				R.id.download_dialog_cancel, 0, R.id.dialog_check_flag);

		dialog.show2();

	}

	class DeleteOptionsListener implements
			android.view.View.OnClickListener {
		private final int mode;
		private final AudioBook book;
		private final ActivityOptionDialog dialog;
		private final int position;

		DeleteOptionsListener(int mode, final AudioBook book,
				ActivityOptionDialog dialog, int position) {
			this.mode = mode;
			this.book = book;
			this.dialog = dialog;
			this.position = position;

		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.download_dialog_confirm:
				// Mode 2 removes the book from MainActivity.cachedList and resets its chapter
				// state to 0. The loop's match is by bookid, while remove(book) relies on
				// AudioBook's equals.
				if (mode == 2) {
					for (int i = 0; i < MainActivity.cachedList.size(); i++) {
						if (((AudioBook) MainActivity.cachedList.get(i)).getBookid() == book
								.getBookid()) {
							MainActivity.cachedList.remove(book);
							break;
						}
					}
					// When the box is checked, the row leaves books later, in deleteBookDownload
					// via DeleteTask. When it is unchecked, the row is removed here at once and 1
					// is sent.
					if (dialog.isChecked()) {
						// 去除状态
						ListenDataAccess.setChapterState(activity,
								book.getBookid(), 0, false);
						startDeleteTask(1, book, position);
					}
					else {

						// 去除状态
						ListenDataAccess.setChapterState(activity,
								book.getBookid(), 0, false);
						books.remove(position);
						notifyDataSetChanged();
						handler.sendEmptyMessage(1);
					}
					MainActivity.cachedList.remove(book);

				} else if (mode == 3) {
					if (dialog.isChecked()) {
						ListenDataAccess.updateChapterPath(activity,
								book.getBookid(), (long) 0);
						startDeleteTask(1, book, position);
					} else {

						// 去除状态
						ListenDataAccess.updateChapterPath(activity,
								book.getBookid(), (long) 0);
						books.remove(position);
						notifyDataSetChanged();
						handler.sendEmptyMessage(1);
					}
				}
				Logger.logWarn("isChecked", dialog.isChecked() + "");

				dialog.dismiss();

				break;
			case R.id.download_dialog_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Null until the first startDeleteTask, then reused by both delete methods.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 标记该位置；已标记过则返回true
	 */
	public boolean tryMarkProcessing(int position) {
		// The check and the add run under one lock, so two callers cannot both see a position as
		// new.
		synchronized (processingIds) {
			if (processingIds.contains(position)) {
				return true;

			} else {
				processingIds.add(position);
				return false;
			}
		}
	}

	public void setDisplayMode(int mode) {
		this.displayMode = mode;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when a book above is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AudioBook book = (AudioBook) books.get(position);

		// 获得书架图书列表
		if (shelfBooks == null) {
			shelfBooks = ((BookShelfFragmentActivity) activity)
					.getBookList();
		}
		pendingBooks =  MainActivity.cachedList;

		// A new row inflates the layout and fills a fresh holder, while a recycled row takes the
		// holder stored in its tag. Either way, the shared holder field then points at this row.
		if (convertView == null) {
			holder = new BookViewHolder2(this);
			convertView = inflater.inflate(R.layout.listen_booklist_item, null);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.listen_booklist_item_container);
			holder.episodeView = (TextView) convertView
					.findViewById(R.id.booklist_item_author_class);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.booklist_item_author_text);
			holder.broadcasterView = (TextView) convertView
					.findViewById(R.id.booklist_item_broadcaster_text);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.booklist_item_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.booklist_item_classify_text);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.bookDelete);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.booklist_item_broadcaster_text_gone);
			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.listen_book_item_info_text);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.listen_book_flag_recommed);
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.booklist_item_update_status);
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder2) convertView.getTag();
		}

		refreshActionButtons();

		if (shelfBooks != null && shelfBooks.size() > 0) {

			// indexOf matches through AudioBook's equals. When the shelf copy's episode count
			// differs, a check drawable appears to the right of the name. Otherwise any drawable
			// left by a recycled row is cleared.
			int index = shelfBooks.indexOf(book);
			if (index != -1) {

				AudioBook book_InShelf = (AudioBook) shelfBooks
						.get(index);

				if (book_InShelf.getEpisodenum() == book.getEpisodenum()) {
					holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				} else {

					holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.check, 0);
				}
			} else {
				holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(0,
						0, 0, 0);
			}

		} else {
			holder.episodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		}
		// For listType 2 this overrides refreshActionButtons. An uncollected book shows the
		// to_collect icon and the status icon. A collected book hides the status icon and shows
		// the collect icon only in displayMode 1. The delete icon stays INVISIBLE either way.
		if (listType == 2) {
			if (book.getCollectFlag() == 0) {
				holder.collectIcon.setVisibility(View.VISIBLE);
				holder.collectIcon.setImageResource(R.drawable.to_collect);
				holder.statusIcon.setVisibility(View.VISIBLE);
				// 隐藏删除按钮

				holder.deleteIcon.setVisibility(View.INVISIBLE);

			} else {

				holder.statusIcon.setVisibility(View.GONE);
				// 隐藏删除按钮

				holder.deleteIcon.setVisibility(View.INVISIBLE);
				if (displayMode == 0) {
					holder.collectIcon.setVisibility(View.GONE);

				} else if (displayMode == 1) {
					holder.collectIcon.setVisibility(View.VISIBLE);

				}

			}
		}
		holder.episodeView.setText(book.getBookname());

		holder.authorView.setText(book.getAuthor());

		holder.broadcasterView.setText(book.getBroadcaster());

		// Shows the number of downloaded chapters for the book as text, so 3 becomes "3".
		holder.titleView.setText(ListenDataAccess.countDownloadedByBook(
				activity, book.getBookid()) + "");

		// Listeners are replaced on every bind, so a recycled row acts on its current position and
		// book.
		holder.collectIcon.setOnClickListener(new BookItemClickListener(
				position, (AudioBook) books.get(position)));
		holder.deleteIcon.setOnClickListener(new BookItemClickListener(
				position, (AudioBook) books.get(position)));
		if (listType == 3) {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);

		} else {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);

		}

		String url = book.getPicurl();

		// The cover is first read from local storage at 124x171. The first bind of a position
		// without a local cover shows the default image and starts a download. Later binds only
		// show whatever is stored by then.
		Bitmap cover = ListenTools.loadScaledPicture(activity,
				book.getBookid() + "", 124, 171);
		boolean processing = tryMarkProcessing(position);
		if (processing) {
			if (cover == null) {
				holder.coverView
						.setImageResource(R.drawable.default_book_cover);
			} else {
				holder.coverView.setImageBitmap(cover);
			}
		} else {
			if (cover == null) {
				holder.coverView.setImageResource(R.drawable.default_book_cover);
				new ImageDownloadTask().execute(holder.coverView, url,
						book.getBookid(), this, 2);
			} else {
				holder.coverView.setImageBitmap(cover);
			}

		}

		return convertView;
	}
}
