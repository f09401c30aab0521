/*
 * Builder error codes; a code's name begins its exception's message.
 */
package rallemex.iccube.builder.errors;

public enum OlapBuilderErrorCode
{
    IO_ERROR
}
