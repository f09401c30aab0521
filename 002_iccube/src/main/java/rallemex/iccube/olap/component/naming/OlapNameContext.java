package rallemex.iccube.olap.component.naming;

import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyValues;
import rallemex.iccube.olap.entity.result.OlapResScopedDimensionProperty;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * How entities are named: unique names as bracketed names joined by dots.
 */
public class OlapNameContext {

  public String getUniqueName(@Nullable String parentUniqueName, String name) {
    return (parentUniqueName == null ? "" : parentUniqueName + ".") + "[" + name + "]";
  }

  /**
   * The caption among the fetched values; null when none was fetched.
   */
  @Nullable
  public String getCaption(OlapMemberPropertyValues values) {
    List<OlapResScopedDimensionProperty> properties = values.getProperties();
    for(int idx = 0; idx < properties.size(); idx++) {
      if (properties.get(idx).isCaption()) {
        return String.valueOf(values.getValues().get(idx).getValue());
      }
    }
    return null;
  }
}
