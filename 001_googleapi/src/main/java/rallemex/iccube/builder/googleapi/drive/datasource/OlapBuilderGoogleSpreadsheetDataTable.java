package rallemex.iccube.builder.googleapi.drive.datasource;

import rallemex.iccube.builder.model.def.OlapBuilderAbstractTabularDataDef;

/**
 * The table of one sheet of a spreadsheet, named after the sheet.
 */
public class OlapBuilderGoogleSpreadsheetDataTable extends OlapBuilderAbstractTabularDataDef<OlapBuilderGoogleSpreadsheetDataSource> {

    public OlapBuilderGoogleSpreadsheetDataTable(String sheetName) {
        super(null, sheetName);
    }
}
