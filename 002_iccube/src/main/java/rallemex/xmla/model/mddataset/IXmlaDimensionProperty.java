package rallemex.xmla.model.mddataset;

public interface IXmlaDimensionProperty {
  String getName();

  /**
   * Element name of the property in the XML.
   */
  String getXmlTag();
}
