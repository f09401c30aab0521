/*
 * Lends one open connection per data source: the first request for a source creates and opens it,
 * later requests get that same instance, and close shuts them all and empties the pool so it can
 * be used again.
 */
package rallemex.iccube.builder;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.datasource.OlapBuilderAbstractDataSource;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Open connections by data source, shared by the readers of a build until close.
 */
public class OlapBuilderConnectionPool
{
    /**
     * Keyed by the data source object itself, so lookups rely on its equals and hashCode.
     */
    private final Map<OlapBuilderAbstractDataSource<?>, OlapBuilderAbstractConnection<?>> connections = new HashMap<>();

    public OlapBuilderAbstractConnection<?> getConnection(OlapBuilderAbstractDataSource<?> dataSource, OlapRuntimeContext context)
    {
        OlapBuilderAbstractConnection<?> connection = connections.get(dataSource);

        if (connection == null)
        {
            connection = dataSource.createConnection(context, false);
            connection.open(context);
            // The connection is stored only after open returns, so one whose open throws is never
            // pooled.
            connections.put(dataSource, connection);
        }

        return connection;
    }

    public void close()
    {
        connections.values().forEach(OlapBuilderAbstractConnection::close);
        // Clearing after closing means a later getConnection opens a fresh connection.
        connections.clear();
    }
}
