/*
 * One cube of the answer, with its name and last data update.
 */
package rallemex.xmla.model.mddataset;

import java.util.Date;

public interface IXmlaCube {
  String getName();

  Date getLastUpdate();
}
