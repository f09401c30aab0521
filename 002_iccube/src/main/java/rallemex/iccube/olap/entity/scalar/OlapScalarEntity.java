/*
 * Base scalar holding one value, which may be null; toString prints "null" when the value is null.
 */
package rallemex.iccube.olap.entity.scalar;

import org.jetbrains.annotations.Nullable;

public class OlapScalarEntity {
  @Nullable
  private final Object value;

  protected OlapScalarEntity(@Nullable Object value) {
    this.value = value;
  }

  @Nullable
  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
