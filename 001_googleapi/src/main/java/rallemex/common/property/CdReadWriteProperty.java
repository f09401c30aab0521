/*
 * A property the editors may both read and change, visible unless the three-argument constructor
 * says otherwise.
 */
package rallemex.common.property;

public class CdReadWriteProperty extends CdProperty
{
    private final boolean visible;

    public CdReadWriteProperty(Class<?> owner, String name)
    {
        this(owner, name, true);
    }

    public CdReadWriteProperty(Class<?> owner, String name, boolean visible)
    {
        super(owner, name);
        this.visible = visible;
    }
}
