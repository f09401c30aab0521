/*
 * Checks a discover row set. Columns added out of position order come back sorted by position
 * after onFinish and can be found by restriction name, with null for an unknown name. Only known
 * columns can be added as sort columns. Filtering keeps the named columns in the order given and
 * carries the sort columns over.
 */
package rallemex.xmla.server.iccube.rowset;

import rallemex.common.exception.CdRuntimeException;
import rallemex.xmla.model.discover.IXmlaDiscover;
import rallemex.xmla.model.message.XmlaRestriction;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class XmlaDiscoverRowSetTest {

  @Test
  void columnsOrderedByPositionLookedUpSortedAndFiltered() {
    XmlaDiscoverRowSet rowSet = new XmlaDiscoverRowSet(IXmlaDiscover.class, null);
    rowSet.add(new XmlaDiscoverRowSetColumn("CUBE_NAME", 2));
    rowSet.add(new XmlaDiscoverRowSetColumn("CATALOG_NAME", 0));
    rowSet.add(new XmlaDiscoverRowSetColumn("SCHEMA_NAME", 1));
    // Called once all columns are added and before any lookup.
    rowSet.onFinish();

    assertEquals("CATALOG_NAME", rowSet.getList().get(0).getName());
    assertEquals("CUBE_NAME", rowSet.getList().get(2).getName());
    // Lookup is by the restriction's name and returns the very column instance held in the list.
    assertSame(rowSet.getList().get(1), rowSet.getColumn(new XmlaRestriction("SCHEMA_NAME")));
    assertNull(rowSet.getColumn(new XmlaRestriction("UNKNOWN")));

    rowSet.addSortedColumn("CUBE_NAME");
    assertEquals("CUBE_NAME", rowSet.getSortedColumns().get(0).getName());
    // An unknown sort column name throws rather than being ignored.
    assertThrows(CdRuntimeException.class, () -> rowSet.addSortedColumn("UNKNOWN"));

    XmlaDiscoverRowSet filtered = rowSet.filter(Arrays.asList("CUBE_NAME", "CATALOG_NAME"));
    // CUBE_NAME comes first although its position is 2, following the order of the filter's list.
    assertEquals("CUBE_NAME", filtered.getList().get(0).getName());
    assertEquals(2, filtered.getList().size());
    assertEquals(rowSet.getSortedColumns(), filtered.getSortedColumns());
  }
}
