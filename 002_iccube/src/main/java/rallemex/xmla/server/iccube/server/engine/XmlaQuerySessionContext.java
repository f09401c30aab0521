/*
 * Holds per-session XMLA state: an optional HTTP session, the XMLA session id, and the ids of
 * requests currently running on it. The request-id set is guarded by locking on the set itself, so
 * add, remove and snapshot calls may come from different threads.
 */
package rallemex.xmla.server.iccube.server.engine;

import rallemex.common.thread.CdThreadSupport;
import rallemex.common.thread.CdThreadSupportLevel;
import rallemex.xmla.model.proxy.IXmlaSessionContext;

import jakarta.servlet.http.HttpSession;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

@CdThreadSupport(CdThreadSupportLevel.THREAD_SAFE)
public class XmlaQuerySessionContext implements IXmlaSessionContext {
  public static final String SERVLET_CONTEXT_KEY = "icCubeServer.xmlaSessionContext";

  /**
   * HTTP session attached to this context
   */
  @Nullable
  private final HttpSession httpSession;
  /**
   * XMLA session id
   */
  private final String sessionId;
  /**
   * Active executing requests on this session context
   */
  private final Set<String> activeRequests;

  public XmlaQuerySessionContext(@Nullable HttpSession httpSession, String sessionId) {
    this.activeRequests = new HashSet<>();
    this.httpSession = httpSession;
    this.sessionId = sessionId;
  }

  @Nullable
  public HttpSession getHttpSession() {
    return httpSession;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void addActiveRequest(String uuid) {
    // Every access locks the set itself, because a plain HashSet gives no thread safety of its
    // own.
    synchronized (activeRequests) {
      // Adding an id that is already present leaves the set unchanged.
      activeRequests.add(uuid);
    }
  }

  public void removeActiveRequest(String uuid) {
    synchronized (activeRequests) {
      activeRequests.remove(uuid);
    }
  }

  public Set<String> getActiveRequests() {
    synchronized (activeRequests) {
      // Returns a copy taken under the lock, so callers can iterate it while other threads add or
      // remove ids, and changes to the copy do not reach this context.
      return new HashSet<>(activeRequests);
    }
  }

  @Override
  public String toString() {
    return this.sessionId;
  }
}
