/*
 * Reads Search Console analytics rows for a table in pages: doInit maps each dimension column to
 * its position in the row keys and sets the first start date, and doNextRow queries the Search
 * Console API for a new page whenever the current one is used up, moving the start date forward
 * each time. Each API row is wrapped in a row object that returns dimension values from the keys,
 * parsing those whose column name ends in date, and the four metrics by fixed column names.
 * Reading ends when the table builds no further request or a page comes back empty.
 */
package rallemex.iccube.builder.googleapi.searchconsole.datasource;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;
import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryResponse;

import rallemex.common.collection.CdCollections;
import rallemex.iccube.builder.OlapBuilderConnectionPool;
import rallemex.iccube.builder.OlapBuilderContext;
import rallemex.iccube.builder.datasource.reader.OlapBuilderAbstractTableRowReader;
import rallemex.iccube.builder.errors.OlapBuilderErrorCode;
import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.googleapi.OlapBuilderGoogleCommon;
import rallemex.iccube.builder.model.def.IOlapBuilderDataColumnDef;
import rallemex.iccube.builder.model.def.IOlapBuilderTableRow;
import rallemex.iccube.builder.model.def.OlapBuilderAbstractTableRow;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OlapBuilderGoogleSearchConsole4RowReader
        extends OlapBuilderAbstractTableRowReader<
                OlapBuilderGoogleSearchConsole4DataTable,
                OlapBuilderGoogleSearchConsoleConnection
        >
{
    //region Properties
    private static final Map<Integer, DateTimeFormatter> formatters = new HashMap<>();

    static
    {
        formatters.put("yyyyMMdd".length(), DateTimeFormat.forPattern("yyyyMMdd"));
        formatters.put("yyyyMMddHH".length(), DateTimeFormat.forPattern("yyyyMMddHH"));
        formatters.put("yyyyMMddHHmm".length(), DateTimeFormat.forPattern("yyyyMMddHHmm"));
    }

    private List<ApiDataRow> rows;
    private int offset = 0;
    private final Map<IOlapBuilderDataColumnDef, Integer> colMapper = new HashMap<>();
    /**
     * -1 means no page has been loaded yet; otherwise it is the index of the next row to return
     * from rows.
     */
    private int rowIndex = -1;
    /**
     * Start of the next request window; moved past each request's end date as pages are loaded.
     */
    private LocalDate startDate;
    //endregion Properties

    //region Methods
    protected OlapBuilderGoogleSearchConsole4RowReader(
            OlapBuilderContext context,
            OlapBuilderConnectionPool connectionPool,
            int maxRowCount,
            OlapBuilderGoogleSearchConsole4DataTable dataTable
    )
    {
        super(context, connectionPool, maxRowCount, dataTable, dataTable.getName());
    }

    @Override
    public void doInit()
    {
        initConnection();

        offset = 0;
        colMapper.clear();
        startDate = table.getTypedDS().getStartDate();
        // Without a start date on the data source, reading starts one month before today.
        startDate = startDate == null ? new LocalDate().minusMonths(1) : startDate;

        int idx = 0;
        for (IOlapBuilderDataColumnDef column : table.getAllColumns())
        {
            // Only columns whose table type starts with D- are dimensions, numbered in column
            // order: for columns D-query, M-CLICKS, D-date, D-query reads key 0 and D-date reads
            // key 1.
            if (column.getTableType() != null && column.getTableType().startsWith("D-"))
            {
                colMapper.put(column, idx++);
            }
        }
    }

    @Override
    public void done()
    {
        super.done();
    }

    @Override
    public boolean isRowSafe()
    {
        return true;
    }

    private void loadPage(OlapRuntimeContext ctx)
    {
        // rows is set empty first, so a null request or a failed query leaves an empty page, which
        // ends reading.
        rows = Collections.EMPTY_LIST;

        SearchAnalyticsQueryRequest request = table.buildRequest(startDate);

        // A null request means the table has no further window to fetch.
        if (request == null)
        {
            return;
        }

        // The next window starts the day after this request's end date: an end date of the 10th
        // gives a next start of the 11th.
        startDate = OlapBuilderGoogleCommon.format.parseLocalDate(request.getEndDate()).plusDays(1);

        try
        {
            // getSearchConsole authorizes and builds a new client on each call, so this happens
            // once per page.
            SearchConsole searchConsole = connection.getSearchConsole(ctx);
            SearchAnalyticsQueryResponse response = searchConsole.searchanalytics()
                    .query(table.getTypedDS().getDomain(), request)
                    .execute();

            rows = response.getRows();
            // A response with no rows is treated as an empty page, which ends reading.
            rows = rows == null ? Collections.EMPTY_LIST : rows;

            // Reset only after a query. After a null request rowIndex keeps its old value, but rows is
            // empty, so it is never used to index.
            rowIndex = 0;
        }
        catch (IOException e)
        {
            throw new OlapBuilderErrorException(
                    OlapBuilderErrorCode.IO_ERROR,
                    e
            );
        }
    }

    @Override
    public @Nullable
    IOlapBuilderTableRow doNextRow()
    {
        // The first call loads the first page; later calls load another page only once every row
        // of the current one has been returned.
        if (rowIndex == -1)
        {
            loadPage(context.asRuntimeContext());
        }

        else if (rowIndex >= rows.size())
        {
            loadPage(context.asRuntimeContext());
        }

        // An empty page ends reading, even if later windows might hold data.
        if (rows.isEmpty())
        {
            return null;
        }

        // Returns the current row and moves rowIndex to the next one.
        final ApiDataRow row = rows.get(rowIndex++);

        return new OlapBuilderAbstractTableRow()
        {
            @Override
            protected @Nullable
            Object getDataImpl(IOlapBuilderDataColumnDef column)
            {
                String name = column.getName();

                // A column without a name yields null.
                if (name == null)
                {
                    return null;
                }

                Integer dimensionIdx = colMapper.get(column);
                if (dimensionIdx != null)
                {
                    List<String> keys = row.getKeys();
                    // A key index past the end of the row's keys gives null via the null fallback.
                    String dimValue = CdCollections.getSafe(keys, dimensionIdx, null);

                    // Dimension columns whose name ends in date are returned as dates; all other
                    // dimension values stay strings.
                    if (dimValue != null && name.endsWith("date"))
                    {
                        return safeParseDate(dimValue);
                    }
                    else
                    {
                        return dimValue;
                    }
                }
                else
                {
                    // Metric columns are matched by exact name; any other non-dimension name
                    // yields null.
                    if (name.equals("M-CLICKS"))
                    {
                        return row.getClicks();
                    }
                    if (name.equals("M-POSITIONS"))
                    {
                        return row.getPosition();
                    }
                    if (name.equals("M-IMPRESSIONS"))
                    {
                        return row.getImpressions();
                    }
                    if (name.equals("M-CTR"))
                    {
                        return row.getCtr();
                    }
                }

                return null;
            }

            // LocalDate.parse expects ISO text such as yyyy-MM-dd; if parsing fails the raw string
            // is returned so the value is kept.
            private static Comparable<? extends Comparable<?>> safeParseDate(String dimValue)
            {
                try
                {
                    return LocalDate.parse(dimValue);
                }
                catch (Exception ex)
                {
                    return dimValue;
                }
            }
        };
    }
    //endregion Methods
}
