/*
 * Orders AudioChapter objects by descending chapter index by subtracting the first index from the
 * second, so indexes 3 and 7 give 4 and chapter 7 sorts first.
 */
package com.FENNOTIA.listen.sort;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.util.Comparator;

public class ChapterDescComparator implements Comparator {
  public int compareChapterDesc(AudioChapter chapter1, AudioChapter chapter2) {
    return (int) (chapter2.getChapterindex() - chapter1.getChapterindex());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareChapterDesc((AudioChapter) lhs, (AudioChapter) rhs);
  }

}
