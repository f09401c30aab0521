package rallemex.iccube.olap.entity.properties.member;

import rallemex.iccube.olap.entity.result.OlapResScopedDimensionProperty;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;

import java.util.List;

/**
 * Property values of a member fetched with a result; values line up by index with the properties.
 */
public class OlapMemberPropertyValues {
  private final List<OlapResScopedDimensionProperty> properties;
  private final List<OlapScalarEntity> values;

  public OlapMemberPropertyValues(List<OlapResScopedDimensionProperty> properties, List<OlapScalarEntity> values) {
    this.properties = properties;
    this.values = values;
  }

  public List<OlapResScopedDimensionProperty> getProperties() {
    return properties;
  }

  public List<OlapScalarEntity> getValues() {
    return values;
  }
}
