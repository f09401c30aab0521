/*
 * Base connection for Google API data sources: on open it gets credentials from the data source's
 * credential builder for the subclass's account scope, wraps them in a request initializer that
 * may add timeouts, and asks the subclass to build a typed client from it. The client is kept in
 * jsonClient from onOpen until onClose clears it, so getJsonClient returns null before opening and
 * after closing. Subclasses supply the scope and the client factory.
 */
package rallemex.iccube.builder.googleapi.common;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.auth.http.HttpCredentialsAdapter;
import com.google.auth.oauth2.GoogleCredentials;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.errors.OlapBuilderErrorCode;
import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.googleapi.authorization.OlapBuilderGoogleCredentialBuilder;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;
import rallemex.iccube.olap.loggers.OlapLoggers;
import rallemex.iccube.request.request.IcCubeRequest;

import org.apache.log4j.Logger;

public abstract class OlapBuilderGoogleApiConnection<T, DATASOURCE extends OlapBuilderGoogleApiDataSource>
        extends OlapBuilderAbstractConnection<DATASOURCE>
{
    public static final Logger LOGGER = OlapLoggers.BUILDER_GOOGLE;
    public static final String APPLICATION_NAME = "icCube Local App";
    /**
     * Transport and JSON factory are static, so every connection of every subclass shares the same
     * instances.
     */
    public final static HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public final static JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();

    protected T jsonClient;

    public OlapBuilderGoogleApiConnection(DATASOURCE dataSource)
    {
        super(dataSource);
    }

    public T getJsonClient()
    {
        return jsonClient;
    }

    @Override
    public void onOpen(OlapRuntimeContext context) throws OlapBuilderErrorException
    {
        try
        {
            // Cancellation is checked before authorizing and again before building the client, so
            // a cancelled request stops without doing the remaining network work.
            IcCubeRequest.assertNotCancelled("add-member");

            HttpRequestInitializer requestInitializer = setTimeout(authorize(context));

            IcCubeRequest.assertNotCancelled("add-member");

            jsonClient = buildClient(requestInitializer, HTTP_TRANSPORT, JSON_FACTORY);
        }
        catch (Exception ex)
        {
            // Any exception from the cancellation checks, authorization or client building is
            // rethrown as an IO_ERROR builder exception that carries the cause's message.
            throw new OlapBuilderErrorException(ex, OlapBuilderErrorCode.IO_ERROR, ex.getMessage());
        }
    }

    protected HttpRequestInitializer setTimeout(final GoogleCredentials credential)
    {
        Integer googleTimeout = dataSource.getTimeout();

        // A timeout of null or 0 leaves the library's default timeouts in place; otherwise the
        // value is in seconds, so 30 gives 30000 ms for both connect and read.
        if (googleTimeout == null || googleTimeout == 0)
        {
            return new HttpCredentialsAdapter(credential);
        }

        return httpRequest ->
        {
            // Each request first gets its credentials from a new adapter, then the timeouts are
            // set on the same request.
            new HttpCredentialsAdapter(credential).initialize(httpRequest);

            httpRequest.setConnectTimeout(googleTimeout * 1000);
            httpRequest.setReadTimeout(googleTimeout * 1000);
        };
    }

    protected abstract T buildClient(HttpRequestInitializer requestInitializer, HttpTransport httpTransport, JsonFactory jsonFactory);

    @Override
    protected void onClose()
    {
        jsonClient = null;
    }

    protected GoogleCredentials authorize(OlapRuntimeContext context) throws Exception
    {
        // The data source decides which credential builder to use for this context; the scope
        // comes from the subclass.
        OlapBuilderGoogleCredentialBuilder credentialFactory = dataSource.getCredentialBuilder(context);

        return credentialFactory.authorize(context, getAccountScope());
    }

    // region Abstract Methods
    public abstract String getAccountScope();
    //endregion Abstract Methods
}
