/*
 * A member with its level, optional parent, name and caption. Its unique name chains through the
 * parents up to the hierarchy, skipping level names.
 */
package rallemex.iccube.olap.entity.member;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.level.OlapLevel;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class OlapMember {
  private final OlapLevel level;
  @Nullable
  private final OlapMember parent;
  private final String name;
  private final String caption;

  public OlapMember(OlapLevel level, @Nullable OlapMember parent, String name, String caption) {
    this.level = level;
    this.parent = parent;
    this.name = name;
    this.caption = caption;
  }

  /**
   * Null-safe; OlapMember keeps Object's equals, so two members are equal only when they are the
   * same instance.
   */
  public static boolean equal(@Nullable OlapMember member1, @Nullable OlapMember member2) {
    return Objects.equals(member1, member2);
  }

  public OlapLevel getLevel() {
    return level;
  }

  @Nullable
  public OlapMember getParent() {
    return parent;
  }

  public String getCaption() {
    return caption;
  }

  /**
   * Under the parent's unique name, or the hierarchy's for a top member.
   */
  public String getUniqueName(OlapNameContext nameContext) {
    // A top member hangs under the hierarchy, giving [Time].[Calendar].[2025], and a child of it
    // [Time].[Calendar].[2025].[Q1].
    String parentName = parent != null ? parent.getUniqueName(nameContext) : level.getHierarchy().getUniqueName(nameContext);
    return nameContext.getUniqueName(parentName, name);
  }
}
