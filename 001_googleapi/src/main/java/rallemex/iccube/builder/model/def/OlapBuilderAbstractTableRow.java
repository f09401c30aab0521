/*
 * Base row whose getData hands every column to getDataImpl; subclasses supply the value, and null
 * is allowed.
 */
package rallemex.iccube.builder.model.def;

import org.jetbrains.annotations.Nullable;

public abstract class OlapBuilderAbstractTableRow implements IOlapBuilderTableRow
{
    @Nullable
    public Object getData(IOlapBuilderDataColumnDef column)
    {
        return getDataImpl(column);
    }

    protected abstract @Nullable Object getDataImpl(IOlapBuilderDataColumnDef column);
}
