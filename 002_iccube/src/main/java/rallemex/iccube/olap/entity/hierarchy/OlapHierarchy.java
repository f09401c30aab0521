/*
 * A hierarchy known by its dimension's name and its own; its unique name nests one under the
 * other, so dimension Time and hierarchy Calendar give [Time].[Calendar].
 */
package rallemex.iccube.olap.entity.hierarchy;

import rallemex.iccube.olap.component.naming.OlapNameContext;

public class OlapHierarchy {
  private final String dimensionName;
  private final String name;
  private final boolean parentChild;

  public OlapHierarchy(String dimensionName, String name, boolean parentChild) {
    this.dimensionName = dimensionName;
    this.name = name;
    this.parentChild = parentChild;
  }

  public boolean isParentChild() {
    return parentChild;
  }

  public String getUniqueName(OlapNameContext nameContext) {
    // The inner call, with no parent, yields the bracketed dimension name alone.
    return nameContext.getUniqueName(nameContext.getUniqueName(null, dimensionName), name);
  }
}
