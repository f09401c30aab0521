/*
 * Scalar entity holding a string, such as a unique name.
 */
package rallemex.iccube.olap.entity.scalar;

public class OlapStringEntity extends OlapScalarEntity {
  public OlapStringEntity(String value) {
    super(value);
  }
}
