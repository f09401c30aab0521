/*
 * Each builder context creates one runtime context and returns that same instance every time.
 */
package rallemex.iccube.builder;

import rallemex.iccube.olap.component.context.OlapRuntimeContext;

public class OlapBuilderContext
{
    private final OlapRuntimeContext runtimeContext = new OlapRuntimeContext();

    public OlapRuntimeContext asRuntimeContext()
    {
        return runtimeContext;
    }
}
