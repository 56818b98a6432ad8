/*
 * Drives PlayerList, with no activity or server, through a queue of three chapters that each test
 * starts at position 2. moveToNext's flag is true for a move at a chapter's end, as the one-shot
 * test shows, and false for a manual move. The tests cover the end of the list, repeat, one-shot
 * and shuffle, and check that inserts and erasures keep the current chapter.
 */
package com.FENNOTIA.listen.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

import org.junit.Before;
import org.junit.Test;

/** The play queue's rules the player's next, previous and end-of-chapter moves rest on. */
public class PlayerListTest {
	private final PlayerList list = new PlayerList();
	private final AudioChapter[] chapters = new AudioChapter[3];

	@Before
	public void setUp() {
		for (int i = 0; i < chapters.length; i++)
			chapters[i] = new AudioChapter("http://127.0.0.1/1/" + i + ".mp3");
		list.replaceList(chapters);
		list.playPos(2);
	}

	@Test
	public void movingPastEitherEndEndsTheListUnlessItRepeats() {
		// Position 2 is the last one, so with repeat off, moving next leaves no valid position.
		list.moveToNext(false);
		assertFalse(list.currentPosValid());
		assertNull(list.getCurrent());

		list.setRepeatMode(true);
		list.playPos(2);
		// With repeat on, moving next wraps from 2 to 0, and moving back from 0 wraps to 2.
		list.moveToNext(false);
		assertSame(chapters[0], list.getCurrent());
		list.moveToPre();
		assertSame(chapters[2], list.getCurrent());

		list.setRepeatMode(false);
		list.playPos(0);
		list.moveToPre();
		assertFalse(list.currentPosValid());
	}

	@Test
	public void oneShotStopsOrReplaysAtAChaptersEndButManualMovesGoOn() {
		list.setOneShotMode(true);
		list.playPos(0);
		list.moveToNext(false);
		assertSame(chapters[1], list.getCurrent());
		// In one-shot mode without repeat, reaching a chapter's end stops the list, while the
		// manual move above went on to chapter 1.
		list.moveToNext(true);
		assertFalse(list.currentPosValid());

		list.setRepeatMode(true);
		list.playPos(1);
		// With one-shot and repeat both on, a chapter's end replays the same chapter, 1.
		list.moveToNext(true);
		assertSame(chapters[1], list.getCurrent());
	}

	@Test
	public void shuffleNeverPicksTheCurrentChapterAgain() {
		list.setShuffleMode(true);
		// With three chapters, each of the 20 moves must land on one of the other two.
		for (int i = 0; i < 20; i++) {
			int before = list.getCurrIndex();
			list.moveToNext(false);
			assertNotEquals(before, list.getCurrIndex());
			assertFalse(list.getCurrent() == null);
		}
	}

	@Test
	public void insertingAndErasingKeepTheCurrentChapter() {
		AudioChapter extra = new AudioChapter("http://127.0.0.1/1/9.mp3");
		// Inserting at 0 gives [extra, c0, c1, c2], so the current index moves from 2 to 3 and
		// still points to chapters[2].
		list.addToPlayList(new AudioChapter[] { extra }, 0);
		assertSame(chapters[2], list.getCurrent());
		assertEquals(0, list.getChapterPos(extra));

		// The list is back to [c0, c1, c2] with index 2; erasing index 2 then removes the current
		// chapter itself.
		list.erase(0);
		assertSame(chapters[2], list.getCurrent());
		list.erase(2);
		assertFalse(list.currentPosValid());
		// Index 5 is past the two chapters that are left, so erase reports false.
		assertFalse(list.erase(5));
	}
}
