package rallemex.xmla.model.mddataset;

import java.util.List;

/**
 * Lists the cell properties, whose indexes the cells' property values follow.
 */
public interface IXmlaCellInfo {
  List<? extends IXmlaCellProperty> getCellProperties();
}
