/*
 * A table definition ties an optional data source and a name to its columns, kept in the order
 * given.
 */
package rallemex.iccube.builder.model.def;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A table of a data source, with its columns.
 */
public abstract class OlapBuilderAbstractTabularDataDef<DATASOURCE> implements IOlapBuilderTabularDataDef
{
    /**
     * Null for tables made without a source, such as a sheet table; getTypedDS then returns null.
     */
    @Nullable
    private final DATASOURCE dataSource;
    private final String name;
    private final List<IOlapBuilderDataColumnDef> columns;

    protected OlapBuilderAbstractTabularDataDef(@Nullable DATASOURCE dataSource, String name, IOlapBuilderDataColumnDef... columns)
    {
        this.dataSource = dataSource;
        this.name = name;
        // The array is copied into a growable list, and getAllColumns returns that list itself, so
        // changes made through it alter the table's columns.
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    public DATASOURCE getTypedDS()
    {
        return dataSource;
    }

    public String getName()
    {
        return name;
    }

    public List<IOlapBuilderDataColumnDef> getAllColumns()
    {
        return columns;
    }
}
