/*
 * Writes a multidimensional data set as an MDDataSet XML document through a StAX writer.
 * emitContent opens a root element in the mddataset namespace and, unless the data set is blank,
 * writes OlapInfo, then Axes, then CellData; each helper closes every element it opens, so the
 * nesting stays balanced. The cell properties are read once and given to both the OlapInfo and
 * CellData writers, so the CellInfo declarations and each cell's elements come from one list.
 * writeText drops null values, so an absent value produces no element at all.
 */
package rallemex.xmla.server.iccube.server.message;

import rallemex.common.xmla.CdXmlaCaller;
import rallemex.iccube.olap.entity.properties.cell.OlapIntrinsicCellProperties;
import rallemex.xmla.model.mddataset.IXmlaAxis;
import rallemex.xmla.model.mddataset.IXmlaAxisInfo;
import rallemex.xmla.model.mddataset.IXmlaCell;
import rallemex.xmla.model.mddataset.IXmlaCellData;
import rallemex.xmla.model.mddataset.IXmlaCellProperty;
import rallemex.xmla.model.mddataset.IXmlaCube;
import rallemex.xmla.model.mddataset.IXmlaDimensionProperty;
import rallemex.xmla.model.mddataset.IXmlaHierarchyInfo;
import rallemex.xmla.model.mddataset.IXmlaMDDataSet;
import rallemex.xmla.model.mddataset.IXmlaMember;
import rallemex.xmla.model.mddataset.IXmlaOlapInfo;
import rallemex.xmla.model.mddataset.IXmlaTuple;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Answer to a request: the data set written as XMLA MDDataSet XML.
 */
public class XmlaResponse {
  /**
   * Declared as the root's default namespace, so the unprefixed child elements fall in it too.
   */
  public static final String MDDATASET_NS = "urn:schemas-microsoft-com:xml-analysis:mddataset";

  private final IXmlaMDDataSet dataSet;

  public XmlaResponse(IXmlaMDDataSet dataSet) {
    this.dataSet = dataSet;
  }

  /**
   * Writes the data set for the caller; a blank one gives an empty root. Closes out when close is
   * true.
   */
  public void emitContent(CdXmlaCaller caller, OutputStream out, boolean close) throws IOException {
    try {
      // The writer encodes as UTF-8, which matches the declaration written next.
      XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
      xml.writeStartDocument("UTF-8", "1.0");
      xml.writeStartElement("root");
      xml.writeDefaultNamespace(MDDATASET_NS);
      // A blank data set still gives a well-formed document: just an empty root.
      if (!dataSet.isBlank()) {
        // Fetched once so that CellInfo and the per-cell property indexes follow the same list.
        List<? extends IXmlaCellProperty> cellProperties = dataSet.getOlapInfo().getCellInfo().getCellProperties();
        writeOlapInfo(xml, dataSet.getOlapInfo(), cellProperties);
        writeAxes(xml, dataSet.getAxes().getAxes());
        writeCellData(xml, dataSet.getCellData(), cellProperties);
      }
      xml.writeEndElement();
      xml.writeEndDocument();
      // Closing a StAX writer leaves the underlying stream open; out is flushed here and closed
      // only in the finally block, when asked.
      xml.close();
      out.flush();
    } catch (XMLStreamException ex) {
      // Stream errors are rethrown as IOException, the only checked exception this method
      // declares.
      throw new IOException(ex);
    } finally {
      // Runs on failure as well, so out is closed whenever the caller asked for it, even after a
      // write error.
      if (close) {
        out.close();
      }
    }
  }

