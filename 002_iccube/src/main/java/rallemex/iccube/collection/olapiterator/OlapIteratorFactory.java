/*
 * Wraps a list as an OlapIterator with a position that starts at 0, is advanced by next and set
 * back to 0 by reset. _getSlow reads the list directly and ignores the position.
 */
package rallemex.iccube.collection.olapiterator;

import rallemex.iccube.collection.OlapIterator;

import java.util.List;

public class OlapIteratorFactory {

  public static <T> OlapIterator<T> instance(final List<T> items) {
    return new OlapIterator<T>() {
      private int pos;

      public T next() {
        // The size is read on each call, so next reflects the list as it is at that moment.
        return pos < items.size() ? items.get(pos++) : null;
      }

      public void reset() {
        pos = 0;
      }

      public T _getSlow(int index) {
        return items.get(index);
      }
    };
  }
}
