/*
 * Shows one item as a read-only list of size one; AbstractList supplies iteration and throws on
 * add or set.
 */
package rallemex.common.collection;

import java.util.AbstractList;

/**
 * Read-only list of exactly one item.
 */
public class CdSingleItemList<T> extends AbstractList<T> {
  private final T item;

  public CdSingleItemList(T item) {
    this.item = item;
  }

  public T get(int index) {
    if (index != 0) {
      throw new IndexOutOfBoundsException("index [" + index + "] - size 1");
    }
    return item;
  }

  public int size() {
    return 1;
  }
}
