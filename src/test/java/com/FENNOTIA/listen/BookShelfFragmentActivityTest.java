package com.FENNOTIA.listen;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bookshelf tab opens on "my collection": the books a signed-in user keeps on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentActivityTest {
	@Test
	public void theCollectionListsTheBooksOnTheShelf() throws Exception {
		LocalServer server = new LocalServer();
		server.reply = "{}";
		ListenTools.saveUserId("1001");
		ListenTools.setQqOpenId("open-1001");
		AudioBook kept = new AudioBook();
		kept.setBookid(9031);
		kept.setBookname("西游记");
		ChapterDao dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());
		dao.saveBook(kept);
		dao.updateCollectFlag(9031L, 1, true);

		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			BookShelfFragmentActivity shelf = Robolectric.buildActivity(BookShelfFragmentActivity.class).setup().get();
			Phone.await(() -> shelf.getBookList() != null);
			assertTrue(shelf.getBookList().contains(kept));
			ListView list = shelf.findViewById(R.id.bookList);
			assertTrue(shelfTitles(list).contains("西游记"));
		} finally {
			server.stop();
			dao.updateCollectFlag(9031L, 0, false); // the database outlives the test
		}
	}

	private static List<String> shelfTitles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((AudioBook) list.getAdapter().getItem(i)).getBookname());
		}
		return titles;
	}
}
