/*
 * Tests spreadsheet data sources end to end against standIn, which issues a service-account key
 * and serves one spreadsheet. They cover discovery of sheet names, connection reuse, failures on
 * open, saving to XML and reading back, and the token subscope the wizards give. standIn is
 * started once before all tests and stopped after them, so every test shares its key and
 * spreadsheet.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleDataSourceUxWizard;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;
import rallemex.iccube.request.request.IcCubeRequest;
import rallemex.stubs.GoogleApiStandIn;

import jakarta.xml.bind.JAXBContext;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OlapBuilderGoogleSpreadsheetDataSourceTest
{
    static GoogleApiStandIn standIn;
    static String key;
    final OlapRuntimeContext context = new OlapRuntimeContext();

    @BeforeAll
    static void start() throws Exception
    {
        standIn = new GoogleApiStandIn();
        key = standIn.issueKey("builder@example.iam.gserviceaccount.com");
        // File id sheet-1 holds three sheets in this order; two titles contain Sales and one does
        // not.
        standIn.putSpreadsheet("sheet-1", "Sales 2025", "Sales 2026", "Budget");
    }

    @AfterAll
    static void stop()
    {
        standIn.stop();
    }

    OlapBuilderGoogleSpreadsheetDataSource dataSource(String key)
    {
        // Every source points at sheet-1 with file name Sales; the key argument lets a test pass a
        // different key.
        OlapBuilderGoogleSpreadsheetDataSource dataSource = new OlapBuilderGoogleSpreadsheetDataSource(key, "Sales");
        dataSource.setFileId("sheet-1");
        return dataSource;
    }

    @Test
    void sheetTitlesAreTheTablesThatTheFilterAccepts()
    {
        OlapBuilderGoogleSpreadsheetDataSource dataSource = dataSource(key);
        OlapBuilderGoogleSpreadsheetConnection connection = dataSource.createConnection(context, false);
        connection.open(context);

        // A null filter and an empty filter both accept every sheet, in sheet order.
        assertEquals(Arrays.asList("Sales 2025", "Sales 2026", "Budget"), dataSource.discoverAllTablesNames(connection, false, null));
        assertEquals(Arrays.asList("Sales 2025", "Sales 2026", "Budget"), dataSource.discoverAllTablesNames(connection, false, ""));
        // The filter ignores case, so sALES keeps the two Sales sheets and drops Budget.
        assertEquals(Arrays.asList("Sales 2025", "Sales 2026"), dataSource.discoverAllTablesNames(connection, false, "sALES"));
        assertEquals("Budget", dataSource.createEmptyDiscoverTable("Budget").getName());
    }

    @Test
    void connectionIsReusedForCacheFileSecUnlessRefreshed()
    {
        OlapBuilderGoogleSpreadsheetDataSource dataSource = dataSource(key);
        OlapBuilderGoogleSpreadsheetConnection first = dataSource.createConnection(context, false);
        // With no cache setting, each call gives a new connection.
        assertNotSame(first, dataSource.createConnection(context, false));

        dataSource.cacheFileSec = 300;
        OlapBuilderGoogleSpreadsheetConnection cached = dataSource.createConnection(context, false);
        // With cacheFileSec set, the same connection comes back unless refreshMetaData asks for a
        // new one.
        assertSame(cached, dataSource.createConnection(context, false));
        assertNotSame(cached, dataSource.createConnection(context, true));
    }

    @Test
    void openFailsAsIoErrorForAForeignKeyOrACancelledRequest()
    {
        // Changing the account name inside the key gives a key that open rejects with an IO_ERROR
        // message.
        OlapBuilderGoogleSpreadsheetConnection foreign = dataSource(key.replace("builder@", "stranger@")).createConnection(context, false);
        assertTrue(assertThrows(OlapBuilderErrorException.class, () -> foreign.open(context)).getMessage().startsWith("IO_ERROR"));

        IcCubeRequest request = new IcCubeRequest();
        // begin binds the request to this thread; after cancel, opening a connection on this
        // thread must fail with an IO_ERROR message that mentions cancelled.
        request.begin();
        request.cancel();
        try
        {
            OlapBuilderErrorException error = assertThrows(OlapBuilderErrorException.class, () -> dataSource(key).createConnection(context, false).open(context));
            assertTrue(error.getMessage().startsWith("IO_ERROR") && error.getMessage().contains("cancelled"), error.getMessage());
        }
        finally
        {
            // end removes the thread binding, so the cancelled request cannot reach later tests
            // run on the same thread.
            request.end();
        }
    }

    @Test
    void definitionIsSavedAndReadBackAsGoSpreadsheetDS() throws Exception
    {
        OlapBuilderGoogleSpreadsheetDataSource dataSource = dataSource(key);
        // A cache time makes createConnection keep a connection, so the check below shows that
        // connection is not written to XML.
        dataSource.cacheFileSec = 60;
        dataSource.createConnection(context, false);
        JAXBContext jaxb = JAXBContext.newInstance(OlapBuilderGoogleSpreadsheetDataSource.class);
        StringWriter xml = new StringWriter();
        jaxb.createMarshaller().marshal(dataSource, xml);

        // The saved definition's root element is goSpreadsheetDS.
        assertTrue(xml.toString().contains("<goSpreadsheetDS"), xml.toString());
        assertFalse(xml.toString().contains("cachedConnection"), xml.toString());
        OlapBuilderGoogleSpreadsheetDataSource read = (OlapBuilderGoogleSpreadsheetDataSource) jaxb.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        // File name, file id and cache time all come back from the XML.
        assertEquals("Sales sheet-1 60", read.getFileName() + " " + read.getFileId() + " " + read.cacheFileSec);
        // The key is saved too, so a source read back can still authorize.
        assertEquals(key, read.getServiceAccountPrivateKey());
    }

    @Test
    void wizardsGiveADataSourceWithTheStepModelsTokenSubscope()
    {
        List<OlapBuilderGoogleDataSourceUxWizard<?, ?, ?>> wizards = Arrays.asList(
                (OlapBuilderGoogleDataSourceUxWizard<?, ?, ?>) dataSource(key).createUxType().openWizard(),
                (OlapBuilderGoogleDataSourceUxWizard<?, ?, ?>) new OlapBuilderGoogleCsvDataSource().createUxType().openWizard());

        for (OlapBuilderGoogleDataSourceUxWizard<?, ?, ?> wizard : wizards)
        {
            // Before the web-token step is opened, the new source keeps the default subscope.
            assertEquals(OlapBuilderGoogleDriveDataSource.DEFAULT_TOKEN_SUBSCOPE,
                    ((OlapBuilderGoogleDriveDataSource<?>) wizard.getDataSourceFromUIForWebtoken()).getTokenSubscope());
            ((OlapBuilderGoogleDriveUxModel) wizard.openWebTokenStep()).setTokenSubscope("drive.file");
            // Once a step model is opened and filled, its subscope reaches every source the wizard
            // gives.
            assertEquals("drive.file", ((OlapBuilderGoogleDriveDataSource<?>) wizard.getDataSourceFromUIForWebtoken()).getTokenSubscope());
        }
        // Each wizard gives a source of its own class.
        assertTrue(wizards.get(0).getDataSourceFromUIForWebtoken() instanceof OlapBuilderGoogleSpreadsheetDataSource);
        assertTrue(wizards.get(1).getDataSourceFromUIForWebtoken() instanceof OlapBuilderGoogleCsvDataSource);
    }
}
