/*
 * Binds a list of audiobooks to bookshelf rows and sends each row's action icon either to playback
 * or to a delete confirmation. getView reuses rows through a BookShelfHolder stored in the view
 * tag. It fills in the title, status, listening progress and counts, and loads covers from local
 * storage, starting a download the first time a position has none stored. The static mode is
 * shared with PlayButtonListener, which reads it at click time, and DeleteBookListener removes the
 * book from books and signals the handler. The holder field is the row being bound, so
 * updateModeIcon is only valid right after getView assigns it.
 */
package com.FENNOTIA.listen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ResourceAsColor")
public class BookShelfAdapter extends BaseAdapter {
	/**
	 * Backing list whose items are cast to AudioBook; DeleteBookListener removes from it by
	 * position.
	 */
	List books = new ArrayList();
	/**
	 * Holder of the row currently being bound, overwritten on every getView call.
	 */
	private BookShelfHolder holder;
	private LayoutInflater inflater;
	/**
	 * Receives message 1 from DeleteBookListener after a book is removed.
	 */
	Handler handler;
	List mainBooks;
	/**
	 * Fetched once from the hosting activity, which must be a BookShelfFragmentActivity for the
	 * cast in getView to succeed.
	 */
	List shelfBooks;
	Activity activity;
	/**
	 * Static, so one value governs every instance: 0 makes the row icon play, 1 makes it delete.
	 */
	public static int mode = 0;
	/**
	 * Passed on to showDeleteDialog when a delete is requested.
	 */
	int currentIndex;
	/**
	 * Positions that have already been bound once, guarded by locking on the set itself.
	 */
	private Set loadedPositions = new HashSet();

	public BookShelfAdapter(Activity context, List list, Handler handler, int currentIndex) {
		activity = context;
		books = list;

		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.currentIndex = currentIndex;
	}

	/**
	 * Shows the play or remove icon that belongs to the current mode.
	 */
	private void updateModeIcon() {
		// The icon is made visible before its image is chosen; for a mode other than 0 or 1, a
		// reused row keeps whichever image it last had.
		holder.modeIcon.setVisibility(View.VISIBLE);
		if (mode == 0) {
			holder.modeIcon.setImageResource(R.drawable.shelf_mode_play);
		} else if (mode == 1) {
			holder.modeIcon.setImageResource(R.drawable.shelf_mode_delete);

		}

	}

	/**
	 * Replaces the list without refreshing, so call notifyDataSetChanged afterwards for the rows
	 * to redraw.
	 */
	public void setBooks(List newBooks) {
		books = newBooks;
	}



	/**
	 * Returns true if the position was recorded earlier; otherwise it records it and returns
	 * false, so only the first bind of a position gets false. The check and the add happen under
	 * one lock.
	 */
	public boolean markLoaded(int position) {
		synchronized (loadedPositions) {
			if (loadedPositions.contains(position)) {
				return true;
			} else {
				loadedPositions.add(position);
				return false;
			}
		}
	}

	/**
	 * Only changes the static flag; the icons change when getView runs again, for example after
	 * notifyDataSetChanged.
	 */
	public void setMode(int mode1) {
		mode = mode1;
	}

	public int getCount() {
		return books.size();
	}

	public Object getItem(int position) {
		return books.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		AudioBook book = (AudioBook) books.get(position);

		// Fetched lazily; a null result is retried on the next bind.
		if (this.shelfBooks == null)
			this.shelfBooks = ((BookShelfFragmentActivity) activity).getBookList();
		mainBooks = MainActivity.cachedList;

			// A new row inflates the layout and caches every child view in a holder tagged on the
			// row, so reused rows skip the lookups.
			if (convertView == null) {
				holder = new BookShelfHolder(this);
				convertView = inflater.inflate(R.layout.adapterforcollect, null);
				holder.contentLayout = (RelativeLayout) convertView
						.findViewById(R.id.book_content);
				

				holder.titleView = (TextView) convertView
						.findViewById(R.id.book_title);
				holder.statusView = (TextView) convertView.findViewById(R.id.book_status);
				holder.chapterView = (TextView) convertView.findViewById(R.id.book_current_chapter);
				holder.authorView = (TextView) convertView
						.findViewById(R.id.book_author);
				holder.narratorView = (TextView) convertView
						.findViewById(R.id.book_narrator);

				holder.coverView = (ImageView) convertView
						.findViewById(R.id.book_icon);
				holder.countView = (TextView) convertView.findViewById(R.id.item_count);
				holder.modeIcon = (ImageView) convertView.findViewById(R.id.to_mode);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.is_selected);
				holder.bottomRow = (LinearLayout) convertView
						.findViewById(R.id.bottom_row);
				holder.timeView = (TextView) convertView.findViewById(R.id.book_frequency);
				holder.bottomRow.setVisibility(View.VISIBLE);
				holder.badgeView = (ImageView) convertView.findViewById(R.id.book_badge);
				convertView.setTag(holder);
			} else {
				holder = (BookShelfHolder) convertView.getTag();
			}

