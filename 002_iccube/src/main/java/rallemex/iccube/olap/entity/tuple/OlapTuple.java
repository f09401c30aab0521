package rallemex.iccube.olap.entity.tuple;

import rallemex.iccube.olap.entity.level.OlapLevel;
import rallemex.iccube.olap.entity.member.OlapMember;

import org.jetbrains.annotations.Nullable;

public class OlapTuple {
  private final OlapMember[] members;

  public OlapTuple(OlapMember... members) {
    this.members = members;
  }

  public int getMemberCount() {
    return members.length;
  }

  public OlapMember getMember(int idx) {
    return members[idx];
  }

  /**
   * True for a tuple of a single member.
   */
  public boolean isMember() {
    return members.length == 1;
  }

  /**
   * The member of this tuple, or the ancestor of one, that sits at that level; null when none does.
   */
  @Nullable
  public OlapMember getMemberAtLevel(OlapLevel level) {
    for(OlapMember member : members) {
      for(OlapMember ancestor = member; ancestor != null; ancestor = ancestor.getParent()) {
        if (ancestor.getLevel() == level) {
          return ancestor;
        }
      }
    }
    return null;
  }
}
