/*
 * A row of a table; getData gives one column's value, which may be null.
 */
package rallemex.iccube.builder.model.def;

import org.jetbrains.annotations.Nullable;

public interface IOlapBuilderTableRow
{
    @Nullable
    Object getData(IOlapBuilderDataColumnDef column);
}
