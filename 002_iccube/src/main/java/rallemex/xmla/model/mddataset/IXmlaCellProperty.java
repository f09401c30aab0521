package rallemex.xmla.model.mddataset;

public interface IXmlaCellProperty {
  String getName();

  /**
   * Element name of the property in the XML.
   */
  String getXmlTag();
}
