package rallemex.common.property;

/**
 * Names a property of a class for the editors of its definitions.
 */
public abstract class CdProperty
{
    private final Class<?> owner;
    private final String name;

    protected CdProperty(Class<?> owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }
}
