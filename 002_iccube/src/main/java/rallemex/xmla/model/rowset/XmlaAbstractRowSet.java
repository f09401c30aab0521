package rallemex.xmla.model.rowset;

/**
 * Row set answered as a title row followed by data rows.
 */
public abstract class XmlaAbstractRowSet {

  public abstract boolean isBlank();

  public abstract IXmlaRowSetDataRow getTitle();

  public abstract Iterable<IXmlaRowSetDataRow> getRows();
}
