package rallemex.iccube.collection;

import org.jetbrains.annotations.Nullable;

public interface OlapIterator<T> {
  /**
   * The next item, or null at the end.
   */
  @Nullable
  T next();

  /**
   * Starts again at the first item.
   */
  void reset();

  /**
   * The item at that index, whatever the iteration state.
   */
  T _getSlow(int index);
}
