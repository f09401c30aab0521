/*
 * Immutable column of a discover row set, whose name and position are fixed at construction.
 */
package rallemex.xmla.server.iccube.rowset;

public class XmlaDiscoverRowSetColumn implements IXmlaDiscoverRowSetColumn {
  private final String name;
  private final int position;

  public XmlaDiscoverRowSetColumn(String name, int position) {
    this.name = name;
    this.position = position;
  }

  public String getName() {
    return name;
  }

  public int getPosition() {
    return position;
  }
}
