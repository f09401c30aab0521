package rallemex.xmla.model.mddataset;

import org.jetbrains.annotations.Nullable;

public interface IXmlaCellData {
  /**
   * -1 when there is no cell.
   */
  int getMaxOrdinal();

  @Nullable
  IXmlaCell getCellByOrdinal(int ordinal);

  /**
   * Coordinates in axis order.
   */
  @Nullable
  IXmlaCell getCell(int... coordinates);
}
