/*
 * One hierarchy on an axis, by unique name, with its requested properties.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaHierarchyInfo {
  String getUniqueName();

  List<? extends IXmlaDimensionProperty> getProperties();
}
