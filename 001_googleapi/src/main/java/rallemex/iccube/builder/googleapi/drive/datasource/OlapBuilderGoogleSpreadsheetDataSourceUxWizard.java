/*
 * Wizard for spreadsheet sources: the web-token step hands out a Drive model, and the data source
 * step builds a fresh spreadsheet source carrying whatever subscope that model holds.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleApiDataSource;
import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleDataSourceUxWizard;
import rallemex.iccube.builder.googleapi.common.OlapBuilderWizardWebTokenUxModel;

import org.jetbrains.annotations.NotNull;

/**
 * Creation wizard for Google Spreadsheet data sources. The web-token step uses a Drive model.
 */
class OlapBuilderGoogleSpreadsheetDataSourceUxWizard extends OlapBuilderGoogleDataSourceUxWizard<OlapBuilderGoogleSpreadsheetDataSource, OlapBuilderGoogleDriveUxModel, OlapBuilderWizardWebTokenUxModel>
{
    OlapBuilderGoogleSpreadsheetDataSourceUxWizard(OlapBuilderGoogleSpreadsheetDataSource ds, String dataSourceTypeId)
    {
        // The steps are the standard pair, web token then data source.
        super(dataSourceTypeId, createUxCreateWizardSteps(), ds);
    }

    @Override
    public @NotNull OlapBuilderGoogleDriveUxModel createWebTokenModel()
    {
        return new OlapBuilderGoogleDriveUxModel();
    }

    @Override
    public OlapBuilderGoogleApiDataSource getDataSourceFromUIForWebtoken()
    {
        // Without a step model the new data source keeps its default token subscope.
        OlapBuilderGoogleDriveUxModel driveModel = getStepModelFor(OlapBuilderGoogleDriveUxModel.class);
        // Always a new source, not the one the wizard was opened with.
        OlapBuilderGoogleSpreadsheetDataSource newDS = new OlapBuilderGoogleSpreadsheetDataSource();

        if (driveModel != null)
        {
            // The first Drive model opened wins; a model opened but never filled passes its null
            // subscope on.
            newDS.setTokenSubscope(driveModel.getTokenSubscope());
        }

        return newDS;
    }
}
