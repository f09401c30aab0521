/*
 * Groups the cube, axes and cell descriptions of one data set.
 */
package rallemex.xmla.model.mddataset;

public interface IXmlaOlapInfo {
  IXmlaCubeInfo getCubeInfo();

  IXmlaAxesInfo getAxesInfo();

  IXmlaCellInfo getCellInfo();
}
