/*
 * Orders AudioBook objects by ascending getDate value using Long.compare, which cannot overflow
 * however far apart the dates are.
 */
package com.FENNOTIA.listen.sort;

import com.FENNOTIA.listen.media.data.model.AudioBook;

import java.util.Comparator;

public class AudioBookDateComparator implements Comparator {
  public int compareDate(AudioBook book1, AudioBook book2) {
    return Long.compare(book1.getDate(), book2.getDate());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareDate((AudioBook) lhs, (AudioBook) rhs);
  }

}
