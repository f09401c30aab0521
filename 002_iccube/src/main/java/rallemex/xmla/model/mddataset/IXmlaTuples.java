/*
 * Holds the tuples of one axis, in their order.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaTuples {
  List<? extends IXmlaTuple> getTuples();
}
