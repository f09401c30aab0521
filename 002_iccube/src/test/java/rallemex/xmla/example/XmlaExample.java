/*
 * Drives server-side classes by hand, with no engine behind them. main turns a two-axis result
 * into a row set and prints its title and rows. It then creates, looks up and closes a session,
 * printing the lookup and the session count before and after the close. Last, it serializes a
 * backup deletion answer through the result-store serializer and decodes the stored LZ4 bytes back
 * into text. buildResult and print are also used by XmlaRowSetTest.
 */
package rallemex.xmla.example;

import rallemex.common.xmla.CdXmlaCaller;
import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfo;
import rallemex.iccube.cluster.master.backup.save.M_DeleteBackupInfos;
import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.hierarchy.OlapHierarchy;
import rallemex.iccube.olap.entity.level.OlapLevel;
import rallemex.iccube.olap.entity.member.OlapMember;
import rallemex.iccube.olap.entity.properties.member.OlapIntrinsicMemberProperties;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyValues;
import rallemex.iccube.olap.entity.result.OlapResAxis;
import rallemex.iccube.olap.entity.result.OlapResCell;
import rallemex.iccube.olap.entity.result.OlapResIntrinsicScopedDimensionProperty;
import rallemex.iccube.olap.entity.result.OlapResScopedDimensionProperty;
import rallemex.iccube.olap.entity.result.OlapResSelectStatementDataSet;
import rallemex.iccube.olap.entity.scalar.OlapNumericEntity;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;
import rallemex.iccube.olap.entity.scalar.OlapStringEntity;
import rallemex.iccube.olap.entity.tuple.OlapTuple;
import rallemex.iccube.olap.eval.select.context.OlapMdxStatementExecutionContext;
import rallemex.xmla.model.rowset.IXmlaRowSetDataRow;
import rallemex.xmla.server.iccube.rowset.XmlaRowSet;
import rallemex.xmla.server.iccube.server.engine.XmlaResultStoreSerializer;
import rallemex.xmla.server.iccube.server.engine.XmlaServerSessionManager;
import rallemex.xmla.server.iccube.server.message.XmlaResponse;
import rallemex.xmla.server.iccube.server.message.common.XmlaDeleteSchemaBackupManagementMDDataSet;

import net.jpountz.lz4.LZ4FrameInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.joda.time.LocalDate;

/**
 * Plays the server's part: a select result built by hand as a row set, a session, and a backup
 * deletion answer written into the result store.
 */
public class XmlaExample {

  /**
   * Amount and Count on columns; on rows, when asked, the months January and February of the year
   * 2024, with their unique name requested and their caption fetched with the result.
   */
  public static OlapResSelectStatementDataSet buildResult(boolean withRows, double... values) {
    // Measures and Time are separate hierarchies; the month level is built with the year level as
    // its second argument.
    OlapLevel measures = new OlapLevel(new OlapHierarchy("Measures", "Measures", false), null, "Measures");
    OlapHierarchy time = new OlapHierarchy("Time", "Time", false);
    OlapLevel year = new OlapLevel(time, null, "Year");
    OlapLevel month = new OlapLevel(time, year, "Month");
    // The year member is later passed as the parent of each month member.
    OlapMember y2024 = new OlapMember(year, null, "2024", "Year 2024");

    List<OlapResScopedDimensionProperty> requested = new ArrayList<>();
    // The rows axis requests only the unique name.
    requested.add(new OlapResIntrinsicScopedDimensionProperty(OlapIntrinsicMemberProperties.MEMBER_UNIQUE_NAME, null));
    // A copy, so adding the caption to fetched leaves requested with one property; fetched holds
    // unique name, then caption.
    List<OlapResScopedDimensionProperty> fetched = new ArrayList<>(requested);
    fetched.add(new OlapResIntrinsicScopedDimensionProperty(OlapIntrinsicMemberProperties.MEMBER_CAPTION, null));

    List<OlapTuple> rows = new ArrayList<>();
    Map<OlapMember, OlapMemberPropertyValues> values2 = new HashMap<>();
    for(String name : new String[]{"January", "February"}) {
      // Month keys and captions are the first three letters, e.g. January gives Jan; the full name
      // appears only in the fetched values.
      OlapMember member = new OlapMember(month, y2024, name.substring(0, 3), name.substring(0, 3));
      rows.add(new OlapTuple(member));
      // Values line up with fetched by index: the unique name first, then the caption.
      values2.put(member, new OlapMemberPropertyValues(fetched, Arrays.<OlapScalarEntity>asList(
          new OlapStringEntity("[Time].[Time].[2024].[" + name + "]"), new OlapStringEntity(name))));
    }

    // The column axis requests no properties, hence the empty list.
    OlapResAxis columns = new OlapResAxis(Arrays.asList(
        new OlapTuple(new OlapMember(measures, null, "Amount", "Amount")),
        new OlapTuple(new OlapMember(measures, null, "Count", "Count"))), new ArrayList<>());
    // One cell per value, in the order given; with two columns and two rows, 10, 1, 20, 2 become
    // January's Amount and Count, then February's.
    List<OlapResCell> cells = new ArrayList<>();
    for(double value : values) {
      cells.add(new OlapResCell(new OlapNumericEntity(value)));
    }
    // Without rows, only the columns axis is kept, so a result of two values fills a single row.
    OlapResAxis[] axes = withRows ? new OlapResAxis[]{columns, new OlapResAxis(rows, requested)} : new OlapResAxis[]{columns};
    // An empty values array passes null cells instead of an empty list, which XmlaRowSetTest
    // expects the row set to refuse; the cube is Sales, last updated at epoch 0.
    return new OlapResSelectStatementDataSet(new OlapMdxStatementExecutionContext(Locale.ENGLISH, new OlapNameContext()),
        "Sales", new Date(0), axes, values.length == 0 ? null : cells, values2);
  }

