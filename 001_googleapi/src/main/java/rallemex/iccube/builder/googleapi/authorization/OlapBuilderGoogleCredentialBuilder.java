/*
 * Turns a data source's settings into Google credentials for one OAuth scope, and may fail with an
 * I/O or security error.
 */
package rallemex.iccube.builder.googleapi.authorization;

import com.google.auth.oauth2.GoogleCredentials;

import rallemex.iccube.olap.component.context.OlapRuntimeContext;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface OlapBuilderGoogleCredentialBuilder
{
    /**
     * Credentials for that OAuth scope.
     */
    GoogleCredentials authorize(OlapRuntimeContext context, String scope) throws IOException, GeneralSecurityException;
}
