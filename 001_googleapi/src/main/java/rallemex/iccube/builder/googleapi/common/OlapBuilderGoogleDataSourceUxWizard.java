package rallemex.iccube.builder.googleapi.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creation wizard of a Google data source: a web-token step, whose model the UI fills in, then the
 * data source step.
 */
public abstract class OlapBuilderGoogleDataSourceUxWizard<DS extends OlapBuilderGoogleApiDataSource<?>, WEBTOKEN_MODEL extends STEP_MODEL, STEP_MODEL>
{
    public static final String WEB_TOKEN_STEP = "webToken";
    public static final String DATA_SOURCE_STEP = "dataSource";

    private final String dataSourceTypeId;
    private final List<String> steps;
    private final DS dataSource;
    private final List<STEP_MODEL> stepModels = new ArrayList<>();

    protected OlapBuilderGoogleDataSourceUxWizard(String dataSourceTypeId, List<String> steps, DS dataSource)
    {
        this.dataSourceTypeId = dataSourceTypeId;
        this.steps = steps;
        this.dataSource = dataSource;
    }

    protected static List<String> createUxCreateWizardSteps()
    {
        return Arrays.asList(WEB_TOKEN_STEP, DATA_SOURCE_STEP);
    }

    /**
     * Opens the web-token step: its model, for the UI to fill in.
     */
    public WEBTOKEN_MODEL openWebTokenStep()
    {
        WEBTOKEN_MODEL model = createWebTokenModel();
        stepModels.add(model);
        return model;
    }

    @Nullable
    protected <T> T getStepModelFor(Class<T> type)
    {
        for (STEP_MODEL model : stepModels)
        {
            if (type.isInstance(model))
            {
                return type.cast(model);
            }
        }
        return null;
    }

    public abstract @NotNull WEBTOKEN_MODEL createWebTokenModel();

    /**
     * A new data source with what the web-token step gave.
     */
    public abstract OlapBuilderGoogleApiDataSource getDataSourceFromUIForWebtoken();
}
