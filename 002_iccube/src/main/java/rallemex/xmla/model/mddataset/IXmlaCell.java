package rallemex.xmla.model.mddataset;

public interface IXmlaCell {
  int getOrdinal();

  /**
   * Value of the cell property at that index of the cell info's properties.
   */
  IXmlaPropertyValue getPropertyValue(int propertyIndex);

  boolean isOnError();

  IXmlaError getError();
}
