/*
 * Receives the chapter packet requested by BatchbuyUIFragment.loadChapters. Content that is
 * present is saved through ListenDataAccess under the book id, and NEW_CHAPTER_LIST is posted to
 * the fragment's uiHandler so the end chapter can be looked up again. A failed request posts
 * CANNOT_GET_CHAPTER instead.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.os.Bundle;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.ReceiveListener;

class ChapterListReceiver implements ReceiveListener{

	final BatchbuyUIFragment fragment;

	static final int NEW_CHAPTER_LIST = 44322;
	static final int CANNOT_GET_CHAPTER = 44323;
	ChapterListReceiver(BatchbuyUIFragment fragment){
		this.fragment = fragment;
	}

	public void onPacketReceived(DataPacket packet, Bundle extraData) {
		// A null or empty packet posts no message.
		if (packet != null && packet.getContent().size() > 0) {
			ListenDataAccess.saveChapters(fragment.getActivity(),
					fragment.book.getBookid(), packet.getContent());
			fragment.uiHandler.sendEmptyMessage(NEW_CHAPTER_LIST);
		}
	}

	@Override
	public void onReceive(Object content, Bundle extraData) {
		DataPacket packet = (DataPacket) content;
		onPacketReceived(packet, extraData);
	}

	@Override
	public void onReceiveFailed(int errno, String msg) {
		fragment.uiHandler.sendEmptyMessage(CANNOT_GET_CHAPTER);
	}
}
