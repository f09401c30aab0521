/*
 * Holds the per-backup outcomes of a delete; the list is stored and returned as passed in.
 */
package rallemex.iccube.cluster.master.backup.save;

import java.util.List;

public class M_DeleteBackupInfos {
  private final List<M_DeleteBackupInfo> infos;

  public M_DeleteBackupInfos(List<M_DeleteBackupInfo> infos) {
    this.infos = infos;
  }

  public List<M_DeleteBackupInfo> getInfos() {
    return infos;
  }
}