  private static void writeOlapInfo(XMLStreamWriter xml, IXmlaOlapInfo info, List<? extends IXmlaCellProperty> cellProperties) throws XMLStreamException {
    xml.writeStartElement("OlapInfo");
    xml.writeStartElement("CubeInfo");
    for(IXmlaCube cube : info.getCubeInfo().getCubes()) {
      xml.writeStartElement("Cube");
      writeText(xml, "CubeName", cube.getName());
      // A null last update writes no element; otherwise the date goes out as ISO text, e.g. new
      // Date(0) gives 1970-01-01T00:00:00Z.
      writeText(xml, "LastDataUpdate", cube.getLastUpdate() == null ? null : cube.getLastUpdate().toInstant());
      xml.writeEndElement();
    }
    xml.writeEndElement();
    xml.writeStartElement("AxesInfo");
    for(IXmlaAxisInfo axis : info.getAxesInfo().getAxisInfo()) {
      xml.writeStartElement("AxisInfo");
      xml.writeAttribute("name", axis.getName());
      for(IXmlaHierarchyInfo hierarchy : axis.getHierarchyInfo()) {
        xml.writeStartElement("HierarchyInfo");
        xml.writeAttribute("name", hierarchy.getUniqueName());
        for(IXmlaDimensionProperty property : hierarchy.getProperties()) {
          // Each property becomes an empty element named by its tag, carrying its full name as the
          // attribute.
          xml.writeEmptyElement(property.getXmlTag());
          xml.writeAttribute("name", property.getName());
        }
        xml.writeEndElement();
      }
      xml.writeEndElement();
    }
    xml.writeEndElement();
    xml.writeStartElement("CellInfo");
    for(IXmlaCellProperty property : cellProperties) {
      xml.writeEmptyElement(property.getXmlTag());
      xml.writeAttribute("name", property.getName());
    }
    xml.writeEndElement();
    xml.writeEndElement();
  }

  private static void writeAxes(XMLStreamWriter xml, List<IXmlaAxis> axes) throws XMLStreamException {
    xml.writeStartElement("Axes");
    for(IXmlaAxis axis : axes) {
      xml.writeStartElement("Axis");
      xml.writeAttribute("name", axis.getName());
      xml.writeStartElement("Tuples");
      // An axis without tuples still gets an empty Tuples element instead of none.
      for(IXmlaTuple tuple : axis.hasTuples() ? axis.getTuples().getTuples() : List.<IXmlaTuple>of()) {
        xml.writeStartElement("Tuple");
        for(IXmlaMember member : tuple.getMembers()) {
          xml.writeStartElement("Member");
          xml.writeAttribute("Hierarchy", member.getHierarchyUniqueName());
          // Properties and values are paired by index; a null value omits that property's element.
          for(int p = 0; p < member.getProperties().size(); p++) {
            writeText(xml, member.getProperties().get(p).getXmlTag(), member.getValues().get(p).getValue());
          }
          xml.writeEndElement();
        }
        xml.writeEndElement();
      }
      xml.writeEndElement();
      xml.writeEndElement();
    }
    xml.writeEndElement();
  }

  private static void writeCellData(XMLStreamWriter xml, IXmlaCellData cellData, List<? extends IXmlaCellProperty> cellProperties) throws XMLStreamException {
    xml.writeStartElement("CellData");
    // Ordinals run from 0 up to the maximum inclusive, so a maximum of -1 writes no cell; a null
    // cell is a gap and is skipped.
    for(int ordinal = 0; ordinal <= cellData.getMaxOrdinal(); ordinal++) {
      IXmlaCell cell = cellData.getCellByOrdinal(ordinal);
      if (cell == null) {
        continue;
      }
      xml.writeStartElement("Cell");
      // The attribute takes the cell's own ordinal, not the loop counter.
      xml.writeAttribute("CellOrdinal", String.valueOf(cell.getOrdinal()));
      // An error cell writes only its description and none of its property values.
      if (cell.isOnError()) {
        xml.writeStartElement("Error");
        writeText(xml, "Description", cell.getError().getDescription());
        xml.writeEndElement();
      } else {
        // The ordinal is the cell's attribute; every other property is an element.
        for(int p = 0; p < cellProperties.size(); p++) {
          // The index p still advances past the skipped ordinal property, because cell values are
          // looked up by their CellInfo index.
          if (!OlapIntrinsicCellProperties.CELL_ORDINAL.getName().equals(cellProperties.get(p).getName())) {
            writeText(xml, cellProperties.get(p).getXmlTag(), cell.getPropertyValue(p).getValue());
          }
        }
      }
      xml.writeEndElement();
    }
    xml.writeEndElement();
  }

  /**
   * Null values write nothing; any other value is written as its toString text.
   */
  private static void writeText(XMLStreamWriter xml, String tag, @Nullable Object value) throws XMLStreamException {
    if (value != null) {
      xml.writeStartElement(tag);
      xml.writeCharacters(value.toString());
      xml.writeEndElement();
    }
  }
}
