/*
 * Every method is synchronized on the list, so the service's threads all see one consistent list
 * and cursor. Content changes call notifyChange while the lock is held. The cursor moves (playPos,
 * moveToNext, moveToPre) do not notify.
 */
package com.FENNOTIA.listen.media.player;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The service's play queue: the chapters and a cursor into them. A cursor outside the list means
 * nothing is current, which is how moving past either end ends the list. Repeat wraps at the ends,
 * one-shot stops (or, with repeat, replays the chapter) when a chapter ends by itself, and shuffle
 * picks the next chapter at random. Content changes are reported as PLAY_EVENT_PLAYLISTCHANGED.
 */
public class PlayerList {
	private final List<AudioChapter> mList = new ArrayList<AudioChapter>();
	private final Random mRandom = new Random();
	/**
	 * -1 means nothing is current yet, and size means the end has been passed; both make
	 * getCurrent return null.
	 */
	private int mPos = -1;
	private boolean mRepeat = false;
	private boolean mShuffle = false;
	private boolean mOneShot = false;
	private MediaNotification mListener;

	public synchronized void setOnNotifyChangeListener(MediaNotification listener) {
		mListener = listener;
	}

	private void notifyChange() {
		if (mListener != null)
			mListener.notifyEvent(MediaNotification.PLAY_EVENT_PLAYLISTCHANGED, 0, getCurrent());
	}

	/**
	 * Replaces the chapters and leaves nothing current until playPos.
	 */
	public synchronized void replaceList(AudioChapter[] list) {
		mList.clear();
		if (list != null)
			mList.addAll(Arrays.asList(list));
		mPos = -1;
		notifyChange();
	}

	/**
	 * Replaces the chapters and keeps the cursor where it was.
	 */
	public synchronized void set(AudioChapter[] list) {
		mList.clear();
		if (list != null)
			mList.addAll(Arrays.asList(list));
		notifyChange();
	}

	/**
	 * Inserts the chapters at pos (clamped into 0..size). The current chapter stays current, and a
	 * cursor past the end stays past it.
	 */
	public synchronized void addToPlayList(AudioChapter[] list, int pos) {
		if (list == null || list.length == 0)
			return;
		// Example: with 3 chapters, pos 10 becomes 3 (an append) and pos -2 becomes 0.
		pos = Math.max(0, Math.min(pos, mList.size()));
		mList.addAll(pos, Arrays.asList(list));
		// Example: cursor 2, two chapters inserted at 1: the cursor becomes 4 and still points at
		// the same chapter. Inserting at the cursor's own index also shifts it, so the old chapter
		// stays current.
		if (mPos >= pos)
			mPos += list.length;
		notifyChange();
	}

	/**
	 * Removes the chapter at pos. A chapter after the removed one keeps being current; when the
	 * current one goes, the one that moves into its place becomes current.
	 */
	public synchronized boolean erase(int pos) {
		if (pos < 0 || pos >= mList.size())
			return false;
		mList.remove(pos);
		// Example: cursor 3; erasing 1 moves it to 2. Erasing the last chapter while it is current
		// leaves the cursor at size, which is past the end.
		if (pos < mPos)
			mPos--;
		notifyChange();
		return true;
	}

	public synchronized AudioChapter[] getList() {
		// Returns a new array, so changing it does not change the queue.
		return mList.toArray(new AudioChapter[mList.size()]);
	}

	public synchronized int getListSize() {
		return mList.size();
	}

	public synchronized int getCurrIndex() {
		return mPos;
	}

	public synchronized boolean currentPosValid() {
		return mPos >= 0 && mPos < mList.size();
	}

	public synchronized AudioChapter getCurrent() {
		return currentPosValid() ? mList.get(mPos) : null;
	}

	public synchronized int getChapterPos(AudioChapter chapter) {
		return mList.indexOf(chapter);
	}

	public synchronized void playPos(int pos) {
		// No range check: any value is stored, and one outside 0..size-1 makes getCurrent return
		// null.
		mPos = pos;
	}

	/**
	 * auto is true when the current chapter ended by itself.
	 */
	public synchronized void moveToNext(boolean auto) {
		int size = mList.size();
		// A chapter that ends by itself in one-shot mode never advances: without repeat the cursor
		// goes past the end, and with repeat it stays on the same chapter.
		if (auto && mOneShot) {
			if (!mRepeat)
				mPos = size;
			return;
		}
		if (mShuffle && size > 1) {
			// Chooses among the size-1 other positions and skips the current one. Example: size 5,
			// cursor 2: nextInt gives 0..3, and 2 or 3 map to 3 or 4. Shuffle never reaches the
			// end, whatever the repeat mode.
			int next = mRandom.nextInt(size - 1);
			mPos = next >= mPos ? next + 1 : next;
			return;
		}
		mPos++;
		if (mPos >= size)
			mPos = mRepeat && size > 0 ? 0 : size;
	}

	public synchronized void moveToPre() {
		mPos--;
		if (mPos < 0)
			mPos = mRepeat ? mList.size() - 1 : -1;
	}

	public synchronized void setRepeatMode(boolean repeat) {
		mRepeat = repeat;
	}

	public synchronized void setShuffleMode(boolean shuffle) {
		mShuffle = shuffle;
	}

	public synchronized boolean getShuffleMode() {
		return mShuffle;
	}

	public synchronized void setOneShotMode(boolean oneShot) {
		mOneShot = oneShot;
	}
}
