package rallemex.iccube.builder.googleapi.common;

/**
 * Model of a wizard's web-token step, filled in by the UI.
 */
public abstract class OlapBuilderWizardWebTokenUxModel
{
}
