package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The task page: the task list goes to task.html, and taking a task's reward reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class MineTaskActivityTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theListIsShownAndARewardReloadsIt() throws Exception {
		server.reply = "{\"code\":0,\"content\":{\"copoint\":5}}";
		MineTaskActivity activity = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
		WebView web = activity.webView;
		ShadowWebView page = shadowOf(web);
		Phone.await(() -> web.getTag() != null);
		assertEquals("/service/tasklist?", server.target);
		assertEquals("file:///android_asset/web/welmeza/task.html", page.getLastLoadedUrl());
		assertEquals(Utility.encodeBase64(server.reply), web.getTag());

		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertEquals("javascript:tasklist('" + web.getTag() + "')", page.getLastLoadedUrl());

		// the page's reward link: the reward is asked for, then the list is loaded again and the task named
		page.getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://taskreward@7@%E7%AD%BE%E5%88%B0");
		Phone.await(() -> "签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("/service/tasklist?", server.target);
	}
}
