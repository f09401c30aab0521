package rallemex.iccube.builder.errors;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * A builder error: its code, then its parameters, make the message.
 */
public class OlapBuilderErrorException extends RuntimeException
{
    public OlapBuilderErrorException(@Nullable Throwable cause, OlapBuilderErrorCode code, Object... params)
    {
        super(code + " " + Arrays.toString(params), cause);
    }

    public OlapBuilderErrorException(OlapBuilderErrorCode code, Object... params)
    {
        this(null, code, params);
    }
}
