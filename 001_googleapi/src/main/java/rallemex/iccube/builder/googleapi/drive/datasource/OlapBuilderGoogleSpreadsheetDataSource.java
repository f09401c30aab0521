/*
 * JAXB-mapped definition of a Google Spreadsheet data source, stored as the goSpreadsheetDS
 * element, holding the file name and id, a request timeout, a connection cache lifetime and a flag
 * to read values without formulas. createConnection returns either a new spreadsheet connection or
 * a cached one; table discovery lists the connection's sheet names that pass the base class name
 * filter, and each discovered table becomes a spreadsheet data table. The UX type opens the
 * spreadsheet wizard bound to this instance.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.common.property.CdProperty;
import rallemex.common.property.CdReadWriteProperty;
import rallemex.iccube.builder.model.def.IOlapBuilderTabularDataDef;
import rallemex.iccube.builder.ux.meta.datasource.UxBuilderDataSourceType;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "goSpreadsheetDS")
public class OlapBuilderGoogleSpreadsheetDataSource
        extends OlapBuilderGoogleDriveDataSource<OlapBuilderGoogleSpreadsheetConnection> {
    // region Properties
    public static final CdProperty FILE_NAME = new CdReadWriteProperty(OlapBuilderGoogleSpreadsheetDataSource.class, "fileName");
    public static final CdProperty FILE_ID = new CdReadWriteProperty(OlapBuilderGoogleSpreadsheetDataSource.class, "fileId", false);
    public static final CdProperty TIME_OUT = new CdReadWriteProperty(OlapBuilderGoogleSpreadsheetDataSource.class, "googleTimeOut", false);
    public static final CdProperty CACHE_FILE_SEC = new CdReadWriteProperty(OlapBuilderGoogleSpreadsheetDataSource.class, "cacheFileSec");
    public static final CdProperty WITHOUT_FORMULAS = new CdReadWriteProperty(OlapBuilderGoogleSpreadsheetDataSource.class, "excelWithoutFormulas");

    @XmlAttribute(required = true)
    public String fileName;
    @XmlAttribute(required = true)
    public String fileId;
    /**
     * Cache lifetime of a connection in seconds; the default 0 turns caching off.
     */
    @XmlAttribute(required = false)
    public int cacheFileSec;
    @XmlAttribute(required = false)
    private boolean excelWithoutFormulas;

    /**
     * The cached connection and its creation time are runtime state only and are not written to
     * XML.
     */
    @XmlTransient
    private OlapBuilderGoogleSpreadsheetConnection cachedConnection;
    @XmlTransient
    private long cacheMillis;
    /**
     * Timeout in seconds for Google requests; null or 0 means no explicit timeout is set on
     * requests.
     */
    @XmlAttribute(required = false)
    private @Nullable Integer googleTimeOut;
    // endregion Properties

    // region Constructors
    public OlapBuilderGoogleSpreadsheetDataSource() {
    }

    public OlapBuilderGoogleSpreadsheetDataSource(String serviceAccountPrivateKey, String fileName) {
        super(serviceAccountPrivateKey);

        this.fileName = fileName;
    }
    //endregion Constructors

    //region Getters / Setters
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
    //endregion Getters / Setters

    // region Overrides
    @Override
    protected String getReportDataSourceType() {
        return "googleSpreadsheet";
    }

    @Override
    protected String getReportDataSourceTypeCaption() {
        return "Google Spreadsheet";
    }

    @Override
    public boolean isDiscoverTablesSupported() {
        return true;
    }

    @Nullable
    @Override
    public List<Class<? extends IOlapBuilderTabularDataDef>> getCreatedTableTypes() {
        // Returns null, so no created table types are declared.
        return null;
    }

    @Override
    public OlapBuilderGoogleSpreadsheetDataTable createEmptyDiscoverTable(String tableName) {
        return new OlapBuilderGoogleSpreadsheetDataTable(tableName);
    }

    @Override
    public OlapBuilderGoogleSpreadsheetConnection createConnection(OlapRuntimeContext ctx, boolean refreshMetaData) {
        // A new connection is made when a refresh is asked for, nothing is cached, or the cache is
        // at least cacheFileSec seconds old. With cacheFileSec 0 the age test is age >= 0, which
        // always holds, so every call makes a connection and none is stored; with 60 the same
        // connection is returned for 60000 ms after it was made. A refresh also replaces the
        // cached connection.
        if (refreshMetaData || cachedConnection == null || (System.currentTimeMillis() - cacheMillis) >= cacheFileSec * 1000) {
            OlapBuilderGoogleSpreadsheetConnection connection = new OlapBuilderGoogleSpreadsheetConnection(this, cacheFileSec > 0);

            if (cacheFileSec > 0) {
                cachedConnection = connection;
                // The timestamp is taken at creation, so the cache expires a fixed time after
                // creation regardless of use.
                cacheMillis = System.currentTimeMillis();
            }

            return connection;
        }

        return cachedConnection;
    }

    @Override
    public List<String> discoverAllTablesNames(OlapBuilderGoogleSpreadsheetConnection conn, boolean skipSystem, @Nullable String filter) {
        // Each sheet name is checked against the filter by the shared table-name rule.
        return conn.getSheetNames(sheetName -> acceptTableNameForDiscoverTableNames(filter, sheetName));
    }

    @Override
    public @Nullable
    Integer getTimeout() {
        return googleTimeOut;
    }

    @Override
    public void setExcelWithoutFormulas(boolean excelWithoutFormulas) {
        this.excelWithoutFormulas = excelWithoutFormulas;
    }

    @Override
    public boolean isWithoutFormulas() {
        return excelWithoutFormulas;
    }

    @Override
    protected UxBuilderDataSourceType createUxType() {
        // The wizard is created lazily by the supplier, each time the UX type asks for it.
        return new UxBuilderDataSourceType(getTypeId(), getUxTypeImage(), () -> new OlapBuilderGoogleSpreadsheetDataSourceUxWizard(this, getTypeId()));
    }

    // endregion Overrides
}
