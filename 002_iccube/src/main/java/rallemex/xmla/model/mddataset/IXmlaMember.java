package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaMember {
  String getHierarchyUniqueName();

  List<? extends IXmlaDimensionProperty> getProperties();

  /**
   * Values line up by index with getProperties().
   */
  List<? extends IXmlaPropertyValue> getValues();
}
