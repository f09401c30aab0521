/*
 * Evaluates one intrinsic member property, optionally limited to the members of one hierarchy.
 * eval turns the property into a string or number entity, and equality and hashing both rest on
 * the property and the scope.
 */
package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.OlapEmptyEntity;
import rallemex.iccube.olap.entity.hierarchy.OlapHierarchy;
import rallemex.iccube.olap.entity.member.OlapMember;
import rallemex.iccube.olap.entity.properties.member.OlapIntrinsicMemberProperties;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyEvalContext;
import rallemex.iccube.olap.entity.scalar.OlapNumericEntity;
import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;
import rallemex.iccube.olap.entity.scalar.OlapStringEntity;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * An intrinsic member property, for the members of one hierarchy or, with no scope, of all.
 */
public class OlapResIntrinsicScopedDimensionProperty extends OlapResScopedDimensionProperty {
  /**
   * Picks which value eval builds.
   */
  private final OlapIntrinsicMemberProperties property;
  @Nullable
  private final OlapHierarchy scope;

  public OlapResIntrinsicScopedDimensionProperty(OlapIntrinsicMemberProperties property, @Nullable OlapHierarchy scope) {
    this.property = property;
    this.scope = scope;
  }

  public String getName() {
    return property.getName();
  }

  public boolean isCaption() {
    return property == OlapIntrinsicMemberProperties.MEMBER_CAPTION;
  }

  public OlapScalarEntity eval(OlapMemberPropertyEvalContext context, OlapMember member) {
    // Scope is compared by reference; a member of any other hierarchy gets the empty entity, and a
    // null scope accepts every member.
    if (scope != null && scope != member.getLevel().getHierarchy()) {
      return OlapEmptyEntity.INSTANCE;
    }
    OlapNameContext nameContext = context.getNameContext();
    // The first three cases build strings from OlapNameContext unique names or the caption.
    switch (property) {
      case MEMBER_UNIQUE_NAME:
        return new OlapStringEntity(member.getUniqueName(nameContext));
      case MEMBER_CAPTION:
        return new OlapStringEntity(member.getCaption());
      case LEVEL_UNIQUE_NAME:
        return new OlapStringEntity(member.getLevel().getUniqueName(nameContext));
      // Only LEVEL_NUMBER is left here: the level depth, 0 for the top level.
      default:
        return new OlapNumericEntity(member.getLevel().getDepth());
    }
  }

  @Override
  public boolean equals(Object o) {
    // The scope is compared by identity; OlapHierarchy keeps Object's hashCode, so hashCode over
    // the same two fields stays consistent with this.
    return o instanceof OlapResIntrinsicScopedDimensionProperty
        && property == ((OlapResIntrinsicScopedDimensionProperty) o).property
        && scope == ((OlapResIntrinsicScopedDimensionProperty) o).scope;
  }

  @Override
  public int hashCode() {
    return Objects.hash(property, scope);
  }
}
