/*
 * Supplies an empty multidimensional dataset that reports no cubes, no axes and no cells, while
 * still declaring the cell-ordinal and value cell properties. The constructor builds CellData
 * first so that OlapInfo can reuse the same property list. This keeps the properties announced in
 * the cell info identical to those in the cell data. isBlank answers false even though nothing is
 * filled in.
 */
package rallemex.xmla.server.iccube.server.message.common;

import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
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
import rallemex.xmla.model.mddataset.IXmlaMDDataSet;
import rallemex.xmla.model.mddataset.IXmlaOlapInfo;
import rallemex.xmla.server.iccube.mddataset.XmlaCellProperty;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class XmlaCommandMDDataSet implements IXmlaMDDataSet {
  private final OlapInfo olapInfo;
  private final Axes axes;
  private final CellData cellData;

  public XmlaCommandMDDataSet() {
    // CellData must be created before OlapInfo, whose constructor reads its property list; with
    // the two lines swapped, cellData would be read before it is assigned.
    this.cellData = new CellData();
    this.olapInfo = new OlapInfo(cellData.cellProperties);
    this.axes = new Axes();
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

  static class OlapInfo implements IXmlaOlapInfo {
    private List<? extends IXmlaCellProperty> cellProperties;

    public OlapInfo(List<? extends IXmlaCellProperty> cellProperties) {
      this.cellProperties = cellProperties;
    }

    @Override
    public IXmlaCubeInfo getCubeInfo() {
      // Each call builds a fresh empty list, so a caller that adds to it changes nothing held
      // here.
      return new IXmlaCubeInfo() {
        @Override
        public List<IXmlaCube> getCubes() {
          return new ArrayList<>();
        }
      };
    }

    @Override
    public IXmlaAxesInfo getAxesInfo() {
      return new IXmlaAxesInfo() {
        @Override
        public List<IXmlaAxisInfo> getAxisInfo() {
          return new ArrayList<>();
        }

        // Reports true to match the empty axis-info list returned above.
        public boolean isEmpty() {
          return true;
        }
      };
    }

    @Override
    public IXmlaCellInfo getCellInfo() {
      return new IXmlaCellInfo() {
        @Override
        public List<? extends IXmlaCellProperty> getCellProperties() {
          return cellProperties;
        }
      };
    }
  }

  static class Axes implements IXmlaAxes {
    /**
     * The list starts empty, and the class itself never adds to it.
     */
    private final ArrayList<IXmlaAxis> axes = new ArrayList<>();

    @Override
    public List<IXmlaAxis> getAxes() {
      return axes;
    }
  }

  static class CellData implements IXmlaCellData {
    private final List<IXmlaCellProperty> cellProperties;

    public CellData() {
      this.cellProperties = new ArrayList<>();
      // Declares the ordinal property first and the value property second; the same list object is
      // what the cell info reports.
      this.cellProperties.add(new XmlaCellProperty(OlapIntrinsicCellProperties.CELL_ORDINAL));
      this.cellProperties.add(new XmlaCellProperty(OlapIntrinsicCellProperties.VALUE));
    }

    @Override
    public int getMaxOrdinal() {
      // -1 means there is no valid ordinal, and with no cells both lookups below answer null.
      return -1;
    }

    @Nullable
    @Override
    public IXmlaCell getCellByOrdinal(int ordinal) {
      return null;
    }

    @Nullable
    @Override
    public IXmlaCell getCell(int... coordinates) {
      return null;
    }
  }
}
