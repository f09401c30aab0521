/*
 * Adapts an intrinsic cell property to the XMLA cell property view, passing its name and XML tag
 * straight through from the wrapped property.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.xmla.model.mddataset.IXmlaCellProperty;

public class XmlaCellProperty implements IXmlaCellProperty {
  private final OlapIntrinsicCellProperties property;

  public XmlaCellProperty(OlapIntrinsicCellProperties property) {
    this.property = property;
  }

  public String getName() {
    return property.getName();
  }

  public String getXmlTag() {
    return property.getXmlTag();
  }
}
