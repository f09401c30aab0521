/*
 * An immutable column definition: a name plus the type it has in its source table, which can mark
 * it as a D- dimension or an M- metric.
 */
package rallemex.iccube.builder.model.def;

public class OlapBuilderDataColumnDef implements IOlapBuilderDataColumnDef
{
    private final String name;
    private final String tableType;

    public OlapBuilderDataColumnDef(String name, String tableType)
    {
        this.name = name;
        this.tableType = tableType;
    }

    public String getName()
    {
        return name;
    }

    public String getTableType()
    {
        return tableType;
    }
}
