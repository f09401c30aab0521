/*
 * Search Console source holding the key, the site and an optional start date; each
 * createConnection call gives a new connection, leaving reuse to the connection pool.
 */
package rallemex.iccube.builder.googleapi.searchconsole.datasource;

import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleApiDataSource;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

/**
 * The search analytics of one Search Console site, from an optional start date.
 */
public class OlapBuilderGoogleSearchConsole4DataSource
        extends OlapBuilderGoogleApiDataSource<OlapBuilderGoogleSearchConsoleConnection>
{
    private String domain;
    /**
     * Null when no start date was given.
     */
    @Nullable
    private LocalDate startDate;

    public OlapBuilderGoogleSearchConsole4DataSource(String serviceAccountPrivateKey, String domain, @Nullable LocalDate startDate)
    {
        super(serviceAccountPrivateKey);
        this.domain = domain;
        this.startDate = startDate;
    }

    /**
     * The site, as Search Console names it.
     */
    public String getDomain()
    {
        return domain;
    }

    public @Nullable LocalDate getStartDate()
    {
        return startDate;
    }

    @Override
    protected String getReportDataSourceType()
    {
        // The type id, which also names the UI image googleSearchConsole4.png.
        return "googleSearchConsole4";
    }

    @Override
    protected String getReportDataSourceTypeCaption()
    {
        return "Google Search Console";
    }

    @Override
    public OlapBuilderGoogleSearchConsoleConnection createConnection(OlapRuntimeContext ctx, boolean refreshMetaData)
    {
        // The context and the refreshMetaData flag are not used.
        return new OlapBuilderGoogleSearchConsoleConnection(this);
    }
}
