package rallemex.iccube.builder.googleapi.example;

import rallemex.iccube.builder.OlapBuilderConnectionPool;
import rallemex.iccube.builder.OlapBuilderContext;
import rallemex.iccube.builder.googleapi.drive.datasource.OlapBuilderGoogleSpreadsheetConnection;
import rallemex.iccube.builder.googleapi.drive.datasource.OlapBuilderGoogleSpreadsheetDataSource;
import rallemex.iccube.builder.googleapi.searchconsole.datasource.OlapBuilderGoogleSearchConsole4DataSource;
import rallemex.iccube.builder.googleapi.searchconsole.datasource.OlapBuilderGoogleSearchConsole4DataTable;
import rallemex.iccube.builder.googleapi.searchconsole.datasource.OlapBuilderGoogleSearchConsole4RowReader;
import rallemex.iccube.builder.model.def.IOlapBuilderDataColumnDef;
import rallemex.iccube.builder.model.def.IOlapBuilderTableRow;
import rallemex.iccube.builder.model.def.OlapBuilderDataColumnDef;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;
import rallemex.stubs.GoogleApiStandIn;

import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Plays the cube builder's part against the Google stand-in: lists the sheets of a spreadsheet,
 * then reads a week of Search Console rows.
 */
public class GoogleApiExample
{
    public static final String SITE = "sc-domain:example.com";

    /**
     * Each day of the week up to today: "olap" and "xmla" searched, clicks and impressions growing
     * with the day.
     */
    public static void putWeek(GoogleApiStandIn standIn, LocalDate today)
    {
        // Counts down from six days ago to today, so rows are put oldest first.
        for (int day = 6; day >= 0; day--)
        {
            String date = today.minusDays(day).toString();
            // olap: clicks 10 - day, impressions 100, position 2 + day; six days ago gives 4
            // clicks at position 8, and today gives 10 clicks at position 2.
            standIn.putSearchRow(SITE, Map.of("date", date, "query", "olap"), 10 - day, 100, 2 + day);
            // xmla: one click, impressions 40 - day, position 8; six days ago gives 34
            // impressions, and today gives 40.
            standIn.putSearchRow(SITE, Map.of("date", date, "query", "xmla"), 1, 40 - day, 8);
        }
    }

    /**
     * The same string serves as both constructor arguments; callers pass names such as "D-query"
     * or "M-CLICKS".
     */
    public static IOlapBuilderDataColumnDef column(String name)
    {
        return new OlapBuilderDataColumnDef(name, name);
    }

    public static void main(String[] args) throws Exception
    {
        GoogleApiStandIn standIn = new GoogleApiStandIn();
        try
        {
            String key = standIn.issueKey("builder@example.iam.gserviceaccount.com");
            standIn.putSpreadsheet("sheet-1", "Sales 2025", "Sales 2026", "Budget");
            putWeek(standIn, new LocalDate());

            OlapBuilderGoogleSpreadsheetDataSource spreadsheet = new OlapBuilderGoogleSpreadsheetDataSource(key, "Sales");
            // Points the data source at the spreadsheet seeded as "sheet-1".
            spreadsheet.setFileId("sheet-1");
            OlapRuntimeContext context = new OlapRuntimeContext();
            OlapBuilderGoogleSpreadsheetConnection connection = spreadsheet.createConnection(context, false);
            // Opened before discovery and closed once both listings are done.
            connection.open(context);
            System.out.println("sheets: " + spreadsheet.discoverAllTablesNames(connection, false, null));
            System.out.println("sheets with 'sales': " + spreadsheet.discoverAllTablesNames(connection, false, "sales"));
            connection.close();

            IOlapBuilderDataColumnDef[] columns = {column("D-query"), column("D-date"), column("M-CLICKS"), column("M-CTR")};
            OlapBuilderGoogleSearchConsole4DataTable table = new OlapBuilderGoogleSearchConsole4DataTable(
                    new OlapBuilderGoogleSearchConsole4DataSource(key, SITE, new LocalDate().minusDays(6)), "analytics", columns);
            OlapBuilderConnectionPool pool = new OlapBuilderConnectionPool();
            // A maximum row count of 0 reads every row, as the test's fourteen-row read shows.
            OlapBuilderGoogleSearchConsole4RowReader reader = table.createRowReader(new OlapBuilderContext(), pool, 0);
            // init comes before the first nextRow, and nextRow returns null once the rows are used
            // up.
            reader.init();
            for (IOlapBuilderTableRow row = reader.nextRow(); row != null; row = reader.nextRow())
            {
                StringBuilder line = new StringBuilder();
                for (IOlapBuilderDataColumnDef column : columns)
                {
                    line.append(column.getName()).append('=').append(row.getData(column)).append("  ");
                }
                System.out.println(line);
            }
            reader.done();
            pool.close();
        }
        finally
        {
            standIn.stop();
        }
    }
}