  /**
   * Joins the column values with " | "; a null value prints as the text null.
   */
  public static String print(IXmlaRowSetDataRow row) {
    StringBuilder line = new StringBuilder();
    for(int col = 0; col < row.size(); col++) {
      line.append(col == 0 ? "" : " | ").append(row.get(col).getValue());
    }
    return line.toString();
  }

  /**
   * The backup deletion answer as stored, LZ4-compressed, in the result store.
   */
  public static byte[] storeDeletion(M_DeleteBackupInfo... infos) throws Exception {
    XmlaResponse response = new XmlaResponse(new XmlaDeleteSchemaBackupManagementMDDataSet(new M_DeleteBackupInfos(Arrays.asList(infos))));
    ByteArrayOutputStream store = new ByteArrayOutputStream();
    // The date is today's, and the caller is named example.
    new XmlaResultStoreSerializer(new LocalDate(), new CdXmlaCaller("example"), response).serialize(store);
    return store.toByteArray();
  }

  public static String readStored(byte[] stored) throws Exception {
    // Unwraps the LZ4 frame, reads every byte and decodes them as UTF-8 text.
    return new String(new LZ4FrameInputStream(new ByteArrayInputStream(stored)).readAllBytes(), StandardCharsets.UTF_8);
  }

  public static void main(String[] args) throws Exception {
    // Sets up console output for log4j before the code below runs.
    BasicConfigurator.configure();
    // The values 10, 1, 20, 2 give two rows of two cells each.
    XmlaRowSet rowSet = new XmlaRowSet(buildResult(true, 10, 1, 20, 2), null, false);
    System.out.println(print(rowSet.getTitle()));
    for(IXmlaRowSetDataRow row : rowSet.getRows()) {
      System.out.println(print(row));
    }

    XmlaServerSessionManager sessions = new XmlaServerSessionManager();
    // The same id is used to look up and to close the session below.
    sessions.createSession(null, "session-1");
    System.out.println("session found: " + sessions.getSession("session-1") + ", sessions: " + sessions.getSessionCount());
    sessions.closeSession("session-1");
    // Prints the lookup and the session count again, so they can be compared with the values
    // before the close.
    System.out.println("after close: " + sessions.getSession("session-1") + ", sessions: " + sessions.getSessionCount());

    // Two deletion infos for the same cube, one with true and one with false.
    byte[] stored = storeDeletion(new M_DeleteBackupInfo("Sales", "2026-12-01T10:00", true),
        new M_DeleteBackupInfo("Sales", "2026-12-02T10:00", false));
    System.out.println("stored " + stored.length + " LZ4 bytes, read back:");
    System.out.println(readStored(stored));
  }
}
