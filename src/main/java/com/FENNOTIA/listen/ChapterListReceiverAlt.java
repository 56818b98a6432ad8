/*
 * Does the same work as ChapterListReceiver2: it records a purchase if needed, adds the reply's
 * chapters to pendingChapters and saves the book and chapters. It then posts 44322 instead of 358.
 * In the handler these two messages differ only in the scroll afterwards: 44322 calls
 * scrollToNextChapter and 358 calls scrollToCurrentChapter. An empty reply or a failed request
 * posts 44323.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;

class ChapterListReceiverAlt implements ReceiveListener {
	final MediaPlayListFragment fragment;

	ChapterListReceiverAlt(MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}

	public void handlePacket(DataPacket packet, Bundle bundle) {
		if ((packet != null) && (packet.getContent().size() > 0)) {
			// Paystatus 2 adds a bought-book row only when selectBoughtBook finds none for this
			// book id and open id, which avoids a second row on repeat replies.
			if (packet.getPaystatus() == 2
					&& !ListenDataAccess.hasUserRecord(
							fragment.getActivity(),
							ListenDataAccess.selectBoughtBook,
							new String[] { fragment.book.getBookid() + "",
									ListenTools.getQqOpenId() })) {
				ListenDataAccess.execSqlUpdate(fragment.getActivity(),
						ListenDataAccess.insertUser,
						new Object[] {
								ListenTools.getUserId(),
								Integer.valueOf(0),
								Integer.valueOf(0),
								ListenTools.getQqOpenId(),
								ListenTools.getUsername(),
								Long.valueOf(fragment.book.getBookid()),
								Integer.valueOf(2), Integer.valueOf(2) });
			}

			// This must come before 44322 is posted, since the handler limits its database read to
			// the size of pendingChapters.
			fragment.pendingChapters.addAll(packet
					.getContent());
			ListenDataAccess.saveAudioBook(fragment.activity, fragment.book);
			ListenDataAccess.saveChapters(fragment.activity, Long.valueOf(fragment.book.getBookid()), packet.getContent());
			// Posted once the book and chapters are saved, because the handler reads them back
			// from the database.
			fragment.handler.sendEmptyMessage(44322);
		} else {
			Message message = new Message();
			message.what = 44323;
			fragment.handler.sendMessage(message);
		}
		// The VIP state is skipped only when the flag is already "1" and isRepeat is true;
		// otherwise the bundle's "vip" string is applied.
		if (!ListenTools.getVip().equals("1")
				|| !ListenTools.isRepeat()) {
			ListenTools.updateVipState(bundle.getString("vip"));
		}
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handlePacket((DataPacket) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String errorMessage) {
		// A failure goes through the same 44323 path as an empty reply, without a VIP update.
		fragment.handler.sendEmptyMessage(44323);
	}
}
