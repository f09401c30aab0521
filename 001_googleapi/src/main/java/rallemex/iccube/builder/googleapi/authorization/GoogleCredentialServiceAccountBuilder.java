package rallemex.iccube.builder.googleapi.authorization;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ServiceAccountCredentials;

import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Credentials of a service account, from its JSON key as Google issues it.
 */
public class GoogleCredentialServiceAccountBuilder implements OlapBuilderGoogleCredentialBuilder
{
    private final String serviceAccountPrivateKey;

    public GoogleCredentialServiceAccountBuilder(String serviceAccountPrivateKey)
    {
        this.serviceAccountPrivateKey = serviceAccountPrivateKey;
    }

    @Override
    public GoogleCredentials authorize(OlapRuntimeContext context, String scope) throws IOException, GeneralSecurityException
    {
        GoogleCredentials credentials = ServiceAccountCredentials.fromStream(new ByteArrayInputStream(serviceAccountPrivateKey.getBytes(StandardCharsets.UTF_8)))
                .createScoped(scope);
        // The token is fetched here, so a key that is refused fails the authorization.
        credentials.refreshIfExpired();
        return credentials;
    }
}
