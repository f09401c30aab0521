/*
 * Immutable pair of a qualified property name and the XML element tag under which that property's
 * value is written.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.xmla.model.mddataset.IXmlaDimensionProperty;

public class XmlaDimensionProperty implements IXmlaDimensionProperty {
  private final String name;
  private final String xmlTag;

  public XmlaDimensionProperty(String name, String xmlTag) {
    this.name = name;
    this.xmlTag = xmlTag;
  }

  public String getName() {
    return name;
  }

  public String getXmlTag() {
    return xmlTag;
  }
}