		// Must follow the holder assignment above, because it reads the holder field.
		updateModeIcon();
		// The title's drawables are cleared unless the book is in the shelf list with a different
		// episode count; in that case the row keeps the drawables it already had.
		if (shelfBooks!=null && shelfBooks.size() > 0) {
			int tempIndex;
			if ((tempIndex = shelfBooks.indexOf(book)) != -1) {
			
				if ((((AudioBook) shelfBooks.get(tempIndex)))
						.getEpisodenum() == book.getEpisodenum()) {
					holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

			} else {
			
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
			}

		} else {
		
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}

		holder.checkIcon.setVisibility(View.INVISIBLE);

		holder.titleView.setText(book.getBookname());
		holder.authorView.setText(book.getAuthor());
		holder.narratorView.setText(book.getBroadcaster());
		// Status 3 shows a red update label, 0 a gray serializing label and 1 a finished label.
		// Any other value only sets the gray color and leaves the previous text of a reused row.
		if (book.getFinished() == 3) {
			holder.statusView.setTextColor(Color.RED);
			holder.statusView.setText("【更新】");
		} else


			if (book.getFinished() == 0) {
				holder.statusView.setTextColor(activity.getResources().getColor(
						R.color.color_gray));
				holder.statusView.setText("【连载】");
			} else if (book.getFinished() == 1) {
				holder.statusView.setTextColor(activity.getResources().getColor(
						R.color.listen_update));
				holder.statusView.setText("【完结】");
			} else {
				holder.statusView.setTextColor(activity.getResources().getColor(
						R.color.color_gray));
			}

		// The progress line uses the name of the stored chapter that matches the book's current
		// chapter id.
		AudioChapter chapter = ListenDataAccess.getAudioChapter(activity,
				book.getBookid(), Long.valueOf(book.getCurrentChapterID()));
		holder.chapterView.setText("收听到：" + chapter.getChaptername());
		// The cached listen time is keyed by "s" plus the book id, so book 42 reads "s42".
		String timeKey = "s" + book.getBookid();
		holder.timeView.setText("收听时间：" + ListenTools.getCachedTime(timeKey));




		holder.countView.setText("总" + String.valueOf(book.getEpisodenum()) + "集");

		// A new listener is made on every bind and captures this row's position and book, so a
		// reused icon never acts on an older row.
		holder.modeIcon.setOnClickListener(new PlayButtonListener(this,
				position, (AudioBook) books.get(position)));
		
		holder.bottomRow.setVisibility(View.VISIBLE);

		
			String avatar = book.getPicurl();
			Bitmap cover = null;

			// Loads a locally stored cover scaled to 124 by 171; null means none is stored.
			cover = ListenTools.loadScaledPicture(activity,
					String.valueOf(book.getBookid()), 124, 171);

			// On the first bind of a position with no stored cover, the default image is shown and
			// a download starts. Later binds show the default until a stored cover appears, so
			// getView starts at most one download per position.
			if (markLoaded(position)) {
				if (cover == null) {
					holder.coverView.setImageResource(R.drawable.default_book_cover);
				} else {
					holder.coverView.setImageBitmap(cover);
				}

			} else {
				if (cover == null) {
					holder.coverView.setImageResource(R.drawable.default_book_cover);
					new ImageDownloadTask().execute(holder.coverView, avatar,
							book.getBookid(), this, 2);
				} else {
					holder.coverView.setImageBitmap(cover);
				}
			}

		return convertView;
	}
	/**
	 * Builds a confirmation dialog that names the book, with DeleteBookListener handling both
	 * buttons.
	 */
	public void showDeleteDialog(final AudioBook book, int i, final int position) {
		final ActivityOptionDialog confirmDialog = new ActivityOptionDialog(
				this.activity, R.layout.login_dialog);
		confirmDialog.setTexts("删除确认", "确定删除" + book.getBookname() + "吗？",
				R.id.loginName, R.id.tv_dialog_mess);
		confirmDialog.bindButtons(new DeleteBookListener(this, book, position, confirmDialog), R.id.ok_button,
				R.id.cancel_button, 0, R.id.cb_Login_Del);
		// The dialog's checkbox is hidden after show2 is called.
		confirmDialog.show2();
		confirmDialog.setCheckBoxVisibility(View.INVISIBLE);
	}

	/**
	 * Starts the book at its saved current chapter. It first saves how far the playing chapter
	 * got, and stops playback if that chapter belongs to another book.
	 */
	void playBook(final AudioBook book) {
		AudioChapter chapter = null;

		chapter = ListenDataAccess.getAudioChapter(activity, book.getBookid(),
				Long.valueOf(book.getCurrentChapterID()));

		// Any exception here is swallowed, including the NullPointerException when no chapter is
		// current, so the new book still starts.
		try {

			ChapterDao.getInstance(activity).updateListenTime(MediaControl.getCurrentChapter().getBookid(),
					MediaControl.getCurrentChapter().getChapterid(),
					Long.valueOf(MediaControl.getCurrentChapter().getListenChapterTime()));
		} catch (Exception e) {

		}


		try {
			// Only a different book stops the player; the book already playing goes straight to
			// startMediaPlayer without a stop.
			if (MediaControl.getCurrentChapter().getBookid() != book
					.getBookid()) {
				MediaControl.stop();
			}
		} catch (Exception e) {

		}

		// Records the chosen chapter as current before handing it to the player.
		ListenTools.saveCurrentChapter(book.getBookid(),
				chapter.getChapterid(), Long.valueOf(chapter.getChapterindex()),
				chapter.getChaptername());

		ListenTools
				.startMediaPlayer(activity, book, chapter, false, 2L, 0, false, 1);

	}
}
