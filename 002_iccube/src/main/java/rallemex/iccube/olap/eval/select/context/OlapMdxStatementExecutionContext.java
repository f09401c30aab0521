/*
 * Holds the locale and name context that an MDX statement's execution reads; both are fixed at
 * construction and handed back unchanged by the getters.
 */
package rallemex.iccube.olap.eval.select.context;

import rallemex.iccube.olap.component.naming.OlapNameContext;

import java.util.Locale;

public class OlapMdxStatementExecutionContext {
  private final Locale locale;
  private final OlapNameContext nameContext;

  public OlapMdxStatementExecutionContext(Locale locale, OlapNameContext nameContext) {
    this.locale = locale;
    this.nameContext = nameContext;
  }

  public Locale getLocale() {
    return locale;
  }

  public OlapNameContext getNameContext() {
    return nameContext;
  }
}
