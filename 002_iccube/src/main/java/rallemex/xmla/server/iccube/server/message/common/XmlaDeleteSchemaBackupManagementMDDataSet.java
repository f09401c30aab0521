/*
 * Presents the outcome of a schema-backup deletion as a two-axis multidimensional dataset: Axis0
 * holds three measures (schema, timestamp, status) and Axis1 holds one member per deletion info,
 * numbered from 0 in iteration order. Cells are string values laid out row by row, three per info,
 * with the measure varying fastest, and each cell carries the cell-ordinal and value properties.
 * The constructor builds the axes first and takes the measure count and the member properties from
 * Axis0. It then builds the cell data and the OLAP info from them, so this order must hold. The
 * cube info names a single cube.
 */
package rallemex.xmla.server.iccube.server.message.common;

import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfo;
import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfos;
import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.iccube.olap.entity.scalar.OlapNumericEntity;
import rallemex.iccube.olap.entity.scalar.OlapStringEntity;
import rallemex.xmla.model.mddataset.IXmlaAxes;
import rallemex.xmla.model.mddataset.IXmlaAxesInfo;
import rallemex.xmla.model.mddataset.IXmlaAxis;
import rallemex.xmla.model.mddataset.IXmlaAxisInfo;
import rallemex.xmla.model.mddataset.IXmlaCell;
import rallemex.xmla.model.mddataset.IXmlaCellData;
import rallemex.xmla.model.mddataset.IXmlaCellInfo;
import rallemex.xmla.model.mddataset.IXmlaCellProperty;
import rallemex.xmla.model.mddataset.IXmlaCube;
import rallemex.xmla.model.mddataset.IXmlaCubeInfo;
import rallemex.xmla.model.mddataset.IXmlaDimensionProperty;
import rallemex.xmla.model.mddataset.IXmlaError;
import rallemex.xmla.model.mddataset.IXmlaHierarchyInfo;
import rallemex.xmla.model.mddataset.IXmlaMDDataSet;
import rallemex.xmla.model.mddataset.IXmlaMember;
import rallemex.xmla.model.mddataset.IXmlaOlapInfo;
import rallemex.xmla.model.mddataset.IXmlaPropertyValue;
import rallemex.xmla.model.mddataset.IXmlaTuple;
import rallemex.xmla.model.mddataset.IXmlaTuples;
import rallemex.xmla.server.iccube.mddataset.XmlaCellProperty;
import rallemex.xmla.server.iccube.mddataset.XmlaDimensionProperty;
import rallemex.xmla.server.iccube.mddataset.XmlaMemberPropertyValues;
import rallemex.xmla.server.iccube.mddataset.XmlaPropertyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class XmlaDeleteSchemaBackupManagementMDDataSet implements IXmlaMDDataSet {
  private final Axes axes;
  private final XmlaCellData cellData;
  private final XmlaOlapInfo olapInfo;

  @SuppressWarnings("unchecked")
  public XmlaDeleteSchemaBackupManagementMDDataSet(M_DeleteBackupInfos infos) {
    this.axes = new Axes(infos);
    // Axis0 always holds the three measure tuples, so measuresCount is 3, the row stride used by
    // XmlaCellData.getCell.
    int measuresCount = axes.getAxes().get(0).getTupleCount();

    this.cellData = new XmlaCellData(measuresCount, createCells(infos));
    // Axis0's first member is read only for its dimension-property list, which is then shared by
    // both axes' hierarchy info; Axis0 is never empty, so this lookup works even with no infos.
    IXmlaMember member = axes.getAxes().get(0).getTuples().getTuples().get(0).getMember(0);
    // The cast is unchecked, hence the suppression on the constructor, and its element type is not
    // verified at run time.
    List<XmlaDimensionProperty> properties = (List<XmlaDimensionProperty>) member.getProperties();
    this.olapInfo = new XmlaOlapInfo(cellData.cellProperties, properties);
  }

  private List<XmlaCell> createCells(M_DeleteBackupInfos infos) {
    List<XmlaCell> cells = new ArrayList<>();
    // The running ordinal is threaded through addCells, which returns the next free one; with two
    // infos the cells get ordinals 0 to 5, and the second info fills 3, 4 and 5. With no infos the
    // list stays empty.
    int ordinal = 0;
    for (M_DeleteBackupInfo info : infos.getInfos()) {
      ordinal = addCells(cells, ordinal, info);
    }

    return cells;
  }

  private int addCells(List<XmlaCell> cells, int ordinal, M_DeleteBackupInfo info) {
    // The three cells must follow Axis0's measure order (schema, timestamp, status), since getCell
    // locates a value purely by position.
    cells.add(new XmlaCell(ordinal++, info.getSchema()));
    cells.add(new XmlaCell(ordinal++, info.getTimestamp()));
    // The deleted flag is stored as the text true or false, because every cell value here is a
    // string.
    cells.add(new XmlaCell(ordinal++, String.valueOf(info.isDeleted())));
    return ordinal;
  }

  @Override
  public boolean isBlank() {
    return false;
  }

  @Override
  public IXmlaOlapInfo getOlapInfo() {
    return olapInfo;
  }

  @Override
  public IXmlaAxes getAxes() {
    return axes;
  }

  @Override
  public IXmlaCellData getCellData() {
    return cellData;
  }

  static class Axes implements IXmlaAxes {
    final ArrayList<IXmlaAxis> axes = new ArrayList<>();

    Axes(M_DeleteBackupInfos infos) {
      // The order of this list fixes the coordinate order getCell expects: position 0 for
      // measures, position 1 for backups.
      axes.add(new Axis("Axis0", createTuplesAxis0()));
      axes.add(new Axis("Axis1", createTuplesAxis1(infos)));
    }

    private XmlaTuples createTuplesAxis0() {
      List<XmlaTuple> tuples = new ArrayList<>();
      addMeasure(tuples, "schema");
      addMeasure(tuples, "timestamp");
      addMeasure(tuples, "status");
      return new XmlaTuples(tuples);
    }

    private void addMeasure(List<XmlaTuple> tuples, String name) {
      List<XmlaMember> members = new ArrayList<>();
      // Every measure member sits in the single Measures level, and its unique name is built from
      // the measure name, e.g. [Measures].[status], with the name also used as the caption.
      members.add(new XmlaMember("[Measures].[Measures]",
          "[Measures].[Measures].[Measures]", "[Measures].[" + name + "]", name));
      tuples.add(new XmlaTuple(members));
    }

    private XmlaTuples createTuplesAxis1(M_DeleteBackupInfos infos) {
      List<XmlaTuple> tuples = new ArrayList<>();

      int index = 0;
      // Adds one tuple per info, numbered by iteration position, so the tuple at index i lines up
      // with cells 3i to 3i+2 as long as getInfos yields the same order here and in createCells.
      for (M_DeleteBackupInfo info : infos.getInfos()) {
        addMember(tuples, index++);
      }

      return new XmlaTuples(tuples);
    }

    private void addMember(List<XmlaTuple> tuples, int index) {
      List<XmlaMember> members = new ArrayList<>();
      // A backup member is identified only by its position: for index 2 the unique name is
      // [Backup].[Backup].[2] and the caption is 2.
      members.add(new XmlaMember("[Backup].[Backup]",
          "[Backup].[Backup].[Backup]", "[Backup].[Backup].[" + index + "]", "" + index));
      tuples.add(new XmlaTuple(members));
    }

    @Override
    public List<IXmlaAxis> getAxes() {
      return axes;
    }
  }

  static class Axis implements IXmlaAxis {
    final String name;
    final XmlaTuples tuples;

    Axis(String name, XmlaTuples tuples) {
      this.name = name;
      this.tuples = tuples;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public boolean hasTuples() {
      // An axis without tuples, such as Axis1 when there are no infos, answers false here and a
      // count of zero.
      return tuples.size() > 0;
    }

    @Override
    public int getTupleCount() {
      return tuples.size();
    }

    @Override
    public IXmlaTuples getTuples() {
      return tuples;
    }

    public boolean isSlicer() {
      return false;
    }
  }

  static class XmlaTuples implements IXmlaTuples {
    final List<XmlaTuple> tuples;

    XmlaTuples(List<XmlaTuple> tuples) {
      this.tuples = tuples;
    }

    public boolean isEmpty() {
      return tuples.isEmpty();
    }

    public int size() {
      return tuples.size();
    }

    @Override
    public List<? extends IXmlaTuple> getTuples() {
      return tuples;
    }
  }

  static class XmlaTuple implements IXmlaTuple {
    final List<XmlaMember> members;

    XmlaTuple(List<XmlaMember> members) {
      this.members = members;
    }

    public int size() {
      return members.size();
    }

    @Override
    public IXmlaMember getMember(int idx) {
      return members.get(idx);
    }

    @Override
    public List<? extends IXmlaMember> getMembers() {
      return members;
    }
  }

  static class XmlaMember implements IXmlaMember {

    final String memberHierarchyUniqueName;
    final String memberLevelUniqueName;
    final String memberUniqueName;
    final String memberCaption;
    final XmlaMemberPropertyValues propertyValues;

    XmlaMember(String memberHierarchyUniqueName,
               String memberLevelUniqueName,
               String memberUniqueName,
               String memberCaption) {
      this.memberHierarchyUniqueName = memberHierarchyUniqueName;
      this.memberLevelUniqueName = memberLevelUniqueName;
      this.memberUniqueName = memberUniqueName;
      this.memberCaption = memberCaption;
      // The property values are built from the same names with level number 0, matching
      // getLevelNumber.
      this.propertyValues = new XmlaMemberPropertyValues(
          memberHierarchyUniqueName,
          memberLevelUniqueName,
          0,
          memberUniqueName,
          memberCaption);
    }

    @Override
    public String getHierarchyUniqueName() {
      return memberHierarchyUniqueName;
    }

    public String getLevelUniqueName() {
      return memberLevelUniqueName;
    }

    public int getLevelNumber() {
      return 0;
    }

    public String getUniqueName() {
      return memberUniqueName;
    }

    public String getCaption() {
      return memberCaption;
    }

    public String getDisplayInfo() {
      return "";
    }

    @Override
    public List<? extends IXmlaDimensionProperty> getProperties() {
      return propertyValues.getProperties();
    }

    @Override
    public List<? extends IXmlaPropertyValue> getValues() {
      return propertyValues.getValues();
    }
  }

  static class XmlaCellData implements IXmlaCellData {
    final int measuresCount;
    final List<IXmlaCellProperty> cellProperties = new ArrayList<>();
    final List<XmlaCell> cells;

    XmlaCellData(int measuresCount, List<XmlaCell> cells) {
      this.measuresCount = measuresCount;
      this.cellProperties.add(new XmlaCellProperty(OlapIntrinsicCellProperties.CELL_ORDINAL));
      this.cellProperties.add(new XmlaCellProperty(OlapIntrinsicCellProperties.VALUE));

      this.cells = cells;
    }

    @Override
    public int getMaxOrdinal() {
      // With no cells this yields -1, meaning there is no valid ordinal.
      return cells.size() - 1;
    }

    @Nullable
    @Override
    public IXmlaCell getCellByOrdinal(int ordinal) {
      // Ordinals equal list positions because createCells numbers cells in insertion order; an
      // ordinal outside 0 to getMaxOrdinal makes List.get throw IndexOutOfBoundsException rather
      // than return null.
      return cells.get(ordinal);
    }

    @Nullable
    @Override
    public IXmlaCell getCell(int... coordinates) {
      if (coordinates == null) {
        throw new RuntimeException("missing Si");
      }

      // Exactly one coordinate per axis is accepted; a null array or any other count raises a
      // RuntimeException.
      if (coordinates.length != 2) {
        throw new RuntimeException("inconsistent Si length [" + coordinates.length + "] - expecting 2");
      }

      // Coordinates are in axis order: the first selects the measure (Axis0) and the second the
      // backup (Axis1); for example, (2, 1) reads cell 5.
      return cells.get(coordinates[1] * measuresCount + coordinates[0]);
    }
  }

  static class XmlaCell implements IXmlaCell {
    final int ordinal;
    final String value;

    XmlaCell(int ordinal, String value) {
      this.ordinal = ordinal;
      this.value = value;
    }

    @Override
    public int getOrdinal() {
      return ordinal;
    }

    public int getPropertyCount() {
      return 2;
    }

    @Override
    public IXmlaPropertyValue getPropertyValue(int propertyIndex) {
      // Index 0 gives the ordinal as a numeric entity, and any other index, not only 1, gives the
      // stored string.
      if (propertyIndex == 0) {
        return new XmlaPropertyValue(new OlapNumericEntity(getOrdinal()));
      } else {
        return new XmlaPropertyValue(new OlapStringEntity(value));
      }
    }

    public IXmlaPropertyValue getPropertyValue(String propertyName) {
      // Only the cell-ordinal name maps to index 0; every other name, unknown ones included,
      // returns the value.
      if (OlapIntrinsicCellProperties.CELL_ORDINAL.getName().equals(propertyName)) {
        return getPropertyValue(0);
      } else {
        return getPropertyValue(1);
      }
    }

    @Override
    public boolean isOnError() {
      return false;
    }

    @Override
    public IXmlaError getError() {
      // Cells never report an error, so no error object is returned.
      return null;
    }
  }

  static class XmlaOlapInfo implements IXmlaOlapInfo {
    final XmlaCubeInfo cubeInfo;
    final XmlaAxesInfo axesInfo;
    final List<? extends IXmlaCellProperty> cellProperties;

    XmlaOlapInfo(List<? extends IXmlaCellProperty> cellProperties, List<XmlaDimensionProperty> memberProperties) {
      this.cubeInfo = new XmlaCubeInfo();
      this.cellProperties = cellProperties;
      this.axesInfo = new XmlaAxesInfo(memberProperties);
    }

    @Override
    public IXmlaCubeInfo getCubeInfo() {
      return cubeInfo;
    }

    @Override
    public IXmlaAxesInfo getAxesInfo() {
      return axesInfo;
    }

    @Override
    public IXmlaCellInfo getCellInfo() {
      // A new wrapper is made on each call, but each one wraps the same property list that the
      // cell data holds.
      return new IXmlaCellInfo() {
        @Override
        public List<? extends IXmlaCellProperty> getCellProperties() {
          return cellProperties;
        }
      };
    }
  }

  static class XmlaCubeInfo implements IXmlaCubeInfo {
    final IXmlaCube cube = new IXmlaCube() {
      @Override
      public String getName() {
        // The single cube is always reported under this fixed name.
        return "$Monitoring";
      }

      @Override
      public Date getLastUpdate() {
        // The last-update time is the moment of each call, not a stored value.
        return new Date();
      }
    };

    @Override
    public List<IXmlaCube> getCubes() {
      // Arrays.asList gives a fixed-size list, so adding to the result throws
      // UnsupportedOperationException.
      return Arrays.asList(cube);
    }
  }

  static class XmlaAxesInfo implements IXmlaAxesInfo {
    final List<XmlaAxisInfo> info = new ArrayList<>();

    XmlaAxesInfo(List<XmlaDimensionProperty> properties) {
      // These hierarchy names repeat those set on the axis members, and both entries share the
      // property list taken from the first measure member.
      info.add(new XmlaAxisInfo("Axis0", new XmlaHierarchyInfo("[Measures].[Measures]", properties)));
      info.add(new XmlaAxisInfo("Axis1", new XmlaHierarchyInfo("[Backup].[Backup]", properties)));
    }

    public boolean isEmpty() {
      return false;
    }

    @Override
    public List<? extends IXmlaAxisInfo> getAxisInfo() {
      return info;
    }
  }

  static class XmlaAxisInfo implements IXmlaAxisInfo {
    final String name;
    final List<XmlaHierarchyInfo> infos;

    /**
     * Each axis carries exactly one hierarchy.
     */
    XmlaAxisInfo(String name, XmlaHierarchyInfo info) {
      this.infos = new ArrayList<>();
      this.name = name;
      infos.add(info);
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public List<? extends IXmlaHierarchyInfo> getHierarchyInfo() {
      return infos;
    }

    public boolean isEmpty() {
      return infos.isEmpty();
    }
  }

  static class XmlaHierarchyInfo implements IXmlaHierarchyInfo {
    final String uniqueName;
    final List<XmlaDimensionProperty> properties;

    XmlaHierarchyInfo(String uniqueName, List<XmlaDimensionProperty> properties) {
      this.uniqueName = uniqueName;
      this.properties = properties;
    }

    @Override
    public String getUniqueName() {
      return uniqueName;
    }

    @Override
    public List<? extends IXmlaDimensionProperty> getProperties() {
      return properties;
    }
  }
}
