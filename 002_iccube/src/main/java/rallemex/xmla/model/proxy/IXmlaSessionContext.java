/*
 * Gives the id of the session that a request runs in.
 */
package rallemex.xmla.model.proxy;

public interface IXmlaSessionContext {
  String getSessionId();
}
