package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.entity.OlapEmptyEntity;
import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;

public class OlapResCell {
  private final OlapScalarEntity value;

  public OlapResCell(OlapScalarEntity value) {
    this.value = value;
  }

  /**
   * The value; empty for any other property, none being fetched with the cell.
   */
  public OlapScalarEntity getRequestPropertyValue(OlapIntrinsicCellProperties property) {
    return property == OlapIntrinsicCellProperties.VALUE ? value : OlapEmptyEntity.INSTANCE;
  }
}
