package rallemex.iccube.builder.datasource;

import rallemex.iccube.builder.model.def.IOlapBuilderTabularDataDef;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the builder's data sources. A definition is saved by its fields. The defaults are those
 * of a source with no table discovery and no connection of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class OlapBuilderAbstractDataSource<CONNECTION extends OlapBuilderAbstractConnection<?>>
{
    protected abstract String getReportDataSourceType();

    protected abstract String getReportDataSourceTypeCaption();

    public String getTypeId()
    {
        return getReportDataSourceType();
    }

    public String getUxTypeImage()
    {
        return getTypeId() + ".png";
    }

    public boolean isDiscoverTablesSupported()
    {
        return false;
    }

    @Nullable
    public List<Class<? extends IOlapBuilderTabularDataDef>> getCreatedTableTypes()
    {
        return null;
    }

    public IOlapBuilderTabularDataDef createEmptyDiscoverTable(String tableName)
    {
        throw new UnsupportedOperationException(getTypeId() + ": no table discovery");
    }

    public CONNECTION createConnection(OlapRuntimeContext ctx, boolean refreshMetaData)
    {
        throw new UnsupportedOperationException(getTypeId() + ": no connection");
    }

    public List<String> discoverAllTablesNames(CONNECTION conn, boolean skipSystem, @Nullable String filter)
    {
        throw new UnsupportedOperationException(getTypeId() + ": no table discovery");
    }

    /**
     * A null or empty filter accepts every name; otherwise the name must contain it, ignoring case.
     */
    protected boolean acceptTableNameForDiscoverTableNames(@Nullable String filter, String tableName)
    {
        return filter == null || filter.isEmpty() || tableName.toLowerCase().contains(filter.toLowerCase());
    }
}
