/*
 * Merges the server's collection list into the shelf fragment. A response with code 0 and a
 * content object has its lstCollectionItemData entries turned into AudioBook objects. Each one is
 * marked collected, saved through ChapterDao and ListenDataAccess, and then added to or merged
 * into the fragment's books. A response without a code key, or one that fails to parse, sends
 * nothing; otherwise message 10 is sent, as it also is on failure.
 */
package com.FENNOTIA.listen.sliding.fragment;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.http.ResponseListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionSyncCallback implements ResponseListener {
    final BookShelfCenterFragment fragment;

    CollectionSyncCallback(BookShelfCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject jsonObjec = new JSONObject(response);
            if (jsonObjec.has("code")) {
                // A non-zero code skips merging but still sends message 10.
                if (jsonObjec.getInt("code") != 0) {
                    this.fragment.handler.sendEmptyMessage(10);
                } else if (jsonObjec.has("content")) {
                    JSONObject obj = jsonObjec.getJSONObject("content");
                    if (obj.has("hasNextPage")) {
                        obj.getInt("hasNextPage");
                    }
                    if (obj.has("lstCollectionItemData")) {
                        JSONArray jsonArray = obj.getJSONArray("lstCollectionItemData");
                        // Message 10 is sent after the array is merged. An empty or absent list
                        // sends it without changing the books.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AudioBook book = new AudioBook(object);
                                // Each synced book gets collect flag 1, the same flag the delete
                                // listener uses to pick which books to remove.
                                book.setCollectFlag(1);
                                ChapterDao.getInstance(this.fragment.getActivity()).saveBookAndCollect(book);
                                ListenDataAccess.updateChapterFlag(this.fragment.getActivity(), Long.valueOf(book.getBookid()), book.getEpisodenum(), false);
                                // Duplicates are found with contains and indexOf, so they depend
                                // on AudioBook's equals. A match keeps the existing object and
                                // copies only the episode count and finished state into it.
                                if (!this.fragment.books.contains(book)) {
                                    this.fragment.books.add(book);
                                } else {
                                    AudioBook tmp = (AudioBook) this.fragment.books.get(this.fragment.books.indexOf(book));
                                    tmp.setEpisodenum(book.getEpisodenum());
                                    tmp.setFinished(book.getFinished());
                                }
                            }
                            this.fragment.handler.sendEmptyMessage(10);
                            return;
                        }
                    }
                    this.fragment.handler.sendEmptyMessage(10);
                } else {
                    this.fragment.handler.sendEmptyMessage(10);
                }
            }
        } catch (JSONException e) {
            // A parse error, even partway through the array, leaves books partly merged and sends
            // no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int error) {
        this.fragment.handler.sendEmptyMessage(10);
    }

}
