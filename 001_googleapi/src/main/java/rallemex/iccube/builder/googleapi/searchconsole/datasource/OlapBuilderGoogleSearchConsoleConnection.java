/*
 * Connection for Search Console data sources that keeps no open state: onOpen and onClose do
 * nothing, and each getSearchConsole call authorizes with the data source's service account
 * private key under the read-only webmasters scope and builds a new Search Console client.
 * Authorization and transport failures are rethrown as IO_ERROR builder exceptions.
 */
package rallemex.iccube.builder.googleapi.searchconsole.datasource;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.auth.http.HttpCredentialsAdapter;
import com.google.auth.oauth2.GoogleCredentials;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.errors.OlapBuilderErrorCode;
import rallemex.iccube.builder.errors.OlapBuilderErrorException;
import rallemex.iccube.builder.googleapi.authorization.GoogleCredentialServiceAccountBuilder;
import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class OlapBuilderGoogleSearchConsoleConnection
        extends OlapBuilderAbstractConnection<OlapBuilderGoogleSearchConsole4DataSource>
{
    /**
     * Static, so every Search Console connection shares the same transport and JSON factory.
     */
    public final static HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public final static JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
    public static final String APPLICATION_NAME = "icCube Local App";

    public OlapBuilderGoogleSearchConsoleConnection(OlapBuilderGoogleSearchConsole4DataSource dataSource)
    {
        super(dataSource);
    }

    @Override
    protected void onOpen(OlapRuntimeContext ctx) throws OlapBuilderErrorException {}

    private SearchConsole createDataClient(OlapRuntimeContext context)
    {
        try
        {
            GoogleCredentialServiceAccountBuilder credentialFactory = new GoogleCredentialServiceAccountBuilder(dataSource.getServiceAccountPrivateKey());
            // The scope grants read-only access to Search Console data.
            GoogleCredentials credential = credentialFactory.authorize(context, "https://www.googleapis.com/auth/webmasters.readonly");
            // The adapter attaches the credentials to each request; no connect or read timeouts
            // are set here, so the transport defaults apply.
            return new SearchConsole.Builder(HTTP_TRANSPORT, JSON_FACTORY,
                    new HttpCredentialsAdapter(credential)).setApplicationName(APPLICATION_NAME).build();
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new OlapBuilderErrorException(
                    OlapBuilderErrorCode.IO_ERROR,
                    e
            );
        }
    }

    @Override
    protected void onClose() {}

    public SearchConsole getSearchConsole(OlapRuntimeContext context)
    {
        // No client is kept, so each call pays for a fresh authorization and client build.
        return createDataClient(context);
    }
}
