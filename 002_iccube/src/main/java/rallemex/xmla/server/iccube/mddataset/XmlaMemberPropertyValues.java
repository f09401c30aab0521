/*
 * Builds, at construction, two lists that line up by index: four intrinsic member properties and
 * their values. The order (unique name, caption, level unique name, level number) fixes each
 * index, and readers such as the axes writer pair the two lists by position.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.iccube.olap.entity.properties.member.OlapIntrinsicMemberProperties;
import rallemex.iccube.olap.entity.scalar.OlapNumericEntity;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;
import rallemex.iccube.olap.entity.scalar.OlapStringEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The intrinsic properties of a member (unique name, caption, level unique name, level number),
 * named within its hierarchy, with their values.
 */
public class XmlaMemberPropertyValues {
  private final List<XmlaDimensionProperty> properties = new ArrayList<>();
  private final List<XmlaPropertyValue> values = new ArrayList<>();

  public XmlaMemberPropertyValues(String hierarchyUniqueName, String levelUniqueName, int levelNumber, String uniqueName, String caption) {
    add(hierarchyUniqueName, OlapIntrinsicMemberProperties.MEMBER_UNIQUE_NAME, new OlapStringEntity(uniqueName));
    add(hierarchyUniqueName, OlapIntrinsicMemberProperties.MEMBER_CAPTION, new OlapStringEntity(caption));
    add(hierarchyUniqueName, OlapIntrinsicMemberProperties.LEVEL_UNIQUE_NAME, new OlapStringEntity(levelUniqueName));
    // The level number is the only numeric value; the other three are strings.
    add(hierarchyUniqueName, OlapIntrinsicMemberProperties.LEVEL_NUMBER, new OlapNumericEntity(levelNumber));
  }

  /**
   * Appends to both lists together, so index p of properties always describes index p of values.
   * The name joins the hierarchy unique name and the bracketed property name, e.g. [Time].[Time]
   * with MEMBER_UNIQUE_NAME gives [Time].[Time].[MEMBER_UNIQUE_NAME].
   */
  private void add(String hierarchyUniqueName, OlapIntrinsicMemberProperties property, OlapScalarEntity value) {
    properties.add(new XmlaDimensionProperty(hierarchyUniqueName + ".[" + property.getName() + "]", property.getXmlTag()));
    values.add(new XmlaPropertyValue(value));
  }

  public List<XmlaDimensionProperty> getProperties() {
    return properties;
  }

  public List<XmlaPropertyValue> getValues() {
    return values;
  }
}
