/*
 * One result axis: its tuples in order and the member properties requested for them; both lists
 * are stored as passed.
 */
package rallemex.iccube.olap.entity.result;

import rallemex.iccube.olap.entity.tuple.OlapTuple;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OlapResAxis {
  private final List<OlapTuple> tuples;
  private final List<OlapResScopedDimensionProperty> requestedProperties;

  public OlapResAxis(List<OlapTuple> tuples, List<OlapResScopedDimensionProperty> requestedProperties) {
    this.tuples = tuples;
    this.requestedProperties = requestedProperties;
  }

  public List<OlapTuple> getTuples() {
    return tuples;
  }

  /**
   * The first tuple; null when the axis is empty.
   */
  @Nullable
  public OlapTuple getAnyTuple() {
    // Reads index 0 only after the empty check, so an empty axis gives null rather than throwing.
    return tuples.isEmpty() ? null : tuples.get(0);
  }

  public List<OlapResScopedDimensionProperty> getRequestedProperties() {
    return requestedProperties;
  }
}
