/*
 * Adapts a select-statement result to the XMLA OLAP info model. The cube name and last update are
 * copied from the result at construction, and the axes info is built then from the name context
 * and the result. Cell properties are read from the supplied cell data on each request.
 */
package rallemex.xmla.server.iccube.mddataset;

import rallemex.iccube.olap.component.naming.OlapNameContext;
import rallemex.iccube.olap.entity.result.OlapResSelectStatementDataSet;
import rallemex.xmla.model.mddataset.IXmlaAxesInfo;
import rallemex.xmla.model.mddataset.IXmlaCellInfo;
import rallemex.xmla.model.mddataset.IXmlaCellProperty;
import rallemex.xmla.model.mddataset.IXmlaCube;
import rallemex.xmla.model.mddataset.IXmlaCubeInfo;
import rallemex.xmla.model.mddataset.IXmlaOlapInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XmlaOlapInfo implements IXmlaOlapInfo {

	/**
	 * Package-private so the anonymous cube in getCubeInfo can read them. Both are fixed at
	 * construction.
	 */
	final String cubeName;
	final Date   cubeLastUpdate;

	private final XmlaAxesInfo axesInfo;
	private final XmlaCellData cellData;

	public XmlaOlapInfo(OlapNameContext nameContext, OlapResSelectStatementDataSet result, XmlaCellData cellData) {
		this.cellData = cellData;

		cubeName = result.getCubeName();
		cubeLastUpdate = result.getCubeLastUpdate();
		axesInfo = new XmlaAxesInfo(nameContext, result);
	}

	public IXmlaCubeInfo getCubeInfo() {
		return new IXmlaCubeInfo() {
			// Builds a new one-element list on each call, so a caller can change the returned list
			// without affecting this object.
			public List<IXmlaCube> getCubes() {
				List<IXmlaCube> cubes = new ArrayList<>();

				cubes.add(new IXmlaCube() {
					public String getName() {
						return cubeName;
					}

					public Date getLastUpdate() {
						return cubeLastUpdate;
					}
				});

				return cubes;
			}
		};
	}

	public IXmlaAxesInfo getAxesInfo() {
		return axesInfo;
	}

	public IXmlaCellInfo getCellInfo() {
		return new IXmlaCellInfo() {
			public List<? extends IXmlaCellProperty> getCellProperties() {
				return cellData.getCellProperties();
			}
		};
	}
}
