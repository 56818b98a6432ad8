package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/** The draw against the replacement server, signed in as its account (100 points): a draw, then the winners list. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
	@Test
	public void aDrawChangesThePointsAndListsTheWinner() throws Exception {
		// Port 0 lets the server pick a free port, and url_prefix points the app's requests at it.
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		// Saving the user id and QQ open id signs the app in as the server's account 10001.
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open10001");
		try {
			LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
			WebView web = lottery.webView;
			JSONObject reply = handed(web);
			// copoint is the account's points before any draw.
			assertEquals(100, reply.getInt("copoint"));
			JSONObject draw = reply.getJSONArray("modlelist").getJSONObject(0);

			// the page's draw link: the result shows, the points come back in the reply's header, the page is told
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://dodraw/@0@0@" + draw.getInt("drawid"));
			// String.valueOf turns the null text before any toast into "null", so the check cannot
			// throw while waiting.
			Phone.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜您抽中"));
			// The won prize's name is whatever follows the fixed prefix of the toast.
			String prize = ShadowToast.getTextOfLatestToast().substring("恭喜您抽中".length());
			JSONArray prizes = draw.getJSONArray("prizes");
			// won stays -1 unless a prize of this draw has the toasted name. If several match, the
			// last one's points count.
			int won = -1;
			for (int i = 0; i < prizes.length(); i++) if (prizes.getJSONObject(i).getString("name").equals(prize)) won = prizes.getJSONObject(i).getInt("points");
			assertTrue(won > 0);
			// The stored points must be 100 minus the cost plus the win, for example 100 - 20 + 50
			// = 130.
			assertEquals(100 - draw.getInt("cost") + won, ListenTools.getCoPoint());
			// The two zeros after "dodraw/@" in the link come back as the callback's two
			// arguments.
			assertEquals("javascript:dodraw('0','0')", shadowOf(web).getLastLoadedUrl());

			WinnersListActivity list = Robolectric.buildActivity(WinnersListActivity.class).setup().get();
			// The winners page gets its own reply, nested as content.winnerslist. Its first entry
			// is expected to be this draw.
			JSONObject winner = handed(list.webView).getJSONObject("content").getJSONArray("winnerslist").getJSONObject(0);
			assertEquals("listener", winner.getString("username"));
			assertEquals(prize, winner.getString("prize"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void openedOfflineThePageShowsTheLoadErrorAndAToastSaysWhy() {
		// Clearing the active network makes the activity see the phone as offline from its first
		// step.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WebView web = Robolectric.buildActivity(LotteryActivity.class).setup().get().webView;
		// The toast is already shown when setup returns.
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// The page is still loaded from the app's assets even offline.
		assertEquals("file:///android_asset/web/welmeza/draw.html", shadowOf(web).getLastLoadedUrl());
		// The shadow WebView never finishes a page by itself, so the client's onPageFinished is
		// called by hand. That call is what loads the error script.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals("javascript:loaderrhtmlWithMess('数据加载失败 ')", shadowOf(web).getLastLoadedUrl());
	}

	/** The reply handed to the page, once it is. */
	private static JSONObject handed(WebView web) throws Exception {
		// The tag stays null until the reply arrives; it is then base64 of the UTF-8 JSON text.
		Phone.await(() -> web.getTag() != null);
		return new JSONObject(new String(Base64.getDecoder().decode(web.getTag().toString()), StandardCharsets.UTF_8));
	}
}
