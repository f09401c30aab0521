package rallemex.iccube.builder.googleapi.searchconsole.datasource;

import com.google.api.services.searchconsole.v1.model.SearchAnalyticsQueryRequest;

import rallemex.iccube.builder.OlapBuilderConnectionPool;
import rallemex.iccube.builder.OlapBuilderContext;
import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.model.def.IOlapBuilderDataColumnDef;
import rallemex.iccube.builder.model.def.IOlapBuilderTableRow;
import rallemex.stubs.GoogleApiStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rallemex.iccube.builder.googleapi.example.GoogleApiExample.SITE;
import static rallemex.iccube.builder.googleapi.example.GoogleApiExample.column;
import static rallemex.iccube.builder.googleapi.example.GoogleApiExample.putWeek;

class OlapBuilderGoogleSearchConsole4RowReaderTest
{
    /**
     * Taken once, so the seeded dates and every expected date agree.
     */
    static final LocalDate today = new LocalDate();
    static final IOlapBuilderDataColumnDef[] columns = {column("D-query"), column("D-date"), column("M-CLICKS"), column("M-IMPRESSIONS"), column("M-CTR"), column("M-POSITIONS")};
    static GoogleApiStandIn standIn;
    static String key;

    @BeforeAll
    static void start() throws Exception
    {
        standIn = new GoogleApiStandIn();
        key = standIn.issueKey("builder@example.iam.gserviceaccount.com");
        putWeek(standIn, today);
        // Thirty days back lies outside any window that starts six days ago, so only a read that
        // starts there reaches this row.
        standIn.putSearchRow(SITE, Map.of("date", today.minusDays(30).toString(), "update", "not a date"), 1, 1, 1);
    }

    @AfterAll
    static void stop()
    {
        standIn.stop();
    }

    /**
     * A maxRowCount of 0 reads all rows, and a positive one caps them; each call builds its own
     * table, reader and connection pool.
     */
    static List<List<Object>> read(String site, LocalDate start, int maxRowCount, IOlapBuilderDataColumnDef... columns)
    {
        OlapBuilderGoogleSearchConsole4DataTable table = new OlapBuilderGoogleSearchConsole4DataTable(
                new OlapBuilderGoogleSearchConsole4DataSource(key, site, start), "analytics", columns);
        OlapBuilderGoogleSearchConsole4RowReader reader = table.createRowReader(new OlapBuilderContext(), new OlapBuilderConnectionPool(), maxRowCount);
        List<List<Object>> rows = new ArrayList<>();
        reader.init();
        for (IOlapBuilderTableRow row = reader.nextRow(); row != null; row = reader.nextRow())
        {
            List<Object> values = new ArrayList<>();
            for (IOlapBuilderDataColumnDef column : columns)
            {
                values.add(row.getData(column));
            }
            rows.add(values);
        }
        reader.done();
        return rows;
    }

    @Test
    void rowsOfTheWeekByQueryAndDay()
    {
        List<List<Object>> rows = read(SITE, today.minusDays(6), 0, columns);

        // Seven days times two queries.
        assertEquals(14, rows.size());
        // olap six days ago: clicks 10 - 6 = 4, impressions 100, CTR 4 / 100 = 0.04, position 2 +
        // 6 = 8; the date comes back as a LocalDate.
        assertEquals(Arrays.asList("olap", today.minusDays(6), 4.0, 100.0, 0.04, 8.0), rows.get(0));
        // xmla today: 1 click over 40 impressions gives a CTR of 0.025.
        assertEquals(Arrays.asList("xmla", today, 1.0, 40.0, 0.025, 8.0), rows.get(13));
        assertEquals(3, read(SITE, today.minusDays(6), 3, columns).size());
    }

    @Test
    void queriesGroupOverTheWindowAndUnparsableDatesStayText()
    {
        // Without D-date the seven days fold into one row per query: olap clicks 4 + 5 + ... + 10
        // = 49, and positions 8 down to 2 average 5.
        List<List<Object>> rows = read(SITE, today.minusDays(6), 0, column("D-query"), column("M-CLICKS"), column("M-POSITIONS"));

        // olap: clicks 4..10; positions 8..2 weighted by 100 impressions each
        assertEquals(Arrays.asList("olap", 49.0, 5.0), rows.get(0));
        // Starting thirty days back, the first window holds only the extra row, and its "update"
        // value comes back as the string rather than a date.
        assertEquals(Arrays.asList(Arrays.asList("not a date")), read(SITE, today.minusDays(30), 0, column("D-update")));
    }

    @Test
    void windowsOfSevenDaysUpToTodayInColumnOrder()
    {
        OlapBuilderGoogleSearchConsole4DataTable table = new OlapBuilderGoogleSearchConsole4DataTable(
                new OlapBuilderGoogleSearchConsole4DataSource(key, SITE, null), "analytics", columns[1], columns[2], columns[0]);

        // A window runs seven days from its start, here twenty days ago through fourteen days ago;
        // only the D- columns become dimensions, in column order, so date precedes query.
        SearchAnalyticsQueryRequest request = table.buildRequest(today.minusDays(20));
        assertEquals(Arrays.asList(today.minusDays(20).toString(), today.minusDays(14).toString(), Arrays.asList("date", "query")),
                Arrays.asList(request.getStartDate(), request.getEndDate(), request.getDimensions()));
        // From two days ago the window would run four days past today, so its end is held at
        // today.
        assertEquals(today.toString(), table.buildRequest(today.minusDays(2)).getEndDate());
        // A start after today yields no request, which ends the reading.
        assertNull(table.buildRequest(today.plusDays(1)));

        // the first window, 13 to 7 days ago, is empty: the week's rows after it are not read
        assertEquals(0, read(SITE, today.minusDays(13), 0, columns).size());
    }

    @Test
    void failedQueryIsAnIoError()
    {
        OlapBuilderErrorException error = assertThrows(OlapBuilderErrorException.class, () -> read("sc-domain:unknown.example", today, 0, columns));
        assertTrue(error.getMessage().startsWith("IO_ERROR") && error.getMessage().contains("403"), error.getMessage());
    }
}
