/*
 * A level within a hierarchy, linked upward to the level above it. Its depth counts the links to
 * the top, and its unique name appends the level name to the hierarchy's.
 */
package rallemex.iccube.olap.entity.level;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.hierarchy.OlapHierarchy;

import org.jetbrains.annotations.Nullable;

public class OlapLevel {
  private final OlapHierarchy hierarchy;
  @Nullable
  private final OlapLevel previousLevel;
  private final String name;

  /**
   * The previous level is the one above this one; null for the top level.
   */
  public OlapLevel(OlapHierarchy hierarchy, @Nullable OlapLevel previousLevel, String name) {
    this.hierarchy = hierarchy;
    this.previousLevel = previousLevel;
    this.name = name;
  }

  public OlapHierarchy getHierarchy() {
    return hierarchy;
  }

  @Nullable
  public OlapLevel getPreviousLevel() {
    return previousLevel;
  }

  /**
   * 0 for the top level.
   */
  public int getDepth() {
    // Walks up the previous levels: the top level is 0, the one under it 1, and so on.
    return previousLevel == null ? 0 : previousLevel.getDepth() + 1;
  }

  public String getUniqueName(OlapNameContext nameContext) {
    // For example, level Year in [Time].[Calendar] becomes [Time].[Calendar].[Year].
    return nameContext.getUniqueName(hierarchy.getUniqueName(nameContext), name);
  }
}
