package rallemex.common.thread;

import java.lang.annotation.Documented;

/**
 * Documents how a class may be used from several threads.
 */
@Documented
public @interface CdThreadSupport {
  CdThreadSupportLevel value();
}
