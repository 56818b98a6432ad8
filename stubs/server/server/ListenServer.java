/*
 * Answers HTTP on a loopback port: start runs an accept thread that gives each connection its own
 * daemon thread, and serve reads one request, decodes its query, form or multipart parameters and
 * routes /files/ to file and /service/ to answer. The constructor reads the catalogue once; users,
 * orders, sign-ups, comments and uploads live only in memory and end with the process. The user
 * lookup from the userid header, the VIP expiry check, each command and the vip, virtualbalance,
 * copoint and curversion reply headers all run under the server's lock, so concurrent requests see
 * one consistent state.
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own server, which no machine here reaches (NetConst.url_prefix names
 * http://api.listen.example/service/). It answers the commands the app sends to
 * "http://127.0.0.1:PORT/service/" + name, computing each answer from the catalogue it ships
 * (stubs/server/catalogue.json, images in stubs/server/files/, a tone per chapter generated as WAV)
 * and from the state the requests build (users, collections, event sign-ups, comments, avatars, orders), kept in
 * memory. Billing answers unpaid. A plain socket server, not the JDK's HttpServer: that one
 * capitalises header names, and the app reads the reply headers vip, virtualbalance and copoint
 * by their exact lower-case names.
 *
 * Run alone: main(port); in tests: start(0) gives the bound port, stop() ends it. Paths and
 * data are read from stubs/server/ under the working directory (the project root).
 *
 * Requests: GET name?k=v&k2=v2& (raw, not URL-encoded, so '+' stays '+') or form POSTs; the user is
 * the "userid" header. Replies are mostly {code, info, content}; lists that a page gets whole are
 * paged the same way everywhere: {pageno, pagesize, totalCount, totalPage, curPageSize,
 * hasNextPage (0/1), nextPageNo} beside the list, whose key each command names.
 */
public final class ListenServer {
	/** The protocol's shared key for the "key" parameter: the server's copy of AesEncryptor.defaultKey. */
	static final String AES_KEY = "ListenServerKey1";
	static final File HOME = new File("stubs/server");
	private static final int NOT_LOGGED_IN = -4;

	private final Map<String, Object> cat;
	private final Map<Long, Map<String, Object>> books = new LinkedHashMap<Long, Map<String, Object>>();
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<Long, Set<Long>> signups = new HashMap<Long, Set<Long>>();
	/** Each book's comments, newest first: {userid, username, content, score, time}. */
	private final Map<Long, List<Object>> comments = new HashMap<Long, List<Object>>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final Random random = new Random();
	private long nextUserId = 10001, nextOrderId = 900001;
	private final List<Object> winners = new ArrayList<Object>();
	private ServerSocket socket;
	private Thread acceptor;

	/** One account; the collection maps a book id to the chapter count the user has seen. */
	static final class User {
		final long userid;
		final String password;
		String username, email, vip = "0", vipendtime = "", sex = "0", qq = "", headIcon = "", verifyCode = "";
		int virtualbalance, copoint, experience, vippoints;
		long mobile = -1, verifyMobile = -1;
		final Map<Long, Long> collection = new LinkedHashMap<Long, Long>();
		final Set<Long> bought = new HashSet<Long>(), tasksDone = new HashSet<Long>();
		final Set<String> signins = new HashSet<String>();
		/** VIP trial cards (a day each), the month the grade gift was taken, today's experience; the user's orders (a paid one with the points it took) and chapter purchases ({bookid, first, last, chapters, price, points, time, batch}). */
		int mouthcard, todayexp;
		String giftmonth = "", expday = "";
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>(), chapterbuys = new ArrayList<Map<String, Object>>();
		final Set<Long> tasksRewarded = new HashSet<Long>();
		int draws;

		User(long userid, String username, String password, String email) {
			this.userid = userid;
			this.username = username;
			this.password = password;
			this.email = email;
		}
	}

	/** One request: its command, parameters, the user of its userid header and its own base URL. */
	static final class Req {
		String method, cmd, base;
		Map<String, String> headers = new HashMap<String, String>(), params = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		User user;

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int dflt) {
			try {
				return Integer.parseInt(p(k).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public ListenServer() throws IOException {
		cat = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(HOME, "catalogue.json").toPath()), StandardCharsets.UTF_8));
		for (Map<String, Object> b : list(cat, "books")) books.put(n(b, "bookid"), b);
		for (Map<String, Object> u : list(cat, "users")) {
			User account = register(s(u, "username"), s(u, "password"), s(u, "email"));
			account.virtualbalance = (int) n(u, "virtualbalance");
			account.copoint = (int) n(u, "copoint");
		}
	}

	public static void main(String[] args) throws Exception {
		ListenServer server = new ListenServer();
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Replacement server: http://127.0.0.1:" + port + "/service/");
		server.acceptor.join();
	}

