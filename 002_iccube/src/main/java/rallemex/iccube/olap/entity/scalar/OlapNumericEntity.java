/*
 * Scalar entity holding a number, such as a level depth.
 */
package rallemex.iccube.olap.entity.scalar;

public class OlapNumericEntity extends OlapScalarEntity {
  public OlapNumericEntity(Number value) {
    super(value);
  }
}
