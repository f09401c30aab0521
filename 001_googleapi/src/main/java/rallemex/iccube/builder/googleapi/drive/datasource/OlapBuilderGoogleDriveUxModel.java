package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.googleapi.common.OlapBuilderWizardWebTokenUxModel;

/**
 * Web-token step of a Drive data source: the token subscope chosen in the UI.
 */
public class OlapBuilderGoogleDriveUxModel extends OlapBuilderWizardWebTokenUxModel {
    private String tokenSubscope;

    public String getTokenSubscope() {
        return tokenSubscope;
    }

    public void setTokenSubscope(String tokenSubscope) {
        this.tokenSubscope = tokenSubscope;
    }
}
