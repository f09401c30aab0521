/*
 * Creation wizard for the Google Drive CSV data source, built on the shared Google wizard with the
 * steps from createUxCreateWizardSteps and a Drive step model for web-token authorization.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleApiDataSource;
import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleDataSourceUxWizard;
import rallemex.iccube.builder.googleapi.common.OlapBuilderWizardWebTokenUxModel;

import org.jetbrains.annotations.NotNull;

class OlapBuilderGoogleCsvDataSourceUxWizard extends OlapBuilderGoogleDataSourceUxWizard<OlapBuilderGoogleCsvDataSource, OlapBuilderGoogleDriveUxModel, OlapBuilderWizardWebTokenUxModel>
{
    // region Constructors
    OlapBuilderGoogleCsvDataSourceUxWizard(OlapBuilderGoogleCsvDataSource ds, String dataSourceTypeId)
    {
        super(dataSourceTypeId, createUxCreateWizardSteps(), ds);
    }
    //endregion Constructors

    @Override
    public @NotNull OlapBuilderGoogleDriveUxModel createWebTokenModel()
    {
        return new OlapBuilderGoogleDriveUxModel();
    }

    @Override
    public OlapBuilderGoogleApiDataSource getDataSourceFromUIForWebtoken()
    {
        // For web-token authorization a fresh CSV data source is built and only the token subscope
        // is copied from the Drive step; with no Drive step model it keeps its default subscope.
        OlapBuilderGoogleDriveUxModel driveModel = getStepModelFor(OlapBuilderGoogleDriveUxModel.class);
        OlapBuilderGoogleCsvDataSource newDS = new OlapBuilderGoogleCsvDataSource();

        if (driveModel != null)
        {
            newDS.setTokenSubscope(driveModel.getTokenSubscope());
        }

        return newDS;
    }

}
