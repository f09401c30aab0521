/*
 * Base for a member property requested on an axis. Subclasses give its name, say whether it is the
 * caption, and compute its value for a member.
 */
package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.entity.member.OlapMember;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyEvalContext;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;

/**
 * A member property requested on an axis.
 */
public abstract class OlapResScopedDimensionProperty {

  public abstract String getName();

  /**
   * OlapNameContext.getCaption uses this to find the caption among fetched values.
   */
  public abstract boolean isCaption();

  public abstract OlapScalarEntity eval(OlapMemberPropertyEvalContext context, OlapMember member);
}
