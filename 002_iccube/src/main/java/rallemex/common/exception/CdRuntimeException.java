/*
 * Unchecked exception carrying only a message, passed straight to RuntimeException.
 */
package rallemex.common.exception;

public class CdRuntimeException extends RuntimeException {
  public CdRuntimeException(String message) {
    super(message);
  }
}
