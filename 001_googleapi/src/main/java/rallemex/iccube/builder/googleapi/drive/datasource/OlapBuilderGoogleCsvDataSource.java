/*
 * Google Drive CSV source that supplies only its type id, caption and wizard; createConnection
 * keeps the base behavior and throws UnsupportedOperationException.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.ux.meta.datasource.UxBuilderDataSourceType;

/**
 * A CSV file of Google Drive, as far as its creation wizard goes.
 */
public class OlapBuilderGoogleCsvDataSource
        extends OlapBuilderGoogleDriveDataSource<OlapBuilderAbstractConnection<?>> {

    @Override
    protected String getReportDataSourceType() {
        return "googleCsv";
    }

    @Override
    protected String getReportDataSourceTypeCaption() {
        return "Google CSV";
    }

    @Override
    protected UxBuilderDataSourceType createUxType() {
        // Each openWizard call builds a new wizard bound to this source; the image name comes out
        // as googleCsv.png from the type id.
        return new UxBuilderDataSourceType(getTypeId(), getUxTypeImage(), () -> new OlapBuilderGoogleCsvDataSourceUxWizard(this, getTypeId()));
    }
}
