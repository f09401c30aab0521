/*
 * Error carried by a cell, exposed only as description text.
 */
package rallemex.xmla.model.mddataset;

public interface IXmlaError {
  String getDescription();
}
