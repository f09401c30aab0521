package rallemex.xmla.model.mddataset;

import java.util.List;

/**
 * Lists the cubes that a data set's OlapInfo describes.
 */
public interface IXmlaCubeInfo {
  List<IXmlaCube> getCubes();
}
