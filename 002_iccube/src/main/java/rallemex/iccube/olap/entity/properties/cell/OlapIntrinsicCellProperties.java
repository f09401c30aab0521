/*
 * Intrinsic cell properties, each with its enum name and an XML tag such as Value for VALUE.
 */
package rallemex.iccube.olap.entity.properties.cell;

public enum OlapIntrinsicCellProperties {
  CELL_ORDINAL("CellOrdinal"),
  VALUE("Value");

  private final String xmlTag;

  OlapIntrinsicCellProperties(String xmlTag) {
    this.xmlTag = xmlTag;
  }

  public String getName() {
    return name();
  }

  public String getXmlTag() {
    return xmlTag;
  }
}
