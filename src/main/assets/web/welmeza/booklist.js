/*
 * Shared by the book-city pages. The app hands a page the server's reply, as Base64 of its JSON or
 * as the JSON text itself, through loadUrl("javascript:fn('...')"); the page shows the reply's
 * content as plain lists whose links are the sendmessage:// commands that the page's
 * WebViewClient takes in shouldOverrideUrlLoading.
 */

/** The reply's content; null when it cannot be read or its code is not 0 (then the error shows, or, for a next page, its "more" row goes). */
function content(text, nextPage) {
	var reply;
	try {
		var s = String(text);
		reply = JSON.parse(s.charAt(0) == "{" ? s : decodeURIComponent(escape(atob(s))));
	} catch (e) {
		reply = {code: -1, info: "数据加载失败"};
	}
	if (reply.code != 0) {
		if (nextPage) removehtml();
		else loaderrhtmlWithMess(reply.info || "数据加载失败");
		return null;
	}
	return typeof reply.content == "string" ? JSON.parse(reply.content) : reply.content;
}

function esc(s) {
	return String(s == null ? "" : s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/"/g, "&quot;");
}

/**
 * A link to sendmessage://cmd with its arguments after "@"; the clients split them with
 * Utility.splitAtSeparator. The "/" before the first "@" keeps the WebView from reading "cmd@arg"
 * as user info and escaping the "@"; names go URL-encoded (the clients URL-decode them).
 */
function link(cmd, args, text) {
	return '<a href="sendmessage://' + cmd + (args.length ? "/@" + args.join("@") : "") + '">' + esc(text) + "</a>";
}

/** Books; each link carries the book's JSON in Base64, which ListenTools.playBookFromJson reads. */
function bookItems(list) {
	var h = "";
	for (var i = 0; i < list.length; i++) {
		var b = list[i];
		h += "<li>" + link("ajaxbookinfo", [btoa(unescape(encodeURIComponent(JSON.stringify(b))))], b.bookname)
			+ "<br>作者：" + esc(b.author) + "　主播：" + esc(b.broadcaster) + (b.summary ? "<br>" + esc(b.summary) : "") + "</li>";
	}
	return h;
}

/** Categories, each opening its list (ajaxtypeinfo). */
function typeItems(list) {
	var h = "";
	for (var i = 0; i < list.length; i++) {
		h += "<li>" + link("ajaxtypeinfo", [list[i].typeid, encodeURIComponent(list[i].typename)], list[i].typename) + "（" + list[i].amount + "本）</li>";
	}
	return h;
}

function show(html) {
	document.getElementById("page").innerHTML = html;
}

/** Adds items to the list, then a "more" row asking for the next page with cmd while the reply has one. */
function addPage(items, c, cmd) {
	removehtml();
	document.getElementById("list").insertAdjacentHTML("beforeend", items);
	if (cmd && c.hasNextPage == 1) {
		document.getElementById("page").insertAdjacentHTML("beforeend", '<p id="more">' + link(cmd, [c.nextPageNo, c.pagesize], "加载更多") + "</p>");
	}
}

/** A first page: head(c) above the list of items(c) (the books by default). */
function firstPage(text, head, items, cmd) {
	var c = content(text);
	if (c) {
		show((head ? head(c) : "") + '<ul id="list"></ul>');
		addPage(items ? items(c) : bookItems(c.booklist), c, typeof cmd == "function" ? cmd(c) : cmd);
	}
}

function nextPage(text, items, cmd) {
	var c = content(text, true);
	if (c) addPage(items ? items(c) : bookItems(c.booklist), c, cmd);
}

/** Called when a next page failed: the "more" row goes. */
function removehtml() {
	var more = document.getElementById("more");
	if (more) more.parentNode.removeChild(more);
}

function loaderrhtmlWithMess(mess) {
	show("<p>" + esc(mess) + "</p><p>" + link("refresh", [], "重新加载") + "</p>");
}

/** An intro paragraph when the reply has one. */
function intro(c) {
	return c.intro ? "<p>" + esc(c.intro) + "</p>" : "";
}
