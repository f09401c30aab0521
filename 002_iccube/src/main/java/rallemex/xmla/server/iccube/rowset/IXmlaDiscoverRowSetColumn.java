package rallemex.xmla.server.iccube.rowset;

/**
 * A column of an XmlaDiscoverRowSet.
 */
public interface IXmlaDiscoverRowSetColumn extends IXmlaDiscoverRowColumn {
}
