/*
 * Exposes a scalar entity as an XMLA property value, returning whatever value the entity holds,
 * null included.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.iccube.olap.entity.scalar.OlapScalarEntity;
import rallemex.xmla.model.mddataset.IXmlaPropertyValue;

import org.jetbrains.annotations.Nullable;

public class XmlaPropertyValue implements IXmlaPropertyValue {
  private final OlapScalarEntity entity;

  public XmlaPropertyValue(OlapScalarEntity entity) {
    this.entity = entity;
  }

  @Nullable
  public Object getValue() {
    return entity.getValue();
  }
}
