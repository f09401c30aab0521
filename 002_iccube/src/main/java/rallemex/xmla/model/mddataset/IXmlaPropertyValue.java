/*
 * Wraps a single property value, which may be null.
 */
package rallemex.xmla.model.mddataset;

import org.jetbrains.annotations.Nullable;

public interface IXmlaPropertyValue {
  @Nullable
  Object getValue();
}
