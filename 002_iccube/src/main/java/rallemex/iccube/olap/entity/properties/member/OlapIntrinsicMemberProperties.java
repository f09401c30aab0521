/*
 * Intrinsic member properties; getName returns the constant name, getXmlTag a short tag such as
 * UName for MEMBER_UNIQUE_NAME.
 */
package rallemex.iccube.olap.entity.properties.member;

public enum OlapIntrinsicMemberProperties {
  MEMBER_UNIQUE_NAME("UName"),
  MEMBER_CAPTION("Caption"),
  LEVEL_UNIQUE_NAME("LName"),
  LEVEL_NUMBER("LNum");

  private final String xmlTag;

  OlapIntrinsicMemberProperties(String xmlTag) {
    this.xmlTag = xmlTag;
  }

  public String getName() {
    return name();
  }

  public String getXmlTag() {
    return xmlTag;
  }
}
