package rallemex.xmla.server.iccube.server.message;

import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfo;
import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfos;
import rallemex.xmla.model.mddataset.IXmlaMDDataSet;
import rallemex.xmla.server.iccube.server.message.common.XmlaCommandMDDataSet;
import rallemex.xmla.server.iccube.server.message.common.XmlaDeleteSchemaBackupManagementMDDataSet;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rallemex.xmla.example.XmlaExample.readStored;
import static rallemex.xmla.example.XmlaExample.storeDeletion;

class XmlaMDDataSetTest {

  @Test
  void commandDataSetHasNoCubeAxisOrCellButDeclaresOrdinalAndValue() {
    IXmlaMDDataSet dataSet = new XmlaCommandMDDataSet();

    assertTrue(dataSet.getOlapInfo().getCubeInfo().getCubes().isEmpty());
    assertTrue(dataSet.getAxes().getAxes().isEmpty());
    assertEquals(-1, dataSet.getCellData().getMaxOrdinal());
    assertNull(dataSet.getCellData().getCell(0, 0));
    assertEquals("CELL_ORDINAL", dataSet.getOlapInfo().getCellInfo().getCellProperties().get(0).getName());
    assertEquals("VALUE", dataSet.getOlapInfo().getCellInfo().getCellProperties().get(1).getName());
  }

  @Test
  void deletionLaysMeasuresByBackupsAndReadsCellsInAxisOrder() {
    IXmlaMDDataSet dataSet = new XmlaDeleteSchemaBackupManagementMDDataSet(new M_DeleteBackupInfos(Arrays.asList(
        new M_DeleteBackupInfo("Sales", "t0", true), new M_DeleteBackupInfo("Sales", "t1", false))));

    assertEquals(3, dataSet.getAxes().getAxes().get(0).getTupleCount());
    assertEquals(2, dataSet.getAxes().getAxes().get(1).getTupleCount());
    assertEquals(5, dataSet.getCellData().getMaxOrdinal());
    // {measure, backup}: the status of backup 1, then the timestamp of backup 0
    assertEquals("false", dataSet.getCellData().getCell(2, 1).getPropertyValue(1).getValue());
    assertEquals(5, dataSet.getCellData().getCell(2, 1).getOrdinal());
    assertEquals("t0", dataSet.getCellData().getCell(1, 0).getPropertyValue(1).getValue());
  }

  @Test
  void resultStoreHoldsTheDataSetXmlCompressedWithLz4() throws Exception {
    byte[] stored = storeDeletion(new M_DeleteBackupInfo("Sales", "t0", true));
    String xml = readStored(stored);

    assertTrue(xml.startsWith("<?xml"), xml);
    assertTrue(xml.contains("<Member Hierarchy=\"[Backup].[Backup]\"><UName>[Backup].[Backup].[0]</UName>"), xml);
    assertTrue(xml.contains("<Cell CellOrdinal=\"2\"><Value>true</Value></Cell></CellData></root>"), xml);
  }
}
