/*
 * A table definition as the builder sees it: only its name.
 */
package rallemex.iccube.builder.model.def;

public interface IOlapBuilderTabularDataDef
{
    String getName();
}
