/*
 * Shares an audiobook or a chapter through the OnekeyShare dialog. initImagePath writes a bundled
 * fallback cover to disk and stores its path in the static TEST_IMAGE. showShare uses that path
 * whenever the book has no cover on disk. showShare builds a link from the book id and chapter
 * index and fills in the common share fields. It also registers a click listener that sets the
 * title and text for the tapped platform and records an analytics event.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ShareAudioBook {
	
	private static final String FILE_NAME = "/unknown_book.png";;
	private static ShareAudioBook shareAudioBook;
	private static String serverUrl = "http://share.example/share/share.jsp?";
	/**
	 * Path of the fallback cover. It stays null until initImagePath succeeds and is reset to null
	 * if that method fails.
	 */
	public static String TEST_IMAGE;

	public static ShareAudioBook getShareAudioBook() {
		if (shareAudioBook == null) {
			shareAudioBook = new ShareAudioBook();
		}
		return shareAudioBook;
	}

	public void initImagePath(Activity context) {

		try {
			if ("mounted".equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ FILE_NAME;
			} else {
				TEST_IMAGE = context.getApplication().getFilesDir()
						.getAbsolutePath() + FILE_NAME;
			}

			File file = new File(TEST_IMAGE);
			// Any older copy is deleted so the image is rewritten on each call. If the delete
			// fails, the file still exists and its old content is kept.
			if (file.exists()) {
				file.delete();
			}
			if (!file.exists()) {
				file.createNewFile();

				Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.unknown_book);

				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}

	}

	public void showShare(boolean silent, final String platform, final Activity context, final AudioBook audioBook, String index, final AudioChapter audioChapter) {
		
		// For book id 42 and index "3", this gives the server URL followed by
		// bookid=42&chapterindex=3. The index is appended exactly as given, with no encoding.
		final String share_url = serverUrl + "bookid=" + audioBook.getBookid()+ "&chapterindex=" + index;
		final OnekeyShare share = new OnekeyShare();
		
		share.setMusicUrl(audioChapter == null ? "" : audioChapter.getChapterurl());

		final String broadcastImg = WelmezaDataConst.PICTURE_PATH + "/"
				+ audioBook.getBookid() + ".png";

		share.setUrl(share_url);
		share.setSite("\u58f0\u97f3\u9605\u8bfb");
		share.setSiteUrl(share_url);

		// The per-book cover <bookid>.png under PICTURE_PATH is used when it exists. Otherwise the
		// fallback is used, which is null if initImagePath has not run or has failed.
		File file = new File(broadcastImg);
		if (file.exists()) {
			share.setFilePath(broadcastImg);
			share.setImagePath(broadcastImg);

		} else {
			share.setFilePath(ShareAudioBook.TEST_IMAGE);
			share.setImagePath(ShareAudioBook.TEST_IMAGE);
		}

		share.setComment(context.getString(R.string.share));

		share.setVenueName("\u58f0\u97f3\u9605\u8bfb");

		share.setSilent(silent);
		share.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View view, List platformObjects) {

				// The tag of the tapped view is cast to Platform. Each branch changes the shared
				// OnekeyShare instance, so the title and text depend on the chosen platform. A
				// platform that matches no branch keeps the fields set earlier.
				Object tag = view.getTag();
				if (tag != null) {
					if (((Platform) tag).getName().equals("SinaWeibo")
							|| ((Platform) tag).getName().equals("TencentWeibo")
							|| ((Platform) tag).getName().equals("QZone")) {
						// The title uses the chapter name when a chapter was given, otherwise the
						// book name. TencentWeibo gets this title and text but records no
						// analytics event.
						share.setTitle(context.getString(
								R.string.share_audiochapter_title,
								audioChapter == null ? audioBook.getBookname()
										: audioChapter.getChaptername()));
						share.setTitleUrl(share_url);
						String text = context.getString(
								R.string.share_audiobook_text,
								audioBook.getBookname());
						text += "\n"
								+ context.getString(
										R.string.share_audiochapter_text,
										audioBook.getBroadcaster(),
										audioBook.getAuthor(), share_url);
						share.setText(text);

						if (((Platform) tag).getName().equals("SinaWeibo")) {
							Analytics.getInstance()
									.event(context,
											"share_sina");
						} else if (((Platform) tag).getName().equals("QZone")) {
							Analytics.getInstance()
									.event(context,
											"share_qq");
						}
					} else if (((Platform) tag).getName().equals("QQ")
							|| ((Platform) tag).getName().equals("Wechat")) {
						share.setTitle(context.getString(
								R.string.share_audiochapter_title,
								audioChapter == null ? audioBook.getBookname()
										: audioChapter.getChaptername()));
						share.setTitleUrl(share_url);
						// The link argument is an empty string here, so the text carries no URL
						// and the link goes out only as the title URL.
						share.setText(context.getString(
								R.string.share_audiochapter_text,
								audioBook.getBroadcaster(),
								audioBook.getAuthor(), ""));

						if (((Platform) tag).getName().equals("QQ")) {
							Analytics.getInstance()
									.event(context,
											"share_qq");
						} else if (((Platform) tag).getName().equals("Wechat")) {
							Analytics.getInstance()
									.event(context,
											"share_weixin");
						}
					} else if (((Platform) tag).getName().equals(
							"WechatMoments")) {
						share.setTitle(context.getString(
								R.string.share_audiochapter_title,
								audioChapter == null ? audioBook.getBookname()
										: audioChapter.getChaptername()));
						share.setTitleUrl(share_url);
						share.setText(context.getString(
								R.string.share_audiochapter_text,
								audioBook.getBroadcaster(),
								audioBook.getAuthor(), ""));
						Analytics.getInstance().event(
								context,
								"share_pengyouquan");
					}
				}
			}
		});

		if (platform != null) {
			share.setPlatform(platform);
		}

		// 在自动授权时禁用SSO方式
		share.disableSSOWhenAuthorize();

		share.show(context);
	}

}
