/*
 * Holds the columns of one XMLA discover row-set type, plus the columns its rows are sorted by.
 * Columns are added one by one, put in position order by onFinish, and then looked up by name,
 * either for restrictions or for sort setup. addSortedColumn requires the named column to be
 * present already. filter derives a new row set over a chosen subset of the columns.
 */
package rallemex.xmla.server.iccube.rowset;

import rallemex.common.exception.CdRuntimeException;
import rallemex.xmla.model.annotation.XmlaAnDiscoverType;
import rallemex.xmla.model.discover.IXmlaDiscover;
import rallemex.xmla.model.message.XmlaRestriction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class XmlaDiscoverRowSet {

  private final List<IXmlaDiscoverRowSetColumn> columns = new ArrayList<IXmlaDiscoverRowSetColumn>();
  private final List<IXmlaDiscoverRowSetColumn> sortedColumns = new ArrayList<IXmlaDiscoverRowSetColumn>();
  private final Class<? extends IXmlaDiscover>  type;
  private final XmlaAnDiscoverType              xmlaClazzAn;

  public XmlaDiscoverRowSet(Class<? extends IXmlaDiscover> type, XmlaAnDiscoverType xmlaClazzAn) {
    this.type = type;
    this.xmlaClazzAn = xmlaClazzAn;
  }

  /**
   * Columns of the copy follow the order of the given field names, not their positions. The sort
   * columns are carried over unchanged.
   */
  public XmlaDiscoverRowSet filter(List<String> fields) {
    List<IXmlaDiscoverRowSetColumn> filteredColumns = new ArrayList<IXmlaDiscoverRowSetColumn>();
    for(String field : fields) {
      filteredColumns.add(getForName(field));
    }

    XmlaDiscoverRowSet filtered = new XmlaDiscoverRowSet(type, xmlaClazzAn);
    filtered.columns.addAll(filteredColumns);
    filtered.sortedColumns.addAll(sortedColumns);
    return filtered;
  }

  public void add(IXmlaDiscoverRowSetColumn rowColumn) {
    columns.add(rowColumn);
  }

  /**
   * Orders columns by ascending position. The sort is stable, so equal positions keep insertion
   * order: positions 3, 1, 1 become 1, 1, 3.
   */
  public void onFinish() {
    Collections.sort(columns, new Comparator<IXmlaDiscoverRowSetColumn>() {
      public int compare(IXmlaDiscoverRowSetColumn o1, IXmlaDiscoverRowSetColumn o2) {
        return o1.getPosition() < o2.getPosition() ? -1 : o1.getPosition() == o2.getPosition() ? 0 : 1;
      }
    });
  }

  public Class<? extends IXmlaDiscover> getType() {
    return type;
  }

  public XmlaAnDiscoverType getXmlaClazz() {
    return xmlaClazzAn;
  }

  public List<IXmlaDiscoverRowSetColumn> getList() {
    return columns;
  }

  public List<IXmlaDiscoverRowSetColumn> getSortedColumns() {
    return sortedColumns;
  }

  @Nullable
  public IXmlaDiscoverRowColumn getColumn(XmlaRestriction restriction) {
    return getForName(restriction.getName());
  }

  @Nullable
  private IXmlaDiscoverRowSetColumn getForName(String name) {
    for(IXmlaDiscoverRowSetColumn column : columns) {
      if (column.getName().equals(name)) {
        return column;
      }
    }
    return null;
  }

  /**
   * Must run after the named column has been added. The sort columns keep the order of these
   * calls.
   */
  public void addSortedColumn(String columnName) {
    IXmlaDiscoverRowSetColumn column = getForName(columnName);

    if (column == null) {
      throw new CdRuntimeException("Unable to find restriction [" + columnName + " ] in interface [" + type + "]");
    }

    sortedColumns.add(column);
  }

  @Nullable
  public IXmlaDiscoverRowSetColumn getColumnByName(String columnName) {
    for(IXmlaDiscoverRowSetColumn column : columns) {
      if (column.getName().equals(columnName)) {
        return column;
      }
    }
    return null;
  }
}
