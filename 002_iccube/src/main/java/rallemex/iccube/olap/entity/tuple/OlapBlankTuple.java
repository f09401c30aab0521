package rallemex.iccube.olap.entity.tuple;

/**
 * The tuple of no member.
 */
public class OlapBlankTuple extends OlapTuple {
  public static final OlapBlankTuple INSTANCE = new OlapBlankTuple();

  private OlapBlankTuple() {
  }
}
