package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.entity.OlapEmptyEntity;
import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.iccube.olap.entity.scalar.OlapNumericEntity;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;

public class OlapResCell {
  private final int ordinal;
  private final OlapScalarEntity value;

  public OlapResCell(int ordinal, OlapScalarEntity value) {
    this.ordinal = ordinal;
    this.value = value;
  }

  public OlapScalarEntity getRequestPropertyValue(OlapIntrinsicCellProperties property) {
    switch (property) {
      case CELL_ORDINAL:
        return new OlapNumericEntity(ordinal);
      case VALUE:
        return value;
      default:
        return OlapEmptyEntity.INSTANCE;
    }
  }
}
