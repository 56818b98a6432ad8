/*
 * Runs the app once under Robolectric against a ListenServer on the loopback address and prints
 * each screen it reaches. After the launcher activity is built, time is advanced until the splash
 * finishes. Then the activity the splash started and the current tab's intent are started in turn.
 * Each screen goes through start, which alternates settle and finishPages before print walks the
 * view tree, labelling views with name and condensing a web view's last URL with page.
 */
package com.FENNOTIA.listen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.media.net.NetConst;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/**
 * The start (README "Start"; not a test, the plain test run leaves it out): the app in its host
 * against the replacement server. It launches the manifest's launcher activity, lets the splash
 * timer open the home screen and prints what each screen shows: its visible texts and images, and
 * for a web page the data the app handed it (the names in it). The host's part: frames are drawn as
 * the clock moves, as on a phone, not at once whenever a view asks (the book city's marquee asks on
 * each layout); a web page that the app loads has finished loading when the host says so; the host's
 * TabHost keeps each tab's intent without starting it, so the current tab's screen is started here.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Takes each JSON string value of a bookname, typename, name or title field up to the next
	 * quote: {"bookname":"A","title":"B"} gives A, then B.
	 */
	private static final Pattern NAME = Pattern.compile("\"(?:bookname|typename|name|title)\":\"([^\"]*)\"");

	@Test
	public void start() throws Exception {
		// Set before any activity exists, so even the first layouts wait for settle to move the
		// clock.
		ShadowChoreographer.setPaused(true);
		ListenServer server = new ListenServer();
		// Set before the launcher activity is built, since the app's requests are made against
		// this prefix.
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		System.out.println("Replacement server: " + NetConst.url_prefix);
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Each settle moves the clock about one second; the loop waits for the splash to finish
		// itself.
		while (!splash.isFinishing()) {
			settle();
		}
		start(shadowOf(splash).getNextStartedActivity());
		System.out.println("Current tab: " + MainActivity.tabHost.getCurrentTabTag());
		// The tab spec's intent is read through the spec's own shadow.
		start(((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(MainActivity.tabHost).getCurrentTabSpec()))
				.getContentAsIntent());
		server.stop();
	}

	/** Starts the intent's activity, lets it load, and prints its screen. */
	private static Activity start(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Order matters: the first settle lets the screen start its loads, finishPages reports
		// them done, and the second settle runs what those callbacks post, such as a javascript:
		// call handing a page its data.
		settle();
		finishPages(activity.getWindow().getDecorView());
		settle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	/** Lets requests answer on their threads and the main looper run what they post, as time goes by. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of 50 ms real sleep and 50 ms of looper time give background threads and
		// posted tasks about a second each.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Each web view's page has loaded: its client hears so, as from a phone's WebView. */
	private static void finishPages(View v) {
		if (v instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) v);
			// A javascript: URL hands data to a page already loaded and is not a load of its own;
			// a view that loaded nothing is skipped, and a WebView's children are never visited.
			if (web.getLastLoadedUrl() != null && !web.getLastLoadedUrl().startsWith("javascript:")) {
				if (web.getWebChromeClient() != null) {
					web.getWebChromeClient().onProgressChanged((WebView) v, 100);
				}
				if (web.getWebViewClient() != null) {
					web.getWebViewClient().onPageFinished((WebView) v, web.getLastLoadedUrl());
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				finishPages(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void print(View v) {
		// on the screen (the host gives a web view no size of its own: its frame's place counts)
		if (!v.isShown() || !(v instanceof WebView ? (View) v.getParent() : v).getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = name(v);
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  [" + id + "] " + ((TextView) v).getText());
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			System.out.println("  [" + id + "] (image)");
		} else if (v instanceof WebView) {
			System.out.println("  [" + id + "] page " + page(shadowOf((WebView) v).getLastLoadedUrl()));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** The view's id, or its kind within the nearest parent that has one. */
	private static String name(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			// The top byte 0x7f marks the app's own resource ids, so framework ids and ids made at
			// run time are passed over: an unnamed TextView inside a layout with id row prints as
			// row/TextView.
			if (p.getId() > 0 && (p.getId() >>> 24) == 0x7f) {
				String id = v.getResources().getResourceEntryName(p.getId());
				return p == v ? id : id + "/" + v.getClass().getSimpleName();
			}
		}
		return v.getClass().getSimpleName();
	}

	/** A page load, or a call handing the page data: the function and the names in the data. */
	private static String page(String url) {
		Matcher call = Pattern.compile("javascript:(\\w+)\\('(.*)'\\)", Pattern.DOTALL).matcher(url == null ? "" : url);
		if (!call.matches()) {
			return url == null ? "(none)" : url;
		}
		String data = call.group(2);
		// Data not starting with a brace is tried as Base64 read as UTF-8; if decoding throws, the
		// raw text stays.
		if (!data.startsWith("{")) {
			try {
				data = new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException text) {
			}
		}
		Set<String> names = new LinkedHashSet<String>();
		for (Matcher m = NAME.matcher(data); m.find();) {
			names.add(m.group(1));
		}
		// Names keep their first-seen order without repeats, so
		// show('{"name":"A","title":"B","name":"A"}') gives "show: A, B"; with no names the whole
		// data is shown.
		return call.group(1) + ": " + (names.isEmpty() ? data : String.join(", ", names));
	}
}
