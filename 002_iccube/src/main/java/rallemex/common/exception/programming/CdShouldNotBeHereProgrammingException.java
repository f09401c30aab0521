/*
 * Subclass of CdRuntimeException with no state of its own, so catching the parent also catches it.
 */
package rallemex.common.exception.programming;

import rallemex.common.exception.CdRuntimeException;

public class CdShouldNotBeHereProgrammingException extends CdRuntimeException {
  public CdShouldNotBeHereProgrammingException(String message) {
    super(message);
  }
}
