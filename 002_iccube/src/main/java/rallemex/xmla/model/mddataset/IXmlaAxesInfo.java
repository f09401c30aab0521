/*
 * Lists one axis description per axis, for a data set's OlapInfo.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaAxesInfo {
  List<? extends IXmlaAxisInfo> getAxisInfo();
}
