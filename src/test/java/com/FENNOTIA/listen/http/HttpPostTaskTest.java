/*
 * Calls HttpPostTask.run directly on the test thread, so the listener has already been called by
 * the time run returns. The fields keep the last code or body received. An empty body and a server
 * that no longer listens both end in onFailure(-100), and onSuccess is never called.
 */
package com.FENNOTIA.listen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpPostTask's failures, as a login meets them (its success is in MineLoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {
	private String success;
	private Integer failure;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onFailure(int code) {
			failure = code;
		}

		@Override
		public void onSuccess(String response) {
			success = response;
		}
	};

	@Test
	public void emptyReplyAndUnreachableServerReportMinus100() throws Exception {
		// the replacement server never answers with an empty body: a server of the test's own does
		LocalServer server = new LocalServer();
		Bundle bundle = new Bundle();
		bundle.putString("key", "k");
		server.reply = "";
		new HttpPostTask(listener, "loginencrypt", bundle).run();
		assertEquals(Integer.valueOf(-100), failure);

		// Cleared so the next assertion sees only the callback from the stopped server.
		failure = null;
		server.stop();
		new HttpPostTask(listener, "loginencrypt", bundle).run();
		assertEquals(Integer.valueOf(-100), failure);
		assertNull(success);
	}
}
