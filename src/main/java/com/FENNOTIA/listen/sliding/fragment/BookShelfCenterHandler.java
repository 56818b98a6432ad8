/*
 * Turns numbered messages into updates on a BookShelfCenterFragment, reading and writing its
 * package-visible fields (books, collectionAdapter, emptyLayout, loadingDialog, listView,
 * bookAdapter) directly. Because the no-argument Handler constructor binds to the looper of the
 * creating thread, each branch runs on that thread and may touch views. Codes 1 to 5 and 10 carry
 * no payload: they show deletion toasts, reload or refresh the fragment, or merge
 * MainActivity.cachedList into the shelf. Codes 40977 and 40978 close the loading dialog first;
 * 40978 also parses a JSON response from msg.obj into AudioBook rows.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.BookListAdapter;
import com.FENNOTIA.listen.media.data.model.AudioBook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookShelfCenterHandler extends Handler {
	final BookShelfCenterFragment fragment;

	BookShelfCenterHandler(BookShelfCenterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				Toast.makeText(fragment.getActivity(), "删除成功",
						Toast.LENGTH_SHORT).show();
				fragment.refreshData();
				break;
			case 2 :
				Toast.makeText(fragment.getActivity(), "删除成功",
						Toast.LENGTH_SHORT).show();
				fragment.refreshData();
				break;
			case 3 :
				Toast.makeText(fragment.getActivity(), "请选择要删除的书籍",
						Toast.LENGTH_SHORT).show();
				break;
			case 4 :
				Toast.makeText(fragment.getActivity(), "音频正在播放，无法删除",
						Toast.LENGTH_SHORT).show();
				break;
			case 5 :
				fragment.loadBookshelf();
				break;
			// Each cached entry not already in books (by AudioBook equality) gets the current time
			// and is inserted at index 0. Walking the cache forward puts later entries above
			// earlier ones, for example cache [A, B] merged into [C] gives [B, A, C].
			case 10 :
				if (MainActivity.cachedList != null
						&& MainActivity.cachedList.size() > 0) {
					for (int i = 0; i < MainActivity.cachedList.size(); i++) {
						if (!fragment.books.contains(MainActivity.cachedList
								.get(i))) {
							((AudioBook) MainActivity.cachedList.get(i))
									.setDate(System.currentTimeMillis());
							fragment.books
									.add(0, ((AudioBook) MainActivity.cachedList
											.get(i)));
						}
					}
				}
				fragment.collectionAdapter.setItems(fragment.books);
				fragment.collectionAdapter.notifyDataSetChanged();
				// The empty layout is only hidden here, so when the merge leaves books empty its
				// visibility stays as it was.
				if (fragment.books.size() > 0) {
					fragment.emptyLayout.setVisibility(View.GONE);
				}
				break;
			case 40977 :

				if (fragment.loadingDialog != null
						&& fragment.loadingDialog.isShowing()) {
					fragment.loadingDialog.dismiss();
				}
				fragment.updateState(4, R.string.network_unavailable);
				break;
			case 40978 :
				if (fragment.loadingDialog != null
						&& fragment.loadingDialog.isShowing()) {
					fragment.loadingDialog.dismiss();
				}
				// The cast expects the sender to have put a JSONObject in msg.obj with an int
				// "code" and a "content" string, which is itself parsed again as JSON.
				JSONObject obj = (JSONObject) msg.obj;
				int state = 0;
				try {
					state = obj.getInt("code");
					String content = obj.getString("content");
					// A content string not starting with "{" counts as failure, and the return
					// exits handleMessage at once; the dialog was already dismissed above.
					if (!content.startsWith("{")) {
						fragment.updateState(4,
								R.string.tips_get_bookshelf_failed);
						return;
					}
					JSONObject contentObj = new JSONObject(content);
					// Only code 0 fills the list; any other code ends with the dialog dismissed
					// and nothing else shown.
					switch (state) {
						case 0 :
							JSONArray arr = contentObj.getJSONArray("content");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject item = arr.getJSONObject(i);

								AudioBook book = new AudioBook(item);
								fragment.books.add(book);
							}
							// A new BookListAdapter is built only when books is non-empty; an
							// empty result shows the failure state instead.
							if (fragment.books.size() > 0) {
								fragment.bookAdapter = new BookListAdapter(
										fragment.getActivity(), fragment.books);
								fragment.listView
										.setAdapter(fragment.bookAdapter);
							} else {
								fragment.updateState(4,
										R.string.tips_get_bookshelf_failed);
							}
							break;

						default :
							break;
					}
				} catch (JSONException e) {
					// A malformed response is only printed, and whatever books were added before
					// the failing item stay in the list.
					e.printStackTrace();
				}
				break;
		}
	}
}
