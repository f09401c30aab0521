/*
 * Multidimensional data set: info, axes and cells, unless it is blank.
 */
package rallemex.xmla.model.mddataset;

public interface IXmlaMDDataSet {
  boolean isBlank();

  IXmlaOlapInfo getOlapInfo();

  IXmlaAxes getAxes();

  IXmlaCellData getCellData();
}
