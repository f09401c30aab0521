package rallemex.iccube.olap.component.context;

/**
 * The context a builder action runs in.
 */
public class OlapRuntimeContext
{
}
