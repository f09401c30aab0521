/*
 * A named column with its position among the row set's columns.
 */
package rallemex.xmla.server.iccube.rowset;

public interface IXmlaDiscoverRowColumn {
  String getName();

  int getPosition();
}
