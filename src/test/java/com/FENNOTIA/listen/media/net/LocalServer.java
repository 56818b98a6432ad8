package com.FENNOTIA.listen.media.net;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 at a free port that NetConst.url_prefix points at. It
 * answers every request with the reply a test sets and keeps the requests.
 */
public class LocalServer {
	private final HttpServer server;
	/**
	 * Read when the object is built, before the constructor changes the prefix.
	 */
	private final String oldPrefix = NetConst.url_prefix;
	/**
	 * Set by the test thread and read on the server's handler thread.
	 */
	public volatile String reply = "";
	public volatile String method;
	public volatile String target;
	public volatile Headers headers;
	public volatile String body;
	/** Every request so far, as "target body". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public LocalServer() throws Exception {
		// A backlog of 0 lets HttpServer use the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			target = exchange.getRequestURI().toString();
			headers = exchange.getRequestHeaders();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The whole request body is read before the reply is sent.
			in.transferTo(buf);
			body = buf.toString(StandardCharsets.UTF_8);
			requests.add(target + " " + body);
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			// A length of 0 would tell HttpServer the reply is chunked, so an empty reply sends
			// -1, meaning no body.
			exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		NetConst.url_prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
	}

	/** Whether a request of the command came in whose target or body holds part. */
	public boolean sent(String command, String part) {
		// Matches by prefix, then looks for part anywhere in the path or body; for example,
		// sent("viporderupdate", "orderid=o5") finds "/service/viporderupdate?... orderid=o5".
		for (String request : requests)
			if (request.startsWith("/service/" + command) && request.contains(part))
				return true;
		return false;
	}

	public void stop() {
		server.stop(0);
		NetConst.url_prefix = oldPrefix;
	}
}
