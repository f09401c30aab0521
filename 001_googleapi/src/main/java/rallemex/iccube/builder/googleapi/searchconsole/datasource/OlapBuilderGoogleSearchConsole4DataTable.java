/*
 * Describes a Search Console table and turns a start date into a query request for a window of at
 * most seven days, clipped at today; a row reader walks the table with a connection from the pool.
 * Only columns whose table type starts with D- become request dimensions.
 */
package rallemex.iccube.builder.googleapi.searchconsole.datasource;

import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;

import rallemex.iccube.builder.OlapBuilderConnectionPool;
import rallemex.iccube.builder.OlapBuilderContext;
import rallemex.iccube.builder.googleapi.OlapBuilderGoogleCommon;
import rallemex.iccube.builder.model.def.IOlapBuilderDataColumnDef;
import rallemex.iccube.builder.model.def.OlapBuilderAbstractTabularDataDef;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

/**
 * Search analytics rows: "D-" columns are dimensions (D-query, D-date, ...), "M-" columns metrics
 * (M-CLICKS, M-IMPRESSIONS, M-CTR, M-POSITIONS).
 */
public class OlapBuilderGoogleSearchConsole4DataTable
        extends OlapBuilderAbstractTabularDataDef<OlapBuilderGoogleSearchConsole4DataSource>
{
    /**
     * Windows include both ends, so start plus six days covers seven days.
     */
    public static final int WINDOW_DAYS = 7;
    /**
     * Row limit sent with every request.
     */
    public static final int MAX_ROW_LIMIT = 25000;

    public OlapBuilderGoogleSearchConsole4DataTable(OlapBuilderGoogleSearchConsole4DataSource dataSource, String name, IOlapBuilderDataColumnDef... columns)
    {
        super(dataSource, name, columns);
    }

    public OlapBuilderGoogleSearchConsole4RowReader createRowReader(OlapBuilderContext context, OlapBuilderConnectionPool connectionPool, int maxRowCount)
    {
        return new OlapBuilderGoogleSearchConsole4RowReader(context, connectionPool, maxRowCount, this);
    }

    /**
     * The query of the window of at most 7 days from start, never past today; null once start is
     * after today.
     */
    public @Nullable SearchAnalyticsQueryRequest buildRequest(LocalDate start)
    {
        // Today in the default time zone, as the no-argument LocalDate gives it.
        LocalDate today = new LocalDate();

        if (start.isAfter(today))
        {
            return null;
        }

        // A start ten days ago ends four days ago; a start three days ago would end three days
        // ahead and is clipped to today below.
        LocalDate end = start.plusDays(WINDOW_DAYS - 1);
        List<String> dimensions = new ArrayList<>();

        for (IOlapBuilderDataColumnDef column : getAllColumns())
        {
            // Columns without a table type are skipped; with no D- column the dimension list is
            // empty.
            if (column.getTableType() != null && column.getTableType().startsWith("D-"))
            {
                // The dimension is the name minus its first two characters, so a column named
                // D-query asks for query; this relies on the name carrying the same two-character
                // prefix.
                dimensions.add(column.getName().substring(2));
            }
        }

        return new SearchAnalyticsQueryRequest()
                .setStartDate(OlapBuilderGoogleCommon.format.print(start))
                .setEndDate(OlapBuilderGoogleCommon.format.print(end.isAfter(today) ? today : end))
                .setDimensions(dimensions)
                .setRowLimit(MAX_ROW_LIMIT);
    }
}
