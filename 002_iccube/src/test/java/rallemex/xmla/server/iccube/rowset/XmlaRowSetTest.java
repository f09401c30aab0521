/*
 * Checks how a select result built by the example becomes a flat row set and an OlapInfo. Two axes
 * give header columns per row level followed by one value column per column tuple; a single axis
 * gives one row; a result without cells is refused. The OlapInfo test reads back the cube, the
 * axis names with their hierarchies and properties, and the cell properties.
 */
package rallemex.xmla.server.iccube.rowset;

import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.iccube.olap.entity.result.OlapResSelectStatementDataSet;
import rallemex.xmla.model.mddataset.IXmlaAxisInfo;
import rallemex.xmla.model.rowset.IXmlaRowSetDataRow;
import rallemex.xmla.server.iccube.mddataset.XmlaCellData;
import rallemex.xmla.server.iccube.mddataset.XmlaCellProperty;
import rallemex.xmla.server.iccube.mddataset.XmlaOlapInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static rallemex.xmla.example.XmlaExample.buildResult;
import static rallemex.xmla.example.XmlaExample.print;

class XmlaRowSetTest {

  @Test
  void twoAxesGiveHeaderColumnsPerLevelThenOneValueColumnPerColumnTuple() {
    // The values 10, 1, 20, 2 fill two rows of two cells each.
    XmlaRowSet rowSet = new XmlaRowSet(buildResult(true, 10, 1, 20, 2), null, false);

    // Each row level gives a unique name and a caption column, year before month, followed by
    // Amount and Count: 2 + 2 + 2 = 6 columns.
    assertEquals("[Time].[Time].[Year].[MEMBER_UNIQUE_NAME] | [Time].[Time].[Year].[MEMBER_CAPTION]"
        + " | [Time].[Time].[Month].[MEMBER_UNIQUE_NAME] | [Time].[Time].[Month].[MEMBER_CAPTION]"
        + " | [Measures].[Measures].[Amount] | [Measures].[Measures].[Count]", print(rowSet.getTitle()));
    List<String> rows = new ArrayList<>();
    for(IXmlaRowSetDataRow row : rowSet.getRows()) {
      rows.add(print(row));
      // Element names are c plus the column index, so index 5 gives c5.
      assertEquals("c5", row.getXmlElementName(5));
    }
    // The year is evaluated (its caption is the member's), the month comes from the fetched values,
    // and the cells are read at {column, row}.
    assertEquals(Arrays.asList(
        "[Time].[Time].[2024] | Year 2024 | [Time].[Time].[2024].[January] | January | 10.0 | 1.0",
        "[Time].[Time].[2024] | Year 2024 | [Time].[Time].[2024].[February] | February | 20.0 | 2.0"), rows);
  }

  @Test
  void oneAxisGivesOneRowAndBlankIsRefused() {
    // With only the column axis, its two tuples make the title and the values 10 and 1 make one
    // row.
    XmlaRowSet rowSet = new XmlaRowSet(buildResult(false, 10, 1), null, false);

    assertEquals("[Measures].[Measures].[Amount] | [Measures].[Measures].[Count]", print(rowSet.getTitle()));
    List<String> rows = new ArrayList<>();
    rowSet.getRows().forEach(row -> rows.add(print(row)));
    assertEquals(Arrays.asList("10.0 | 1.0"), rows);

    // No values means null cells, which the constructor rejects with a runtime exception.
    assertThrows(RuntimeException.class, () -> new XmlaRowSet(buildResult(true), null, false));
  }

  @Test
  void olapInfoDescribesCubeAxesAndCellProperties() {
    OlapResSelectStatementDataSet result = buildResult(true, 10, 1, 20, 2);
    // The cell data declares only the VALUE property.
    XmlaOlapInfo info = new XmlaOlapInfo(result.getNameContext(), result,
        new XmlaCellData(Arrays.asList(new XmlaCellProperty(OlapIntrinsicCellProperties.VALUE))));

    assertEquals("Sales", info.getCubeInfo().getCubes().get(0).getName());
    assertEquals(new Date(0), info.getCubeInfo().getCubes().get(0).getLastUpdate());
    List<? extends IXmlaAxisInfo> axes = info.getAxesInfo().getAxisInfo();
    // The column axis requests no properties, so its Measures hierarchy has 0 of them.
    assertEquals("Axis0 [Measures].[Measures] 0", axes.get(0).getName() + " " + axes.get(0).getHierarchyInfo().get(0).getUniqueName()
        + " " + axes.get(0).getHierarchyInfo().get(0).getProperties().size());
    // The rows hierarchy's property name is its unique name plus the bracketed property, here
    // [Time].[Time].[MEMBER_UNIQUE_NAME].
    assertEquals("Axis1 [Time].[Time] [Time].[Time].[MEMBER_UNIQUE_NAME]", axes.get(1).getName() + " "
        + axes.get(1).getHierarchyInfo().get(0).getUniqueName() + " " + axes.get(1).getHierarchyInfo().get(0).getProperties().get(0).getName());
    assertEquals("VALUE", info.getCellInfo().getCellProperties().get(0).getName());
  }
}