	/** Binds 127.0.0.1:port (0 picks a free port) and returns the bound port. */
	public synchronized int start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final ServerSocket ss = socket;
		acceptor = new Thread("ListenServer") {
			public void run() {
				try {
					while (true) {
						final Socket s = ss.accept();
						Thread t = new Thread("ListenServer request") {
							public void run() {
								serve(s);
							}
						};
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException closed) {
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return socket.getLocalPort();
	}

	/** Closes the port; on return, connections are refused (the accept thread has ended). */
	public synchronized void stop() {
		try {
			if (socket != null) socket.close();
			if (acceptor != null) acceptor.join(2000);
		} catch (IOException | InterruptedException e) {
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(Socket s) {
		try {
			s.setSoTimeout(20000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			if (line == null || line.split(" ").length < 2) return;
			Req r = new Req();
			r.method = line.split(" ")[0];
			String target = line.split(" ")[1];
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int c = line.indexOf(':');
				if (c > 0) r.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
			}
			byte[] body = new byte[Integer.parseInt(r.headers.getOrDefault("content-length", "0"))];
			for (int got = 0, k; got < body.length && (k = in.read(body, got, body.length - got)) > 0; got += k) ;
			int q = target.indexOf('?');
			String path = decode(q < 0 ? target : target.substring(0, q), false);
			if (q >= 0) params(r.params, target.substring(q + 1), false);
			String type = r.headers.getOrDefault("content-type", "");
			if (type.startsWith("multipart/form-data")) multipart(r, new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
			else if (body.length > 0) params(r.params, new String(body, StandardCharsets.UTF_8), true);
			r.base = "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + s.getLocalPort());
			if (path.startsWith("/files/")) {
				file(r, path.substring("/files/".length()), out);
			} else if (path.startsWith("/service/")) {
				r.cmd = path.substring("/service/".length());
				Object reply;
				Map<String, String> headers = new LinkedHashMap<String, String>();
				synchronized (this) {
					r.user = users.get(parseLong(r.headers.get("userid")));
					// VIP ends after its last day
					if (vip(r.user) && r.user.vipendtime.compareTo(LocalDate.now().toString()) < 0) r.user.vip = "0";
					reply = answer(r);
					headers.put("vip", r.user == null ? "0" : r.user.vip);
					headers.put("virtualbalance", "" + (r.user == null ? 0 : r.user.virtualbalance));
					headers.put("copoint", "" + (r.user == null ? 0 : r.user.copoint));
					headers.put("curversion", s(map(cat, "version"), "latest"));
				}
				byte[] bytes = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
				send(out, r, 200, "application/json; charset=utf-8", bytes, headers);
			} else {
				send(out, r, 404, "text/plain", "not found".getBytes(), Collections.<String, String>emptyMap());
			}
		} catch (Exception e) {
			System.out.println("ListenServer: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') b.write(c);
		if (c == -1 && b.size() == 0) return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
	}

	/** GET queries come raw from the app, so only %XX is decoded there; forms decode '+' too. */
	private static void params(Map<String, String> into, String text, boolean form) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int e = pair.indexOf('=');
			into.put(decode(e < 0 ? pair : pair.substring(0, e), form), e < 0 ? "" : decode(pair.substring(e + 1), form));
		}
	}

	/** multipart/form-data, the body as ISO-8859-1 text (one char a byte): file parts into files, others into params. */
	private static void multipart(Req r, String body, String boundary) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
			if (!name.find()) continue;
			byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, end).contains("filename=")) r.files.put(name.group(1), value);
			else r.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	private static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
		} catch (Exception malformed) {
			return s;
		}
	}

	private static void send(OutputStream out, Req r, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
		StringBuilder h = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 206 ? " Partial Content" : " Not Found") + "\r\n");
		h.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(body.length).append("\r\nConnection: close\r\n");
		for (Map.Entry<String, String> e : headers.entrySet()) h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	/** Images from stubs/server/files/, and audio/BOOKID/N.wav, a tone for chapter N; any method, with Range. */
	private void file(Req r, String name, OutputStream out) throws IOException {
		byte[] data = null;
		String type = "image/png";
		String[] audio = name.split("[/.]");
		if (audio.length == 4 && audio[0].equals("audio") && audio[3].equals("wav")) {
			Map<String, Object> b = books.get(parseLong(audio[1]));
			long n = parseLong(audio[2]);
			if (b != null && n >= 1 && n <= n(b, "episodenum")) data = wav(1 + (int) (n % 3), 220 + 20 * (int) n);
			type = "audio/wav";
		} else if (uploads.containsKey(name)) {
			data = uploads.get(name);
		} else if (name.matches("[\\w-]+\\.png") && new File(HOME, "files/" + name).isFile()) {
			data = Files.readAllBytes(new File(HOME, "files/" + name).toPath());
		}
		if (data == null) {
			send(out, r, 404, "text/plain", "not found".getBytes(), Collections.<String, String>emptyMap());
			return;
		}
		String range = r.headers.get("range");
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] se = range.substring(6).split("-", -1);
			int start = Math.min(Integer.parseInt(se[0]), data.length);
			int end = se[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1]), data.length - 1);
			byte[] part = java.util.Arrays.copyOfRange(data, start, Math.max(start, end + 1));
			send(out, r, 206, type, part, Collections.singletonMap("Content-Range", "bytes " + start + "-" + end + "/" + data.length));
		} else {
			send(out, r, 200, type, data, Collections.<String, String>emptyMap());
		}
	}

	/** 8 kHz, 8-bit mono PCM: 44 + 8000 * seconds bytes. */
	static byte[] wav(int seconds, int hz) {
		int n = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
		return b.array();
	}

	// ---------------------------------------------------------------- commands

	private Object answer(Req r) {
		switch (r.cmd) {
		// --- start and home

		// content{updatetime:long, oaslist:[ad]}; ad = {oas{id, type, url, picturepath, serialnum,
		// intro, title, bgmp3}, bookinfojson (type 0), updatetimestemp}. Type 0 url is a book id,
		// 1 a special id, 11 an event id.
		case "getsplashscreen":
			return ok(Json.obj("updatetime", map(cat, "ads").get("splashtime"), "oaslist", ads("splash", r)));
		// code 0 current, 1 optional, 2 forced, from the c_version header; content is JSON text {url}.
		case "checkupdate":
			return checkUpdate(r);
		// content:[{activityid, title, aginfo}]: running events with a gift the user has not joined.
		case "activitygiftinfo": {
			List<Object> gifts = new ArrayList<Object>();
			for (Map<String, Object> a : list(cat, "activities")) {
				if (!s(a, "gift").isEmpty() && running(a) && !joined(r.user, n(a, "activityid"))) {
					gifts.add(Json.obj("activityid", a.get("activityid"), "title", a.get("title"), "aginfo", a.get("gift")));
				}
			}
			return ok(gifts);
		}
		// content{bookslist:[book]}: three picks the user has not collected.
		case "getcollectrecommendbooks": {
			List<Object> picks = new ArrayList<Object>();
			for (Map<String, Object> b : select("excelent")) {
				if (picks.size() < 3 && (r.user == null || !r.user.collection.containsKey(n(b, "bookid")))) picks.add(book(b, r));
			}
			return ok(Json.obj("bookslist", picks));
		}
		// content:int, 1 while the user has a finished task whose reward waits.
		case "taskhint": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			int waiting = 0;
			for (Map<String, Object> t : list(cat, "tasks")) if (taskState(r.user, t) == 1) waiting = 1;
			return ok(waiting);
		}
		// content:int, 1 while the user has not signed in today.
		case "getSignCalendarHint":
			return r.user == null ? fail(NOT_LOGGED_IN, "未登录") : ok(r.user.signins.contains(LocalDate.now().toString()) ? 0 : 1);
		// content:"N", collected books with chapters the user has not seen.
		case "getHintForCollectionUpdate": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			int updated = 0;
			for (Long id : r.user.collection.keySet()) {
				if (unseen(r.user, id)) updated++;
			}
			return ok("" + updated);
		}
		// orderid: the user's order as held, read as VIPUser (Gson) and for virtualbalance/copoint: code 0 paid
		// (coin orders are paid when created), -1 订单未支付 (a money recharge: billing is never paid here).
		case "viporderupdate": {
			User u = r.user;
			Map<String, Object> o = order(u, r.p("orderid"));
			boolean paid = o != null && n(o, "orderstatus") == 1;
			Map<String, Object> m = paid ? fail(0, "支付成功") : fail(-1, o == null ? "订单不存在" : "订单未支付");
			// an unpaid order names no user: the app's resent-order check (VipInfoCallback) reads only the user
			m.putAll(Json.obj("orderid", r.p("orderid"), "timeStampID", r.p("timeStampID").isEmpty() ? r.p("timestampid") : r.p("timeStampID"),
					"orderstatus", o == null ? 0 : o.get("orderstatus"), "userid", u == null || !paid ? 0 : u.userid, "userName", u == null ? "" : u.username,
					"ordertype", o == null ? r.num("ordertype", 0) : o.get("ordertype"), "payments", o == null ? 0 : o.get("payments"),
					"vip", u == null ? 0 : Integer.parseInt(u.vip), "vipendtime", u == null ? "" : u.vipendtime, "virtualMoney", u == null ? 0 : u.virtualbalance,
					"virtualbalance", u == null ? 0 : u.virtualbalance, "copoint", u == null ? 0 : u.copoint,
					"bookid", o == null ? 0 : o.get("bookid"), "chapterid", o == null ? 0 : o.get("chapterid")));
			return m;
		}
		// The user JSON itself (no envelope), for the userid parameter.
		case "updateuserinfo": {
			User u = users.get(parseLong(r.p("userid")));
			return u == null ? fail(NOT_LOGGED_IN, "未登录") : user(u);
		}
		// key=AES{username, password}: code 3 with content = user JSON as text; -13 unknown name, -14 wrong password.
		case "loginencrypt": {
			Map<String, Object> k = key(r);
			if (k == null) return fail(-1, "参数错误");
			for (User u : users.values()) {
				if (u.username.equals(s(k, "username"))) {
					if (!u.password.equals(s(k, "password"))) return fail(-14, "密码错误");
					Map<String, Object> m = fail(3, "登录成功");
					m.put("content", Json.write(user(u)));
					return m;
				}
			}
			return fail(-13, "用户不存在");
		}
		// key=AES{username, password, email}: code 2 registered, -5 name taken, -8 e-mail taken.
		case "userregistencrypt": {
			Map<String, Object> k = key(r);
			if (k == null || s(k, "username").isEmpty() || s(k, "password").isEmpty()) return fail(-1, "参数错误");
			for (User u : users.values()) {
				if (u.username.equals(s(k, "username"))) return fail(-5, "该昵称已被注册");
				if (!s(k, "email").isEmpty() && u.email.equals(s(k, "email"))) return fail(-8, "该邮箱已被注册");
			}
			register(s(k, "username"), s(k, "password"), s(k, "email"));
			return fail(2, "注册成功");
		}
		// content{lstCollectionItemData:[book], hasNextPage, ...paging}; empty pageno/pagesize: 1/20. A book
		// with chapters the user has not seen has finished 3 (the shelf's update mark).
		case "getCollection": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			List<Object> mine = new ArrayList<Object>();
			for (Long id : r.user.collection.keySet()) {
				Map<String, Object> b = book(books.get(id), r);
				if (unseen(r.user, id)) b.put("finished", 3);
				mine.add(b);
			}
			if (r.p("pagesize").isEmpty()) r.params.put("pagesize", "" + Math.max(1, mine.size())); // the shelf asks for all
			return ok(page(new LinkedHashMap<String, Object>(), "lstCollectionItemData", mine, r));
		}
		// collections="BOOKID,EPISODES SEEN[;...]"; content: a message.
		case "addCollection": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			for (String item : r.p("collections").split(";")) {
				String[] idAndSeen = item.split(",");
				Map<String, Object> b = books.get(parseLong(idAndSeen[0]));
				if (b == null) return fail(-1, "书籍不存在");
				long seen = idAndSeen.length > 1 ? parseLong(idAndSeen[1]) : -1;
				r.user.collection.put(n(b, "bookid"), seen < 0 ? n(b, "episodenum") : seen);
			}
			return ok("收藏成功");
		}
		// delCollection="ID,ID,"; content: a message.
		case "deleteCollection":
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			for (String id : r.p("delCollection").split(",")) r.user.collection.remove(parseLong(id));
			return ok("取消收藏成功");
		// bookId: the user has now seen the book's chapters.
		case "updateCollectionBookState": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			Long id = parseLong(r.p("bookId"));
			if (r.user.collection.containsKey(id)) r.user.collection.put(id, n(books.get(id), "episodenum"));
			return ok("ok");
		}
		// content: JSON text {content:[book + behaviortype (5 whole book, 8 chapters), bookprice (all paid for it, coins and
		// points), exchangebalancenum (the points), buytime (the last purchase)]} of the books the user paid for.
		case "payforsinglebooksrecord": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			Map<Long, Map<String, Object>> paid = new LinkedHashMap<Long, Map<String, Object>>();
			for (Map<String, Object> o : r.user.orders) {
				long type = n(o, "ordertype"), id = n(o, "bookid");
				if (n(o, "orderstatus") != 1 || (type != 5 && type != 8 && type != 16)) continue;
				Map<String, Object> b = paid.get(id);
				if (b == null) {
					paid.put(id, b = book(books.get(id), r));
					b.put("behaviortype", r.user.bought.contains(id) ? 5 : 8);
					b.put("bookprice", 0L);
					b.put("exchangebalancenum", 0L);
				}
				b.put("bookprice", n(b, "bookprice") + n(o, "payments"));
				b.put("exchangebalancenum", n(b, "exchangebalancenum") + n(o, "points"));
				b.put("buytime", s(o, "starttime").replace('/', '-'));
			}
			return ok(Json.write(Json.obj("content", new ArrayList<Object>(paid.values()))));
		}

		// --- the book city; the Java hands most of these whole to a page

		// recommend.html: content{oaslist:[ad] (the banner, as getsplashscreen), horninfo{hornlist:[ad]}
		// (marquee: oas.intro), recommendlist:[{id, name, booklist:[book]}], operatelist:[{typeid, name,
		// dataType}] (operationList / toMemberFreeListener), columnlist:[{opId, name, intro, picturepath}]
		// (exclusiveColumnListener), typelist:[category], activitylist:[{activityid, title, intro}]}.
		case "getrecommendjson": {
			List<Object> sections = new ArrayList<Object>();
			for (Map<String, Object> sec : list(cat, "recommend")) {
				List<Map<String, Object>> l = select(s(sec, "rule"));
				sections.add(Json.obj("id", sec.get("id"), "name", sec.get("name"), "booklist", books(l.subList(0, Math.min(6, l.size())), r)));
			}
			List<Object> operates = new ArrayList<Object>(), columns = new ArrayList<Object>(), acts = new ArrayList<Object>();
			for (Map<String, Object> o : list(cat, "operates")) operates.add(Json.obj("typeid", o.get("typeid"), "name", o.get("name"), "dataType", o.containsKey("dataType") ? o.get("dataType") : ""));
			for (Map<String, Object> c : list(cat, "columns")) columns.add(Json.obj("opId", c.get("opId"), "name", c.get("name"), "intro", c.get("intro"), "picturepath", r.base + "/files/" + s(c, "picture")));
			for (Map<String, Object> a : list(cat, "activities")) acts.add(Json.obj("activityid", a.get("activityid"), "title", a.get("title"), "intro", a.get("intro")));
			return ok(Json.obj("oaslist", ads("banner", r), "horninfo", Json.obj("hornlist", ads("horn", r)), "recommendlist", sections,
					"operatelist", operates, "columnlist", columns, "typelist", categories(r), "activitylist", acts));
		}
		// ranking.html: content{ranklist:[{rid, name, intro, booklist:[top 3 books]}], ...paging}.
		case "getrank": {
			List<Object> ranks = new ArrayList<Object>();
			for (Map<String, Object> k : list(cat, "ranks")) {
				List<Map<String, Object>> l = select(s(k, "rule"));
				ranks.add(Json.obj("rid", k.get("rid"), "name", k.get("name"), "intro", k.get("intro"), "booklist", books(l.subList(0, Math.min(3, l.size())), r)));
			}
			return ok(page(new LinkedHashMap<String, Object>(), "ranklist", ranks, r));
		}
		// rankinfo.html (rid): content{rid, name, intro, booklist:[book], ...paging}.
		case "getrankinfo": {
			Map<String, Object> k = find("ranks", "rid", r.p("rid"));
			if (k == null) return fail(-1, "排行榜不存在");
			return ok(page(Json.obj("rid", k.get("rid"), "name", k.get("name"), "intro", k.get("intro")), "booklist", books(select(s(k, "rule")), r), r));
		}
		// special.html: content{speciallist:[{bannerid, title, intro, picturepath, bookcount}], ...paging}.
		case "getspecial": {
			List<Object> specials = new ArrayList<Object>();
			for (Map<String, Object> sp : list(cat, "specials")) {
				specials.add(Json.obj("bannerid", sp.get("bannerid"), "title", sp.get("title"), "intro", sp.get("intro"),
						"picturepath", r.base + "/files/" + s(sp, "picture"), "bookcount", listed(sp).size()));
			}
			return ok(page(new LinkedHashMap<String, Object>(), "speciallist", specials, r));
		}
		// specialinfo.html (bannerid): content{bannerid, title, intro, picturepath, booklist:[book], ...paging}.
		case "getspecialinfo": {
			Map<String, Object> sp = find("specials", "bannerid", r.p("bannerid"));
			if (sp == null) return fail(-1, "专题不存在");
			return ok(page(Json.obj("bannerid", sp.get("bannerid"), "title", sp.get("title"), "intro", sp.get("intro"),
					"picturepath", r.base + "/files/" + s(sp, "picture")), "booklist", books(listed(sp), r), r));
		}
		// classify.html: content{typelist:[{typeid, typename, amount, index, picturepath}]}.
		case "getclassify":
			return ok(Json.obj("typelist", categories(r)));
		// classifyinfo.html (typeid): content{typeid, typename, booklist:[book], ...paging}.
		case "getclassifyinfo": {
			Map<String, Object> c = find("categories", "typeid", r.p("typeid"));
			if (c == null) return fail(-1, "分类不存在");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : select("hits")) if (n(b, "typeid") == n(c, "typeid")) l.add(b);
			return ok(page(Json.obj("typeid", c.get("typeid"), "typename", c.get("typename")), "booklist", books(l, r), r));
		}
		// classifyinfo.html at level 9 and tempBookList.html (typeid): content{typeid, name, booklist:[book], ...paging}.
		case "getOperateBookList": {
			Map<String, Object> o = find("operates", "typeid", r.p("typeid"));
			if (o == null) return fail(-1, "栏目不存在");
			return ok(page(Json.obj("typeid", o.get("typeid"), "name", o.get("name")), "booklist", books(listed(o), r), r));
		}
		// tempBookList.html with dataType 9 (typeid): the books a VIP hears free, same shape.
		case "getMemberFreeBookList":
			return ok(page(Json.obj("typeid", r.p("typeid"), "name", "会员免费"), "booklist", books(select("vipfree"), r), r));
		// templateExclusiveColumn.html, POST opId; handed over as text, not Base64:
		// content{opId, name, intro, picturepath, booklist:[book]}.
		case "sendOperateExclusiveColumn": {
			Map<String, Object> c = find("columns", "opId", r.p("opId"));
			if (c == null) return fail(-1, "栏目不存在");
			return ok(Json.obj("opId", c.get("opId"), "name", c.get("name"), "intro", c.get("intro"),
					"picturepath", r.base + "/files/" + s(c, "picture"), "booklist", books(listed(c), r)));
		}
		// activityinfo.html, POST activityid; handed over as text: content{activityid, title, intro, rule, gift,
		// starttime, endtime, picturepath, running (0/1), applied (0/1), applycount, booklist:[book]}.
		case "getactivityinfo_new": {
			Map<String, Object> a = find("activities", "activityid", r.p("activityid"));
			if (a == null) return fail(-1, "活动不存在");
			Map<String, Object> m = activity(a, r);
			m.put("booklist", books(listed(a), r));
			return ok(m);
		}
		// The events list: content{activitylist:[activity as above, without booklist], ...paging}.
		case "getactivitymenulist": {
			List<Object> acts = new ArrayList<Object>();
			for (Map<String, Object> a : list(cat, "activities")) acts.add(activity(a, r));
			return ok(page(new LinkedHashMap<String, Object>(), "activitylist", acts, r));
		}
		// POST amid (event id): code 0 joined, -1 not logged in or ended, -2 joined before.
		case "applyactivity": {
			Map<String, Object> a = find("activities", "activityid", r.p("amid"));
			if (r.user == null) return fail(-1, "请先登录");
			if (a == null || !running(a)) return fail(-1, "活动不存在或已结束");
			if (!signups(n(a, "activityid")).add(r.user.userid)) return fail(-2, "您已报名");
			return fail(0, "报名成功");
		}
		// backinfo (the recommend page's feedback); the app ignores the answer.
		case "feedback2":
			return fail(0, "感谢您的反馈");
		// key=AES{qqnumber, mobile, backinfo}: code 0, or -1 without text.
		case "feedback": {
			Map<String, Object> k = key(r);
			if (k == null || s(k, "backinfo").trim().isEmpty()) return fail(-1, "反馈内容不能为空");
			return fail(0, "感谢您的反馈");
		}
		// search.html: content{hotwords:[word], booklist:[book] (the six most heard), speciallist:[{bannerid, title}]}.
		case "getsearchinfo": {
			List<Object> specials = new ArrayList<Object>();
			for (Map<String, Object> sp : list(cat, "specials")) specials.add(Json.obj("bannerid", sp.get("bannerid"), "title", sp.get("title")));
			return ok(Json.obj("hotwords", cat.get("hotwords"), "booklist", books(select("hits").subList(0, 6), r), "speciallist", specials));
		}
		// key=AES{pageno, pagesize, resourcename}: content{booklist:[book], ...paging}; matches book name,
		// author, narrator or category.
		case "clicksearchbutton": {
			Map<String, Object> k = key(r);
			if (k == null) return fail(-1, "参数错误");
			String word = s(k, "resourcename").trim();
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : select("hits")) {
				String text = s(b, "bookname") + " " + s(b, "author") + " " + s(b, "broadcaster") + " " + typename(b);
				if (!word.isEmpty() && text.contains(word)) hits.add(b);
			}
			r.params.put("pageno", s(k, "pageno"));
			r.params.put("pagesize", s(k, "pagesize"));
			return ok(page(new LinkedHashMap<String, Object>(), "booklist", books(hits, r), r));
		}

		// --- the book page basics

		// bookinfo.html: content{bookinfo:book, uservip:int, paystatus:int (0 free, 1 unpaid, 2 paid),
		// authorbooks:[book] (the author's other books)}.
		case "getbookinfo": {
			Map<String, Object> b = books.get(parseLong(r.p("bookid")));
			if (b == null) return fail(-1, "书籍不存在");
			List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : select("hits")) if (o != b && s(o, "author").equals(s(b, "author"))) others.add(o);
			return ok(Json.obj("bookinfo", book(b, r), "uservip", r.user == null ? 0 : Integer.parseInt(r.user.vip), "paystatus", paystatus(b, r.user),
					"authorbooks", books(others, r)));
		}
		// bookid, pageNo, pageSize: {content:[chapter], totalCount, curPageSize, paystatus, ...paging}, no code
		// (code with info is the error form). pageNo=N&pageSize=1 is chapter N.
		case "bookchapterlist":
		case "bookchapterlistinc": {
			Map<String, Object> b = books.get(parseLong(r.p("bookid")));
			if (b == null) return fail(-1, "书籍不存在");
			List<Object> chapters = new ArrayList<Object>();
			for (int i = 1; i <= n(b, "episodenum"); i++) chapters.add(chapter(b, i, r));
			if (r.cmd.equals("bookchapterlistinc")) {
				// firstresult (from 0) and maxresult (a count) instead of pages
				int first = Math.max(0, Math.min(r.num("firstresult", 0), chapters.size()));
				chapters = chapters.subList(first, Math.min(chapters.size(), first + Math.max(0, r.num("maxresult", 50))));
				return Json.obj("content", chapters, "totalCount", n(b, "episodenum"), "curPageSize", chapters.size(), "paystatus", paystatus(b, r.user));
			}
			r.params.put("pageno", r.p("pageNo"));
			r.params.put("pagesize", r.p("pageSize"));
			Map<String, Object> m = page(new LinkedHashMap<String, Object>(), "content", chapters, r);
			m.put("paystatus", paystatus(b, r.user));
			return m;
		}

		// --- search, book page, comments, bookshelf

		// bookid, pageno, pagesize (empty: all): content is JSON text {content:[{chapternum, isbatchcode (0 alone,
		// 1 batch), chaptername, chaptermax, virtualchapterprice (coins), buytime, isbatch (its name), exchangebalancenum (points),
		// fchapter}], ...paging}: a row per chapter of the book the user bought.
		case "payforsingleandbatchchaptersrecord": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			Map<String, Object> b = books.get(parseLong(r.p("bookid")));
			if (b == null) return fail(-1, "书籍不存在");
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> c : r.user.chapterbuys) {
				List<?> bought = (List<?>) c.get("chapters");
				for (Object i : n(c, "bookid") == n(b, "bookid") ? bought : Collections.emptyList()) {
					rows.add(Json.obj("chaptername", s(b, "bookname") + " 第" + i + "集", "chapternum", "" + i, "fchapter", c.get("first"),
							"chaptermax", c.get("last"), "virtualchapterprice", "" + (n(c, "price") - n(c, "points")) / bought.size(),
							"exchangebalancenum", n(c, "points") / bought.size(), "buytime", c.get("time"), "isbatch", n(c, "batch") == 1 ? "批量购买" : "单章购买",
							"isbatchcode", c.get("batch")));
				}
			}
			if (r.p("pagesize").isEmpty()) r.params.put("pagesize", "" + rows.size());
			return ok(Json.write(page(new LinkedHashMap<String, Object>(), "content", rows, r)));
		}
		// commentinfo.html, bookid, pageno, pagesize: content{commentlist:[{userid, username, content, score (1-5),
		// time}], ...paging}, newest first.
		case "seecommentinfos": {
			long id = parseLong(r.p("bookid"));
			if (!books.containsKey(id)) return fail(-1, "书籍不存在");
			return ok(page(new LinkedHashMap<String, Object>(), "commentlist", comments(id), r));
		}
		// POST commcontent, commscore (1-5), bookid: code 0 posted, -4 not logged in, -1 no book, text or score.
		case "addcommentinfos": {
			long id = parseLong(r.p("bookid"));
			int score = r.num("commscore", 0);
			if (r.user == null) return fail(NOT_LOGGED_IN, "请先登录");
			if (!books.containsKey(id)) return fail(-1, "书籍不存在");
			if (r.p("commcontent").trim().isEmpty() || score < 1 || score > 5) return fail(-1, "请填写评论并评分");
			comments(id).add(0, Json.obj("userid", r.user.userid, "username", r.user.username, "content", r.p("commcontent").trim(),
					"score", score, "time", now()));
			return fail(0, "评论成功");
		}

		// --- account

		// username = Base64 of the e-mail (or the name): code 1 with info = the e-mail the reset link goes to
		// (a console line here: no mail is sent), -1 unknown user, -6 no e-mail bound.
		case "userrecall": {
			String name = new String(Base64.getMimeDecoder().decode(r.p("username")), StandardCharsets.UTF_8).trim();
			for (User u : users.values()) {
				if (u.username.equals(name) || u.email.equalsIgnoreCase(name)) {
					if (u.email.isEmpty()) return fail(-6, "未绑定邮箱");
					System.out.println("ListenServer: password reset link for " + u.username + " sent to " + u.email);
					return fail(1, u.email);
				}
			}
			return fail(-1, "用户不存在");
		}
		// key=AES{sex, contactNameLogin, passPortEmail, passPortQQ}: code 7 with content{userid, contactNameLogin,
		// passPortEmail, passPortQQ, sex}; -5 name taken, -8 e-mail taken.
		case "updatePerson": {
			Map<String, Object> k = key(r);
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (k == null || s(k, "contactNameLogin").trim().isEmpty()) return fail(-1, "参数错误");
			for (User u : users.values()) {
				if (u != r.user && u.username.equals(s(k, "contactNameLogin"))) return fail(-5, "该昵称已被注册");
				if (u != r.user && !s(k, "passPortEmail").isEmpty() && u.email.equals(s(k, "passPortEmail"))) return fail(-8, "该邮箱已被注册");
			}
			r.user.username = s(k, "contactNameLogin");
			r.user.email = s(k, "passPortEmail");
			r.user.qq = s(k, "passPortQQ");
			r.user.sex = s(k, "sex");
			Map<String, Object> m = fail(7, "更新成功");
			m.put("content", Json.obj("userid", "" + r.user.userid, "contactNameLogin", r.user.username, "passPortEmail", r.user.email,
					"passPortQQ", r.user.qq, "sex", r.user.sex));
			return m;
		}
		// multipart, part img: code 7 with content = the URL the image is served at, the user's headIcon from now on.
		case "uploadImg": {
			byte[] img = r.files.get("img");
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (img == null || img.length == 0) return fail(-1, "没有图片");
			String name = "head" + r.user.userid + "-" + (uploads.size() + 1) + ".png";
			uploads.put(name, img);
			r.user.headIcon = r.base + "/files/" + name;
			Map<String, Object> m = fail(7, "上传成功");
			m.put("content", r.user.headIcon);
			return m;
		}
		// mobile: code 0, the code for this user and mobile printed on the console (no SMS is sent).
		case "getverifycode": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (!r.p("mobile").trim().matches("1\\d{10}")) return fail(-1, "手机号码有误");
			r.user.verifyMobile = parseLong(r.p("mobile"));
			r.user.verifyCode = String.format("%06d", random.nextInt(1000000));
			System.out.println("ListenServer: verify code for " + r.user.username + " at " + r.p("mobile") + ": " + r.user.verifyCode);
			return fail(0, "验证码已发送");
		}
		// headIcon (the picture of a QQ or Weibo account): the user's head icon from now on; code 0.
		case "getUserHeadIcon":
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			r.user.headIcon = r.p("headIcon");
			return fail(0, "");
		// code: code 0 binds the mobile the code was sent for; -1 a wrong code.
		case "bindmobile": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (r.user.verifyCode.isEmpty() || !r.user.verifyCode.equals(r.p("code").trim())) return fail(-1, "验证码错误");
			r.user.mobile = r.user.verifyMobile;
			r.user.verifyCode = "";
			return fail(0, "绑定成功");
		}

		// --- settings

		// apprecommend.html: content{applist:[{appid, name, intro, url}]}, url the app's download address on this server.
		case "getsapprecommend": {
			List<Object> apps = new ArrayList<Object>();
			for (Map<String, Object> a : list(cat, "apps")) {
				apps.add(Json.obj("appid", a.get("appid"), "name", a.get("name"), "intro", a.get("intro"), "url", r.base + "/files/" + s(a, "apk")));
			}
			return ok(Json.obj("applist", apps));
		}

		// --- wallet, VIP, levels, gifts, buying. Prices are coins unless named fen or yuan. A coin order is
		// paid from the user's balance when it is created; a money recharge (type 4) stays unpaid.

		// A bare array of the coin packs: [{virtualId, virtualprice (fen), virtualnum, virtualgivenum}].
		case "getvirtualprice":
			return cat.get("coinprices");
		// A bare array of the VIP offers: [{monthnum, monthprice (fen), virtualprice, discountprice (coins paid)}].
		case "vipprice":
			return cat.get("vipprices");
		// ordertype 4 (virtualId, caneltype), 5 (bookid), 6 (vipday), 8 (bookid, chapterindex), 16 (bookid,
		// startindex, endindex as chapterbuyorder offered); iscp=1 pays with points first. Types 4 and 6:
		// {code 0, orderid, timeStampID, backurl}; 5, 8, 16: content = JSON text {orderid, timeStampID};
		// -1 when there is nothing to buy or the balance does not cover the price.
		case "alipayRecharge":
			return createOrder(r);
		// The WeChat top-up (virtualid, total_fee, caneltype 2): a money order kept unpaid as alipayRecharge's type 4;
		// content{prepayid (the order id), partnerid, noncestr, timestamp (s), strpackage, sign} for the WeChat stand-in.
		case "virtualrecharge": {
			r.params.put("ordertype", "4");
			r.params.put("virtualId", r.p("virtualid"));
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) createOrder(r);
			if (n(m, "code") != 0) return m;
			String nonce = Long.toHexString(random.nextLong());
			// sign is the hex String.hashCode of order id plus nonce, made with no merchant key,
			// so it is not a WeChat Pay signature; the WeChat stub's sendReq never reads it.
			return ok(Json.obj("prepayid", m.get("orderid"), "partnerid", "listen", "noncestr", nonce, "timestamp", n(m, "timeStampID") / 1000,
					"strpackage", "Sign=WXPay", "sign", Integer.toHexString((m.get("orderid") + nonce).hashCode())));
		}
		// orderid, timestampid, orderstatus=2: the billing stand-in did not pay; the order is marked failed (2).
		case "payFailureCallback": {
			Map<String, Object> o = order(r.user, r.p("orderid"));
			if (o == null || n(o, "orderstatus") == 1) return fail(-1, "订单不存在");
			o.put("orderstatus", 2);
			return fail(0, "");
		}
		// type 0 all, 1 paid money recharges (pageno, pagesize), newest first:
		// content:[{orderid, caneltype, starttime, payments (fen), orderstatus (0 unpaid, 1 paid, 2 failed), virtualnum}].
		case "payrecode": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : r.user.orders) {
				if (n(o, "ordertype") == 4 && (r.num("type", 0) == 0 || n(o, "orderstatus") == 1)) {
					l.add(0, Json.obj("orderid", o.get("orderid"), "caneltype", o.get("caneltype"), "starttime", o.get("starttime"),
							"payments", o.get("payments"), "orderstatus", o.get("orderstatus"), "virtualnum", o.get("virtualnum")));
				}
			}
			return page(fail(0, ""), "content", l, r);
		}
		// bookid, chapterindex (empty: the first paid chapter): content{serialdiscountslist:[ChapterCountModel fields,
		// batchAllMoney = the coins to pay]}, the catalogue's "batches" over the chapters the user has not bought; -16 none.
		case "chapterbuyorder": {
			Map<String, Object> b = books.get(parseLong(r.p("bookid")));
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			List<Map<String, Object>> l = b == null ? new ArrayList<Map<String, Object>>() : offers(b, r.user, r.num("chapterindex", 1));
			return l.isEmpty() ? fail(-16, "暂无可购买章节") : ok(Json.obj("serialdiscountslist", l));
		}
		// resType 0 experience grades, 1 VIP grades (by vippoints), 2 VIP privileges: content{usergrade, gradeName,
		// todayexp, allexp, nowandnextgrade (next grade's threshold), nextgrade, nextgradename, payment (1 not VIP),
		// gradePrivilege:[{privilegeName, privilegeInfo, isshowbutton (0 the month's gift to take, 1 taken, -1 none)}]}.
		case "getuservipgrade": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			boolean vipGrades = r.num("resType", 0) > 0;
			List<Map<String, Object>> grades = list(cat, vipGrades ? "vipgrades" : "grades");
			Map<String, Object> g = grade(grades, vipGrades ? r.user.vippoints : r.user.experience), next = g;
			List<Object> privileges = new ArrayList<Object>();
			for (Map<String, Object> x : grades) {
				if (next == g && n(x, "grade") > n(g, "grade")) next = x;
				if (n(x, "grade") > n(g, "grade")) continue;
				int button = vipGrades || x != g ? -1 : r.user.giftmonth.equals(YearMonth.now().toString()) ? 1 : 0;
				privileges.add(Json.obj("privilegeName", x.get("name"), "privilegeInfo", x.get("privilege"), "isshowbutton", button));
			}
			return ok(Json.obj("usergrade", g.get("grade"), "gradeName", g.get("name"), "todayexp", "" + (r.user.expday.equals(LocalDate.now().toString()) ? r.user.todayexp : 0),
					"allexp", vipGrades ? r.user.vippoints : r.user.experience, "nowandnextgrade", next.get("exp"), "nextgrade", "" + next.get("grade"),
					"nextgradename", next.get("name"), "payment", vip(r.user) ? 0 : 1, "gradePrivilege", privileges));
		}
		// The monthly gift of the user's experience grade (its copoint and trial cards), once a month:
		// content{usergiftlist:[{giftType (0 points, 2 trial cards), giftinfo}]}; -1 taken this month.
		case "getusergift": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (r.user.giftmonth.equals(YearMonth.now().toString())) return fail(-1, "本月礼包已领取");
			r.user.giftmonth = YearMonth.now().toString();
			return ok(Json.obj("usergiftlist", gift(r.user, grade(list(cat, "grades"), r.user.experience))));
		}
		// Uses the user's trial cards: VIP for a day each. code 0, or -1 without cards.
		case "usegift":
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (r.user.mouthcard <= 0) return fail(-1, "没有包月体验卡");
			extendVip(r.user, r.user.mouthcard);
			r.user.mouthcard = 0;
			return fail(0, "开通成功");
		// retday (a missed day of this month: "d" or "yyyy-MM-dd"; "0" none), orderid (the recharge before it): signs
		// that day, paid in coins (catalogue "retroactive" price) from the balance: content{isretroactive (1 signed,
		// 2 none asked), addretroactivexperience, addsignexperience, userupgradelist:[{giftType, giftinfo}], upgradelevel};
		// -1 when the day cannot be signed or the coins do not cover it.
		case "retroactive": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			Map<String, Object> rule = map(cat, "retroactive");
			String day = r.p("retday").trim();
			LocalDate today = LocalDate.now(), d;
			try {
				d = day.contains("-") ? LocalDate.parse(day) : day.isEmpty() || day.equals("0") ? null : today.withDayOfMonth(Integer.parseInt(day));
			} catch (RuntimeException e) {
				return fail(-1, "该日不能补签");
			}
			List<Object> ups = new ArrayList<Object>();
			if (d != null) {
				if (!d.isBefore(today) || d.getMonthValue() != today.getMonthValue() || d.getYear() != today.getYear()
						|| r.user.signins.contains(d.toString())) return fail(-1, "该日不能补签");
				if (pay(r.user, (int) n(rule, "price"), false) < 0) return fail(-1, "听币余额不足");
				r.user.signins.add(d.toString());
				ups = gain(r.user, (int) n(rule, "experience"));
			}
			return ok(Json.obj("isretroactive", d == null ? 2 : 1, "addretroactivexperience", d == null ? 0 : n(rule, "experience"), "addsignexperience", 0,
					"userupgradelist", ups, "upgradelevel", "" + level(r.user.experience)));
		}

		// --- sign-in, tasks, lottery

		// sign.html: {code, isfull (1 once the user signed in on signin.fulldays days this month and left no
		// mobile: the app asks for one), content{today, signed:[day of month], signedtoday (0/1), signcount,
		// missed:["yyyy-MM-dd", the unsigned days of this month before today: a retroactive sign-in's retday],
		// signexperience, experience, level, copoint, activitylist:[{activityid, title}], bannerlist:[{bannerid, title}]}}.
		case "getSignCalendar": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			LocalDate today = LocalDate.now();
			List<Object> signed = new ArrayList<Object>(), missed = new ArrayList<Object>(), acts = new ArrayList<Object>(), banners = new ArrayList<Object>();
			for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
				if (r.user.signins.contains(d.toString())) signed.add(d.getDayOfMonth());
				else if (d.isBefore(today)) missed.add(d.toString());
			}
			for (Map<String, Object> a : list(cat, "activities")) if (running(a)) acts.add(Json.obj("activityid", a.get("activityid"), "title", a.get("title")));
			for (Map<String, Object> sp : list(cat, "specials")) banners.add(Json.obj("bannerid", sp.get("bannerid"), "title", sp.get("title")));
			Map<String, Object> m = ok(Json.obj("today", today.toString(), "signed", signed, "signedtoday", r.user.signins.contains(today.toString()) ? 1 : 0,
					"signcount", signed.size(), "missed", missed, "signexperience", map(cat, "signin").get("experience"), "experience", r.user.experience,
					"level", level(r.user.experience), "copoint", r.user.copoint, "activitylist", acts, "bannerlist", banners));
			m.put("isfull", signed.size() >= n(map(cat, "signin"), "fulldays") && r.user.mobile < 0 ? 1 : 0);
			return m;
		}
		// Signs today in: content{addsignexperience, experience, and on a new level upgradelevel and
		// userupgradelist:[{giftType 0, giftinfo: points}]}; -2 when today is signed already.
		case "signMessage": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (!r.user.signins.add(LocalDate.now().toString())) return fail(-2, "今天已经签到过了");
			int add = (int) n(map(cat, "signin"), "experience");
			Map<String, Object> c = gainExperience(r.user, add);
			c.put("addsignexperience", add);
			return ok(c);
		}
		// mobile (11 digits), qqnumber: the contact for the full month's prize; code 0, or -1 with info.
		case "saveusermobile":
			if (r.user == null) return fail(NOT_LOGGED_IN, "请先登录");
			if (!r.p("mobile").matches("1\\d{10}")) return fail(-1, "请输入正确的手机号码");
			r.user.mobile = Long.parseLong(r.p("mobile"));
			r.user.qq = r.p("qqnumber");
			return fail(0, "提交成功");
		// task.html: content{tasklist:[{taskid, name, copoint, state: 0 to do, 1 finished (reward waits), 2 rewarded}], copoint}.
		case "tasklist": {
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> t : list(cat, "tasks")) {
				l.add(Json.obj("taskid", t.get("taskid"), "name", t.get("name"), "copoint", t.get("copoint"), "state", taskState(r.user, t)));
			}
			return ok(Json.obj("tasklist", l, "copoint", r.user.copoint));
		}
		// taskid (the app reports 4 when a chapter plays): the task is finished; code 0, -1 unknown task.
		case "taskfinish": {
			Map<String, Object> t = find("tasks", "taskid", r.p("taskid"));
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (t == null) return fail(-1, "任务不存在");
			r.user.tasksDone.add(n(t, "taskid"));
			return fail(0, "任务完成");
		}
		// taskid: a finished task's points, once: content{copoint: the user's points now}; -1 otherwise.
		case "taskreward": {
			Map<String, Object> t = find("tasks", "taskid", r.p("taskid"));
			if (r.user == null) return fail(NOT_LOGGED_IN, "未登录");
			if (t == null || taskState(r.user, t) != 1) return fail(-1, "任务未完成或奖励已领取");
			r.user.tasksRewarded.add(n(t, "taskid"));
			r.user.copoint += n(t, "copoint");
			return ok(Json.obj("copoint", r.user.copoint));
		}
		// draw.html: {code 0, copoint, modlelist:[{drawid, name, cost, token (the user's draws so far),
		// prizes:[{id, name, points, weight}], booklist:[book]}]}; -2 with info when not logged in.
		case "gotodraw": {
			if (r.user == null) return fail(-2, "请先登录");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> d : list(cat, "draws")) {
				l.add(Json.obj("drawid", d.get("drawid"), "name", d.get("name"), "cost", d.get("cost"), "token", r.user.draws,
						"prizes", d.get("prizes"), "booklist", books(listed(d), r)));
			}
			Map<String, Object> m = fail(0, "");
			m.put("copoint", r.user.copoint);
			m.put("modlelist", l);
			return m;
		}
		// drawid: takes the draw's cost from the user's points and adds a prize's, picked by weight with a
		// Random seeded by userid * 1000 + the user's draws so far; content{messageinfo, prize, points}
		// (the copoint header holds the points now); -1 unknown draw or too few points.
		case "dodraw": {
			Map<String, Object> d = find("draws", "drawid", r.p("drawid"));
			if (r.user == null) return fail(NOT_LOGGED_IN, "请先登录");
			if (d == null) return fail(-1, "抽奖不存在");
			if (r.user.copoint < n(d, "cost")) return fail(-1, "积分不足");
			Map<String, Object> prize = prize(d, new Random(r.user.userid * 1000 + r.user.draws++));
			r.user.copoint += n(prize, "points") - n(d, "cost");
			winners.add(0, Json.obj("username", r.user.username, "drawname", d.get("name"), "prize", prize.get("name"), "points", prize.get("points"),
					"time", now()));
			return ok(Json.obj("messageinfo", "恭喜您抽中" + s(prize, "name"), "prize", prize.get("name"), "points", prize.get("points")));
		}
		// listwinners.html: content{winnerslist:[{username, drawname, prize, points, time}], newest first, booklist:[the draws' books]}.
		case "listofwinnersinfo": {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : list(cat, "draws")) l.addAll(listed(d));
			return ok(Json.obj("winnerslist", winners, "booklist", books(l, r)));
		}
		default:
			System.out.println("ListenServer: unknown command " + r.cmd + " " + r.params.keySet());
			return fail(-1, "unknown command");
		}
	}

	// ---------------------------------------------------------------- helpers

	private Object checkUpdate(Req r) {
		Map<String, Object> v = map(cat, "version");
		String[] cv = r.headers.getOrDefault("c_version", "").split("_");
		String client = cv.length > 1 ? cv[1] : "0";
		int code = newer(s(v, "latest"), client) ? (newer(s(v, "minimum"), client) ? 2 : 1) : 0;
		Map<String, Object> m = fail(code, code == 0 ? "已经是最新版本" : s(v, "info"));
		m.put("content", Json.write(Json.obj("url", code == 0 ? "" : r.base + "/files/listen-" + s(v, "latest") + ".apk")));
		return m;
	}

	/** True when version a is above version b, compared number by number. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long d = (i < x.length ? parseLong(x[i]) : 0) - (i < y.length ? parseLong(y[i]) : 0);
			if (d != 0) return d > 0;
		}
		return false;
	}

	private User register(String name, String password, String email) {
		User u = new User(nextUserId++, name, password, email);
		users.put(u.userid, u);
		return u;
	}

	/** The user JSON that login, registration's login and updateuserinfo give. */
	private static Map<String, Object> user(User u) {
		return Json.obj("userid", "" + u.userid, "username", u.username, "vip", u.vip, "vipendtime", u.vipendtime,
				"virtualbalance", u.virtualbalance, "copoint", u.copoint, "experience", u.experience, "vippoints", u.vippoints,
				"mouthcard", u.mouthcard, "mobile", u.mobile, "headIcon", u.headIcon,
				"personData", Json.obj("mobile", u.mobile, "contactNameLogin", u.username, "passPortEmail", u.email, "passPortQQ", u.qq, "sex", u.sex),
				"remind", new ArrayList<Object>());
	}

	/** The AES-encrypted JSON of the "key" parameter, or null when it does not decrypt. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> key(Req r) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			Object o = Json.parse(new String(c.doFinal(Base64.getMimeDecoder().decode(r.p("key"))), StandardCharsets.UTF_8));
			return o instanceof Map ? (Map<String, Object>) o : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** A book as the app's AudioBook reads it: every key is one of its fields, ints as ints. */
	private Map<String, Object> book(Map<String, Object> b, Req r) {
		long id = n(b, "bookid");
		return Json.obj("bookid", id, "typeid", b.get("typeid"), "typename", typename(b), "bookname", b.get("bookname"),
				"author", b.get("author"), "broadcaster", b.get("broadcaster"), "finished", b.get("finished"),
				"episodenum", b.get("episodenum"), "hits", b.get("hits"), "picurl", r.base + "/files/cover" + id + ".png",
				"summary", b.get("summary"), "addtime", b.get("addtime"), "chargtype", b.get("chargtype"),
				"cbprice", yuan(b, "bookprice"), "vbprice", yuan(b, "vipbookprice"), "virtualbookprice", b.get("bookprice"),
				"vipdisvtualbookprice", b.get(vip(r.user) ? "vipbookprice" : "bookprice"), "vipvirtualchapterprice", b.get("vipchapterprice"),
				"opertype", b.get("opertype"), "excelent", b.get("excelent"),
				"collectFlag", r.user != null && r.user.collection.containsKey(id) ? 1 : 0, "paystatus", paystatus(b, r.user));
	}

	private List<Object> books(List<Map<String, Object>> l, Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : l) out.add(book(b, r));
		return out;
	}

	/** Whether a collected book has chapters the user has not seen. */
	private boolean unseen(User u, long bookid) {
		Long seen = u.collection.get(bookid);
		return seen != null && n(books.get(bookid), "episodenum") > seen;
	}

	/** A book's comments, newest first. */
	private List<Object> comments(long bookid) {
		List<Object> l = comments.get(bookid);
		if (l == null) comments.put(bookid, l = new ArrayList<Object>());
		return l;
	}

	// --- wallet, VIP and buying helpers

	/** The user's order with that id, or null. */
	private static Map<String, Object> order(User u, String orderid) {
		for (Map<String, Object> o : u == null ? new ArrayList<Map<String, Object>>() : u.orders) if (String.valueOf(o.get("orderid")).equals(orderid.trim())) return o;
		return null;
	}

	/** alipayRecharge: a money recharge is kept unpaid; a coin order is paid now, or refused. */
	private Object createOrder(Req r) {
		User u = r.user;
		if (u == null) return fail(NOT_LOGGED_IN, "未登录");
		int type = r.num("ordertype", 0), price = -1, first = 0, last = 0;
		boolean vip = vip(u);
		Map<String, Object> b = books.get(parseLong(r.p("bookid")));
		Map<String, Object> o = Json.obj("orderid", nextOrderId++, "timeStampID", "" + System.currentTimeMillis(), "ordertype", type,
				"caneltype", r.num("caneltype", 0), "starttime", now(),
				"orderstatus", 0, "payments", 0, "virtualnum", 0, "bookid", b == null ? 0 : b.get("bookid"), "chapterid", 0);
		if (type == 4) {
			Map<String, Object> pack = find("coinprices", "virtualId", r.p("virtualId"));
			if (pack == null) return fail(-1, "参数错误");
			o.put("payments", n(pack, "virtualprice"));
			o.put("virtualnum", n(pack, "virtualnum") + n(pack, "virtualgivenum"));
			u.orders.add(o);
			Map<String, Object> m = fail(0, "");
			m.putAll(Json.obj("orderid", "" + o.get("orderid"), "timeStampID", o.get("timeStampID"), "backurl", r.base + "/service/alipaynotify"));
			return m;
		} else if (type == 6) {
			for (Map<String, Object> v : list(cat, "vipprices")) if (n(v, "monthnum") * 30 == r.num("vipday", -1)) price = (int) n(v, "discountprice");
		} else if (b != null && type == 5) {
			if (n(b, "chargtype") == 1 && !u.bought.contains(n(b, "bookid"))) price = (int) n(b, vip ? "vipbookprice" : "bookprice");
		} else if (b != null && type == 8) {
			first = last = r.num("chapterindex", 0);
			o.put("chapterid", n(b, "bookid") * 1000 + first);
			if (n(b, "chargtype") >= 2 && first > n(b, "freechapters") && first <= n(b, "episodenum") && !owns(u, b, first)) price = (int) n(b, vip ? "vipchapterprice" : "chapterprice");
		} else if (b != null && type == 16) {
			for (Map<String, Object> offer : offers(b, u, r.num("startindex", 0))) {
				if (n(offer, "startindex") == r.num("startindex", 0) && n(offer, "endindex") == r.num("endindex", 0)) price = (int) n(offer, "batchAllMoney");
			}
			first = r.num("startindex", 0);
			last = r.num("endindex", 0);
		}
		if (price < 0) return fail(-1, "没有可购买的内容");
		List<Long> chapters = new ArrayList<Long>();
		for (long i = first; b != null && first > 0 && i <= last; i++) if (!owns(u, b, i)) chapters.add(i);
		// VIP may be paid in points when the coins do not cover it, as the VIP dialog offers
		int points = pay(u, price, r.p("iscp").equals("1") || (type == 6 && u.virtualbalance < price));
		if (points < 0) return fail(-1, "听币余额不足");
		o.put("payments", price);
		o.put("points", points);
		o.put("orderstatus", 1);
		u.orders.add(o);
		if (type == 6) {
			extendVip(u, r.num("vipday", 0));
			u.vippoints += price;
		} else if (type == 5) {
			u.bought.add(n(b, "bookid"));
		} else {
			u.chapterbuys.add(Json.obj("bookid", b.get("bookid"), "first", first, "last", last, "chapters", chapters, "price", price, "points", points,
					"time", o.get("starttime"), "batch", type == 16 ? 1 : 0));
		}
		Map<String, Object> ids = Json.obj("orderid", "" + o.get("orderid"), "timeStampID", o.get("timeStampID"));
		if (type != 6) return ok(Json.write(ids));
		Map<String, Object> m = fail(0, "");
		m.putAll(ids);
		return m;
	}

	/** Whether the user owns chapter n: the whole book, or a chapter purchase that covers it. */
	private static boolean owns(User u, Map<String, Object> b, long n) {
		if (u == null) return false;
		if (u.bought.contains(n(b, "bookid"))) return true;
		for (Map<String, Object> c : u.chapterbuys) if (n(c, "bookid") == n(b, "bookid") && ((List<?>) c.get("chapters")).contains(n)) return true;
		return false;
	}

	/**
	 * The catalogue's "batches" ({discountname: 2 this chapter, 0 the next count, 1 all the rest; count; discount in
	 * tenths, 0 none}) over the paid chapters from start on that the user does not own; the coins to pay in batchAllMoney.
	 */
	private List<Map<String, Object>> offers(Map<String, Object> b, User u, int start) {
		List<Integer> open = new ArrayList<Integer>();
		for (int i = Math.max(start, (int) n(b, "freechapters") + 1); n(b, "chargtype") >= 2 && i <= n(b, "episodenum"); i++) if (!owns(u, b, i)) open.add(i);
		long unit = n(b, vip(u) ? "vipchapterprice" : "chapterprice");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : list(cat, "batches")) {
			long fixed = n(d, "count");
			int count = fixed == 0 ? open.size() : (int) fixed;
			// a fixed batch as long as the rest, and "all the rest" of one chapter, are left to the other entries
			if (open.isEmpty() || count > open.size() || (fixed > 1 && count == open.size()) || (fixed == 0 && count == 1)) continue;
			int s = open.get(0), e = open.get(count - 1);
			List<String> skipped = new ArrayList<String>();
			for (int i = s; i <= e; i++) if (!open.contains(i)) skipped.add("" + i);
			long discount = n(d, "discount");
			l.add(Json.obj("batchChapterCount", "" + count, "bookID", b.get("bookid"), "removeChapter", String.join(",", skipped),
					"startchaptername", s(b, "bookname") + " 第" + s + "集", "endchaptername", s(b, "bookname") + " 第" + e + "集",
					"startindex", s, "endindex", e, "discountname", "" + n(d, "discountname"), "batchDiscount", "" + discount,
					"batchAllMoney", (int) ((discount == 0 ? 1 : discount / 10.0) * (unit * count)), "pricesection", unit * count, "filtersection", skipped.size()));
		}
		return l;
	}

	/** Takes price from the user's points (first, when usePoints) and coins, and adds the coins spent as experience: the points taken, or -1 when they do not cover it. */
	private int pay(User u, int price, boolean usePoints) {
		int points = usePoints ? Math.min(u.copoint, price) : 0;
		if (u.virtualbalance < price - points) return -1;
		u.copoint -= points;
		u.virtualbalance -= price - points;
		gain(u, price - points);
		return points;
	}

	private static void extendVip(User u, int days) {
		LocalDate end = vip(u) && !u.vipendtime.isEmpty() ? LocalDate.parse(u.vipendtime) : LocalDate.now();
		u.vipendtime = (end.isBefore(LocalDate.now()) ? LocalDate.now() : end).plusDays(days).toString();
		u.vip = "1";
	}

	/** The highest grade of the list (ascending "exp" thresholds) that amount reaches. */
	private static Map<String, Object> grade(List<Map<String, Object>> grades, long amount) {
		Map<String, Object> g = grades.get(0);
		for (Map<String, Object> x : grades) if (n(x, "exp") <= amount) g = x;
		return g;
	}

	/** Adds experience; each experience grade it reaches gives its gift: the gifts as [{giftType, giftinfo}]. */
	private List<Object> gain(User u, int exp) {
		if (!u.expday.equals(LocalDate.now().toString())) u.todayexp = 0;
		u.expday = LocalDate.now().toString();
		long before = n(grade(list(cat, "grades"), u.experience), "grade");
		u.experience += exp;
		u.todayexp += exp;
		List<Object> gifts = new ArrayList<Object>();
		for (Map<String, Object> g : list(cat, "grades")) if (n(g, "grade") > before && n(g, "exp") <= u.experience) gifts.addAll(gift(u, g));
		return gifts;
	}

	/** Gives a grade's gift (its copoint and trial cards) to the user: [{giftType 0, points}, {giftType 2, cards}], the ones it has. */
	private static List<Object> gift(User u, Map<String, Object> g) {
		u.copoint += (int) n(g, "copoint");
		u.mouthcard += (int) n(g, "cards");
		List<Object> l = new ArrayList<Object>();
		if (n(g, "copoint") > 0) l.add(Json.obj("giftType", 0, "giftinfo", n(g, "copoint")));
		if (n(g, "cards") > 0) l.add(Json.obj("giftType", 2, "giftinfo", n(g, "cards")));
		return l;
	}

	/** Chapter n (from 1) as AudioChapter reads it; a paid book's first freechapters are free. */
	private Map<String, Object> chapter(Map<String, Object> b, int n, Req r) {
		long id = n(b, "bookid");
		boolean free = n <= n(b, "freechapters") || n(b, "chargtype") == 0;
		int seconds = 1 + n % 3;
		return Json.obj("bookid", id, "chapterid", id * 1000 + n, "chapterindex", n, "chaptername", s(b, "bookname") + " 第" + n + "集",
				"chapterurl", r.base + "/files/audio/" + id + "/" + n + ".wav", "filesize", 44 + 8000 * seconds, "audiolength", seconds,
				"chargtype", free ? 0 : b.get("chargtype"), "ccprice", free ? "0.00" : yuan(b, "chapterprice"),
				"vcprice", free ? "0.00" : yuan(b, "vipchapterprice"), "virtualchapterprice", free ? 0 : b.get("chapterprice"),
				"virtualdiscountchapterprice", free ? 0 : b.get(vip(r.user) ? "vipchapterprice" : "chapterprice"), "vipvirtualchapterprice", free ? 0 : b.get("vipchapterprice"),
				"paystatus", free ? 0 : owns(r.user, b, n) ? 2 : paystatus(b, r.user), "chapterauthor", b.get("author"), "chapterBroadcast", b.get("broadcaster"),
				"chapterFree", free ? 1 : 0, "chapterPrice", free ? 0 : b.get("chapterprice"), "chapterState", 0);
	}

	/** The price a book or chapter carries as its discounted one (vipdisvtualbookprice, virtualdiscountchapterprice) is what this user pays. */
	private static boolean vip(User u) {
		return u != null && u.vip.equals("1");
	}

	/** Now, as the app's screens read a time (new Date(String) parses it). */
	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
	}

	/** 0 free, 2 paid by this user, 1 otherwise. */
	private static int paystatus(Map<String, Object> b, User u) {
		return n(b, "chargtype") == 0 ? 0 : u != null && u.bought.contains(n(b, "bookid")) ? 2 : 1;
	}

	/** The books a rule picks, most heard first ("new": newest first). */
	private List<Map<String, Object>> select(String rule) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : books.values()) {
			long type = n(b, "chargtype");
			boolean in = rule.equals("free") ? type == 0
					: rule.equals("limitfree") ? n(b, "opertype") == 3
					: rule.equals("vipfree") ? type == 1 || (type == 3 && n(b, "vipchapterprice") == 0)
					: rule.equals("finished") ? n(b, "finished") == 1
					: rule.equals("excelent") ? n(b, "excelent") == 1 : true;
			if (in) l.add(b);
		}
		final boolean byDate = rule.equals("new");
		Collections.sort(l, (x, y) -> byDate ? s(y, "addtime").compareTo(s(x, "addtime")) : Long.compare(n(y, "hits"), n(x, "hits")));
		return l;
	}

	/** A list's books: its "books" ids in order, or the books its "rule" picks. */
	private List<Map<String, Object>> listed(Map<String, Object> def) {
		if (!def.containsKey("books")) return select(s(def, "rule"));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) def.get("books")) l.add(books.get(((Number) id).longValue()));
		return l;
	}

	/** Fills into with one page of all under listKey, from the pageno/pagesize parameters (default 1/20). */
	private static Map<String, Object> page(Map<String, Object> into, String listKey, List<?> all, Req r) {
		int size = Math.max(1, r.num("pagesize", 20));
		int pages = Math.max(1, (all.size() + size - 1) / size);
		int no = Math.max(1, Math.min(r.num("pageno", 1), pages + 1));
		List<?> items = all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size));
		into.put(listKey, items);
		into.putAll(Json.obj("pageno", no, "pagesize", size, "totalCount", all.size(), "totalPage", pages, "curPageSize", items.size(),
				"hasNextPage", no < pages ? 1 : 0, "nextPageNo", no < pages ? no + 1 : no));
		return into;
	}

	/** The ads of one kind: {oas{...}, bookinfojson (type 0), updatetimestemp}. */
	private List<Object> ads(String kind, Req r) {
		List<Object> l = new ArrayList<Object>();
		Map<String, Object> ads = map(cat, "ads");
		for (Map<String, Object> a : list(ads, kind)) {
			Map<String, Object> item = Json.obj("oas", Json.obj("id", a.get("id"), "type", a.get("type"), "url", "" + a.get("target"),
					"picturepath", a.containsKey("picture") ? r.base + "/files/" + s(a, "picture") : "", "serialnum", l.size() + 1,
					"intro", a.get("intro"), "title", a.get("title"), "bgmp3", ""));
			if (n(a, "type") == 0) item.put("bookinfojson", book(books.get(n(a, "target")), r));
			item.put("updatetimestemp", ads.get("bannertime"));
			l.add(item);
		}
		return l;
	}

	private List<Object> categories(Req r) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> c : list(cat, "categories")) {
			int amount = 0;
			Long first = null;
			for (Map<String, Object> b : select("hits")) {
				if (n(b, "typeid") == n(c, "typeid")) {
					amount++;
					if (first == null) first = n(b, "bookid");
				}
			}
			l.add(Json.obj("typeid", c.get("typeid"), "typename", c.get("typename"), "amount", amount, "index", l.size() + 1,
					"picturepath", first == null ? "" : r.base + "/files/cover" + first + ".png"));
		}
		return l;
	}

	private Map<String, Object> activity(Map<String, Object> a, Req r) {
		long id = n(a, "activityid");
		return Json.obj("activityid", id, "title", a.get("title"), "intro", a.get("intro"), "rule", a.get("rule"), "gift", a.get("gift"),
				"starttime", a.get("starttime"), "endtime", a.get("endtime"), "picturepath", r.base + "/files/" + s(a, "picture"),
				"running", running(a) ? 1 : 0, "applied", joined(r.user, id) ? 1 : 0, "applycount", signups(id).size());
	}

	private static boolean running(Map<String, Object> a) {
		String today = LocalDate.now().toString();
		return s(a, "starttime").compareTo(today) <= 0 && today.compareTo(s(a, "endtime")) <= 0;
	}

	private boolean joined(User u, long activityId) {
		return u != null && signups(activityId).contains(u.userid);
	}

	private Set<Long> signups(long activityId) {
		Set<Long> s = signups.get(activityId);
		if (s == null) signups.put(activityId, s = new HashSet<Long>());
		return s;
	}

	private String typename(Map<String, Object> b) {
		Map<String, Object> c = find("categories", "typeid", "" + n(b, "typeid"));
		return c == null ? "" : s(c, "typename");
	}

	/** The entry of a catalogue list whose field equals the given text, or null. */
	private Map<String, Object> find(String listName, String field, String value) {
		for (Map<String, Object> m : list(cat, listName)) if (String.valueOf(m.get(field)).equals(value.trim())) return m;
		return null;
	}

	private static Map<String, Object> ok(Object content) {
		Map<String, Object> m = fail(0, "");
		m.put("content", content);
		return m;
	}

	private static Map<String, Object> fail(int code, String info) {
		return Json.obj("code", code, "info", info);
	}

	private static String yuan(Map<String, Object> b, String coins) {
		return String.format(Locale.ROOT, "%.2f", n(b, coins) / 100.0);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
		return (List<Map<String, Object>>) m.get(k);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Map<String, Object> m, String k) {
		return (Map<String, Object>) m.get(k);
	}

	private static long n(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : parseLong(v.toString());
	}

	private static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString();
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 0 to do, 1 finished with its reward waiting, 2 rewarded; finished when reported or by its "done" rule. */
	private static int taskState(User u, Map<String, Object> t) {
		long id = n(t, "taskid");
		boolean done = u.tasksDone.contains(id) || s(t, "done").equals("collect") && !u.collection.isEmpty()
				|| s(t, "done").equals("mobile") && u.mobile > 0;
		return u.tasksRewarded.contains(id) ? 2 : done ? 1 : 0;
	}

	/** A user's level: the experience grade reached. */
	private long level(int experience) {
		return n(grade(list(cat, "grades"), experience), "grade");
	}

	/** Adds experience (gain): on a new grade, upgradelevel and its gifts as userupgradelist. */
	private Map<String, Object> gainExperience(User u, int add) {
		List<Object> gifts = gain(u, add);
		Map<String, Object> m = Json.obj("experience", u.experience);
		if (!gifts.isEmpty()) {
			m.put("upgradelevel", "" + level(u.experience));
			m.put("userupgradelist", gifts);
		}
		return m;
	}

	/** A prize of the draw, picked by weight. */
	private static Map<String, Object> prize(Map<String, Object> d, Random random) {
		List<Map<String, Object>> prizes = list(d, "prizes");
		long total = 0;
		for (Map<String, Object> p : prizes) total += n(p, "weight");
		long pick = (long) (random.nextDouble() * total);
		for (Map<String, Object> p : prizes) if ((pick -= n(p, "weight")) < 0) return p;
		return prizes.get(prizes.size() - 1);
	}
}
