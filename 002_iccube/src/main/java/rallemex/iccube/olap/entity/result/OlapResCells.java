package rallemex.iccube.olap.entity.result;

import java.util.List;

/**
 * Cells of a result by ordinal: ordinal = column + row x column count.
 */
public class OlapResCells {
  private final int columnCount;
  private final List<OlapResCell> cells;

  public OlapResCells(int columnCount, List<OlapResCell> cells) {
    this.columnCount = columnCount;
    this.cells = cells;
  }

  /**
   * Coordinates in axis order: column, then row.
   */
  public OlapResCell getCell(int... coordinates) {
    int ordinal = coordinates[0];
    if (coordinates.length > 1) {
      ordinal += coordinates[1] * columnCount;
    }
    return cells.get(ordinal);
  }
}
