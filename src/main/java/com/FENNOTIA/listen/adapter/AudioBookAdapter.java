/*
 * Binds a list of AudioBook items to list rows, filling in title, broadcaster, author, category,
 * listener count, summary, a badge and a cover image. getView reuses rows through an
 * AudioBookViewHolder kept in each row's tag. Covers come from a local cache keyed by book id.
 * markLoaded remembers which positions were already bound, so a download task starts at most once
 * per position for the adapter's lifetime.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioBookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List books;
	private Activity activity;
	private AudioBookViewHolder holder;
	/**
	 * Positions that getView has already bound; entries are never removed, so the set only grows.
	 */
	private Set<Integer> loadedPositions = new HashSet();


	public AudioBookAdapter(Activity act, List books) {
		this.inflater = LayoutInflater.from(act);
		this.books = books;
		this.activity = act;
	}


	/**
	 * Returns true if the position was seen before; otherwise it records the position and returns
	 * false. The check and the add run under the set's lock, so two callers cannot both get false
	 * for the same position.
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

	@Override
	public int getCount() {
		return this.books.size();
	}

	@Override
	public Object getItem(int position) {
		return this.books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its child views looked up once; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			holder = new AudioBookViewHolder(this);
			convertView = inflater.inflate(R.layout.item_listview_bookinfo, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imv_book_cover);
			holder.opertypeIcon = (ImageView) convertView.findViewById(R.id.bookImg_opertype);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_book_name);
			holder.broadcasterView = (TextView) convertView.findViewById(R.id.tv_broadcast);
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
			holder.summaryView = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.hitsView = (TextView) convertView.findViewById(R.id.tv_listencount);
			convertView.setTag(holder);
		} else {
			holder = (AudioBookViewHolder) convertView.getTag();
		}
		AudioBook book = (AudioBook) books.get(position);
		holder.titleView.setText(book.getBookname());
		String broadcaster = book.getBroadcaster();
		String autor = book.getAuthor();
		try {
			// Names longer than six characters are cut to their first five, so a seven-character
			// name shows five and a six-character one stays whole. If either name is null, the
			// exception is swallowed, any truncation not yet done is skipped, and the value is
			// shown as it came.
			if (broadcaster.length() > 6) {
				broadcaster = broadcaster.substring(0, 5);
			}
			if (autor.length() > 6) {
				autor = autor.substring(0, 5);
			}
		} catch (Exception e) {
		}
		holder.broadcasterView.setText(broadcaster);
		holder.authorView.setText(autor);
		holder.typeView.setText("类型：" + book.getTypename());
		// The listener count is divided by 10000 and shown with the 万 suffix.
		holder.hitsView.setText("收听人数：" + book.getHits() / 10000 + "万");
		holder.summaryView.setText(book.getSummary());

		// Opertype 0 hides the badge and 1 to 3 each show their own drawable; any other value
		// leaves the badge as the recycled row had it.
		if (book.getOpertype() == 0) {
			holder.opertypeIcon.setVisibility(View.GONE);
		} else if (book.getOpertype() == 1) {
			holder.opertypeIcon.setVisibility(View.VISIBLE);
			holder.opertypeIcon.setBackgroundResource(R.drawable.badge_opertype1);
		} else if (book.getOpertype() == 2) {
			holder.opertypeIcon.setVisibility(View.VISIBLE);
			holder.opertypeIcon.setBackgroundResource(R.drawable.badge_opertype2);
		} else if (book.getOpertype() == 3) {
			holder.opertypeIcon.setVisibility(View.VISIBLE);
			holder.opertypeIcon.setBackgroundResource(R.drawable.badge_opertype3);
		}

		String imageUrl = book.getPicurl();
		// The cached cover is looked up by the book id as a string; null means nothing is cached.
		Bitmap bitmap = ListenTools.loadCachedPicture(activity, book.getBookid() + "");
		// A position bound before only shows the cached image or the default cover. On a
		// position's first bind with nothing cached, the default cover is shown and an
		// ImageDownloadTask is started with the view, URL, book id, this adapter and 2.
		if (markLoaded(position)) {
			if (bitmap == null) {
				holder.cover.setImageResource(R.drawable.default_book_cover);
			} else {
				holder.cover.setImageBitmap(bitmap);
			}
		} else {
			if (null == bitmap) {
				holder.cover.setImageResource(R.drawable.default_book_cover);
				new ImageDownloadTask().execute(holder.cover,
						imageUrl, book.getBookid(), this,
						2);
			} else {
				holder.cover.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

}
