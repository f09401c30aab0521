/*
 * Base connection bound to one data source at construction; open and close simply call the
 * subclass hooks onOpen and onClose.
 */
package rallemex.iccube.builder.datasource;

import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

public abstract class OlapBuilderAbstractConnection<DATASOURCE>
{
    protected final DATASOURCE dataSource;

    protected OlapBuilderAbstractConnection(DATASOURCE dataSource)
    {
        this.dataSource = dataSource;
    }

    public void open(OlapRuntimeContext context) throws OlapBuilderErrorException
    {
        onOpen(context);
    }

    public void close()
    {
        onClose();
    }

    protected abstract void onOpen(OlapRuntimeContext context) throws OlapBuilderErrorException;

    protected abstract void onClose();
}
