/*
 * Two shared log4j loggers, each looked up once by name and reused by callers.
 */
package rallemex.iccube.olap.loggers;

import org.apache.log4j.Logger;

public class OlapLoggers {
  public static final Logger SESSIONS = Logger.getLogger("rallemex.sessions");
  public static final Logger BUILDER_GOOGLE = Logger.getLogger("rallemex.builder.google");
}
