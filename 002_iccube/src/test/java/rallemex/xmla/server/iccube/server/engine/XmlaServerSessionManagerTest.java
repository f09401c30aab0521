package rallemex.xmla.server.iccube.server.engine;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class XmlaServerSessionManagerTest {

  @Test
  void createFindCloseAndCountSessionsThatTrackTheirRequests() {
    XmlaServerSessionManager manager = new XmlaServerSessionManager();
    XmlaQuerySessionContext session = manager.createSession(null, "s1");
    manager.createSession(null, "s2");

    assertEquals(2, manager.getSessionCount());
    assertSame(session, manager.getSession("s1"));
    assertNull(manager.getSession(null));

    session.addActiveRequest("r1");
    session.addActiveRequest("r2");
    session.removeActiveRequest("r2");
    assertEquals(Collections.singleton("r1"), session.getActiveRequests());

    assertSame(session, manager.closeSession("s1"));
    assertNull(manager.getSession("s1"));
    assertNull(manager.closeSession(null));
    assertEquals(1, manager.getSessionCount());
  }
}
