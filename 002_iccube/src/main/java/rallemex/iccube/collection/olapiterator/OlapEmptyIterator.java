/*
 * Shared iterator over no items: next always returns null, reset does nothing, and any index
 * lookup throws.
 */
package rallemex.iccube.collection.olapiterator;

import rallemex.iccube.collection.OlapIterator;

public class OlapEmptyIterator implements OlapIterator<Object> {
  public static final OlapEmptyIterator INSTANCE = new OlapEmptyIterator();

  public Object next() {
    return null;
  }

  public void reset() {
  }

  public Object _getSlow(int index) {
    throw new IndexOutOfBoundsException("empty iterator [" + index + "]");
  }
}
