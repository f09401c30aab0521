package rallemex.xmla.model.message;

/**
 * Restriction of a discover request, named after the column it restricts.
 */
public class XmlaRestriction {
  private final String name;

  public XmlaRestriction(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
