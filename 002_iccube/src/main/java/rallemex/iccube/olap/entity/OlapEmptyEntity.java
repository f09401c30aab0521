package rallemex.iccube.olap.entity;

import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;

/**
 * The empty value: no value at all.
 */
public class OlapEmptyEntity extends OlapScalarEntity {
  public static final OlapEmptyEntity INSTANCE = new OlapEmptyEntity();

  private OlapEmptyEntity() {
    super(null);
  }
}
