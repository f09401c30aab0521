package rallemex.common.xmla;

/**
 * Names the client an XMLA response is written for.
 */
public class CdXmlaCaller {
  private final String name;

  public CdXmlaCaller(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
