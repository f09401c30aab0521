/*
 * Bundles a select result: execution context, cube name and last update, axes with columns first
 * and rows second, cells, and the property values fetched per member. The cell list is wrapped in
 * OlapResCells sized by the column count, and a null cell list marks the result blank.
 */
package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.member.OlapMember;
import rallemex.iccube.olap.entity.properties.member.OlapMemberPropertyValues;
import rallemex.iccube.olap.eval.select.context.OlapMdxStatementExecutionContext;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Result of a select: axes (columns first, then rows), cells and the property values fetched for
 * the axes' members. A result without cells is blank.
 */
public class OlapResSelectStatementDataSet {
  private final OlapMdxStatementExecutionContext context;
  private final String cubeName;
  private final Date cubeLastUpdate;
  private final OlapResAxis[] axes;
  @Nullable
  private final OlapResCells cells;
  private final Map<OlapMember, OlapMemberPropertyValues> memberPropertyValues;

  public OlapResSelectStatementDataSet(OlapMdxStatementExecutionContext context, String cubeName, Date cubeLastUpdate,
                                       OlapResAxis[] axes, @Nullable List<OlapResCell> cells,
                                       Map<OlapMember, OlapMemberPropertyValues> memberPropertyValues) {
    this.context = context;
    this.cubeName = cubeName;
    this.cubeLastUpdate = cubeLastUpdate;
    this.axes = axes;
    // The column count is the tuple count of the first axis, or 1 when there are no axes. With 3
    // column tuples, cell (column 1, row 2) sits at ordinal 1 + 2 × 3 = 7.
    this.cells = cells == null ? null : new OlapResCells(axes.length == 0 ? 1 : axes[0].getTuples().size(), cells);
    this.memberPropertyValues = memberPropertyValues;
  }

  public boolean isBlank() {
    return cells == null;
  }

  public OlapMdxStatementExecutionContext getContext() {
    return context;
  }

  public OlapNameContext getNameContext() {
    return context.getNameContext();
  }

  public String getCubeName() {
    return cubeName;
  }

  public Date getCubeLastUpdate() {
    return cubeLastUpdate;
  }

  public OlapResAxis[] getAxes() {
    return axes;
  }

  public int getAxisCount() {
    return axes.length;
  }

  public OlapResAxis getColumnAxis() {
    // Throws when the result has no axes.
    return axes[0];
  }

  /**
   * Null when the result has fewer than two axes.
   */
  @Nullable
  public OlapResAxis getRowAxis() {
    return axes.length > 1 ? axes[1] : null;
  }

  @Nullable
  public OlapResCells getCells() {
    return cells;
  }

  /**
   * OlapMember keeps Object's equals and hashCode, so lookups need the same member instances that
   * appear on the axes.
   */
  public Map<OlapMember, OlapMemberPropertyValues> getAllMemberPropertyValues() {
    return memberPropertyValues;
  }
}
