/*
 * Google API data sources keep a service account's JSON key and turn it into a credential builder
 * on demand; subclasses add what they read and how they connect.
 */
package rallemex.iccube.builder.googleapi.common;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.datasource.OlapBuilderAbstractDataSource;
import rallemex.iccube.builder.googleapi.authorization.GoogleCredentialServiceAccountBuilder;
import rallemex.iccube.builder.googleapi.authorization.OlapBuilderGoogleCredentialBuilder;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import org.jetbrains.annotations.Nullable;

/**
 * A data source read through Google's APIs with a service account's JSON key.
 */
public abstract class OlapBuilderGoogleApiDataSource<CONNECTION extends OlapBuilderAbstractConnection<?>>
        extends OlapBuilderAbstractDataSource<CONNECTION>
{
    /**
     * Saved and read back with the definition through the base class's field mapping.
     */
    private String serviceAccountPrivateKey;

    /**
     * Leaves the key null, for subclasses created without one.
     */
    protected OlapBuilderGoogleApiDataSource()
    {
    }

    protected OlapBuilderGoogleApiDataSource(String serviceAccountPrivateKey)
    {
        this.serviceAccountPrivateKey = serviceAccountPrivateKey;
    }

    public String getServiceAccountPrivateKey()
    {
        return serviceAccountPrivateKey;
    }

    public OlapBuilderGoogleCredentialBuilder getCredentialBuilder(OlapRuntimeContext context)
    {
        // A new builder on each call, holding the key; the context is not used, and no token is
        // fetched until authorize runs.
        return new GoogleCredentialServiceAccountBuilder(serviceAccountPrivateKey);
    }

    /**
     * Connect and read timeout in seconds; null keeps the library's own.
     */
    public @Nullable Integer getTimeout()
    {
        return null;
    }
}
