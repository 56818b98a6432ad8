/*
 * Orders AudioChapter objects by ascending chapter index by returning the difference of the two
 * indexes cast to int; for example, indexes 3 and 7 give -4.
 */
package com.FENNOTIA.listen.sort;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.util.Comparator;

public class ChapterAscComparator implements Comparator {
  public int compareChapterAsc(AudioChapter chapter1, AudioChapter chapter2) {
    return (int) (chapter1.getChapterindex() - chapter2.getChapterindex());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareChapterAsc((AudioChapter) lhs, (AudioChapter) rhs);
  }

}
