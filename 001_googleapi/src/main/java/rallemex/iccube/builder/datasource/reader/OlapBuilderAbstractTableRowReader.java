/*
 * Base of the table readers. init resets the row count and runs the subclass setup, and nextRow
 * asks the subclass for rows until it returns null or the cap is reached. done drops the
 * connection. A subclass that needs a connection calls initConnection, which takes one from the
 * shared pool by the table's data source instead of opening its own, so readers of the same source
 * share it.
 */
package rallemex.iccube.builder.datasource.reader;

import rallemex.iccube.builder.OlapBuilderConnectionPool;
import rallemex.iccube.builder.OlapBuilderContext;
import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.datasource.OlapBuilderAbstractDataSource;
import rallemex.iccube.builder.model.def.IOlapBuilderTableRow;
import rallemex.iccube.builder.model.def.OlapBuilderAbstractTabularDataDef;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the rows of a table: init, nextRow until null, done.
 */
public abstract class OlapBuilderAbstractTableRowReader<
        TABLE extends OlapBuilderAbstractTabularDataDef<? extends OlapBuilderAbstractDataSource<?>>,
        CONNECTION extends OlapBuilderAbstractConnection<?>
        >
{
    protected final OlapBuilderContext context;
    protected final TABLE table;
    protected final String tableName;
    /**
     * Null until initConnection runs, and null again after done.
     */
    protected CONNECTION connection;
    private final OlapBuilderConnectionPool connectionPool;
    /**
     * At most that many rows are read; 0 or less reads them all.
     */
    private final int maxRowCount;
    private int rowCount;

    protected OlapBuilderAbstractTableRowReader(OlapBuilderContext context, OlapBuilderConnectionPool connectionPool, int maxRowCount, TABLE table, String tableName)
    {
        this.context = context;
        this.connectionPool = connectionPool;
        this.maxRowCount = maxRowCount;
        this.table = table;
        this.tableName = tableName;
    }

    public void init()
    {
        // Reset first, so a reader initialised again for a second pass gets its full cap back.
        rowCount = 0;
        doInit();
    }

    /**
     * Takes an open connection to the table's data source from the pool.
     */
    @SuppressWarnings("unchecked")
    protected void initConnection()
    {
        // Unchecked cast: the pool returns whatever connection the data source created, taken to
        // be of this reader's connection type.
        connection = (CONNECTION) connectionPool.getConnection(table.getTypedDS(), context.asRuntimeContext());
    }

    @Nullable
    public IOlapBuilderTableRow nextRow()
    {
        // With maxRowCount 2, the third call returns null here without calling doNextRow.
        if (maxRowCount > 0 && rowCount >= maxRowCount)
        {
            return null;
        }
        IOlapBuilderTableRow row = doNextRow();
        // Only real rows are counted, so the null that ends the table does not use up the cap.
        rowCount += row == null ? 0 : 1;
        return row;
    }

    /**
     * The connection goes back to the pool.
     */
    public void done()
    {
        connection = null;
    }

    protected abstract void doInit();

    protected abstract @Nullable IOlapBuilderTableRow doNextRow();

    public abstract boolean isRowSafe();
}
