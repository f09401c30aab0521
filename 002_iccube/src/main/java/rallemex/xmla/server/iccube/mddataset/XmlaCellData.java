/*
 * Holds the list of cell properties asked of a result and returns that same list, which gives each
 * cell property its index.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.xmla.model.mddataset.IXmlaCellProperty;

import java.util.List;

/**
 * The cell properties asked of a result.
 */
public class XmlaCellData {
  private final List<? extends IXmlaCellProperty> cellProperties;

  public XmlaCellData(List<? extends IXmlaCellProperty> cellProperties) {
    this.cellProperties = cellProperties;
  }

  public List<? extends IXmlaCellProperty> getCellProperties() {
    return cellProperties;
  }
}
