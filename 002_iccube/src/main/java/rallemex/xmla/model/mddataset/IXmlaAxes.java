/*
 * Gives the axes of a multidimensional data set, in order.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaAxes {
  List<IXmlaAxis> getAxes();
}
