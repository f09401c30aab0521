/*
 * Builds the axes part of OlapInfo from a select result, all at once in the constructor;
 * afterwards the lists are only read back. Each axis's hierarchy infos come from a single tuple of
 * that axis, one per member, so every tuple on an axis is read as spanning those same hierarchies.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.result.OlapResAxis;
import rallemex.iccube.olap.entity.result.OlapResScopedDimensionProperty;
import rallemex.iccube.olap.entity.result.OlapResSelectStatementDataSet;
import rallemex.iccube.olap.entity.tuple.OlapTuple;
import rallemex.xmla.model.mddataset.IXmlaAxesInfo;
import rallemex.xmla.model.mddataset.IXmlaAxisInfo;
import rallemex.xmla.model.mddataset.IXmlaDimensionProperty;
import rallemex.xmla.model.mddataset.IXmlaHierarchyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One axis info per axis of a result ("Axis0", "Axis1", ...), with one hierarchy info per member of
 * its tuples, listing the properties requested on the axis.
 */
public class XmlaAxesInfo implements IXmlaAxesInfo {
  private final List<IXmlaAxisInfo> axisInfo = new ArrayList<>();

  public XmlaAxesInfo(OlapNameContext nameContext, OlapResSelectStatementDataSet result) {
    OlapResAxis[] axes = result.getAxes();
    for(int i = 0; i < axes.length; i++) {
      // Axis names follow array position: the first axis is Axis0, the second Axis1.
      final String name = "Axis" + i;
      final List<IXmlaHierarchyInfo> hierarchies = new ArrayList<>();
      // Only one tuple is inspected; when it is null, the loop below never runs and the axis gets
      // an empty hierarchy list.
      OlapTuple tuple = axes[i].getAnyTuple();

      for(int m = 0; tuple != null && m < tuple.getMemberCount(); m++) {
        final String uniqueName = tuple.getMember(m).getLevel().getHierarchy().getUniqueName(nameContext);
        final List<IXmlaDimensionProperty> properties = new ArrayList<>();
        // Every hierarchy of the axis gets the same requested properties of that axis; a column
        // axis that requests none gets none.
        for(OlapResScopedDimensionProperty property : axes[i].getRequestedProperties()) {
          // The name is the hierarchy's unique name plus the bracketed property name, e.g.
          // [Time].[Time] and MEMBER_UNIQUE_NAME give [Time].[Time].[MEMBER_UNIQUE_NAME]; the tag
          // is the bare property name.
          properties.add(new XmlaDimensionProperty(uniqueName + ".[" + property.getName() + "]", property.getName()));
        }
        // The anonymous info captures this pass's uniqueName and properties, so each hierarchy
        // keeps its own values.
        hierarchies.add(new IXmlaHierarchyInfo() {
          public String getUniqueName() {
            return uniqueName;
          }

          public List<? extends IXmlaDimensionProperty> getProperties() {
            return properties;
          }
        });
      }

      axisInfo.add(new IXmlaAxisInfo() {
        public String getName() {
          return name;
        }

        public List<? extends IXmlaHierarchyInfo> getHierarchyInfo() {
          return hierarchies;
        }
      });
    }
  }

  public List<? extends IXmlaAxisInfo> getAxisInfo() {
    return axisInfo;
  }
}
