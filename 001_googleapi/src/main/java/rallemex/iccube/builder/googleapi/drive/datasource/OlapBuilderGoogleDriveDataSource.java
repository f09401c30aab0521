/*
 * Drive-backed sources add a token subscope, which defaults to read-only Drive access, and a
 * formula flag. Each subclass must say how its UI type and creation wizard are made.
 */
package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.datasource.OlapBuilderAbstractConnection;
import rallemex.iccube.builder.googleapi.common.OlapBuilderGoogleApiDataSource;
import rallemex.iccube.builder.ux.meta.datasource.UxBuilderDataSourceType;

/**
 * A data source over a Google Drive file, created through a wizard.
 */
public abstract class OlapBuilderGoogleDriveDataSource<CONNECTION extends OlapBuilderAbstractConnection<?>>
        extends OlapBuilderGoogleApiDataSource<CONNECTION> {
    public static final String DEFAULT_TOKEN_SUBSCOPE = "drive.readonly";

    /**
     * Wizards copy their step model's subscope in here; a null passed to the setter is stored as
     * is.
     */
    private String tokenSubscope = DEFAULT_TOKEN_SUBSCOPE;

    protected OlapBuilderGoogleDriveDataSource() {
    }

    protected OlapBuilderGoogleDriveDataSource(String serviceAccountPrivateKey) {
        super(serviceAccountPrivateKey);
    }

    public String getTokenSubscope() {
        return tokenSubscope;
    }

    public void setTokenSubscope(String tokenSubscope) {
        this.tokenSubscope = tokenSubscope;
    }

    /**
     * Files are read with their formulas unless a source says otherwise.
     */
    public void setExcelWithoutFormulas(boolean excelWithoutFormulas) {
    }

    /**
     * Always false here, and the setter stores nothing, so changing it takes an override of both.
     */
    public boolean isWithoutFormulas() {
        return false;
    }

    /**
     * Each subclass returns a type whose supplier opens its own wizard.
     */
    protected abstract UxBuilderDataSourceType createUxType();
}
