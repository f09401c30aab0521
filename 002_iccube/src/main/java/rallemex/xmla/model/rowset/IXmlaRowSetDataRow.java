/*
 * One row of a row set: values and element names, indexed by column.
 */
package rallemex.xmla.model.rowset;

import rallemex.xmla.model.mddataset.IXmlaPropertyValue;

public interface IXmlaRowSetDataRow {
  int size();

  IXmlaPropertyValue get(int col);

  String getXmlElementName(int col);
}
