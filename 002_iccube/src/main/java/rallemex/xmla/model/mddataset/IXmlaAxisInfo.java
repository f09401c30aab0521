/*
 * Describes one axis by name and the hierarchies its tuples span.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaAxisInfo {
  String getName();

  List<? extends IXmlaHierarchyInfo> getHierarchyInfo();
}
