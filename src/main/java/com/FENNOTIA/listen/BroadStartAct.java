/*
 * Takes a chapter passed in the "audioChapter" extra, records it as the current chapter, and then
 * either hands it to playback or starts a purchase for it. doStartPlay runs once from onCreate and
 * leads into chapterpay, which acts on the result of ListenTools.checkChapterPayment. Screens
 * opened by that check report back through onActivityResult, which can run chapterpay again,
 * broadcast "load_purchase_history", or close the activity. updateWebUI passes a pay state to
 * BroadcastPurchaseHandler as message 38, and any touch on the activity closes it.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.io.Serializable;

public class BroadStartAct extends Activity implements WebUiListener {

	LoadingDialog loadingDialog;
	/**
	 * Passed to checkChapterPayment; onActivityResult matches it together with result code 1298 to
	 * run the payment check again.
	 */
	private final int requestCode = 1401;
	/**
	 * Set in onCreate and read again in onActivityResult, so the retry acts on the same chapter
	 * that started the flow.
	 */
	AudioChapter chapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new BroadcastPurchaseHandler(this);

	/**
	 * The chapter is saved and its path updated before the payment check, so it is stored as
	 * current whatever the check returns.
	 */
	private void doStartPlay(AudioChapter chapter) {

		ListenTools.saveCurrentChapter(Long.valueOf(chapter.getBookid()), Long.valueOf(chapter.getChapterid()),
				Long.valueOf(chapter.getChapterindex()), chapter.getChaptername());

		ListenDataAccess.updateChapterPath(this, Long.valueOf(chapter.getBookid()),
				Long.valueOf(chapter.getChapterid()));
		chapterpay(chapter);

	}

	private void chapterpay(AudioChapter chapter) {
		AudioBook book = ListenDataAccess.getBook(this, Long.valueOf(chapter.getBookid()));

		// Only three outcomes are handled: a download flag of 2 or a result of 0 plays, and a
		// result of 2 builds an order; any other result does nothing here.
		int payResult = ListenTools.checkChapterPayment(this, book, chapter, true, 1144, this.requestCode, true);

		if (chapter.getDownloadFlag() == 2 || payResult == 0) {

			// The local-only flag is cleared before the broadcast that hands the chapter to the
			// player.
			Welmeza.MediaPlayer.setPlayFlagOnlyLocal(false);

			ListenTools.sendChapterBroadcast(this, chapter);

			ListenTools.saveCurrentChapter(Long.valueOf(book.getBookid()), Long.valueOf(chapter.getChapterid()),
					Long.valueOf(chapter.getChapterindex()), chapter.getChaptername());

		} else if (payResult == 2) {
			
			chapter.setVipvirtualchapterprice(ChapterDao.getInstance(this).getVirtualDiscountPrice(chapter.getBookid(), chapter.getChapterid()));//取单集书费
			int virtuallprice;
			// A membership state of 0 takes the regular price; any other state takes the member
			// price.
			if (ListenTools.getMembershipState()==0) {
				virtuallprice=chapter.getVirtualchapPriceInt();
			}else
			{
				virtuallprice=chapter.getVipvirtualchapPriceInt();
			}
			
		
			// The display amount uses integer division while the raw value is passed unchanged, so
			// a price of 250 gives the string "2" alongside 250.
			PayOrder payHelper = new PayOrder(this,
					new StringBuilder(String.valueOf(virtuallprice / 100))
							.toString(),
					virtuallprice, book, chapter, loadingDialog, 0);
			payHelper.startPay(this);
		}

	}

	@Override
	public void finishActivity(Activity activity) {
		if (activity == null)
			return;
		activity.finish();
	}

	@Override
	protected void onActivityResult(int requestCodeS, int resultCodeS, Intent intent) {
		// Only the listed request and result pairs do any work; every other combination ends the
		// activity.
		if (requestCodeS == 1144 && resultCodeS == 1299) {

			ListenTools.updateWebUiFromIntent(intent, this);

		} else if (requestCodeS == this.requestCode && resultCodeS == 1298) {

			// For charge type 3 the chapter is sent out in a "load_purchase_history" broadcast and
			// the activity closes, with no repeat payment check.
			if (chapter.getChargtype() == 3) {

				final Intent broadcast = new Intent("load_purchase_history");
				broadcast.putExtra("audioChapter", (Serializable) chapter);
				// Sets the class loader of AudioChapter on the extras so the serialized chapter
				// can be read back by the receiver.
				broadcast.setExtrasClassLoader(AudioChapter.class.getClassLoader());
				sendBroadcast(broadcast);
				finish();
				return;
			}

			this.chapterpay(this.chapter);
		} else if (resultCodeS == 1300) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.chapter = (AudioChapter) getIntent().getSerializableExtra("audioChapter");

		doStartPlay(chapter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, BroadStartAct.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, BroadStartAct.class.getName());
		StatService.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, including the first down event, closes the activity.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void update() {

	}

	@Override
	public void updateWebUI(int payState) {
		// The pay state goes in arg1 of message 38, and the handler created with this activity
		// processes it on the thread the activity was built on.
		Message msg = new Message();
		msg.what = 38;
		msg.arg1 = payState;
		this.handler.sendMessage(msg);
	}

}
