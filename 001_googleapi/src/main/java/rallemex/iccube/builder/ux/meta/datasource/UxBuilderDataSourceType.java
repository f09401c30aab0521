package rallemex.iccube.builder.ux.meta.datasource;

import java.util.function.Supplier;

/**
 * A data source type as the builder's UI offers it: its id, its image, and the wizard that creates
 * one.
 */
public class UxBuilderDataSourceType
{
    private final String typeId;
    private final String image;
    private final Supplier<?> wizardFactory;

    public UxBuilderDataSourceType(String typeId, String image, Supplier<?> wizardFactory)
    {
        this.typeId = typeId;
        this.image = image;
        this.wizardFactory = wizardFactory;
    }

    public Object openWizard()
    {
        return wizardFactory.get();
    }
}
