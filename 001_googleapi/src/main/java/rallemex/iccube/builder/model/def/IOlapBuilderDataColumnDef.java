package rallemex.iccube.builder.model.def;

import org.jetbrains.annotations.Nullable;

public interface IOlapBuilderDataColumnDef
{
    String getName();

    /**
     * The column's type in its source table.
     */
    @Nullable
    String getTableType();
}
