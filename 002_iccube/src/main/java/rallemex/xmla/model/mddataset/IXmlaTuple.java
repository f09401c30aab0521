/*
 * One tuple of an axis, given as its members in order.
 */
package rallemex.xmla.model.mddataset;

import java.util.List;

public interface IXmlaTuple {
  IXmlaMember getMember(int idx);

  List<? extends IXmlaMember> getMembers();
}
