/*
 * One result axis: its name and its tuples, when it has any.
 */
package rallemex.xmla.model.mddataset;

public interface IXmlaAxis {
  String getName();

  boolean hasTuples();

  int getTupleCount();

  IXmlaTuples getTuples();
}
