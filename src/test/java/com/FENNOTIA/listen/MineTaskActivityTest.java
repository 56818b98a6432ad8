/*
 * Plays a chapter, then checks on the task web page that task 4 is finished and that its reward is
 * paid only once, against a local ListenServer as account 10001. The player part must come first,
 * because the task list shows the finish report that the playback sends. The task list reply is
 * kept Base64-encoded in the web view's tag: state reads it and reload asks for it again. The two
 * are combined in one await, so the test keeps refreshing until task 4 shows finished.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/** The task page against the replacement server, signed in as its account: a played chapter finishes task 4, whose reward is taken once. */
@RunWith(RobolectricTestRunner.class)
public class MineTaskActivityTest {
	private ListenServer server;

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open10001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aListenedChapterFinishesTask4AndItsRewardRaisesThePointsOnce() throws Exception {
		// a chapter of a free book is played on wifi
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Phone.onWifi();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class);
		intent.putExtra("bookId", "1001");
		MediaPlayAct player = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		Phone.await(() -> player.pageFragments.size() == 3 && ((MediaPlayListFragment) player.pageFragments.get(0)).chapterAdapter != null);
		((MediaPlayListFragment) player.pageFragments.get(0)).chapterListView.performItemClick(null, 0, 0);
		Phone.await(() -> MediaControl.isPlayingOnSurface());

		MineTaskActivity activity = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
		WebView web = activity.webView;
		// reload always returns false, so the await keeps polling; whenever a reply is present it
		// clears the tag and asks again, and while the tag is null state returns -1 until the next
		// reply arrives.
		Phone.await(() -> state(web, 4) == 1 || reload(web)); // the finish report may come after the first list
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals("javascript:tasklist('" + web.getTag() + "')", shadowOf(web).getLastLoadedUrl());

		// the page's reward link: the points rise, the list comes again with the task rewarded and named
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://taskreward/@4@%E5%9C%A8%E7%BA%BF%E6%94%B6%E5%90%AC%E4%B8%80%E6%AC%A1");
		Phone.await(() -> "在线收听一次".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(105, ListenTools.getCoPoint());
		assertEquals(2, state(web, 4));
		// a second time it is refused
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://taskreward/@4@%E5%9C%A8");
		Phone.await(() -> "领取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(105, ListenTools.getCoPoint());
	}

	/** The state of a task in the list handed to the page, -1 while none is. */
	private static int state(WebView web, int taskId) {
		// A null tag throws from toString, and bad or missing JSON throws JSONException; both fall
		// through to -1, as does a list without the task.
		try {
			JSONArray tasks = new JSONObject(new String(Base64.getDecoder().decode(web.getTag().toString()), StandardCharsets.UTF_8))
					.getJSONObject("content").getJSONArray("tasklist");
			for (int i = 0; i < tasks.length(); i++) {
				if (tasks.getJSONObject(i).getInt("taskid") == taskId) return tasks.getJSONObject(i).getInt("state");
			}
		} catch (NullPointerException | JSONException none) {
		}
		return -1;
	}

	/** Asks for the list again through the page's refresh link. */
	private static boolean reload(WebView web) {
		// Asks only when a reply is present, so a new refresh is sent only after the previous one
		// has been answered.
		if (web.getTag() != null) {
			web.setTag(null);
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://refresh");
		}
		return false;
	}
}
