/*
 * Wraps a Sheets client for one spreadsheet data source. The client is built with the library's
 * builder under the read-only spreadsheets scope, and sheet titles are listed through a single
 * request limited to the fields it needs. A connection marked cached survives close, so a later
 * user can reuse its client.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.SheetsScopes;
import com.google.api.services.sheets.v4.model.Sheet;

import rallemex.iccube.builder.errors.OlapBuilderErrorCode;
import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleApiConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Reads a spreadsheet through the Sheets client.
 */
public class OlapBuilderGoogleSpreadsheetConnection
        extends OlapBuilderGoogleApiConnection<Sheets, OlapBuilderGoogleSpreadsheetDataSource> {
    /**
     * A cached connection keeps its client when closed, for its next user.
     */
    private final boolean cached;

    public OlapBuilderGoogleSpreadsheetConnection(OlapBuilderGoogleSpreadsheetDataSource dataSource, boolean cached) {
        super(dataSource);
        // Fixed at construction; it decides whether onClose releases the client.
        this.cached = cached;
    }

    @Override
    protected Sheets buildClient(HttpRequestInitializer requestInitializer, HttpTransport httpTransport, JsonFactory jsonFactory) {
        return new Sheets.Builder(httpTransport, jsonFactory, requestInitializer).setApplicationName(APPLICATION_NAME).build();
    }

    @Override
    public String getAccountScope() {
        return SheetsScopes.SPREADSHEETS_READONLY;
    }

    @Override
    protected void onClose() {
        // Skipping super.onClose leaves the client open, so the pool's close does not end a cached
        // connection.
        if (!cached) {
            super.onClose();
        }
    }

    /**
     * The titles of the spreadsheet's sheets that the filter accepts, in sheet order.
     */
    public List<String> getSheetNames(Predicate<String> filter) {
        List<String> names = new ArrayList<>();
        try {
            // Asking only for sheets.properties.title keeps the response down to the titles; the
            // file comes from the data source's file id.
            for (Sheet sheet : jsonClient.spreadsheets().get(dataSource.getFileId()).setFields("sheets.properties.title").execute().getSheets()) {
                if (filter.test(sheet.getProperties().getTitle())) {
                    names.add(sheet.getProperties().getTitle());
                }
            }
        } catch (IOException ex) {
            // The I/O failure becomes an IO_ERROR that carries the original message and keeps the
            // exception as its cause.
            throw new OlapBuilderErrorException(ex, OlapBuilderErrorCode.IO_ERROR, ex.getMessage());
        }
        return names;
    }
}
