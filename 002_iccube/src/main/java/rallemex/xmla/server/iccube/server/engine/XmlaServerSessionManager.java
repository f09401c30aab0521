/*
 * Keeps a registry of XMLA session contexts keyed by session id, held in a concurrent map so
 * threads can create, look up and close sessions at once. createSession builds a context and
 * stores it under its id, and getSession and closeSession treat a null id as unknown and return
 * null.
 */
package rallemex.xmla.server.iccube.server.engine;

import rallemex.common.thread.CdThreadSupport;
import rallemex.common.thread.CdThreadSupportLevel;
import rallemex.iccube.olap.loggers.OlapLoggers;

import jakarta.servlet.http.HttpSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

@CdThreadSupport(CdThreadSupportLevel.THREAD_SAFE)
public class XmlaServerSessionManager {
  private final Map<String, XmlaQuerySessionContext> sessions;

  public XmlaServerSessionManager() {
    this.sessions = new ConcurrentHashMap<>();
  }

  public int getSessionCount() {
    return sessions.size();
  }

  public XmlaQuerySessionContext createSession(@Nullable HttpSession httpSession, String sessionId) {
    XmlaQuerySessionContext session = new XmlaQuerySessionContext(httpSession, sessionId);

    if (OlapLoggers.SESSIONS.isInfoEnabled()) {
      OlapLoggers.SESSIONS.info("[session] XMLA session created [ " + sessionId + " ]");
    }

    // put replaces any context already stored under the same id, and the earlier one is simply
    // dropped from the registry.
    sessions.put(session.getSessionId(), session);

    return session;
  }

  @Nullable
  public XmlaQuerySessionContext getSession(@Nullable String sessionId) {
    // ConcurrentHashMap rejects null keys, so a null id is answered here rather than passed to
    // get.
    if (sessionId == null) {
      return null;
    }

    return sessions.get(sessionId);
  }

  @Nullable
  public XmlaQuerySessionContext closeSession(@Nullable String sessionId) {
    // The destroy message is logged before the removal, even when the id is null or not
    // registered.
    if (OlapLoggers.SESSIONS.isInfoEnabled()) {
      OlapLoggers.SESSIONS.info("[session] XMLA session destroyed [ " + sessionId + " ]");
    }

    if (sessionId != null) {
      // Returns the removed context, or null when nothing was registered under this id.
      return sessions.remove(sessionId);
    } else {
      return null;
    }
  }
}
