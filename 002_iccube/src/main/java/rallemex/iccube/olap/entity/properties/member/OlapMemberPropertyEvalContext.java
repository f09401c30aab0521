/*
 * Carries the locale, name context, dimension permission and cube name a member property is
 * evaluated with. The intrinsic property reads only the name context from it, to build member and
 * level unique names.
 */
package rallemex.iccube.olap.entity.properties.member;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.permissions.IOlapDimensionsPermission;

import java.util.Locale;

/**
 * What a member property is evaluated with.
 */
public class OlapMemberPropertyEvalContext {
  private final Locale locale;
  private final OlapNameContext nameContext;
  private final IOlapDimensionsPermission permission;
  private final String cubeName;

  public OlapMemberPropertyEvalContext(Locale locale, OlapNameContext nameContext, IOlapDimensionsPermission permission, String cubeName) {
    this.locale = locale;
    this.nameContext = nameContext;
    this.permission = permission;
    this.cubeName = cubeName;
  }

  public OlapNameContext getNameContext() {
    return nameContext;
  }
}
